package com.telvolio.driver.models.response;

import com.telvolio.driver.models.data.WalletData;

import java.util.ArrayList;

/**
 * One page of wallet entries. page is the token of the next page; total_amount the balance as
 * numeric text (negative when dues are owed).
 */
public class WalletHistoryResponse extends BaseResponse {
    private ArrayList<WalletData> data;
    private String page;
    private String total_amount;

    public ArrayList<WalletData> getData() {
        return data;
    }

    public String getPage() {
        return page;
    }

    public String getTotal_amount() {
        return total_amount;
    }
}
