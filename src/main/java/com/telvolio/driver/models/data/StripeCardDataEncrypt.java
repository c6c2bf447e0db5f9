/*
 * Holds one card's number, CVV, type and numeric expiry month and year as a plain Serializable
 * bean. Callers fill it through setters and can read back every field except type, which has only
 * a setter.
 */
package com.telvolio.driver.models.data;

import java.io.Serializable;

/**
 * Card details for Stripe; unlike CardDataEncrypt, expiry month and year are kept as numbers.
 */
public class StripeCardDataEncrypt implements Serializable {
    private String type;
    /**
     * Year and month stay 0 until set, because int fields default to zero.
     */
    private int expYr;
    private int expMn;
    private String cvv;
    private String cardNum;

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public int getExpMn() {
        return expMn;
    }

    public void setExpMn(int expMn) {
        this.expMn = expMn;
    }

    public int getExpYr() {
        return expYr;
    }

    public void setExpYr(int expYr) {
        this.expYr = expYr;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setType(String type) {
        this.type = type;
    }
}
