/*
 * Abstract BaseAdapter base that carries the ivMobileNumber and tvCountryCode view fields, which
 * its ButterKnife binding fills from a view.
 */
package com.telvolio.driver.ui.helpers.adapters;

import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alianza.partner.R;

public abstract class CustomSpinnerAdapter extends BaseAdapter {

    @BindView(R.id.ivMobileNumber)
    ImageView ivMobileNumber;
    @BindView(R.id.tvCountryCode)
    TextView tvCountryCode;
}
