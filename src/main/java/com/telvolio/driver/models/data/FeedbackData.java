/*
 * Carries two flags. There are no annotations, so Gson matches them to keys named is_promo and
 * is_wallet.
 */
package com.telvolio.driver.models.data;

public class FeedbackData {

    private boolean is_promo;
    private boolean is_wallet;

    public boolean is_promo() {
        return is_promo;
    }

    public boolean is_wallet() {
        return is_wallet;
    }

    public void setIs_promo(boolean is_promo) {
        this.is_promo = is_promo;
    }

    public void setIs_wallet(boolean is_wallet) {
        this.is_wallet = is_wallet;
    }
}
