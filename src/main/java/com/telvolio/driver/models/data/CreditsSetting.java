/*
 * Carries three credit rules from the server: the credit taken per ride, the minimum threshold,
 * and the value of one credit in dollars. Each field has @Expose and an explicit key, and all are
 * stored as Strings.
 */
package com.telvolio.driver.models.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditsSetting {

    /**
     * These values look numeric but are kept as Strings, so any arithmetic needs parsing by the
     * caller. Double.parseDouble on null throws NullPointerException, and on non-numeric text it
     * throws NumberFormatException.
     */
    @Expose
    @SerializedName("credit_deduct_per_ride")
    private String creditDeductPerRide;
    @Expose
    @SerializedName("minimum_credit_threshold")
    private String minimumCreditThreshold;
    @Expose
    @SerializedName("one_credit_to_dollar")
    private String oneCreditToDollar;

    public String getCreditDeductPerRide() {
        return creditDeductPerRide;
    }

    public String getMinimumCreditThreshold() {
        return minimumCreditThreshold;
    }

    public String getOneCreditToDollar() {
        return oneCreditToDollar;
    }

    public void setCreditDeductPerRide(String creditDeductPerRide) {
        this.creditDeductPerRide = creditDeductPerRide;
    }

    public void setMinimumCreditThreshold(String minimumCreditThreshold) {
        this.minimumCreditThreshold = minimumCreditThreshold;
    }

    public void setOneCreditToDollar(String oneCreditToDollar) {
        this.oneCreditToDollar = oneCreditToDollar;
    }
}
