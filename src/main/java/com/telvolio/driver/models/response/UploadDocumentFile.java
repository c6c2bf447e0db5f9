/*
 * Adds no fields; callers read just the inherited base fields.
 */
package com.telvolio.driver.models.response;

public class UploadDocumentFile extends BaseResponse {
}
