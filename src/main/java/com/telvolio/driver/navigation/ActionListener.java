/*
 * Callback pair reporting whether the user accepted or rejected something.
 */
package com.telvolio.driver.navigation;

public interface ActionListener {
    public void onAccept();

    public void onReject();
}
