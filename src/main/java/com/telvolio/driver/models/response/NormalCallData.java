package com.telvolio.driver.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * A trip as the server sends it: the socket's trip-notification payload (trip fields under
 * "data") and the driver-status answer. Stored whole with Gson as the current call data.
 */
public class NormalCallData {
    @SerializedName("_id")
    private String tripId;
    private String callType;
    private String tripNo;
    private String payment_type;
    private String sub_total;
    private String startAddress;
    private String endAddress;
    private String passName;
    private String passImage;
    private String promo_deduction;
    private String wallet_deduction;
    private String start_balance;
    private String trip_charges;
    private String started_at;
    private String status;
    private String tcs;
    private String sentTime;
    private String passId;
    private String passPhone;
    private String startLat;
    private String startLng;
    private String endLat;
    private String endLng;
    /**
     * The trip fields of a socket notification, which wraps them in "data".
     */
    private NormalCallData data;

    public String getTripId() {
        return tripId;
    }

    public String getCallType() {
        return callType;
    }

    public String getTripNo() {
        return tripNo;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getSub_total() {
        return sub_total;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getPassName() {
        return passName;
    }

    public String getPassImage() {
        return passImage;
    }

    public String getPromo_deduction() {
        return promo_deduction;
    }

    public String getWallet_deduction() {
        return wallet_deduction;
    }

    public String getStart_balance() {
        return start_balance;
    }

    public void setStart_balance(String start_balance) {
        this.start_balance = start_balance;
    }

    public String getTrip_charges() {
        return trip_charges;
    }

    public String getStarted_at() {
        return started_at;
    }

    public String getStatus() {
        return status;
    }

    /**
     * "true"/"false" as text, as the server sends it.
     */
    public String isTcs() {
        return tcs;
    }

    public String getSentTime() {
        return sentTime;
    }

    public NormalCallData getData() {
        return data;
    }

    public String getPassId() {
        return passId;
    }

    public String getPassPhone() {
        return passPhone;
    }

    /**
     * The pickup, or with dropOff the drop-off, as "lat,lng"; null when not known.
     */
    public String getLatLng(boolean dropOff) {
        String lat = dropOff ? endLat : startLat, lng = dropOff ? endLng : startLng;
        return lat == null || lat.isEmpty() || lng == null || lng.isEmpty() ? null : lat + "," + lng;
    }
}
