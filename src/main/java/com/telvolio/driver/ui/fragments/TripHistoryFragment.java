/*
 * Holds a ProgressBar and a no-data layout bound by id through TripHistoryFragment_ViewBinding;
 * the fragment has no other code.
 */
package com.telvolio.driver.ui.fragments;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alianza.partner.R;

public class TripHistoryFragment extends Fragment {

    @BindView(R.id.loader)
    ProgressBar loader;
    @BindView(R.id.noDataIv)
    LinearLayout noDataIv;
}
