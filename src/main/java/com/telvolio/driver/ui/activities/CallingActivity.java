/*
 * Runs the incoming trip call from arrival to answer. onCreate marks an incoming call in
 * AppPreferences, shows the stored pickup address, then starts the ringing and the countdown. A
 * tap calls DriverApi.acceptCall, and the countdown running out calls DriverApi.rejectCall. The
 * answered flag lets only one of the two happen. Both replies come back to callListener: an accept
 * stores the returned trip and opens the booking screen, while a reject or an error clears the
 * session and goes home. A 401 error logs the driver out instead.
 */
package com.telvolio.driver.ui.activities;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alianza.partner.R;
import com.telvolio.driver.api2.DriverApi;
import com.telvolio.driver.api2.NoOpApiListener;
import com.telvolio.driver.models.response.AcceptCallResponse;
import com.telvolio.driver.models.response.NormalCallData;
import com.telvolio.driver.models.response.RejectCallResponse;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.navigation.Navigator;
import com.telvolio.driver.util.AppUtils;
import com.telvolio.driver.util.DialogManager;
import com.telvolio.driver.widgets.DonutProgress;
import com.telvolio.driver.widgets.FontTextView;

/**
 * The incoming trip call: shows the pickup of the call data that Navigator.openCalling stored,
 * rings and vibrates, and counts down the time left to accept on the donut. A tap on the screen
 * or on the accept button accepts. Shown over the lock screen and turns the screen on.
 */
public class CallingActivity extends BaseActivity {

    /** Seconds the driver has to accept; AppUtils.isCallTimeValid drops calls older than this. */
    private static final int CALL_WINDOW_SECONDS = 30;

    @BindView(R.id.toolbarLine)
    View toolbarLine;
    @BindView(R.id.counterTv)
    FontTextView counterTv;
    @BindView(R.id.callbg)
    ImageView callbg;
    @BindView(R.id.timebg)
    ImageView timebg;
    @BindView(R.id.startAddressTv)
    FontTextView startAddressTv;
    @BindView(R.id.donut_progress)
    DonutProgress donutProgress;

    /**
     * Holds this activity so the anonymous listener and timer have a context to pass to DriverApi,
     * Navigator and DialogManager.
     */
    private CallingActivity activity;
    /**
     * Set to null after cancelling so the second stopRinging call, from onDestroy, skips the
     * timer.
     */
    private CountDownTimer countDownTimer;
    private Ringtone ringtone;
    private Vibrator vibrator;
    /**
     * Set before either request is sent and never reset, so a tap arriving after the timeout, or a
     * timeout after a tap, returns early.
     */
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_KEEP_SCREEN_ON keeps the display lit for the whole countdown, and
        // FLAG_DISMISS_KEYGUARD removes a non-secure keyguard so the accept tap reaches the
        // screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_calling);
        ButterKnife.bind(this);
        activity = this;
        setupToolbar(getString(R.string.calling_new_trip));
        showBackButton(false);
        toolbarLine.setBackgroundColor(AppUtils.getPrimaryColor());

        // In this file only onAcceptCall sets the flag back to false.
        AppPreferences.setIncomingCall(true);
        // When no call data is stored, the address view keeps its layout text.
        NormalCallData callData = AppPreferences.getCallDataObject();
        if (callData != null) {
            startAddressTv.setText(callData.getStartAddress());
        }
        // The isGcm extra defaults to false when the intent lacks it, and it is only logged.
        AppUtils.log("CallingActivity", "incoming call, from push: " + getIntent().getBooleanExtra("isGcm", false));

        startRinging();
        startCountDown();
    }

    private void startCountDown() {
        // Max and progress both start at 30, so the ring starts full and shrinks one step per
        // second.
        donutProgress.setMax(CALL_WINDOW_SECONDS);
        donutProgress.setProgress(CALL_WINDOW_SECONDS);
        counterTv.setText(String.valueOf(CALL_WINDOW_SECONDS));
        // 30 * 1000L gives 30,000 ms as a long, with a tick every 1,000 ms.
        countDownTimer = new CountDownTimer(CALL_WINDOW_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding up keeps whole seconds steady when a tick comes a few ms off. For
                // example, 29,987 ms gives 30 and 28,990 ms gives 29, where truncating would show
                // 29 at once.
                int secondsLeft = (int) Math.ceil(millisUntilFinished / 1000.0);
                counterTv.setText(String.valueOf(secondsLeft));
                donutProgress.setProgress(secondsLeft);
            }

            @Override
            public void onFinish() {
                // Because of the rounding up, the last tick shows at least 1, so the zero is set
                // here.
                counterTv.setText("0");
                donutProgress.setProgress(0);
                onCallTimedOut();
            }
        };
        countDownTimer.start();
    }

    private void startRinging() {
        try {
            // getRingtone can return null when there is no default ringtone. Exceptions are only
            // logged, so the vibration below still starts.
            ringtone = RingtoneManager.getRingtone(activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if (ringtone != null) {
                // Ringtone.setAudioAttributes exists only from API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ringtone.setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
                }
                ringtone.play();
            }
        } catch (Exception e) {
            AppUtils.log("CallingActivity", "ringtone unavailable: " + e.getMessage());
        }
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            // The pattern waits 0 ms, vibrates 800 ms, then pauses 800 ms. A repeat index of 0
            // loops it from the start until vibrator.cancel().
            vibrator.vibrate(new long[]{0, 800, 800}, 0);
        }
    }

    /**
     * Also cancels the countdown, so every path that stops the ringing also stops the timeout.
     */
    private void stopRinging() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Shared by acceptCall and rejectCall, so onErrorWithCode handles a failure of either one.
     */
    private final NoOpApiListener callListener = new NoOpApiListener() {
        @Override
        public void onAcceptCall(AcceptCallResponse response) {
            // Closes the loading dialog opened in onCallAccepted. The reject path opens none.
            DialogManager.INSTANCE.dismissDialog();
            // The accepted trip's data replaces the call data stored before, along with its
            // status.
            AppPreferences.setCallDataObject(response.getData());
            AppPreferences.setTripStatus(response.getData().getStatus());
            AppPreferences.setOnTrip(true);
            AppPreferences.setIncomingCall(false);
            Navigator.getInstance(activity).openBooking();
            // Finishing keeps this screen off the back stack under the booking screen.
            finish();
        }

        @Override
        public void onRejectCall(RejectCallResponse response) {
            goHome();
        }

        @Override
        public void onErrorWithCode(int code, String message) {
            DialogManager.INSTANCE.dismissDialog();
            // Any error other than 401, from accepting or rejecting, ends on the home screen.
            if (code == 401) {
                AppUtils.logoutUser(activity);
            } else {
                // The trip is no longer offered (taken, cancelled, or the answer did not arrive).
                AppUtils.showToast(activity, message);
                goHome();
            }
        }
    };

    private void goHome() {
        // Session data is cleared before the home screen opens.
        AppUtils.clearSessionData();
        Navigator.getInstance(activity).openHome(true);
        finish();
    }

    /**
     * The driver took the call. The ringing stops at once so a second tap does nothing.
     */
    private void onCallAccepted() {
        if (answered) {
            return;
        }
        answered = true;
        stopRinging();
        // The dialog stays up until callListener dismisses it on success or error.
        DialogManager.INSTANCE.showLoadingDialog(activity);
        new DriverApi().acceptCall(activity, callListener);
    }

    /**
     * The window to accept ran out: the call is rejected (the server offers it to another driver)
     * and the driver goes back home.
     */
    private void onCallTimedOut() {
        if (answered) {
            return;
        }
        answered = true;
        stopRinging();
        new DriverApi().rejectCall(activity, callListener);
    }

    /**
     * Both the screen's root view and the accept button accept the call.
     */
    @OnClick({R.id.activity_calling, R.id.acceptBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_calling:
            case R.id.acceptBtn:
                onCallAccepted();
                break;
        }
    }

    /**
     * Not calling super leaves back with no effect.
     */
    @Override
    public void onBackPressed() {
        // The call is answered by accepting or by letting it run out, not by going back.
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPreferences.setCallingActivityForeground(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppPreferences.setCallingActivityForeground(false);
    }

    @Override
    protected void onDestroy() {
        // Covers leaving the screen before any answer: the sound, vibration and timer stop before
        // the activity goes.
        stopRinging();
        super.onDestroy();
    }
}
