package com.telvolio.driver.ui.helpers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alianza.partner.R;

import java.util.ArrayList;

/**
 * Spinner adapter of dialling codes. Each row binds its two views through
 * CustomSpinnerAdapter_ViewBinding.
 */
public class CustomSpinnerAdapter extends BaseAdapter {

    @BindView(R.id.ivMobileNumber)
    ImageView ivMobileNumber;
    @BindView(R.id.tvCountryCode)
    TextView tvCountryCode;

    private LayoutInflater inflater;
    private ArrayList<String> countryCodes;

    public CustomSpinnerAdapter(Context context, ArrayList<String> countryCodes) {
        this.countryCodes = countryCodes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return countryCodes.size();
    }

    @Override
    public Object getItem(int position) {
        return countryCodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each row shows the phone icon and the dialling code with a leading "+".
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.custom_spinner_item, parent, false);
        ButterKnife.bind(this, convertView);
        ivMobileNumber.setImageResource(R.drawable.smartphone);
        tvCountryCode.setText("+" + countryCodes.get(position));
        return convertView;
    }
}
