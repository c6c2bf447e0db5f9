package com.telvolio.driver.models.data;

import com.google.gson.annotations.SerializedName;

/**
 * One wallet transaction: a credit or debit of amount (numeric text), optionally for a trip.
 */
public class WalletData {
    private String title;
    private String amount;
    private String type;
    @SerializedName("trip_no")
    private String tripNo;
    @SerializedName("created_at")
    private String createdAt;
    private String comments;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getTripNo() {
        return tripNo;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getComments() {
        return comments;
    }
}
