package com.telvolio.driver.models.data;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;

public class AccountsData {

    @SerializedName("account_number")
    String accountNumber;
    @SerializedName("account_title")
    String accountTitle;
    @SerializedName("bank_name")
    String bankName;
    private String link;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * Returns link only when the StringUtils.isNotEmpty check passes. Otherwise it returns a fixed fallback
     * address. link has no annotation and is read as "link".
     */
    public String getLink() {
        return StringUtils.isNotEmpty(link) ? link : "https://www.company.example";
    }
}
