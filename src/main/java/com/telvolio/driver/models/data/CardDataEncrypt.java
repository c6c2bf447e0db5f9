/*
 * Serializable holder of card fields, all kept as Strings, with only getters and setters. There
 * are no annotations, so JSON keys must match the field names exactly, including case, as in expYr
 * and cardID. Every field is a String, so the whole object serializes without extra types.
 */
package com.telvolio.driver.models.data;

import java.io.Serializable;

public class CardDataEncrypt implements Serializable {
    private String type;
    private String def;
    /**
     * expYr and expMn are free strings with no range or format check, so "5" and "05" are stored
     * as given.
     */
    private String expYr;
    private String expMn;
    private String cvv;
    private String encrypted;
    /**
     * cardID and cardNum are separate fields, and setting one never changes the other.
     */
    private String cardID;
    private String cardNum;

    public String getCardID() {
        return cardID;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getCvv() {
        return cvv;
    }

    public String getDef() {
        return def;
    }

    public String getEncrypted() {
        return encrypted;
    }

    public String getExpMn() {
        return expMn;
    }

    public String getExpYr() {
        return expYr;
    }

    public String getType() {
        return type;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setDef(String def) {
        this.def = def;
    }

    public void setEncrypted(String encrypted) {
        this.encrypted = encrypted;
    }

    public void setExpMn(String expMn) {
        this.expMn = expMn;
    }

    public void setExpYr(String expYr) {
        this.expYr = expYr;
    }

    public void setType(String type) {
        this.type = type;
    }
}
