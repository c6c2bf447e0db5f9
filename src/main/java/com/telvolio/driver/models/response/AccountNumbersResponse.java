/*
 * Carries a list of AccountsData rows together with pages, an integer page count, on top of the
 * base fields.
 */
package com.telvolio.driver.models.response;

import com.telvolio.driver.models.data.AccountsData;

import java.util.ArrayList;

public class AccountNumbersResponse extends BaseResponse {
    private ArrayList<AccountsData> data;
    private int pages;

    public ArrayList<AccountsData> getData() {
        return data;
    }

    public int getPages() {
        return pages;
    }
}
