/*
 * Carries a list of Data rows, each holding one brand name as text, alongside the base fields.
 */
package com.telvolio.driver.models.response;

import java.util.ArrayList;

public class GetBrandResponse extends BaseResponse {
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        private String brand;

        public String getBrand() {
            return brand;
        }
    }
}
