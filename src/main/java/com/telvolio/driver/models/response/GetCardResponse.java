package com.telvolio.driver.models.response;

import java.util.ArrayList;

/**
 * The driver's saved cards and the current payment type ("card" or "cash"). Data is an inner
 * class: rows are also built on the screen with response.new Data().
 */
public class GetCardResponse extends BaseResponse {
    private String payment_type;
    private ArrayList<Data> data;

    public String getPayment_type() {
        return payment_type;
    }

    public ArrayList<Data> getData() {
        return data;
    }

    public class Data {
        private String token;
        private String card_type;
        private String last4;
        private String maskedNumber;
        private boolean isDefault;

        public String getToken() {
            return token;
        }

        public String getCard_type() {
            return card_type;
        }

        public void setCard_type(String card_type) {
            this.card_type = card_type;
        }

        public String getLast4() {
            return last4;
        }

        public String getMaskedNumber() {
            return maskedNumber;
        }

        public void setMaskedNumber(String maskedNumber) {
            this.maskedNumber = maskedNumber;
        }

        public boolean getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }
    }
}
