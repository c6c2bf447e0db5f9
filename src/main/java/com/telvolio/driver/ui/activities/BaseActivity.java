package com.telvolio.driver.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alianza.partner.R;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: applies the chosen language, receives the app's EventBus events
 * while started, hosts fragments and drives the shared toolbar (layout/toolbar: title tvTitle,
 * back button ivBackBtn, right action tvRight, line toolbarLine). Each toolbar call has one
 * implementation; the other names callers use hand on to it. Screens whose layout has no
 * toolbar simply get no effect from the toolbar calls.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before any layout is inflated, so every screen shows the stored language.
        AppUtils.setLanguage(this, AppPreferences.getLatestLanguage());
        super.onCreate(savedInstanceState);
    }

    /**
     * Every layout with the toolbar include gets a working back button as soon as it is set.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        setupToolbarNavigation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        unregisterListeners();
        super.onStop();
    }

    /**
     * A screen's first fragment sits on the back stack too: back from it closes the screen
     * instead of leaving it empty.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * App-wide events posted as plain names, e.g. "ON_SOCKET_CONNECTED". Screens that react to
     * one override this and call super.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
    }

    /**
     * Shows the fragment already added under this tag, or adds the given one to the container
     * and puts the step on the back stack.
     */
    public void addFragmentToContainer(Fragment fragment, String tag, int container) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment existing = manager.findFragmentByTag(tag);
        FragmentTransaction ft = manager.beginTransaction();
        if (existing != null) {
            ft.show(existing);
        } else {
            ft.add(container, fragment, tag);
            ft.addToBackStack(tag);
        }
        ft.commit();
    }

    public void addFragment(Fragment fragment, String tag, int container) {
        addFragmentToContainer(fragment, tag, container);
    }

    public void addFragment(Fragment fragment, String tag) {
        addFragmentToContainer(fragment, tag, R.id.contentFrame);
    }

    public void showFragment(Fragment fragment, String tag, int container) {
        addFragmentToContainer(fragment, tag, container);
    }

    public void showFragment(Fragment fragment, String tag) {
        addFragment(fragment, tag);
    }

    /**
     * Puts the fragment in place of the container's current one; back brings the previous one
     * back.
     */
    public void replaceFragment(Fragment fragment, String tag, int container) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(container, fragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }

    public void replaceFragment(Fragment fragment, String tag) {
        replaceFragment(fragment, tag, R.id.contentFrame);
    }

    public Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    /**
     * Makes the layout's toolbar the action bar, without the system title (tvTitle shows it).
     */
    public void initToolbar() {
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    /**
     * The toolbar of a drawer screen: the drawer's toggle takes the place of the back button.
     */
    public void setupToolbar() {
        initToolbar();
        showBackButton(false);
    }

    /**
     * The toolbar with this title and a back button that goes back.
     */
    public void setupToolbar(String title) {
        initToolbar();
        setupToolbarNavigation();
        setToolbarTitle(title);
    }

    public void setupToolbarNavigation() {
        View back = findViewById(R.id.ivBackBtn);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * The toolbar with its back button and a line in the theme colour.
     */
    public void setupBaseViews() {
        initToolbar();
        setupToolbarNavigation();
        View line = findViewById(R.id.toolbarLine);
        if (line != null) {
            line.setBackgroundColor(AppUtils.getPrimaryColor());
        }
    }

    /**
     * A screen opened from the drawer returns to it with the toolbar's back button.
     */
    public void setupDrawer() {
        setupToolbarNavigation();
        showBackButton(true);
    }

    public void setToolbarTitle(String title) {
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setTitleText(String title) {
        setToolbarTitle(title);
    }

    public void setScreenTitle(String title) {
        setToolbarTitle(title);
    }

    public void setHeaderTitle(String title) {
        setToolbarTitle(title);
    }

    public void showBackButton(boolean show) {
        View back = findViewById(R.id.ivBackBtn);
        if (back != null) {
            back.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setBackButtonVisible(boolean visible) {
        showBackButton(visible);
    }

    public void setBackVisible(boolean visible) {
        showBackButton(visible);
    }

    public void setBackButtonEnabled(boolean enabled) {
        View back = findViewById(R.id.ivBackBtn);
        if (back != null) {
            back.setEnabled(enabled);
        }
    }

    /**
     * The one right-action implementation: text, visibility and, when given, the click action.
     */
    public void setRightButton(String text, boolean visible, View.OnClickListener listener) {
        TextView tvRight = findViewById(R.id.tvRight);
        if (tvRight != null) {
            if (text != null) {
                tvRight.setText(text);
            }
            if (listener != null) {
                tvRight.setOnClickListener(listener);
            }
            tvRight.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showRightButton(boolean show) {
        setRightButton(null, show, null);
    }

    public void setRightText(String text) {
        setRightButton(text, true, null);
    }

    public void setRightButtonText(String text) {
        setRightText(text);
    }

    public void setNextButtonText(String text) {
        setRightText(text);
    }

    public void setActionText(String text) {
        setRightText(text);
    }

    public void showToolbarAction(String text, boolean visible, View.OnClickListener listener) {
        setRightButton(text, visible, listener);
    }

    public void setToolbarAction(String text, View.OnClickListener listener) {
        setRightButton(text, true, listener);
    }

    public void setToolbarActionVisible(boolean visible) {
        showRightButton(visible);
    }

    /**
     * Shows the right action with the documents label, for the expired-documents notice.
     */
    public void showToolbarRight(View.OnClickListener listener) {
        setRightButton(getString(R.string.toolbar_action_documents), true, listener);
    }

    public void hideToolbarRight() {
        showRightButton(false);
    }

    /**
     * Enables the right action (e.g. Submit once a code is complete); disabled it is dimmed.
     */
    public void setSubmitEnabled(boolean enabled) {
        View tvRight = findViewById(R.id.tvRight);
        if (tvRight != null) {
            tvRight.setEnabled(enabled);
            tvRight.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    /**
     * Blocks (false) or allows (true) touches on the whole screen, e.g. while a search runs.
     */
    public void setTouchEnabled(boolean enabled) {
        if (enabled) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Closes a dialog still showing for this screen, so it does not outlive it.
     */
    public void releaseResources() {
        DialogManager.INSTANCE.dismissDialog();
    }

    public void unregisterListeners() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
