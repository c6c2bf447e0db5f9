/*
 * Carries a list of Data rows, each holding one model name as text, beside the base fields.
 */
package com.telvolio.driver.models.response;

import java.util.ArrayList;

public class GetModelResponse extends BaseResponse {
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data {
        private String model;

        public String getModel() {
            return model;
        }
    }
}
