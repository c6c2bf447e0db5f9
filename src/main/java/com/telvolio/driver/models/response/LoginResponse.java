package com.telvolio.driver.models.response;

import com.telvolio.driver.models.data.PilotData;

/**
 * Login answer: the driver on success; link (code 600, app update) and support (code 900,
 * inactive account) otherwise.
 */
public class LoginResponse extends BaseResponse {
    private String link;
    private String support;
    private PilotData user;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSupport() {
        return support;
    }

    public PilotData getUser() {
        return user;
    }
}
