/*
 * Holds one history entry as text fields plus three nested parts: the trip reference, the
 * passenger and the fare invoice. Nothing here assigns a field, so each stays null until the
 * object is filled from outside, and every getter returns that raw value. The outer class and each
 * nested class implement Serializable, which Java serialization needs across the whole object
 * graph when the entry is put in an Intent.
 */
package com.telvolio.driver.models.data;

import java.io.Serializable;

/**
 * One trip of the history lists (completed, cancelled or missed); Serializable so that it can be
 * passed to the detail screens as an extra. Times are ISO text, money and distance numeric text.
 */
public class TripHistoryData implements Serializable {
    private String status;
    private String tripNo;
    /**
     * Money and counts here are text, so callers parse them and must handle null or non-numeric
     * values themselves.
     */
    private String cancel_fee;
    private String cancelTime;
    private String cancelledBy;
    private String created_at;
    private String acceptTime;
    private String finishTime;
    /**
     * Invoice carries its own payment_type, and the two are read independently of each other.
     */
    private String payment_type;
    private String startAddress;
    private String endAddress;
    private String trip_type;
    /**
     * Nested objects must also be Serializable; a non-serializable field would make writing this
     * entry throw NotSerializableException.
     */
    private TripId trip_id;
    private Passenger passenger;
    private Invoice invoice;

    public String getStatus() {
        return status;
    }

    public String getTripNo() {
        return tripNo;
    }

    public String getCancel_fee() {
        return cancel_fee;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public String getCancelledBy() {
        return cancelledBy;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getTrip_type() {
        return trip_type;
    }

    public TripId getTrip_id() {
        return trip_id;
    }

    public Passenger getPassenger() {
        return passenger;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    /**
     * The trip a missed call belonged to.
     */
    public static class TripId implements Serializable {
        private String trip_no;

        public String getTrip_no() {
            return trip_no;
        }
    }

    public static class Passenger implements Serializable {
        private String name;
        /**
         * Image text as received; nothing here checks that it is a usable link.
         */
        private String pImg;

        public String getName() {
            return name;
        }

        public String getpImg() {
            return pImg;
        }
    }

    /**
     * The fare breakdown of a finished trip.
     */
    public static class Invoice implements Serializable {
        private String sub_total;
        private String payment_type;
        /**
         * Distance, duration and every amount in the invoice are numeric text, so a caller summing
         * them must parse each one and treat null as absent.
         */
        private String km;
        private String base_fare;
        private String wallet_deduction;
        private String admin_fee;
        private String minutes;
        private String promo_deduction;
        private String trip_charges;

        public String getSub_total() {
            return sub_total;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public String getKm() {
            return km;
        }

        public String getBase_fare() {
            return base_fare;
        }

        public String getWallet_deduction() {
            return wallet_deduction;
        }

        public String getAdmin_fee() {
            return admin_fee;
        }

        public String getMinutes() {
            return minutes;
        }

        public String getPromo_deduction() {
            return promo_deduction;
        }

        public String getTrip_charges() {
            return trip_charges;
        }
    }
}
