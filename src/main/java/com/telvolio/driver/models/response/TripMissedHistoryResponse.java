/*
 * Has the same shape as TripHistoryResponse: a list of TripHistoryData in data and an integer page
 * count in pages.
 */
package com.telvolio.driver.models.response;

import com.telvolio.driver.models.data.TripHistoryData;

import java.util.ArrayList;

public class TripMissedHistoryResponse extends BaseResponse {
    private ArrayList<TripHistoryData> data;
    private int pages;

    public ArrayList<TripHistoryData> getData() {
        return data;
    }

    public int getPages() {
        return pages;
    }
}
