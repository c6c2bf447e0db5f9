package com.telvolio.driver.models.response;

public class UploadAudioFile extends BaseResponse {
}
