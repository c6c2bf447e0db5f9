/*
 * Maps a chat participant's profile keys onto package-private fields. Only image, senderId and
 * username have setters, and the class has no getters, so other code reads the fields only from
 * within this package.
 */
package com.telvolio.driver.models;

import com.google.gson.annotations.SerializedName;

public class Sender {
    @SerializedName("first_name")
    String firstName;
    @SerializedName("last_name")
    String lastName;
    @SerializedName("user_name")
    String username;
    @SerializedName("img_id")
    String image;
    /**
     * The JSON key "_id" fills senderId.
     */
    @SerializedName("_id")
    String senderId;

    public void setImage(String image) {
        this.image = image;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
