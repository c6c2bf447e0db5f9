/*
 * Callback pair for clicks on a list item's view or on its FontTextView, each passing the item's
 * position.
 */
package com.telvolio.driver.navigation;

import android.view.View;

import com.telvolio.driver.widgets.FontTextView;

public interface ItemViewListener {
    public void onItemClick(int position, View view);

    public void onItemTextClick(int position, FontTextView view);
}
