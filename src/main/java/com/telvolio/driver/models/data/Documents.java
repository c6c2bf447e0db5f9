/*
 * Gson target holding a document's name, expiry and image, all as strings, with plain getters and
 * setters.
 */
package com.telvolio.driver.models.data;

import com.google.gson.annotations.SerializedName;

public class Documents {

    @SerializedName("name")
    private String name;
    /**
     * expiry is stored as received, with no format check or parsing.
     */
    @SerializedName("expiry")
    private String expiry;
    @SerializedName("img")
    private String img;

    public String getExpiry() {
        return expiry;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }
}
