package com.telvolio.driver.ui.activities;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alianza.partner.R;
import com.telvolio.driver.models.data.PilotData;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.widgets.FontTextView;

import org.apache.commons.lang3.StringUtils;

/**
 * Read-only licence card of the signed-in driver: plate number, licence number, city and expiry
 * date, from the stored driver data. Values the driver data does not hold show "N/A".
 */
public class LicenseActivity extends BaseActivity {

    @BindView(R.id.vehiclePlateNo)
    FontTextView vehiclePlateNo;
    @BindView(R.id.licenseNo)
    FontTextView licenseNo;
    @BindView(R.id.licenseCity)
    FontTextView licenseCity;
    @BindView(R.id.licenseExpDate)
    FontTextView licenseExpDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);
        setupToolbar(getString(R.string.title_license));
        showBackButton(true);
        showDriverLicense(AppPreferences.getDriverData());
    }

    private void showDriverLicense(PilotData driver) {
        vehiclePlateNo.setText(valueOrNotAvailable(driver.getPlateNo()));
        licenseNo.setText(getString(R.string.java_txt_n_a));
        licenseCity.setText(getString(R.string.java_txt_n_a));
        // The server sends the expiry as an ISO time; it is shown as its day.
        licenseExpDate.setText(valueOrNotAvailable(
                AppUtils.formatDate(driver.getLicenseExpiry(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd")));
    }

    private String valueOrNotAvailable(String value) {
        return StringUtils.isBlank(value) ? getString(R.string.java_txt_n_a) : value;
    }
}
