/*
 * Hosts fragments in an activity. The add methods either show again a fragment already registered
 * under a tag, or add the given fragment to a container with a back stack entry. onBackPressed
 * pops that stack until one entry is left and then closes the activity. The toolbar helpers look
 * up the title, back arrow and right button by id in the current content view, so those views must
 * exist there before the helpers are called.
 */
package com.telvolio.driver.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alianza.partner.R;
import com.telvolio.driver.widgets.FontTextView;

public class FragmentHostActivity extends BaseActivity {
    /**
     * Holds this same instance, set in onCreate; onBackPressed finishes through it.
     */
    private FragmentHostActivity hostActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void addFragmentToContainer(Fragment fragment, String tag, int container) {

        // When a fragment already carries the tag, the passed fragment is ignored and the existing
        // one is only shown, with no new back stack entry.
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.show(getSupportFragmentManager().findFragmentByTag(tag));
            ft.commit();
        } else {
            // Retained so the fragment instance survives configuration changes; the back stack
            // entry is named after the fragment's class.
            fragment.setRetainInstance(true);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(container, fragment, tag);
            ft.addToBackStack(fragment.getClass().getName());
            ft.commit();
        }

    }

    @Override
    public void addFragment(Fragment fragment, String tag) {

        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.show(getSupportFragmentManager().findFragmentByTag(tag));
            ft.commit();
        } else {
            fragment.setRetainInstance(true);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Same as addFragmentToContainer, with the container fixed to R.id.contentFrame.
            ft.add(R.id.contentFrame, fragment, tag);
            ft.addToBackStack(fragment.getClass().getName());
            ft.commit();
        }

    }

    /**
     * Same steps as addFragmentToContainer, ending with commitAllowingStateLoss() in place of commit().
     */
    public void replaceFragmentNow(Fragment fragment, String tag, int container) {

        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.show(getSupportFragmentManager().findFragmentByTag(tag));
            // commitAllowingStateLoss lets the transaction run even after the activity state has
            // been saved, where commit() would throw; the change may then be lost if the activity
            // is restored.
            ft.commitAllowingStateLoss();
        } else {
            fragment.setRetainInstance(true);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(container, fragment, tag);
            ft.addToBackStack(fragment.getClass().getName());
            ft.commitAllowingStateLoss();
        }

    }

    @Override
    public void setToolbarTitle(String toolBarTitle) {
        ((FontTextView) findViewById(R.id.tvTitle)).setText(toolBarTitle);
        // The back arrow is bound again on every title change, and each binding runs
        // onBackPressed.
        findViewById(R.id.ivBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void showBackButton(boolean show) {
        // GONE rather than INVISIBLE, so the hidden button takes no space in the toolbar.
        findViewById(R.id.ivBackBtn).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRightButton(boolean show) {
        findViewById(R.id.tvRight).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleText(String title) {
        ((FontTextView) findViewById(R.id.tvTitle)).setText(title);
    }

    @Override
    public void onBackPressed() {

        // With more than one entry the top fragment is popped; at one or zero entries the activity
        // finishes, so the container never empties. E.g. 3 entries pop to 2, and 1 entry finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
            getSupportFragmentManager().popBackStack();
        else
            hostActivity.finish();
    }

}
