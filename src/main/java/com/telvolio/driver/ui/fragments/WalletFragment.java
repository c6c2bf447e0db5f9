package com.telvolio.driver.ui.fragments;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alianza.partner.R;

/**
 * Fragment form of the wallet screen: only its bound views, which WalletFragment_ViewBinding
 * fills. WalletHistoryActivity is the screen the app opens.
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
}
