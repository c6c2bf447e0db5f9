/*
 * Carries a list of Doc entries in data, beside the base success fields.
 */
package com.telvolio.driver.models.response;

import com.telvolio.driver.models.data.Doc;

import java.util.ArrayList;

public class DocumentResponse extends BaseResponse {
    private ArrayList<Doc> data;

    public ArrayList<Doc> getData() {
        return data;
    }
}
