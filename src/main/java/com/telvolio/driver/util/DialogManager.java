/*
 * Builds and shows the app's dialogs from one enum instance that holds at most one dialog in its
 * `dialog` slot. Almost every alert variant funnels into showAlert, which builds the view through
 * newDialog, wraps each button with closing, and passes the result to show; show always empties
 * the slot before filling it. Date pickers with bounds go through showBoundedDatePicker, which
 * gets its day limits as millis from millisOf. The first-run language picker is built and tracked
 * apart in languageDialog with its own close method, so dismissDialog and show never touch it.
 */
package com.telvolio.driver.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alianza.partner.R;
import com.telvolio.driver.models.data.DatePickerSelectedDate;
import com.telvolio.driver.models.data.DynamicUrl;
import com.telvolio.driver.models.data.LanguageDataModel;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.DatePickerListener;
import com.telvolio.driver.navigation.MessageCallback;
import com.telvolio.driver.ui.helpers.adapters.LanguageUpdateAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The app's dialogs. One dialog at a time: showing one closes the one before, and dismissDialog
 * closes whichever is showing. The loader, alert and picker names callers use share one
 * implementation each.
 */
public enum DialogManager {
    /**
     * Enum singleton, so the slot is shared by every screen: a call from one activity closes a
     * dialog another activity opened.
     */
    INSTANCE;

    /**
     * The dialog last passed to show, or null after dismissDialog; it can still point at a dialog
     * the user closed with the back key, which is why readers check isShowing.
     */
    private Dialog dialog;
    /**
     * The first-run language picker stays out of the slot: a loader or message shown meanwhile
     * (e.g. while settings load) must not close it before the driver has chosen.
     */
    private Dialog languageDialog;

    /**
     * Empties the slot before checking the activity, so a call with a finishing activity still
     * closes the previous dialog and leaves the slot empty, with nothing new shown.
     */
    private void show(Activity activity, Dialog newDialog) {
        dismissDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = newDialog;
        newDialog.show();
    }

    /**
     * The field is cleared before dismiss is called, so a nested call made while dismissing finds
     * nothing and cannot act on the same dialog twice.
     */
    public void dismissDialog() {
        Dialog current = dialog;
        dialog = null;
        // A dialog already closed by back or cancel is skipped rather than dismissed again.
        if (current != null && current.isShowing()) {
            try {
                current.dismiss();
            } catch (IllegalArgumentException e) {
                // The window's activity is already gone; nothing is left to close.
            }
        }
    }

    /**
     * False both when the slot is empty and when its dialog was closed without dismissDialog; the
     * language picker never counts.
     */
    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Builds an untitled dialog in the app theme; cancelable decides whether the back key may
     * close it.
     */
    private Dialog newDialog(Activity activity, int layout, boolean cancelable) {
        Dialog d = new Dialog(activity, R.style.AppDialogTheme);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(layout);
        d.setCancelable(cancelable);
        Window window = d.getWindow();
        // Every layout but the loading spinner is stretched to full width with height wrapping its
        // content; the loader keeps the size its theme and layout give it.
        if (window != null && layout != R.layout.dialog_loading) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }

    /**
     * A click that first closes the dialog, then runs the caller's action (if any).
     */
    private View.OnClickListener closing(final View.OnClickListener action) {
        // Dismissing before running the action matters: an action that shows another dialog, or
        // opens settings, would otherwise have its new dialog closed right after it appears.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                if (action != null) {
                    action.onClick(v);
                }
            }
        };
    }

    /**
     * A spinner that blocks the screen until dismissDialog (or one of its synonyms) closes it.
     */
    public void showLoadingDialog(Activity activity) {
        // Checked here as well as in show, because newDialog already needs the activity as its
        // context.
        if (activity == null) {
            return;
        }
        // Not cancelable, so back cannot close it; only dismissDialog or a newer dialog taking the
        // slot removes it.
        show(activity, newDialog(activity, R.layout.dialog_loading, false));
    }

    /**
     * showProgressDialog, showProgress and showLoader are all showLoadingDialog under other names.
     */
    public void showProgressDialog(Activity activity) {
        showLoadingDialog(activity);
    }

    public void showProgress(Activity activity) {
        showLoadingDialog(activity);
    }

    public void showLoader(Activity activity) {
        showLoadingDialog(activity);
    }

    /**
     * dismissProgress and hideLoader close whatever holds the slot, an alert as much as a loader.
     */
    public void dismissProgress() {
        dismissDialog();
    }

    public void hideLoader() {
        dismissDialog();
    }

    /**
     * Toasts bypass the slot and close no dialog.
     */
    public void showToast(Activity activity, String message) {
        AppUtils.showToast(activity, message);
    }

    /**
     * Without an anchor view the message falls back to a toast; a null message becomes empty
     * Snackbar text.
     */
    public void showErrorSnackbar(Activity activity, View anchor, String message) {
        if (anchor != null) {
            Snackbar.make(anchor, message == null ? "" : message, Snackbar.LENGTH_LONG).show();
        } else {
            showToast(activity, message);
        }
    }

    /**
     * The one alert: a title, a message and up to two buttons. A null negative action hides the
     * negative button. Each button closes the dialog, then runs its action.
     */
    private void showAlert(Activity activity, String title, String message,
                           String positiveText, View.OnClickListener positive,
                           String negativeText, View.OnClickListener negative,
                           boolean showNegative, boolean cancelable) {
        if (activity == null) {
            return;
        }
        Dialog d = newDialog(activity, R.layout.dialog_alert, cancelable);
        TextView titleView = d.findViewById(R.id.dialogTitle);
        titleView.setText(title);
        // A null or empty title hides the title view, e.g. showMessageDialog passes null and only
        // the message shows.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) d.findViewById(R.id.dialogMessage)).setText(message);
        TextView positiveView = d.findViewById(R.id.dialogPositive);
        // A null positive text falls back to the OK string.
        positiveView.setText(positiveText != null ? positiveText : activity.getString(R.string.dialog_ok));
        positiveView.setOnClickListener(closing(positive));
        TextView negativeView = d.findViewById(R.id.dialogNegative);
        // The showNegative flag alone decides whether the second button shows; a null negative
        // action still shows it (as in showRetryDialog), and the button then only closes.
        if (showNegative) {
            // A null negative text falls back to the Cancel string.
            negativeView.setText(negativeText != null ? negativeText : activity.getString(R.string.dialog_cancel));
            negativeView.setOnClickListener(closing(negative));
        } else {
            negativeView.setVisibility(View.GONE);
        }
        show(activity, d);
    }

    /**
     * Same as the six-argument form with the default OK text.
     */
    public void showAlertDialog(Activity activity, View.OnClickListener positive, View.OnClickListener negative,
                                String title, String message) {
        showAlertDialog(activity, positive, negative, title, message, null);
    }

    public void showAlertDialog(Activity activity, View.OnClickListener positive, View.OnClickListener negative,
                                String title, String message, String positiveText) {
        // The negative button appears only when a negative action is given, always with the
        // default Cancel text; back cannot close this alert.
        showAlert(activity, title, message, positiveText, positive, null, negative, negative != null, false);
    }

    public void showAlertDialogWithButtonText(Activity activity, View.OnClickListener positive,
                                              View.OnClickListener negative, String title, String message,
                                              String buttonText) {
        // Same as showAlertDialog with buttonText as the positive text.
        showAlertDialog(activity, positive, negative, title, message, buttonText);
    }

    public void showMessageDialog(Activity activity, String message) {
        // Message only: no title, a lone OK that just closes, and back may close it too.
        showAlert(activity, null, message, null, null, null, null, false, true);
    }

    public void showNonCancelableAlert(Activity activity, String title, String message) {
        // Like showMessageDialog, but not cancelable, so only the OK button closes it.
        showAlert(activity, title, message, null, null, null, null, false, false);
    }

    /**
     * An alert whose button text defaults to OK; closing it with that button hands an empty text
     * to the callback.
     */
    public void showAlertWithDismissCallback(Activity activity, final MessageCallback onDismiss, String buttonText,
                                             String title, String message) {
        // Not cancelable and with no second button, so the callback is reached only through this
        // button.
        showAlert(activity, title, message, buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDismiss != null) {
                    onDismiss.onMessage("");
                }
            }
        }, null, null, false, false);
    }

    /**
     * A failed login: try again (closes) or recover the password (the caller's action).
     */
    public void showRetryDialog(Activity activity, String title, String message, View.OnClickListener recover) {
        // Cancelable, so the back key, like Try again, only closes the dialog without running
        // recover.
        showAlert(activity, title, message, activity.getString(R.string.dialog_forgot_password), recover,
                activity.getString(R.string.dialog_try_again), null, true, true);
    }

    /**
     * The installed version is no longer served: the only way on is the store page.
     */
    public void showAppUpdateDialog(final Activity activity, String title, String message, final String link) {
        // The button closes the dialog before opening the link, so on returning to the app the
        // dialog is gone unless the caller shows it again.
        showAlert(activity, title, message, activity.getString(R.string.dialog_update), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openUrl(activity, link);
            }
        }, null, null, false, false);
    }

    /**
     * The account is blocked (e.g. licence expired): the driver can contact support, by e-mail
     * when the support text is an address, else by phone.
     */
    public void showInactiveAccountDialogWithAction(final Activity activity, final String support, String message) {
        // showNegative is true with no action, so a default Cancel button appears that only
        // closes; back also closes it.
        showAlert(activity, activity.getString(R.string.dialog_account_inactive), message,
                activity.getString(R.string.dialog_contact_support), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no support text the button just closes the dialog.
                        if (TextUtils.isEmpty(support)) {
                            return;
                        }
                        Intent intent = support.contains("@")
                                ? new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + support))
                                : new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + support));
                        // Delegated to AppUtils.startSafely rather than called on the activity
                        // directly.
                        AppUtils.startSafely(activity, intent);
                    }
                }, null, null, true, true);
    }

    /**
     * An informational notice with a single OK button; back may close it as well.
     */
    public void showForgotPasswordDialog(Activity activity) {
        showAlert(activity, activity.getString(R.string.title_forgot_password_sent),
                activity.getString(R.string.dialog_forgot_password_msg), null, null, null, null, false, true);
    }

    /**
     * Not cancelable: OK is the only way out, closing the dialog before running ok.
     */
    public void showFailPaymentDialog(Activity activity, View.OnClickListener ok) {
        showAlert(activity, activity.getString(R.string.dialog_payment_failed),
                activity.getString(R.string.dialog_payment_failed_msg), null, ok, null, null, false, false);
    }

    /**
     * As with the payment failure, OK closes first and then runs ok; nothing else closes it.
     */
    public void showSignupSuccessDialog(Activity activity, View.OnClickListener ok) {
        showAlert(activity, activity.getString(R.string.dialog_signup_success),
                activity.getString(R.string.dialog_signup_success_msg), null, ok, null, null, false, false);
    }

    /**
     * Yes closes and runs confirm; No and back only close.
     */
    public void showLogoutDialog(Activity activity, View.OnClickListener confirm) {
        showAlert(activity, activity.getString(R.string.dialog_logout), activity.getString(R.string.dialog_logout_msg),
                activity.getString(R.string.dialog_yes), confirm, activity.getString(R.string.dialog_no), null, true, true);
    }

    /**
     * Asks the driver to confirm the number the code is sent to; "Edit" closes the dialog.
     */
    public void showPhoneVerificationDialog(Activity activity, String phone, View.OnClickListener confirm) {
        // The phone number is the title, so an empty number hides the title row.
        showAlert(activity, phone, activity.getString(R.string.dialog_phone_verification_msg),
                activity.getString(R.string.dialog_ok), confirm, activity.getString(R.string.dialog_edit), null, true, true);
    }

    /**
     * Location is off: opens the location settings; the answer comes to onActivityResult with the
     * request code.
     */
    public void showGpsDialog(final Activity activity, final int requestCode) {
        // Not cancelable and with no second button, so the only way out is the Settings button,
        // which closes the dialog first.
        showAlert(activity, activity.getString(R.string.dialog_gps_title), activity.getString(R.string.dialog_gps_msg),
                activity.getString(R.string.dialog_settings), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any settings screen's result comes back through the activity's
                        // onActivityResult under requestCode.
                        startForResultSafely(activity, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
                    }
                }, null, null, false, false);
    }

    /**
     * Same as showGpsDialog.
     */
    public void showGpsSettingsDialog(Activity activity, int requestCode) {
        showGpsDialog(activity, requestCode);
    }

    /**
     * A permission was refused for good: opens this app's settings page to grant it there.
     */
    public void showPermissionSettingsDialog(final Activity activity, final int requestCode, String title, String message) {
        // Settings or a default Cancel button (closing only); back cannot close it.
        showAlert(activity, title, message, activity.getString(R.string.dialog_settings), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package URI points the details screen at this app's own entry.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                startForResultSafely(activity, intent, requestCode);
            }
        }, null, null, true, false);
    }

    /**
     * Camera, gallery and cancel each close the dialog first; cancel runs nothing else, and back
     * may close it too.
     */
    public void showImagePickerDialog(Activity activity, View.OnClickListener camera, View.OnClickListener gallery) {
        if (activity == null) {
            return;
        }
        Dialog d = newDialog(activity, R.layout.dialog_image_picker, true);
        d.findViewById(R.id.dialogCamera).setOnClickListener(closing(camera));
        d.findViewById(R.id.dialogGallery).setOnClickListener(closing(gallery));
        d.findViewById(R.id.dialogNegative).setOnClickListener(closing(null));
        show(activity, d);
    }

    /**
     * Same as showImagePickerDialog.
     */
    public void showImageUploadDialog(Activity activity, View.OnClickListener camera, View.OnClickListener gallery) {
        showImagePickerDialog(activity, camera, gallery);
    }

    /**
     * A date picker starting at the given day (month 0-based, as DatePicker counts).
     */
    public void showDatePicker(Activity activity, DatePickerDialog.OnDateSetListener listener, int year, int month,
                               int day, DialogInterface.OnCancelListener onCancel) {
        // allowFuture true sets no upper limit.
        showDatePickerWithLimit(activity, listener, year, month, day, onCancel, true);
    }

    /**
     * As showDatePicker; with allowFuture false, days after today cannot be picked (e.g. a date
     * of birth).
     */
    public void showDatePickerWithLimit(Activity activity, DatePickerDialog.OnDateSetListener listener, int year,
                                        int month, int day, DialogInterface.OnCancelListener onCancel,
                                        boolean allowFuture) {
        if (activity == null) {
            return;
        }
        // The caller's listener is passed as is; the picker also enters the slot through show,
        // like any other dialog.
        DatePickerDialog picker = new DatePickerDialog(activity, listener, year, month, day);
        if (!allowFuture) {
            // The limit is the current moment, so today itself stays pickable.
            picker.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        // The cancel listener is called when the picker is cancelled rather than confirmed.
        picker.setOnCancelListener(onCancel);
        show(activity, picker);
    }

    /**
     * Picks the start of a range: starts at current, and cannot go past the range's end
     * (endYear, endMonth, endDay; month 1-based).
     */
    public void showDateSelector(Activity activity, DatePickerSelectedDate current, int endYear, int endMonth,
                                 int endDay, DatePickerListener listener) {
        // A minimum of 0 means no lower bound, since showBoundedDatePicker only applies a positive
        // minimum; the maximum is 23:59:59 on the end day, which keeps that day itself pickable.
        showBoundedDatePicker(activity, current, 0, millisOf(endYear, endMonth, endDay), listener);
    }

    /**
     * Picks the end of a range: starts at to (toYear, toMonth, toDay; month 1-based), cannot go
     * before the range's start (fromYear, fromMonth, fromDay) nor past today.
     */
    public void showDateRangePicker(Activity activity, DatePickerSelectedDate to, int toYear, int toMonth, int toDay,
                                    int fromYear, int fromMonth, int fromDay, DatePickerListener listener) {
        // When to is null, the picker opens on the day given by the separate to fields.
        DatePickerSelectedDate start = to != null ? to : new DatePickerSelectedDate(toYear, toMonth, toDay);
        // The lower bound is the start day from millisOf; the upper bound is the current moment.
        showBoundedDatePicker(activity, start, millisOf(fromYear, fromMonth, fromDay), System.currentTimeMillis(), listener);
    }

    private void showBoundedDatePicker(Activity activity, DatePickerSelectedDate initial, long minDate, long maxDate,
                                       final DatePickerListener listener) {
        if (activity == null) {
            return;
        }
        Calendar today = Calendar.getInstance();
        // Without an initial date the picker opens on today; a 1-based month is turned into
        // DatePicker's 0-based one, e.g. 3 becomes 2.
        int year = initial != null ? initial.getYear() : today.get(Calendar.YEAR);
        int month = initial != null ? initial.getMonthOfYear() - 1 : today.get(Calendar.MONTH);
        int day = initial != null ? initial.getDayOfMonth() : today.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog picker = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                // Clears the slot before handing the date on, so the listener may show another
                // dialog safely.
                dismissDialog();
                if (listener != null) {
                    // DatePicker's 0-based month is turned back to 1-based, e.g. 11 becomes 12.
                    listener.onDateSelected(new DatePickerSelectedDate(y, m + 1, d));
                }
            }
        }, year, month, day);
        // The minimum is applied only when positive and not later than the maximum; e.g. a start
        // day after today would give min greater than max, so no minimum is set at all.
        if (minDate > 0 && minDate <= maxDate) {
            picker.getDatePicker().setMinDate(minDate);
        }
        // The maximum is always applied.
        picker.getDatePicker().setMaxDate(maxDate);
        show(activity, picker);
    }

    /**
     * Clearing first drops the current time and milliseconds, so the result is exactly
     * 23:59:59.000 local time on that day; month - 1 converts to Calendar's 0-based months, and
     * since Calendar is lenient out-of-range values roll over, e.g. day 32 of month 1 becomes day
     * 1 of month 2.
     */
    private long millisOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 23, 59, 59);
        return calendar.getTimeInMillis();
    }

    /**
     * The server the app talks to: one of DynamicUrl's addresses, or a typed one, with the
     * company id. It is stored with AppPreferences.setBaseUrlLocal (the company id also as the
     * app's company), then the chosen address goes to the callback.
     */
    public void showDynamicIpDialog(final Activity activity, final MessageCallback callback) {
        if (activity == null) {
            return;
        }
        // Not cancelable, so back cannot close it; the positive button, on valid input, closes it.
        final Dialog d = newDialog(activity, R.layout.dialog_dynamic_ip, false);
        // The spinner lists DynamicUrl's addresses; a typed address takes precedence over the
        // spinner's choice.
        final List<String> urls = DynamicUrl.getLocalBuildsUrlList();
        final Spinner spinner = d.findViewById(R.id.spDynamicUrl);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, urls);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        final EditText urlField = d.findViewById(R.id.etDynamicUrl);
        final EditText companyField = d.findViewById(R.id.etCompanyId);

        // A stored address found in the list is selected in the spinner; any other stored address
        // goes into the text field, where it wins again on confirm.
        DynamicUrl stored = AppPreferences.getBaseUrlLocal();
        if (stored != null) {
            int index = urls.indexOf(stored.getBaseUrl());
            if (index >= 0) {
                spinner.setSelection(index);
            } else {
                urlField.setText(stored.getBaseUrl());
            }
            companyField.setText(stored.getCompanyId());
        }
        // Falls back to the app's company id when none is stored or the stored one is empty.
        if (companyField.getText().length() == 0) {
            companyField.setText(AppPreferences.getCompanyId());
        }

        d.findViewById(R.id.dialogPositive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String typed = urlField.getText().toString().trim();
                // An empty spinner yields a null selection, which String.valueOf turns into
                // "null"; that fails the scheme check below.
                String url = !typed.isEmpty() ? typed : String.valueOf(spinner.getSelectedItem());
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    urlField.setError(activity.getString(R.string.dynamic_ip_url_error));
                    return;
                }
                String companyId = companyField.getText().toString().trim();
                if (companyId.isEmpty()) {
                    companyField.setError(activity.getString(R.string.dynamic_ip_company_error));
                    return;
                }
                DynamicUrl dynamicUrl = new DynamicUrl();
                dynamicUrl.setBaseUrl(url);
                dynamicUrl.setCompanyId(companyId);
                // The stored namespace carries over; a first-time setup has none.
                if (stored != null) {
                    dynamicUrl.setNamespace(stored.getNamespace());
                }
                AppPreferences.setBaseUrlLocal(dynamicUrl);
                // The company id is saved twice: once with the address and once as the app's
                // company.
                AppPreferences.setCompanyId(companyId);
                // Closes before the callback so the callback may open another dialog.
                dismissDialog();
                if (callback != null) {
                    callback.onMessage(url);
                }
            }
        });
        show(activity, d);
    }

    /**
     * First run: the driver picks the app's language. Done stores it, marks the choice made and
     * shows the screen again in that language. Shown once per screen while it is up, above any
     * dialog of the slot.
     */
    public void showLanguageUpdateDialog(final Activity activity, final ArrayList<LanguageDataModel> languages) {
        // A finishing activity or a null language list shows nothing.
        if (activity == null || languages == null || activity.isFinishing()) {
            return;
        }
        if (languageDialog != null) {
            // Kept only when it is still up on this same activity; after recreate the activity is
            // a new instance, so the old picker is closed and a new one built.
            if (languageDialog.isShowing() && languageDialog.getOwnerActivity() == activity) {
                return;
            }
            closeLanguageDialog();
        }
        // Built here rather than through newDialog and show, so it never enters the slot.
        final Dialog d = new Dialog(activity, R.style.FullScreenDialogTheme);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_language_update);
        // Back cannot close it; with the back button hidden below, Done is the only exit.
        d.setCancelable(false);
        if (d.getWindow() != null) {
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ((TextView) d.findViewById(R.id.tvTitle)).setText(activity.getString(R.string.dialog_fullscreen_language_title));
        d.findViewById(R.id.ivBackBtn).setVisibility(View.GONE);
        d.findViewById(R.id.toolbarLine).setBackgroundColor(AppUtils.getPrimaryColor());

        RecyclerView list = d.findViewById(R.id.rvLanguageUpdate);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A one-element array lets the listener, created inside the constructor call, reach the
        // adapter it is passed to.
        final RecyclerView.Adapter[] adapter = new RecyclerView.Adapter[1];
        adapter[0] = new LanguageUpdateAdapter(activity, languages, new LanguageUpdateAdapter.LanguageSelectionListener() {
            @Override
            public void onLanguageSelected(ArrayList<LanguageDataModel> items, int position, int selectedPosition) {
                // Tapping the language already selected does nothing.
                if (items.get(position).isSelected()) {
                    return;
                }
                // Keeps the selection single: after a tap only the tapped item is selected.
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setSelected(i == position);
                }
                adapter[0].notifyDataSetChanged();
            }
        });
        list.setAdapter(adapter[0]);

        TextView done = d.findViewById(R.id.tvRight);
        done.setText(activity.getString(R.string.button_text_done));
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If several items arrive already marked, the last marked one wins.
                String code = null;
                for (LanguageDataModel language : languages) {
                    if (language.isSelected()) {
                        code = language.getLanguageCode();
                    }
                }
                // With nothing selected, Done does nothing and the picker stays.
                if (code == null) {
                    return;
                }
                // Compared before storing, so changed reflects the previous language.
                boolean changed = !code.equals(AppPreferences.getLatestLanguage());
                AppPreferences.setLatestLanguage(code);
                // The choice is marked made even when the language did not change.
                AppPreferences.setLanguageUpdated(true);
                AppUtils.setLanguage(activity, code);
                // Closed before recreate, while its activity still exists.
                closeLanguageDialog();
                if (changed) {
                    // Only a different language restarts the screen; picking the same one just
                    // closes the picker.
                    activity.recreate();
                }
            }
        });
        // Tracked only in languageDialog, so slot dialogs shown later leave it up.
        languageDialog = d;
        d.show();
    }

    /**
     * Mirrors dismissDialog for the language picker: the field is cleared first, and a dialog that
     * is no longer showing is skipped.
     */
    private void closeLanguageDialog() {
        Dialog current = languageDialog;
        languageDialog = null;
        if (current != null && current.isShowing()) {
            try {
                current.dismiss();
            } catch (IllegalArgumentException e) {
                // its screen is already gone
            }
        }
    }

    /**
     * When no app handles the intent, a toast is shown instead of letting the exception escape.
     */
    private void startForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showToast(activity, activity.getString(R.string.dialog_no_app));
        }
    }
}
