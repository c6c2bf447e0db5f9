package com.telvolio.driver.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alianza.partner.R;

/**
 * Fragment form of the wallet screen: it shows the wallet layout with its total, title row and
 * empty-state views. WalletHistoryActivity is the screen the app opens.
 */
public class WalletFragment extends Fragment {

    @BindView(R.id.noDataIv)
    LinearLayout noDataIv;
    @BindView(R.id.loader)
    ProgressBar loader;
    @BindView(R.id.totalAmountTv)
    TextView totalAmountTv;
    @BindView(R.id.llTitle)
    LinearLayout llTitle;
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
