/*
 * One row of credit history as Gson reads it. Amounts are boxed Doubles, and ids, titles and the
 * date are strings. Every field has @Expose and an explicit key. The getters for amount, credit
 * and debit pass the field through AppUtils.getDoubleOrZero, but the setters store the raw value.
 * A null that is set is therefore kept in the field and only handled when it is read. The other
 * getters return their field unchanged.
 */
package com.telvolio.driver.models.data;

import com.telvolio.driver.util.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreditsHistory {

    /**
     * amount, credit and debit are boxed Doubles, so a missing key leaves them null rather than
     * 0.0.
     */
    @Expose
    @SerializedName("amount")
    private Double amount;
    @Expose
    @SerializedName("comments")
    private String comments;
    /**
     * The date stays as the server's string, and no parsing happens here.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("credit")
    private Double credit;
    @Expose
    @SerializedName("debit")
    private Double debit;
    @Expose
    @SerializedName("driver_id")
    private String driverId;
    /**
     * The JSON key "_id" fills id.
     */
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * This key is camelCase ("tripId") while its neighbour is snake_case ("trip_no"), so each one
     * must match the server exactly.
     */
    @Expose
    @SerializedName("tripId")
    private String tripId;
    @Expose
    @SerializedName("trip_no")
    private String tripNo;

    /**
     * The getter routes the field through getDoubleOrZero instead of returning it directly. The
     * same holds for getCredit and getDebit.
     */
    public Double getAmount() {
        return AppUtils.getDoubleOrZero(amount);
    }

    public String getComments() {
        return comments;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Double getCredit() {
        return AppUtils.getDoubleOrZero(credit);
    }

    public Double getDebit() {
        return AppUtils.getDoubleOrZero(debit);
    }

    public String getDriverId() {
        return driverId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTripId() {
        return tripId;
    }

    public String getTripNo() {
        return tripNo;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCredit(Double credit) {
        this.credit = credit;
    }

    public void setDebit(Double debit) {
        this.debit = debit;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setTripNo(String tripNo) {
        this.tripNo = tripNo;
    }

}
