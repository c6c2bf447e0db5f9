/*
 * Collects a driver's vehicle type, brand, model, year and plate number through four linked
 * spinners and one text field, inside a host that is either RegisterActivity or ProfileActivity.
 * onViewCreated fills the type and year spinners from the host's sign-up settings and the app
 * settings. The brand and model spinners start with only their placeholder. Picking a type asks
 * DriverApi for brands, and picking a brand asks for models; the shared callback rebuilds the
 * matching spinner when each list arrives. Choices live in string fields that are cleared further
 * down the chain when an earlier choice changes, and submit validates them before copying them
 * into the host's register data.
 */
package com.telvolio.driver.ui.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alianza.partner.R;
import com.telvolio.driver.api2.ApiListener;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.models.data.ServiceTypeData;
import com.telvolio.driver.models.response.GetBrandResponse;
import com.telvolio.driver.models.response.GetModelResponse;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.activities.ProfileActivity;
import com.telvolio.driver.ui.activities.RegisterActivity;
import com.telvolio.driver.ui.helpers.adapters.VehicleSpinnerAdapter;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.widgets.FontEditText;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;

public class VehicleDetailsFragment extends Fragment {

    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvVehicleType)
    Spinner tvVehicleType;
    @BindView(R.id.ivVehicleType)
    ImageView ivVehicleType;
    @BindView(R.id.tvVehicleBrand)
    Spinner tvVehicleBrand;
    @BindView(R.id.ivVehicleBrand)
    ImageView ivVehicleBrand;
    @BindView(R.id.tvVehicleModel)
    Spinner tvVehicleModel;
    @BindView(R.id.ivVehicleModel)
    ImageView ivVehicleModel;
    @BindView(R.id.tvVehicleYear)
    Spinner tvVehicleYear;
    @BindView(R.id.ivVehicleYear)
    ImageView ivVehicleYear;
    @BindView(R.id.tvRegNo)
    FontEditText tvRegNo;

    /**
     * Host activity, captured in onViewCreated. The spinner setup methods and the callback use it,
     * so they must not run before that point.
     */
    private Activity activity;

    /**
     * Current choices, held as the shown text. They start empty, and the year can hold its
     * placeholder text, so validateInputs rejects both empty values and the placeholder strings.
     * serviceId is the id of the chosen type and is sent with both the brand and the model
     * requests.
     */
    private String model = "";
    private String manufacturingYear = "";
    private String brand = "";
    private String vehicleType = "";
    private String serviceId = "";
    /**
     * Last lists answered by the server. brands stays null until the first brand response, and
     * validateInputs treats that as nothing chosen yet.
     */
    ArrayList<GetModelResponse.Data> models;
    ArrayList<GetBrandResponse.Data> brands;

    public VehicleDetailsFragment() {
    }

    /**
     * Rebuilds the brand spinner with a new listener and adapter each time a brand list arrives.
     * Position 0 is the placeholder and is ignored. A real pick clears the model and requests that
     * brand's models for the current serviceId; the answer comes back through onGetModel.
     */
    private void setupBrandSpinner(final ArrayList<String> names) {
        tvVehicleBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos > 0) {
                    brand = names.get(pos);
                    // The model picked for another brand no longer holds.
                    model = "";
                    DialogManager.INSTANCE.showLoader(activity);
                    new DriverApi().getModels(activity, callback, serviceId, names.get(pos));
                    AppUtils.hideKeyboard(activity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        VehicleSpinnerAdapter adapter = new VehicleSpinnerAdapter(activity, names);
        tvVehicleBrand.setAdapter(adapter);
        // Preselects the brand saved in the driver data, found in the names built from the brands
        // field. If that selection reaches the listener, it starts the model request.
        tvVehicleBrand.setSelection(brandNames(brands).indexOf(AppPreferences.getDriverData().getBrand()));
    }

    /**
     * This listener has no placeholder guard, so position 0 stores the placeholder text.
     * validateInputs catches that by comparing against the same string.
     */
    private void setupYearSpinner(final ArrayList<String> names) {
        tvVehicleYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                manufacturingYear = names.get(pos);
                AppUtils.hideKeyboard(activity);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        VehicleSpinnerAdapter adapter = new VehicleSpinnerAdapter(activity, names);
        tvVehicleYear.setAdapter(adapter);
        tvVehicleYear.setSelection(yearOptions().indexOf(AppPreferences.getDriverData().getManufacturingYear()));
    }

    /**
     * Model is the end of the chain: a real pick only stores the name and sends no further
     * request.
     */
    private void setupModelSpinner(final ArrayList<String> names) {
        tvVehicleModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos > 0) {
                    model = names.get(pos);
                    AppUtils.hideKeyboard(activity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        VehicleSpinnerAdapter adapter = new VehicleSpinnerAdapter(getActivity(), names);
        tvVehicleModel.setAdapter(adapter);
        tvVehicleModel.setSelection(modelNames(models).indexOf(AppPreferences.getDriverData().getModel()));
    }

    /**
     * The listener's positions are one ahead of the array because the spinner list begins with the
     * placeholder; for example, position 2 maps to types[1]. A real pick stores the name and id,
     * clears brand and model, and requests the brands for that service id, which are answered in
     * onGetBrand.
     */
    private void setupTypeSpinner(final ServiceTypeData[] types) {
        tvVehicleType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos > 0) {
                    vehicleType = types[pos - 1].getName();
                    serviceId = types[pos - 1].getId();
                    // Brand and model picked for another type no longer hold.
                    brand = "";
                    model = "";
                    DialogManager.INSTANCE.showLoader(activity);
                    new DriverApi().getBrands(activity, callback, serviceId);
                    AppUtils.hideKeyboard(activity);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The shown names come from vehicleTypeNames, which reads the host's services again. They
        // line up with types because onViewCreated passes that same services array.
        VehicleSpinnerAdapter adapter = new VehicleSpinnerAdapter(activity, vehicleTypeNames());
        tvVehicleType.setAdapter(adapter);
        tvVehicleType.setSelection(vehicleTypeNames().indexOf(AppPreferences.getDriverData().getVehicleType()));
    }

    /**
     * Puts the placeholder first, so list index i+1 matches data index i. Null data, as passed at
     * start-up, yields only the placeholder.
     */
    private ArrayList<String> modelNames(ArrayList<GetModelResponse.Data> data) {
        ArrayList<String> names = new ArrayList<>();
        names.add(getString(R.string.vehicle_model));
        if (data != null) {
            for (GetModelResponse.Data item : data) {
                names.add(item.getModel());
            }
        }
        return names;
    }

    private ArrayList<String> brandNames(ArrayList<GetBrandResponse.Data> data) {
        ArrayList<String> names = new ArrayList<>();
        names.add(getString(R.string.vehicle_brand));
        if (data != null) {
            for (GetBrandResponse.Data item : data) {
                names.add(item.getBrand());
            }
        }
        return names;
    }

    /**
     * Lists the placeholder followed by yearRange years, counting down from the current year. With
     * a range of 3 the list has four entries: the placeholder, the current year and the two years
     * before it. A range of zero or less leaves only the placeholder.
     */
    private ArrayList<String> yearOptions() {
        ArrayList<String> names = new ArrayList<>();
        int yearRange = AppPreferences.getSettingsData().getSettings().getVehicleYearRange();
        int currentYear = AppUtils.getCurrentYear();
        int prevYear = currentYear - yearRange;
        names.add(getString(R.string.vehicle_m_y));
        for (int i = currentYear; i > prevYear; i--) {
            names.add(i + "");
        }
        return names;
    }

    /**
     * Same placeholder-first layout, read from whichever of the two hosts holds the fragment; any
     * other host gets only the placeholder.
     */
    private ArrayList<String> vehicleTypeNames() {
        ArrayList<String> names = new ArrayList<>();
        names.add(getString(R.string.vehicle_type));
        if (getActivity() instanceof RegisterActivity) {
            final ServiceTypeData[] data = ((RegisterActivity) getActivity()).getSignUpSettings().getServices();
            for (ServiceTypeData type : data) {
                names.add(type.getName());
            }
        } else if (getActivity() instanceof ProfileActivity) {
            final ServiceTypeData[] data = ((ProfileActivity) getActivity()).getSignUpSettings().getServices();
            for (ServiceTypeData type : data) {
                names.add(type.getName());
            }
        }
        return names;
    }


    /**
     * Checks the fields in a fixed order and stops at the first failure, so each call marks only
     * one field. A spinner error is written into the titleName text of the spinner's selected item
     * view, which replaces the shown text with the empty-field message in red. The plate number
     * uses the edit text's own error.
     */
    private boolean validateInputs() {
        boolean inputsOk = true;
        // No brand list has arrived for any type yet, so a general message is shown instead of
        // marking a field.
        if (brands == null) {
            AppUtils.showMessage(activity, "No Data selected");
            inputsOk = false;
        } else if (StringUtils.isEmpty(vehicleType) || (vehicleType.equalsIgnoreCase(getString(R.string.vehicle_type)))) {
            TextView errorText = tvVehicleType.getSelectedView().findViewById(R.id.titleName);
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            errorText.setText(getString(R.string.error_field_empty));
            errorText.requestFocus();
            inputsOk = false;
        } else if ((StringUtils.isEmpty(brand)) || (brand.equalsIgnoreCase(getString(R.string.vehicle_brand)))) {
            TextView errorText = tvVehicleBrand.getSelectedView().findViewById(R.id.titleName);
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            errorText.setText(getString(R.string.error_field_empty));
            errorText.requestFocus();
            inputsOk = false;
        } else if ((StringUtils.isEmpty(model)) || (model.equalsIgnoreCase(getString(R.string.vehicle_model)))) {
            TextView errorText = tvVehicleModel.getSelectedView().findViewById(R.id.titleName);
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            errorText.setText(getString(R.string.error_field_empty));
            errorText.requestFocus();
            inputsOk = false;
        } else if ((StringUtils.isEmpty(manufacturingYear)) || (manufacturingYear.equalsIgnoreCase(getString(R.string.vehicle_m_y)))) {
            TextView errorText = tvVehicleYear.getSelectedView().findViewById(R.id.titleName);
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            errorText.setText(getString(R.string.error_field_empty));
            errorText.requestFocus();
            inputsOk = false;
        } else if (StringUtils.isEmpty(tvRegNo.getText().toString())) {
            tvRegNo.setError(getString(R.string.error_field_empty));
            tvRegNo.requestFocus();
            inputsOk = false;
        }
        return inputsOk;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_details, container, false);
        // The annotated view fields are filled only after this binding.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        ivIcon.setImageDrawable(AppUtils.getDrawable(activity, R.drawable.group_10));
        ivVehicleType.setImageDrawable(AppUtils.getDrawable(activity, R.drawable.down_arrow));
        ivVehicleBrand.setImageDrawable(AppUtils.getDrawable(activity, R.drawable.down_arrow));
        ivVehicleModel.setImageDrawable(AppUtils.getDrawable(activity, R.drawable.down_arrow));
        ivVehicleYear.setImageDrawable(AppUtils.getDrawable(activity, R.drawable.down_arrow));
        // AllCaps turns typed plate letters to upper case as they are entered.
        tvRegNo.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        // Both hosts get the same spinner setup, and only ProfileActivity also fills in the saved
        // plate number. Nothing is set up while the sign-up settings are null.
        if (getActivity() instanceof RegisterActivity) {
            RegisterActivity act = (RegisterActivity) getActivity();
            act.setNextButtonText(getString(R.string.java_txt_next));
            act.setHeaderTitle(getString(R.string.title_vehicle_details));
            if (act.getSignUpSettings() != null) {
                setupTypeSpinner(act.getSignUpSettings().getServices());
                setupModelSpinner(modelNames(null));
                setupBrandSpinner(brandNames(null));
                setupYearSpinner(yearOptions());
            }
        } else if (getActivity() instanceof ProfileActivity) {
            ProfileActivity act = (ProfileActivity) getActivity();
            act.setNextButtonText(getString(R.string.java_txt_next));
            act.setHeaderTitle(getString(R.string.title_vehicle_details));
            if (act.getSignUpSettings() != null) {
                setupTypeSpinner(act.getSignUpSettings().getServices());
                setupModelSpinner(modelNames(null));
                setupBrandSpinner(brandNames(null));
                setupYearSpinner(yearOptions());
                tvRegNo.setText(AppPreferences.getDriverData().getPlateNo());
            }
        }

    }

    /**
     * Called by the host. On success it copies the five values into the host's register data and
     * moves on to UploadDocumentsFragment. On failure the marked field is left for the user and
     * nothing is copied.
     */
    public void submit() {
        if (validateInputs()) {
            AppUtils.hideKeyboard(activity);
            if (getActivity() instanceof RegisterActivity) {
                RegisterActivity act = (RegisterActivity) getActivity();
                act.getRegisterData().setVehicleType(vehicleType);
                act.getRegisterData().setBrand(brand);
                act.getRegisterData().setModel(model);
                act.getRegisterData().setManufacturingYear(manufacturingYear);
                act.getRegisterData().setPlateNo(tvRegNo.getText().toString());
                act.showFragment(new UploadDocumentsFragment(), getString(R.string.title_documents));
            } else if (getActivity() instanceof ProfileActivity) {
                ProfileActivity act = (ProfileActivity) getActivity();
                act.getRegisterData().setVehicleType(vehicleType);
                act.getRegisterData().setBrand(brand);
                act.getRegisterData().setModel(model);
                act.getRegisterData().setManufacturingYear(manufacturingYear);
                act.getRegisterData().setPlateNo(tvRegNo.getText().toString());
                act.showFragment(new UploadDocumentsFragment(), getString(R.string.title_documents));
            }
        }
    }

    /**
     * One listener serves both the brand and the model requests. Every path hides the loader shown
     * before the request; lists answered after the screen has left are dropped.
     */
    ApiListener callback = new NoOpApiListener() {
        @Override
        public void onGetModel(GetModelResponse response) {
            super.onGetModel(response);
            DialogManager.INSTANCE.hideLoader();
            if (!isAdded()) return;
            // Kept so setupModelSpinner can find the index of the saved model.
            models = response.getData();
            setupModelSpinner(modelNames(models));
        }

        @Override
        public void onErrorWithCode(int code, String msg) {
            super.onErrorWithCode(code, msg);
            DialogManager.INSTANCE.hideLoader();
            // Unlike the list handlers, this path has no isAdded check and shows the server
            // message through the captured activity.
            AppUtils.showErrorMessage(activity, msg);
        }

        @Override
        public void onGetBrand(GetBrandResponse response) {
            super.onGetBrand(response);
            DialogManager.INSTANCE.hideLoader();
            if (!isAdded()) return;
            // Storing brands here is what lets validateInputs get past its first check.
            brands = response.getData();
            setupBrandSpinner(brandNames(brands));
        }
    };
}
