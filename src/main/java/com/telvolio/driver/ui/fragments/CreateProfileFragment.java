/*
 * Collects a new driver's profile during registration: first and last name, email, password,
 * address, acceptance of the terms, and a profile photo from the gallery or camera.
 * attemptRegistration starts submission. It ignores repeat taps, runs validateInputs, then asks
 * DriverApi whether the email is unique. On success, emailCheckCallback copies the fields into the
 * RegisterActivity's shared register data and uploads the saved photo through
 * CloudinaryUploadTask. The returned URL is stored before VehicleDetailsFragment is shown. The
 * photo is resized into a private file whose path lives in photoPath, which is saved and restored
 * with the instance state.
 */
package com.telvolio.driver.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alianza.partner.R;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.CloudinaryUploadTask;
import com.telvolio.driver.navigation.MessageCallback;
import com.telvolio.driver.models.response.ValidateUniqueEmailResponse;
import com.telvolio.driver.ui.activities.RegisterActivity;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.widgets.CircularImageView;
import com.telvolio.driver.widgets.FontEditText;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import me.grantland.widget.AutofitTextView;

public class CreateProfileFragment extends Fragment {

    // Image paths
    private String photoPath;
    /**
     * Elapsed-realtime of the last accepted registration attempt. 0 means none yet, which
     * isDoubleClick never treats as a double click.
     */
    private long mLastClickTime;
    @BindView(R.id.uploadImage)
    ImageView uploadImage;
    @BindView(R.id.et_profile1_password)
    FontEditText mPasswordEt;
    @BindView(R.id.et_profile1_address)
    FontEditText mAddressEt;
    @BindView(R.id.privacyPolicyTv)
    AutofitTextView privacyPolicyTv;
    @BindView(R.id.termConditionImageview)
    ImageView termConditionIv;
    @BindView(R.id.imageViewProfile)
    CircularImageView mProfileImg;
    @BindView(R.id.et_profile1_name)
    FontEditText mNameEt;
    @BindView(R.id.et_profile1_lname)
    FontEditText mLNameEt;
    @BindView(R.id.et_profile1_email)
    FontEditText mEmailEt;
    /**
     * Set in onViewCreated by casting getActivity(), so the host must be a RegisterActivity;
     * listeners and callbacks use it as the owner of the register data.
     */
    private RegisterActivity activity;
    /**
     * Starts true, so validation refuses to continue until toggleTermsCheckbox flips it; each tap
     * on the tick image inverts it.
     */
    private boolean termsUnchecked = true;
    /**
     * False while the password is masked; flipped only by the eye-icon touch handler.
     */
    private boolean passwordVisible;
    /**
     * Receives the uniqueness answer for the request started in attemptRegistration; only these
     * two hooks act, and other events fall through to NoOpApiListener.
     */
    private NoOpApiListener emailCheckCallback = new NoOpApiListener() {
        @Override
        public void onValidateUniqueEmail(ValidateUniqueEmailResponse response) {
            super.onValidateUniqueEmail(response);
            DialogManager.INSTANCE.dismissDialog();
            // Copies the validated fields, plus the phone and country code held in AppPreferences,
            // into the activity's register data; the email read here has already had its spaces
            // stripped by validateInputs.
            activity.getRegisterData().setPin_code(mPasswordEt.getText().toString());
            activity.getRegisterData().setPhoneNo(AppPreferences.getPhone());
            activity.getRegisterData().setFName(mNameEt.getText().toString());
            activity.getRegisterData().setLName(mLNameEt.getText().toString());
            activity.getRegisterData().setEmail(mEmailEt.getText().toString());
            activity.getRegisterData().setCountrycode(AppPreferences.getCountryCode());
            activity.getRegisterData().setAddress(mAddressEt.getText().toString());
            // With no photo the dialog is closed and the flow ends here; with one, the upload
            // carries on to the vehicle details screen.
            if (org.apache.commons.lang3.StringUtils.isEmpty(photoPath)) {
                DialogManager.INSTANCE.dismissDialog();
            } else {
                uploadProfileImage(photoPath);
            }
        }

        @Override
        public void onErrorWithCode(final int code, String errorReason) {
            // Every error code is handled the same way: it is shown as an email that already
            // exists, with the error on the email field and focus moved there.
            DialogManager.INSTANCE.dismissDialog();
            mEmailEt.setError(getString(R.string.createprofilefragment_eterror_txt_email_already_exist));
            mEmailEt.requestFocus();
            Toast.makeText(activity, getString(R.string.createprofilefragment_eterror_txt_email_already_exist), Toast.LENGTH_SHORT)
                    .show();
        }
    };

    /**
     * Stores the uploaded image URL in the register data before swapping screens, so the next
     * fragment can read it.
     */
    private void openVehicleDetails(String profileImageUrl) {
        activity.getRegisterData().setPilotImage(profileImageUrl);
        activity.showFragment(new VehicleDetailsFragment(), getString(R.string.title_vehicle_details));
    }

    /**
     * Shows a progress dialog, then uploads the local file asynchronously; the callback closes the
     * dialog and continues with the URL it receives.
     */
    private void uploadProfileImage(String photoPath) {
        DialogManager.INSTANCE.showProgressDialog(activity);
        new CloudinaryUploadTask(activity, photoPath, new MessageCallback() {
            @Override
            public void onMessage(String imageUrl) {
                AppUtils.logDebug("Image Path", imageUrl);
                DialogManager.INSTANCE.dismissDialog();
                openVehicleDetails(imageUrl);
            }
        }).execute();
    }

    /**
     * Returns true when called within 1000 ms of the last accepted call, and does not move the
     * timestamp, so a burst of taps is measured from its first one. Example: accepted at 5000 ms;
     * taps at 5400 and 5900 are rejected; a tap at 6000 gives 1000, which is not below 1000, so it
     * is accepted and becomes the new base.
     */
    private boolean isDoubleClick() {
        long currentClickTime = SystemClock.elapsedRealtime();
        long lastClickTime = mLastClickTime;
        // Double Click within 1000 ms(1 sec)
        if (lastClickTime != 0L && currentClickTime - lastClickTime < 1000L) {
            return true;
        }
        mLastClickTime = currentClickTime;
        return false;
    }

    private boolean validateInputs() {
        // Spaces are removed from the email and written back to the field before any check, so the
        // value that is validated is the same one later sent.
        mEmailEt.setText(mEmailEt.getText().toString().replace(" ", ""));
        // Checks run in screen order and stop at the first failure, which gets the error and the
        // focus. The first name must be 2 to 15 characters and the last name 2 to 30, both letters
        // and spaces only, so a name such as "Anne-Marie" fails the alphabet check.
        if (org.apache.commons.lang3.StringUtils.isEmpty(mNameEt.getText().toString())) {
            showFieldError(mNameEt, getString(R.string.error_field_empty));
            return false;
        } else if (mNameEt.getText().toString().length() < 2 || mNameEt.getText().toString().length() > 15) {
            showFieldError(mNameEt, getString(R.string.error_firstname_length));
            return false;
        } else if (!mNameEt.getText().toString().matches("[a-zA-Z ]+")) {
            showFieldError(mNameEt, getString(R.string.name_alphabetic_error));
            return false;
        } else if (org.apache.commons.lang3.StringUtils.isEmpty(mLNameEt.getText().toString())) {
            showFieldError(mLNameEt, getString(R.string.error_field_empty));
            return false;
        } else if (mLNameEt.getText().toString().length() < 2 || mLNameEt.getText().toString().length() > 30) {
            showFieldError(mLNameEt, getString(R.string.error_name_length));
            return false;
        } else if (!mLNameEt.getText().toString().matches("[a-zA-Z ]+")) {
            showFieldError(mLNameEt, getString(R.string.name_alphabetic_error));
            return false;
        } else if (!AppUtils.isValidEmail(mEmailEt.getText().toString())) {
            showFieldError(mEmailEt, getString(R.string.error_email_format));
            return false;
        } else if (org.apache.commons.lang3.StringUtils.isEmpty(mPasswordEt.getText().toString())) {
            showFieldError(mPasswordEt, getString(R.string.error_field_empty));
            return false;
        } else if (mPasswordEt.getText().toString().length() < 6 || mPasswordEt.getText().toString().length() > 15) {
            showFieldError(mPasswordEt, getString(R.string.error_password_length));
            return false;
        } else if (org.apache.commons.lang3.StringUtils.isEmpty(mAddressEt.getText().toString())) {
            showFieldError(mAddressEt, getString(R.string.error_field_empty));
            return false;
        } else if (termsUnchecked) {
            AppUtils.showToast(activity,
                    getString(R.string.createprofilefragment_toast_txt_accept_privacy_policy));
            return false;
        } else if (org.apache.commons.lang3.StringUtils.isEmpty(photoPath)) {
            AppUtils.showToast(activity, getString(R.string.createprofilefragment_toast_txt_upload_image));
            return false;
        }
        return true;
    }

    // implement span click listeners per string
    private void setClickableSpans(TextView textView, String[] clickable, ClickableSpan[] clicks) {
        // Each phrase in clickable is located by its first occurrence in the current text and gets
        // the span at the same index, so both arrays must have the same length. A phrase that is
        // absent gives start -1, which setSpan rejects with an exception.
        SpannableString ss = new SpannableString(textView.getText());
        for (int i = 0; i < clickable.length; i++) {
            ClickableSpan clickSpan = clicks[i];
            String clicked = clickable[i];
            int start = textView.getText().toString().indexOf(clicked);
            int end = start + clicked.length();
            ss.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // make the text view clickable
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // load our new spans
        textView.setText(ss, EditText.BufferType.SPANNABLE);
    }

    /**
     * Marks one field with its message and focuses it, so only the first failing field shows an
     * error.
     */
    private void showFieldError(FontEditText editText, String errorMsg) {
        editText.setError(errorMsg);
        editText.requestFocus();
    }

    /**
     * Treats a touch release whose x lies within the right drawable's width from the field's right
     * edge as a tap on the eye icon. Example: in a 300 px wide field with a 48 px icon, releases
     * at x >= 252 toggle visibility.
     */
    private void setupPasswordToggle() {
        mPasswordEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable; that slot must hold a
                    // drawable for getBounds to be called on it.
                    if (event.getX() >= (mPasswordEt.getWidth() - mPasswordEt.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        if (passwordVisible) {
                            passwordVisible = false;
                            // Masking sets the inactive eye icon back; passing a null
                            // transformation method shows the plain text.
                            mPasswordEt.setTransformationMethod(new PasswordTransformationMethod());
                            mPasswordEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.eye_inactive, 0);
                        } else {
                            passwordVisible = true;
                            mPasswordEt.setTransformationMethod(null);
                            mPasswordEt.setCompoundDrawablesWithIntrinsicBounds(null, null, AppUtils.getDrawable(activity, R.drawable.eye_active), null);
                        }

                        mPasswordEt.requestFocus();
                        // Puts the cursor back at the end once the text is redisplayed in its new
                        // form.
                        mPasswordEt.setSelection(mPasswordEt.getText().length());

                        // Consuming the release keeps the field from also handling the icon tap as
                        // an ordinary touch.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Both URLs are read from the AppPreferences settings when the link is tapped, not when it is
     * set up. The two link phrases must appear word for word in privacyPolicyTv's text.
     */
    private void setupTermsLinks() {
        ClickableSpan termsClickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppUtils.openUrl(activity, AppPreferences.getSettingsData()
                        .getSettings().getTermsConditionsUrl());
            }
        };

        ClickableSpan privacyClickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppUtils.openUrl(activity, AppPreferences.getSettingsData()
                        .getSettings().getPrivacy_link_d());
            }
        };

        setClickableSpans(privacyPolicyTv,
                new String[]{getString(R.string.createprofilefragment_link_termcond_txt),
                        getString(R.string.createprofilefragment_link_privpolicy_txt)},
                new ClickableSpan[]{termsClickable, privacyClickable});
    }

    /**
     * Passes the fragment itself to the camera and gallery helpers so their result can come back
     * to this fragment's onActivityResult.
     */
    private void showImagePickerDialog() {
        DialogManager.INSTANCE.showImageUploadDialog(activity,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openCamera(CreateProfileFragment.this);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openGallery(CreateProfileFragment.this);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as a cancelled picker, only shows a toast, and photoPath
        // keeps its previous value.
        if (resultCode == Activity.RESULT_OK) {

            String filesPath = getActivity().getFilesDir().toString();
            // File
            File photoFile;

            // image picked from the gallery
            if (requestCode == AppUtils.REQUEST_GALLERY) {

                // Load the stream; it and the file stream are closed also when decoding or
                // saving throws.
                try (InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData())) {

                    // Uri of the selected image
                    final Uri selectedUri = data.getData();

                    // Gallery and camera both overwrite the same profile.jpg in app-private
                    // storage, so only the latest choice is kept.
                    photoFile = new File(filesPath, "profile.jpg");

                    // Rotation in degrees read from the chosen image; 0 or less leaves the matrix
                    // as identity.
                    int orientation = AppUtils.getImageOrientation(getActivity(), selectedUri);

                    System.out.println("file orietation: "+orientation);

                    Matrix matrix = new Matrix();
                    if (orientation > 0) {
                        matrix.postRotate(orientation);
                    }

                    // reiszes the bitmap before saving to local directory

                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                    // The image is stretched to 600x600 whatever its aspect ratio, then rotated. A
                    // square rotated by 90 degrees stays 600x600, so the full-size source
                    // rectangle given to createBitmap stays in range.
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 600, 600, true);
                    scaled = Bitmap.createBitmap(scaled, 0, 0, 600, 600, matrix, true);

                    try (FileOutputStream fileOutputStream = new FileOutputStream(photoFile)) {
                        // Quality-100 JPEG. photoPath is set only after this write and the close
                        // succeed, so a failure leaves the old path in place.
                        scaled.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    }
                    scaled.recycle();

                    photoPath = photoFile.getAbsolutePath();

                    // The preview loads the original Uri through Picasso, not the resized file
                    // that will be uploaded.
                    if (selectedUri != null) {
                        Picasso.get()
                                .load(selectedUri)
                                .placeholder(R.drawable.place_holder)
                                .into(mProfileImg);
                    } else {
                        AppUtils.showToast(activity, getString(R.string.error_try_again));
                    }

                } catch (Exception ex) {
                    // Any failure while opening, decoding, resizing or saving, such as a stream
                    // that decodes to null, ends in the same retry toast.
                    ex.printStackTrace();
                    AppUtils.showToast(activity, getString(R.string.error_try_again));
                }

            // image taken with the camera
            } else if (requestCode == AppUtils.REQUEST_CAMERA) {

                try {
                    Bitmap bitmap;

                    photoFile = new File(filesPath, "profile.jpg");

                    // Decode bitmap from the cameras extras
                    Bundle extras = data.getExtras();
                    // A bitmap is expected under the "data" extra. It is scaled to 400x400, unlike
                    // the 600x600 used for the gallery.
                    bitmap = (Bitmap) extras.get("data");

                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 400, 400, true);

                    // store the decoded bitmap in the empty file using the FileOutputStream
                    FileOutputStream out = new FileOutputStream(photoFile);

                    scaled.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    // Only the scaled copy is recycled; the original stays usable for the preview
                    // below.
                    scaled.recycle();

                    photoPath = photoFile.getAbsolutePath();

                    if (bitmap != null) {
                        // Shows the unscaled bitmap, because the scaled copy has already been recycled.
                        mProfileImg.setImageBitmap(bitmap);
                    } else {
                        AppUtils.showToast(activity, getString(R.string.error_try_again));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppUtils.showToast(activity, getString(R.string.error_try_again));
                }
            }
        } else {
            AppUtils.showToast(activity, getString(R.string.error_picture_not_selected));
        }
    }

    /**
     * Both bound views share this handler and are told apart by view id.
     */
    @OnClick({R.id.imageViewProfile, R.id.termConditionImageview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewProfile:
                showImagePickerDialog();
                break;

            case R.id.termConditionImageview:
                toggleTermsCheckbox();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Cleared each time the view is created; a saved path is put back later in
        // onViewStateRestored, which runs after view creation.
        photoPath = "";
        View view = inflater.inflate(R.layout.fragment_profile_create, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onSaveInstanceState(Bundle state) {
        // Only a non-empty path is saved, so the key exists on restore only when a photo had been
        // chosen.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(photoPath)) {
            state.putString("photopath", photoPath);
        }
        super.onSaveInstanceState(state);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // activity has to be set before the setup calls below, because their listeners use it.
        activity = (RegisterActivity) getActivity();

        activity.setActionText(getString(R.string.java_txt_done));
        setupTermsLinks();

        setupPasswordToggle();

        setupInputFilters();
        // Settings are fetched with a no-op listener only when the cached copy is missing; the
        // terms links read the cached copy when tapped.
        if (AppPreferences.getSettingsData() == null ||
                AppPreferences.getSettingsData().getSettings() == null) {
            new DriverApi().fetchSettings(activity, new NoOpApiListener());
        }

        uploadImage.setBackground(AppUtils.getDrawable(activity, R.drawable.bg_circle_two_colors));
        termConditionIv.setImageDrawable(AppUtils.getDrawable(activity, R.drawable.ellipse_3));
        privacyPolicyTv.setHighlightColor(AppUtils.getThemeColor());
        privacyPolicyTv.setLinkTextColor(AppUtils.getThemeColor());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("photopath")) {
                // Reloads the preview from the saved file, because the Uri or bitmap shown earlier
                // is not kept across state restore.
                photoPath = savedInstanceState.getString("photopath");
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(photoPath)) {
                    Picasso.get()
                            .load(new File(photoPath))
                            .placeholder(R.drawable.place_holder)
                            .into(mProfileImg);
                }
            }
        }
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * setFilters replaces any filters the fields already had. AllCaps turns letters into capitals
     * as they are typed, so they still pass the [a-zA-Z ] checks.
     */
    public void setupInputFilters() {
        mNameEt.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        mLNameEt.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        mAddressEt.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    /**
     * Attempt to initiate registration with provided user details.
     */
    public void attemptRegistration() {

        // Taps within 1 s of the last accepted one are dropped before any validation runs.
        if (isDoubleClick()) {
            return;
        }
        if (validateInputs()) {
            // Errors and focus are cleared only after every check passes. The progress dialog then
            // stays up until emailCheckCallback answers.
            resetFieldState(mPasswordEt);
            resetFieldState(mNameEt);
            resetFieldState(mLNameEt);
            resetFieldState(mEmailEt);
            resetFieldState(mAddressEt);
            DialogManager.INSTANCE.showProgressDialog(activity);
            new DriverApi().validateUniqueEmail(activity,
                    emailCheckCallback, mEmailEt.getText().toString());
        }
    }

    public void resetFieldState(FontEditText editText) {
        editText.clearFocus();
        editText.setError(null);
    }

    /**
     * Swaps between the white tick on a circle background and the empty ellipse so the image
     * matches termsUnchecked, which validateInputs reads.
     */
    public void toggleTermsCheckbox() {
        if (termsUnchecked) {
            termConditionIv.setBackground(AppUtils.getDrawable(activity, R.drawable.background_circle_bg));
            termConditionIv.setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.ic_tick_white));
            termsUnchecked = false;
        } else {
            termConditionIv.setImageDrawable(AppUtils.getDrawable(activity, R.drawable.ellipse_3));
            termConditionIv.setBackgroundResource(android.R.color.transparent);
            termsUnchecked = true;
        }
    }
}
