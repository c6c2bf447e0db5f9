/*
 * Gson target for a credits response: the available balance, a CreditsSetting, and a list of
 * CreditsHistory rows. Every field carries @Expose, so it is still included when Gson is built to
 * skip fields without that annotation.
 */
package com.telvolio.driver.models.data;

import com.telvolio.driver.util.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreditsData {

    /**
     * The key is spelled "avaliable_credit", and it must match the server key letter for letter or
     * the field stays null.
     */
    @Expose
    @SerializedName("avaliable_credit")
    private Double avaliableCredit;
    @Expose
    @SerializedName("setting")
    private CreditsSetting setting;
    @Expose
    @SerializedName("history")
    private List<CreditsHistory> history = null;

    /**
     * The getter passes the possibly null field through AppUtils.getDoubleOrZero, while the setter
     * stores the raw value.
     */
    public Double getAvaliableCredit() {
        return AppUtils.getDoubleOrZero(avaliableCredit);
    }

    public List<CreditsHistory> getHistory() {
        return history;
    }

    public CreditsSetting getSetting() {
        return setting;
    }

    public void setAvaliableCredit(Double avaliableCredit) {
        this.avaliableCredit = avaliableCredit;
    }

    public void setHistory(List<CreditsHistory> history) {
        this.history = history;
    }

    public void setSetting(CreditsSetting setting) {
        this.setting = setting;
    }
}
