/*
 * Runs the driver's home screen: a navigation drawer, a container that holds HomeFragment or
 * another screen, and a bottom bar with the nearby radius and driver count. onCreate must run
 * first, because it sets the activity, the DriverApi, the bound views and the resources that every
 * later step uses. It then builds the drawer, requests settings, installs the hamburger toggle,
 * shows HomeFragment and checks location permission and GPS. Replies to the settings and profile
 * requests arrive in sessionListener. On the UI thread it either recreates the activity or fills
 * the nearby texts, checks document expiry and refreshes HomeFragment. The settingsProgressShown
 * flag passes between setupNavDrawer and the listener, and the documentsExpired flag between
 * checkDocumentExpiry and onComplete.
 */
package com.telvolio.driver.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alianza.partner.R;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.callback.connection.ConnectionManager;
import com.telvolio.driver.models.data.PilotData;
import com.telvolio.driver.models.data.UserDoc;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.navigation.NotificationHelper;
import com.telvolio.driver.ui.fragments.HomeFragment;
import com.telvolio.driver.ui.helpers.adapters.DrawerAdapter;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.util.PermissionHelper;
import com.telvolio.driver.widgets.AutoFitFontTextView;
import com.telvolio.driver.widgets.FontTextView;
import com.cloudinary.utils.StringUtils;

import java.util.ArrayList;

/**
 * Main screen with the navigation drawer, the fragment container and the nearby drivers info.
 */
public class HomeActivity extends BaseActivity {
    public DrawerAdapter navDrawerAdapter;
    public String[] navDrawerItems;
    /**
     * Recycled in setupNavDrawer right after the icons are tinted, so this array cannot be read
     * again after setup.
     */
    public TypedArray navDrawerIcons;
    public ActionBarDrawerToggle drawerToggle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.drawerMainActivity)
    public DrawerLayout drawerLayout;
    @BindView(R.id.tvNearbyRadius)
    public AutoFitFontTextView tvNearbyRadius;
    @BindView(R.id.tvNearbyDriversCount)
    public AutoFitFontTextView tvNearbyDriversCount;
    /**
     * Set only when setupNavDrawer opens a progress dialog because no settings are cached; the
     * listener clears it when it dismisses that dialog.
     */
    private boolean settingsProgressShown;
    /**
     * Copy of the stored driver data taken in onCreate; it changes only through setPilotData.
     */
    private PilotData pilotData;
    private Resources resources;
    private boolean refreshPending;
    /**
     * Set to this in onCreate; until then both listener callbacks do nothing because of their null
     * checks.
     */
    private HomeActivity activity;
    /**
     * Only checkDocumentExpiry writes this, and only to true, so once a document is found expired
     * the flag stays true for the life of the activity.
     */
    private boolean documentsExpired;       //to maintain record of Expiry
    private DriverApi driverApi;
    @BindView(R.id.llBottom)
    RelativeLayout llBottom;
    @BindView(R.id.containerView)
    FrameLayout containerView;
    @BindView(R.id.tvCurrentVersion)
    FontTextView tvCurrentVersion;
    @BindView(R.id.toolbarLine)
    View toolbarLine;

    /**
     * The same listener receives the replies to requestSettings and requestProfile; each callback
     * moves its work onto the UI thread, since it touches views, whichever thread delivers the
     * reply.
     */
    private NoOpApiListener sessionListener = new NoOpApiListener() {
        @Override
        public void onBooleanResult(final boolean recreateNeeded) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Recreating rebuilds the whole activity, so none of the later steps run
                        // for this reply.
                        if (recreateNeeded) {
                            recreate();
                            return;
                        }

                        if (settingsProgressShown) {
                            settingsProgressShown = false;
                            DialogManager.INSTANCE.dismissDialog();
                        }
                        // The nearby texts are filled only for a logged-in driver; the expiry,
                        // profile and fragment steps below run either way.
                        if (AppPreferences.isLoginStatus()) {

                            StringBuilder stringBuilder = new StringBuilder();
                            // For example, a driver radius of 5 and a distance unit of "km" give
                            // the radius label followed by " 5 km".
                            stringBuilder.append(getString(R.string.homeactivity_txt_radius)).append(" ").append(AppPreferences.getDriverRadius()).append(" ").append(AppPreferences.getSettingsData().getSettings().getApp_distance_unit());
                            tvNearbyRadius.setText(stringBuilder);
                            // Empties the builder so it can be reused for the driver count text.
                            stringBuilder.setLength(0);
                            // For example, a near-driver count of 3 gives "3 " followed by the
                            // drivers-near text.
                            stringBuilder.append(AppPreferences.getNearDriver())
                                    .append(" ").append(getString(R.string.java_txt_driversnear));
                            tvNearbyDriversCount.setText(stringBuilder);

                        }


                        checkDocumentExpiry();


                        // The profile is fetched again when no profile version is stored, or when
                        // the driver data's version differs from it ignoring case ("3" against "4"
                        // fetches; "A" against "a" does not). The reply comes back into this same
                        // listener.
                        if (StringUtils.isBlank(AppPreferences.getProfileVersion()) || !AppPreferences.getDriverData().getProfileVersion().equalsIgnoreCase(AppPreferences.getProfileVersion())) {
                            driverApi.requestProfile(activity, sessionListener);
                        }


                        // Refresh the Home page fragment
                        Fragment f = getSupportFragmentManager().findFragmentById(R.id.containerView);
                        // Only a HomeFragment in the container is refreshed; any other screen
                        // there is left as it is.
                        if (f instanceof HomeFragment) {
                            ((HomeFragment) f).refreshData();
                        }


                    }
                });
            }
        }

        // While documentsExpired is true this only logs, since checkDocumentExpiry may already
        // have cleared the session; otherwise it dismisses the DialogManager dialog and runs the
        // expiry check again.
        @Override
        public void onComplete() {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (documentsExpired) {
                            AppUtils.log("HomeActivity", "User Unauthorized but Session is cleared already due to expired documents");
                        } else {

                            DialogManager.INSTANCE.dismissDialog();

                            checkDocumentExpiry();
                        }
                    }
                });


            }
        }
    };


    public HomeActivity() {
        // Called only for its side effect; the returned instance is not kept
        org.greenrobot.eventbus.EventBus.getDefault();
    }

    /**
     * Returns the nav drawer icons tinted with the theme color, in the order of the given array.
     *
     * @param drawables icons used in nav drawer
     * @return array of tinted icons
     */
    private Drawable[] tintDrawables(TypedArray drawables) {
        // Each entry must reference a drawable, because getResourceId falls back to 0 and loading
        // resource 0 throws Resources.NotFoundException.
        int length = drawables.length();

        Drawable tintedDrawables[] = new Drawable[length];

        for (int i = 0; i < length; i++) {
            Drawable currentDrawable = activity.getResources().getDrawable(drawables.getResourceId(i, 0));
            // SRC_IN keeps the icon's shape from its alpha and fills it with the theme color.
            currentDrawable.setColorFilter(new PorterDuffColorFilter(AppUtils.getThemeColor(), PorterDuff.Mode.SRC_IN));
            tintedDrawables[i] = currentDrawable;
        }
        return tintedDrawables;
    }


    //To check whether any of uploaded documents belonging to driver is expired or not
    private void checkDocumentExpiry() {

        ArrayList<UserDoc> userDocs = AppPreferences.getDriverData().getDriverDocuments();
        // Stays 100 when this call finds no expired document; 100 is not below zero, so the
        // session is kept.
        int diffDays = 100;

        if (userDocs != null && !userDocs.isEmpty()) {
            // The loop stops at the first expired document and takes its day difference; a null or
            // empty list leaves documentsExpired as it was.
            for (int i = 0, len = userDocs.size(); i < len; i++) {
                UserDoc userDoc = userDocs.get(i);
                if (userDoc.isExpired()) {
                    documentsExpired = true;
                    diffDays = userDoc.getDaysDiff();
                    break;
                }
            }
        }

        //Show Expiry Dialog if Documents are expired
        if (documentsExpired) {
            // Only a negative day difference clears the session. For example, -3 clears it, while
            // 0 or 5 keep it, and in every case the toolbar action is shown.
            if (diffDays < 0) {
                AppUtils.clearSession(activity);
            }
            //Shows the toolbar right action, which opens the licence dialog
            showToolbarRight(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLicenceDialog();
                }
            });
        } else {
            // Reached only while documentsExpired is still false.
            hideToolbarRight();
        }
    }

    /**
     * Checks if the user's GPS is enabled and asks to enable it if not.
     */
    private void checkGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the GPS provider is checked; network location alone still counts as disabled.
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enabled) {
            // This request code is the one onActivityResult checks, so the GPS state is tested
            // again when the driver comes back.
            DialogManager.INSTANCE.showGpsDialog(activity, PermissionHelper.locationRequestCode);
        }
    }

    /**
     * Sets up the recycler with the nav drawer items.
     */
    private void setupNavDrawer() {
        // Obtains list of display names and icons for the nav drawer
        navDrawerItems = resources.getStringArray(R.array.navDrawerItems);
        // The credit-based names replace the default list only when settings are cached and the
        // credit flag is set; the same icon array is used for both lists.
        if (AppPreferences.getSettingsData() != null
                && AppPreferences.getSettingsData().getSettings().getIsCreditBase()) {
            navDrawerItems = resources.getStringArray(R.array.navDrawerItemsCreditBase);
        }
        navDrawerIcons = resources.obtainTypedArray(R.array.navDrawerIcons);

        // Sets colors of icons in the slider
        Drawable[] tintedDrawables = tintDrawables(navDrawerIcons);
        // Must come after tintDrawables has read every entry, because a recycled TypedArray can no
        // longer be read.
        navDrawerIcons.recycle();

        navDrawerAdapter = new DrawerAdapter(navDrawerItems, tintedDrawables, activity);

        recyclerView.setAdapter(navDrawerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without cached settings, a progress dialog stays up until sessionListener handles the
        // reply. settingsProgressShown tells the listener to dismiss it.
        if (AppPreferences.getSettingsData() == null) {
            DialogManager.INSTANCE.showProgressDialog(activity);
            settingsProgressShown = true;
        }
        // Settings are requested on every setup, whether or not they are cached; the reply goes to
        // sessionListener.
        driverApi.requestSettings(activity, sessionListener);
        // Tapping the bottom bar closes the drawer, opens the nearby screen and redraws the drawer
        // list.
        llBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
                Navigator.getInstance(activity).openNearby();
                navDrawerAdapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * Shows the licence expiry dialog.
     */
    private void showLicenceDialog() {

        // The dialog cannot be cancelled, so only its OK button closes it.
        final Dialog dialog = new Dialog(activity, R.style.actionSheetTheme);

        dialog.setContentView(R.layout.action_dialog_alert);

        dialog.setCancelable(false);

        FontTextView dialogTitle = (FontTextView) dialog.findViewById(R.id.messageTitle);
        dialogTitle.setText(resources.getString(R.string.dialog_licence_title));

        String licenceText = resources.getString(R.string.dialog_licence_message);
        // Needs cached settings. The "-D-" placeholder is replaced with the expiry days, so 30
        // puts "30" into the message.
        licenceText = licenceText.replace("-D-", "" + AppPreferences.getSettingsData().getSettings().getExpiryDays());

        FontTextView dialogMessage = (FontTextView) dialog.findViewById(R.id.message);
        dialogMessage.setText(licenceText);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.dialogTitleImage);
        imageView.setImageDrawable(AppUtils.getDrawable(activity,
                R.drawable.licence_dialog_alert));

        // The positive button is hidden, so the negative button serves as the single OK button.
        dialog.findViewById(R.id.positive).setVisibility(View.GONE);

        FontTextView negativeText = (FontTextView) dialog.findViewById(R.id.negative);
        negativeText.setText(getString(R.string.java_btn_ok));
        dialog.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Button backgrounds
        dialog.findViewById(R.id.negative).setBackgroundColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.secondaryColorDark));
        dialog.findViewById(R.id.positive).setBackground(AppUtils.getDrawable(activity,
                R.drawable.button_square));

        dialog.show();

    }

    /**
     * Display the app version on slider.
     */
    private void showAppVersion() {
        // For example, an app version of "2.1" shows as "v 2.1".
        tvCurrentVersion.setText("v " + AppUtils.getAppVersion(activity));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // After returning from the GPS request, the dialog is shown again while GPS stays off;
        // once GPS is on, the location service is started.
        if (requestCode == PermissionHelper.locationRequestCode) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!enabled) {
                DialogManager.INSTANCE.showGpsDialog(activity, PermissionHelper.locationRequestCode);
            } else {
                Navigator.getInstance(activity).ensureLocationService();
            }
        } else if (requestCode == 142 && resultCode == RESULT_OK) {
            Navigator.getInstance(activity).restartApp(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only when location permission is held after the reply; a denial does nothing here.
        if (requestCode == PermissionHelper.locationRequestCode && PermissionHelper.hasLocationPermission(activity)) {
            Navigator.getInstance(activity).ensureLocationService();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. On HomeFragment it falls through to the default back
        // behaviour, and on any other screen it returns to HomeFragment.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof HomeFragment) {
            super.onBackPressed();
        } else {
            // If not home, replace with home
            replaceFragment(new HomeFragment());
            // Redraws the drawer list after the container goes back to home.
            navDrawerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // activity, driverApi, the bound views and resources must all be set before
        // setupNavDrawer, which uses each of them.
        activity = this;
        driverApi = new DriverApi();
        ButterKnife.bind(this);
        resources = getResources();
        // Later changes in AppPreferences do not update this copy; only setPilotData replaces it.
        pilotData = AppPreferences.getDriverData();

        // Sets up the toolbar
        setupToolbar();

        // Set up the Navigation Drawer
        setupNavDrawer();

        // Sets up the toggle that appears on top (to open and close nav drawer)
        setupDrawerToggle();

        // Sets HomeFragment as container content
        replaceFragment(new HomeFragment());

        // The permission reply arrives in onRequestPermissionsResult, which starts the location
        // service once permission is granted.
        if (!PermissionHelper.hasLocationPermission(activity)) {
            PermissionHelper.requestLocationPermission(activity);
        }


        toolbarLine.setBackgroundColor(AppUtils.getThemeColor());

        // Clears every notification shown by the app when the home screen opens.
        NotificationHelper.cancelAll(activity);


        checkGpsEnabled();

        // Opened by Navigator.openHomeCancelled: tell the driver who cancelled the trip.
        if (getIntent().getBooleanExtra("isCancelledTrip", false)) {
            DialogManager.INSTANCE.showMessageDialog(activity, getString(getIntent().getBooleanExtra("isCanceledByAdmin", false)
                    ? R.string.home_trip_cancelled_by_admin : R.string.home_trip_cancelled_by_rider));
        }

        showAppVersion();

        toolbarLine.setBackgroundColor(AppUtils.getThemeColor());
        tvNearbyDriversCount.setBackground(AppUtils.getDrawable(activity, R.drawable.nearby_right_btn));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogManager.INSTANCE.dismissDialog();
    }

    @Override
    public void onEvent(String event) {

        super.onEvent(event);
        // Events are passed on only when HomeFragment is the fragment in the container.
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
        if (f instanceof HomeFragment) {
            ((HomeFragment) f).handleEvent(event);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with ConnectionManager on every resume.
        ConnectionManager.getInstance().setActivity(activity);
        // Sets the profile-updated preference to true each time the screen resumes.
        AppPreferences.setProfileUpdated(true);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    public PilotData getPilotData() {
        return pilotData;
    }

    public boolean isRefreshPending() {
        return refreshPending;
    }

    public boolean isDocumentsExpired() {
        return documentsExpired;
    }

    /**
     * Replaces the displayed fragment in the container.
     *
     * @param fragment given fragment
     */
    public void replaceFragment(Fragment fragment) {
        // commit runs asynchronously, so findFragmentById may still return the old fragment right
        // after this call; committing after onSaveInstanceState throws IllegalStateException.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        // replace removes whatever fragments the container holds and adds this one with no tag.
        fragmentTransaction.replace(R.id.containerView, fragment, null);
        fragmentTransaction.commit();
    }

    public void setRefreshPending(boolean refreshPending) {
        this.refreshPending = refreshPending;
    }

    public void setPilotData(PilotData pilotData) {
        this.pilotData = pilotData;
    }

    /**
     * Sets up the top left hamburger icon.
     */
    void setupDrawerToggle() {
        // Both description strings use app_name. Only the onDrawerClosed override adds behaviour: it hides the
        // keyboard and redraws the drawer list. The slide and opened overrides only call super.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, getToolbar(),
                R.string.app_name, R.string.app_name) {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                AppUtils.hideKeyboard(activity);
                // Hides the keyboard and redraws the drawer list each time the drawer closes.
                navDrawerAdapter.notifyDataSetChanged();
            }
        };

        // Apply the color to the hamburger icon
        drawerToggle.getDrawerArrowDrawable().setColor(AppUtils.getThemeColor());

        // Sets the listener to be called when the drawer menu is opened/closed
        drawerLayout.addDrawerListener(drawerToggle);
        // Matches the hamburger icon to whether the drawer is open at this moment.
        drawerToggle.syncState();
    }


}
