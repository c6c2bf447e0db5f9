package com.telvolio.driver.ui.activities;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alianza.partner.R;
import com.telvolio.driver.models.data.PilotData;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.widgets.FontTextView;

import org.apache.commons.lang3.StringUtils;

/**
 * Read-only vehicle card of the signed-in driver: brand and model, horse power, model year,
 * chassis and engine numbers and excise verification, from the stored driver data. Values the
 * driver data does not hold show "N/A".
 */
public class MotorbikeActivity extends BaseActivity {

    @BindView(R.id.vehicleBrand)
    FontTextView vehicleBrand;
    @BindView(R.id.horsePower)
    FontTextView horsePower;
    @BindView(R.id.modelYear)
    FontTextView modelYear;
    @BindView(R.id.chasisNumber)
    FontTextView chasisNumber;
    @BindView(R.id.engineNumber)
    FontTextView engineNumber;
    @BindView(R.id.exciseVerified)
    FontTextView exciseVerified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motorbike);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        setupToolbar(getString(R.string.title_vehicle));
        showBackButton(true);
        showDriverVehicle(AppPreferences.getDriverData());
    }

    private void showDriverVehicle(PilotData driver) {
        // Brand and model on one line, e.g. "HONDA CG 125"; either alone when the other is missing.
        String brandAndModel = StringUtils.trimToEmpty(StringUtils.trimToEmpty(driver.getBrand()) + " "
                + StringUtils.trimToEmpty(driver.getModel()));
        vehicleBrand.setText(valueOrNotAvailable(brandAndModel));
        horsePower.setText(getString(R.string.java_txt_n_a));
        modelYear.setText(valueOrNotAvailable(driver.getManufacturingYear()));
        chasisNumber.setText(getString(R.string.java_txt_n_a));
        engineNumber.setText(getString(R.string.java_txt_n_a));
        exciseVerified.setText(getString(R.string.java_txt_n_a));
    }

    private String valueOrNotAvailable(String value) {
        return StringUtils.isBlank(value) ? getString(R.string.java_txt_n_a) : value;
    }
}
