/*
 * Shows and edits the signed-in driver's profile inside ProfileActivity: onViewCreated fills the
 * fields from the driver data in AppPreferences with the photo tap disabled, and enableEditing
 * unlocks the editable fields and the photo. A photo from the camera or gallery is resized into
 * profile.jpg in the app files directory, shown at once, and sent through CloudinaryUploadTask,
 * whose result becomes imageUrl. saveProfile validates the form, copies the values and image into
 * the activity's register data and moves on to VehicleDetailsFragment. photoPath and imageUrl are
 * the state shared by the picker, the upload callback, saveProfile and the saved-instance bundle,
 * while logout clears the login flag and calls DriverApi.logout.
 */
package com.telvolio.driver.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alianza.partner.R;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.CloudinaryUploadTask;
import com.telvolio.driver.navigation.MessageCallback;
import com.telvolio.driver.models.data.PilotData;
import com.telvolio.driver.models.response.LogoutResponse;
import com.telvolio.driver.ui.activities.ProfileActivity;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.util.NetworkUtils;
import com.telvolio.driver.widgets.CircularImageView;
import com.telvolio.driver.widgets.FontButton;
import com.telvolio.driver.widgets.FontEditText;
import com.telvolio.driver.widgets.FontTextView;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ProfileFragment extends Fragment {

    @BindView(R.id.et_profile1_name)
    FontEditText fontEditTextFirstName;
    @BindView(R.id.et_profile1_lname)
    FontEditText fontEditTextLastName;
    @BindView(R.id.et_profile1_phoneno)
    FontEditText fontEditTextPhoneno;
    @BindView(R.id.et_profile1_email)
    FontEditText fontEditTextEmail;
    @BindView(R.id.et_profile1_password)
    FontEditText fontEditTextProfilePassword;
    @BindView(R.id.et_profile1_address)
    FontEditText fontEditTextAddress;
    @BindView(R.id.logoutBtn_fp)
    FontButton logoutBtn;
    @BindView((R.id.imageViewProfile))
    CircularImageView profileImageView;
    @BindView(R.id.tv_updatepassword_fp)
    FontTextView tvUpdatePassword;
    @BindView(R.id.uploadImage)
    ImageView uploadImage;
    /**
     * photoPath is the path of the local profile.jpg once a new photo is picked, and the empty
     * string otherwise; imageUrl is the image sent with the profile, starting as the stored image
     * and replaced by each upload result.
     */
    private String photoPath, imageUrl, uploadedImagePath;
    /**
     * Starts false, so the first tap on the icon removes the password mask and the next tap
     * restores it.
     */
    private boolean passwordVisible;
    /**
     * Set in onViewCreated; the host must be a ProfileActivity or that cast throws.
     */
    private ProfileActivity activity;
    private Unbinder unbinder;
    /**
     * Both outcomes hide the loader shown before the logout call. A 401 error is handled like a
     * successful logout so the local session still ends, while any other error only shows its
     * message.
     */
    private NoOpApiListener logoutCallback = new NoOpApiListener() {
        @Override
        public void onLogout(LogoutResponse logoutResponse) {
            DialogManager.INSTANCE.hideLoader();
            AppUtils.logoutUser(activity);
        }

        @Override
        public void onErrorWithCode(int code, String message) {
            DialogManager.INSTANCE.hideLoader();
            if (code == 401) {
                AppUtils.logoutUser(activity);
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Removes focus and any error mark from every form field; called before opening the password
     * screen so no old error stays on this form.
     */
    private void clearErrors() {
        fontEditTextFirstName.clearFocus();
        fontEditTextFirstName.setError(null);

        fontEditTextLastName.clearFocus();
        fontEditTextLastName.setError(null);

        fontEditTextPhoneno.clearFocus();
        fontEditTextPhoneno.setError(null);

        fontEditTextEmail.clearFocus();
        fontEditTextEmail.setError(null);

        fontEditTextProfilePassword.clearFocus();
        fontEditTextProfilePassword.setError(null);

        fontEditTextAddress.clearFocus();
        fontEditTextAddress.setError(null);
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, which gets the error text and
     * focus, so only one error shows at a time. Phone only has to be non-empty, and the password
     * field is not checked.
     */
    private boolean validateInputs() {
        fontEditTextEmail.setText(fontEditTextEmail.getText().toString().replace(" ", ""));

        if (StringUtils.isEmpty(fontEditTextFirstName.getText().toString())) {
            showFieldError(fontEditTextFirstName, getString(R.string.error_field_empty));
            return false;
        } else if (fontEditTextFirstName.getText().toString().length() < 2 ||
                fontEditTextFirstName.getText().toString().length() > 15) {
            showFieldError(fontEditTextFirstName, getString(R.string.error_firstname_length));
            return false;
        } else if (!fontEditTextFirstName.getText().toString().matches("[a-zA-Z ]+")) {
            showFieldError(fontEditTextFirstName, getString(R.string.name_alphabetic_error));
            return false;
        } else if (StringUtils.isEmpty(fontEditTextLastName.getText().toString())) {
            showFieldError(fontEditTextLastName, getString(R.string.error_field_empty));
            return false;
        } else if (fontEditTextLastName.getText().toString().length() < 2 ||
                fontEditTextLastName.getText().toString().length() > 30) {
            showFieldError(fontEditTextLastName, getString(R.string.error_name_length));
            return false;
        } else if (!fontEditTextLastName.getText().toString().matches("[a-zA-Z ]+")) {
            showFieldError(fontEditTextLastName, getString(R.string.name_alphabetic_error));
            return false;
        } else if (StringUtils.isEmpty(fontEditTextPhoneno.getText().toString())) {
            showFieldError(fontEditTextPhoneno, getString(R.string.error_field_empty));
            return false;
        } else if (!AppUtils.isValidEmail(fontEditTextEmail.getText().toString())) {
            showFieldError(fontEditTextEmail, getString(R.string.error_email_format));
            return false;
        } else if (StringUtils.isEmpty(fontEditTextAddress.getText().toString())) {
            showFieldError(fontEditTextAddress, getString(R.string.error_field_empty));
            return false;
        }
        return true;
    }

    /**
     * Setting the error and then requesting focus moves the user straight to the failing field.
     */
    private void showFieldError(FontEditText text, String message) {
        text.setError(message);
        text.requestFocus();
    }

    // Toggles password visibility when the drawable at the end of the field is tapped
    private void setupPasswordToggle(FontEditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable. With the field
                    // 1000 px wide and a 48 px icon, a touch x of 952 or more toggles. The
                    // field needs a right drawable set.
                    if (event.getX() >= editText.getWidth() -
                            editText.getCompoundDrawables()[2].getBounds().width()) {
                        editText.setTransformationMethod(passwordVisible ? new PasswordTransformationMethod() : null);
                        passwordVisible = !passwordVisible;
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Either choice starts an activity for this fragment, so its result comes back to
     * onActivityResult with REQUEST_CAMERA or REQUEST_GALLERY.
     */
    private void showImagePickerDialog() {
        DialogManager.INSTANCE.showImagePickerDialog(
                activity,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.openCamera(ProfileFragment.this);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.openGallery(ProfileFragment.this);
                    }
                }
        );
    }

    /**
     * The loader shown here is hidden only by the callback. The string the task reports replaces
     * imageUrl, so saveProfile sends it once it has arrived; until then imageUrl keeps its earlier
     * value.
     */
    private void uploadImage(String tempPath) {
        DialogManager.INSTANCE.showLoader(activity);
        new CloudinaryUploadTask(activity, tempPath, new MessageCallback() {
            @Override
            public void onMessage(String message) {
                AppUtils.log("Image Path", message);
                DialogManager.INSTANCE.hideLoader();
                imageUrl = message;
                uploadedImagePath = message;
            }
        }).execute();
    }

    /**
     * Turns the picked image into a local JPEG at files/profile.jpg, overwriting any earlier one,
     * shows it and starts its upload. Any exception on either branch, including a null intent or
     * bitmap, ends in a try-again toast; a result other than RESULT_OK shows the not-selected
     * toast instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            String root = getActivity().getFilesDir().toString();
            File file = new File(root, "profile.jpg");

            if (requestCode == AppUtils.REQUEST_GALLERY) {
                // Both streams are closed also when decoding or compressing throws.
                try (InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData())) {
                    Uri selectedUri = data.getData();

                    // Rotation comes from AppUtils.getImageOrientation; a value of 0 or less
                    // leaves the matrix as identity, so the image is copied unrotated.
                    int orientation = AppUtils.getImageOrientation(getActivity(), selectedUri);
                    System.out.println("file orietation: " + orientation);
                    Matrix matrix = new Matrix();
                    if (orientation > 0) {
                        matrix.postRotate(orientation);
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    // Scaling goes to exactly 600 by 600, ignoring aspect ratio: a 1200 by 800
                    // photo is squeezed to 600 by 600, then createBitmap applies the rotation,
                    // e.g. 90 degrees, to the whole square, which stays 600 by 600.
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 600, 600, true);
                    scaled = Bitmap.createBitmap(scaled, 0, 0, 600, 600, matrix, true);

                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        scaled.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    }
                    scaled.recycle();

                    photoPath = file.getAbsolutePath();
                    if (selectedUri != null) {
                        // The preview loads the original content Uri, while the upload sends the
                        // resized file.
                        Picasso.get().load(selectedUri).placeholder(R.drawable.place_holder).into(profileImageView);
                        uploadImage(photoPath);
                    } else {
                        AppUtils.showToast(activity, getString(R.string.error_try_again));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(activity, getString(R.string.error_try_again));
                }
            } else if (requestCode == AppUtils.REQUEST_CAMERA) {
                try {
                    // The camera returns its image as the "data" extra Bitmap; it is scaled to 400
                    // by 400 for the file, smaller than the gallery size.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 400, 400, true);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    scaled.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                    scaled.recycle();

                    photoPath = file.getAbsolutePath();
                    if (bitmap != null) {
                        // The preview shows the unscaled camera bitmap, since the 400 by 400 copy
                        // was recycled after writing.
                        profileImageView.setImageBitmap(bitmap);
                        uploadImage(photoPath);
                    } else {
                        AppUtils.showToast(activity, getString(R.string.error_try_again));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(activity, getString(R.string.error_try_again));
                }
            }
        } else {
            AppUtils.showToast(activity, getString(R.string.error_picture_not_selected));
        }
    }

    /**
     * Handles taps on the photo, logout and update-password views; the photo only reacts once
     * enableEditing has enabled it.
     */
    @OnClick({R.id.imageViewProfile, R.id.logoutBtn_fp, R.id.tv_updatepassword_fp})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewProfile:
                showImagePickerDialog();
                break;
            case R.id.logoutBtn_fp:
                DialogManager.INSTANCE.showLogoutDialog(
                        activity,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Without a network the confirm tap does nothing. With one, the
                                // login flag is cleared before the request, and any open loader is
                                // hidden before a new one is shown so only one is on screen.
                                if (NetworkUtils.isNetworkAvailable(activity)) {
                                    AppPreferences.setLoginStatus(false);
                                    DialogManager.INSTANCE.hideLoader();
                                    DialogManager.INSTANCE.showLoader(activity);
                                    new DriverApi().logout(activity, logoutCallback);
                                }
                            }
                        }
                );
                break;
            case R.id.tv_updatepassword_fp:
                clearErrors();
                activity.addFragment(
                        new ChangePasswordFragment(),
                        getString(R.string.title_forgot_password),
                        R.id.contentFrame
                );
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        unbinder = ButterKnife.bind(this, view);
        // An empty photoPath means no new photo, so saveProfile keeps the stored image and
        // onSaveInstanceState saves nothing.
        photoPath = "";
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners so the fragment keeps no reference to
        // the destroyed view.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys "photopath" and "imageurl" must match the ones read in onViewStateRestored.
        if (StringUtils.isNotEmpty(photoPath)) {
            outState.putString("photopath", photoPath);
            outState.putString("imageurl", imageUrl);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DriverApi driverApi = new DriverApi();
        activity = (ProfileActivity) getActivity();
        activity.setToolbarTitle(getString(R.string.title_edit_profile));
        activity.setToolbarActionVisible(true);
        uploadImage.setBackground(AppUtils.getDrawable(activity, R.drawable.bg_circle_two_colors));

        setupPasswordToggle(fontEditTextProfilePassword);
        applyInputFilters();

        // Fields are filled from the driver data stored in AppPreferences; the input filters were
        // applied first, so this text passes through them.
        PilotData pilotData = AppPreferences.getDriverData();
        populateFields(pilotData);
        // Keep the keyboard hidden when the screen opens
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The photo cannot be tapped until enableEditing turns it on.
        profileImageView.setEnabled(false);
        tvUpdatePassword.setBackground(AppUtils.getDrawable(activity, R.drawable.rounded_rectangle_2_copy));
        logoutBtn.setBackground(AppUtils.getDrawable(activity, R.drawable.button_green));
        tvUpdatePassword.setTextColor(AppUtils.getThemeColor());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // This runs after onViewCreated, so a restored local photo and its upload result replace
        // the stored image that populateFields loaded.
        if (savedInstanceState != null && savedInstanceState.containsKey("photopath")) {
            photoPath = savedInstanceState.getString("photopath");
            imageUrl = savedInstanceState.getString("imageurl");
            if (StringUtils.isNotEmpty(photoPath)) {
                Picasso.get().load(new File(photoPath)).placeholder(R.drawable.place_holder).into(profileImageView);
            }
        }
        super.onViewStateRestored(savedInstanceState);
    }

    public void applyInputFilters() {
        // setFilters replaces any filters the fields had. AllCaps upper-cases typed, pasted and
        // set text, so "main st" becomes "MAIN ST", including the values populateFields loads. One
        // array is shared by all three fields.
        InputFilter[] inputFilters = {new InputFilter.AllCaps()};
        fontEditTextFirstName.setFilters(inputFilters);
        fontEditTextLastName.setFilters(inputFilters);
        fontEditTextAddress.setFilters(inputFilters);
    }

    /**
     * Returns false and leaves the screen as it is when validation fails. On success it fills the
     * activity's shared register data and replaces this fragment with VehicleDetailsFragment, so
     * the profile values reach the next step through the activity.
     */
    public boolean saveProfile() {
        if (validateInputs()) {
            // Clearing errors
            resetField(fontEditTextProfilePassword);
            resetField(fontEditTextFirstName);
            resetField(fontEditTextLastName);
            resetField(fontEditTextEmail);
            resetField(fontEditTextAddress);

            // The password field's text becomes the pin code, and the phone comes from
            // AppPreferences rather than from the formatted field.
            activity.getRegisterData().setPin_code(fontEditTextProfilePassword.getText().toString());
            activity.getRegisterData().setPhoneNo(AppPreferences.getPhone());
            activity.getRegisterData().setFName(fontEditTextFirstName.getText().toString());
            activity.getRegisterData().setLName(fontEditTextLastName.getText().toString());
            activity.getRegisterData().setEmail(fontEditTextEmail.getText().toString());
            activity.getRegisterData().setAddress(fontEditTextAddress.getText().toString());

            // An empty photoPath means no new photo this session, so the stored image is sent
            // again; otherwise imageUrl is used, holding the upload result once the callback has
            // run.
            if (StringUtils.isEmpty(photoPath)) {
                activity.getRegisterData().setPilotImage(AppPreferences.getDriverData().getPilotImage());
            } else {
                activity.getRegisterData().setPilotImage(imageUrl);
            }
            activity.replaceFragment(new VehicleDetailsFragment(), getString(R.string.title_vehicle_details));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same per-field reset as clearErrors, used by saveProfile on a valid form.
     */
    public void resetField(FontEditText text) {
        text.clearFocus();
        text.setError(null);
    }

    /**
     * The phone is shown as formatted by AppUtils.formatPhoneNumber. The image is read from the
     * AppPreferences driver data rather than the argument and loaded only when non-empty, which
     * also sets imageUrl for saveProfile and onSaveInstanceState.
     */
    public void populateFields(PilotData pilotData) {
        fontEditTextFirstName.setText(pilotData.getFName());
        fontEditTextLastName.setText(pilotData.getLName());
        fontEditTextPhoneno.setText(AppUtils.formatPhoneNumber(pilotData.getPhoneNo()));
        fontEditTextEmail.setText(pilotData.getEmail());
        fontEditTextAddress.setText(pilotData.getAddress());
        if (StringUtils.isNotEmpty(AppPreferences.getDriverData().getPilotImage())) {
            imageUrl = AppPreferences.getDriverData().getPilotImage();
            AppUtils.loadImage(activity, profileImageView, R.drawable.ellipse_3_copy, imageUrl);
        }
    }

    /**
     * Phone and password are not enabled here. The cursor is placed at the end of the first name,
     * and hiding logout removes it from the layout while editing.
     */
    public void enableEditing() {
        this.fontEditTextFirstName.setEnabled(true);
        this.fontEditTextFirstName.setSelection(fontEditTextFirstName.getText().length());
        this.fontEditTextLastName.setEnabled(true);
        this.fontEditTextEmail.setEnabled(true);
        this.fontEditTextAddress.setEnabled(true);
        this.logoutBtn.setVisibility(View.GONE);
        this.profileImageView.setEnabled(true);
    }
}
