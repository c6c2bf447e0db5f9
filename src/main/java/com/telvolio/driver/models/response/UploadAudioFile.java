/*
 * Exposes only the nested path through getPath, which returns null when data is missing.
 */
package com.telvolio.driver.models.response;

public class UploadAudioFile extends BaseResponse {
    private Data data;

    public String getPath() {
        return data != null ? data.path : null;
    }

    static class Data {
        String path;
    }
}
