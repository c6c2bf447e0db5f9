/*
 * Uploads one local file to Cloudinary off the main thread and passes the resulting URL to a
 * MessageCallback. doInBackground calls uploadFile. That method first initialises Cloudinary with
 * the name and keys from the stored settings, then dispatches an upload constrained to run
 * immediately. The success callback forwards the "url" entry and dismisses the shared dialog.
 * Errors only log and dismiss the dialog, so the listener is not called on failure.
 */
package com.telvolio.driver.navigation;

import android.content.Context;
import android.os.AsyncTask;

import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.util.AppUtils;
import com.cloudinary.android.MediaManager;
import com.cloudinary.android.callback.ErrorInfo;
import com.cloudinary.android.callback.UploadCallback;
import com.cloudinary.android.policy.TimeWindow;

import java.util.Map;

/**
 * Holds the context, the file path and the listener from construction until the upload callbacks
 * fire.
 */
public class CloudinaryUploadTask extends AsyncTask<Void, Void, Void> {

    private MessageCallback listener;
    private String filePath;
    private Context context;

    public CloudinaryUploadTask(Context context, String filePath, MessageCallback listener) {
        this.listener = listener;
        this.filePath = filePath;
        this.context = context;
    }

    private void uploadFile(String filePath){
        // Stored settings are parsed from JSON once for each of the three credential reads.
        AppUtils.initCloudinary(context,
                AppPreferences.getSettingsData().getSettings().getCloudinary_name(),
                AppPreferences.getSettingsData().getSettings().getCloudinary_apikey(),
                AppPreferences.getSettingsData().getSettings().getCloudinary_sec_key());

        // Upload a file
        String requestId = MediaManager.get().upload(filePath).constrain(TimeWindow.immediate())
                .callback(new UploadCallback() {
                    @Override
                    public void onStart(String requestId) {
                        AppUtils.log("Clouinary_Uploaded_onstart: ", requestId + "");
                    }

                    @Override
                    public void onProgress(String requestId, long bytes, long totalBytes) {
                        AppUtils.log("Clouinary_Uploaded_onProgess: ", bytes + "");
                    }

                    @Override
                    public void onSuccess(String requestId, Map resultData) {
                        // Only the "url" entry of the result map reaches the listener, cast to
                        // String.
                        listener.onMessage((String) resultData.get("url"));
                        AppUtils.log("Clouinary_Uploaded_onSuccess: ", resultData.get("url") + "");
                        DialogManager.INSTANCE.dismissDialog();
                    }

                    @Override
                    public void onError(String requestId, ErrorInfo error) {
                        AppUtils.log("Clouinary_Uploaded_onError: ", requestId + "");
                        // The dialog is closed on failure as well as on success, but the listener
                        // gets nothing here.
                        DialogManager.INSTANCE.dismissDialog();
                    }

                    // Rescheduled uploads get no handling.
                    @Override
                    public void onReschedule(String requestId, ErrorInfo error) {

                    }

                }).dispatch();

        // dispatch returns the request id once the upload is queued; the callbacks above report
        // the outcome later.
        AppUtils.log("Clouinary_Uploaded_requestid: ", requestId + "");
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The background thread only starts the upload; the task finishes when dispatch returns,
        // not when the upload completes.
        uploadFile(filePath);
        return null;
    }

}
