package com.telvolio.driver;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.alianza.partner.R;
import com.telvolio.driver.util.DialogManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The account forms' tests: taps, typing, spinners, dialogs, the camera and gallery, date pickers. */
public abstract class FormTest extends AppTest {

    /**
     * The driver has allowed the camera; spinners select as on a device (at layout), not at once as
     * Robolectric's shadow does by default.
     */
    @Before
    public void cameraAndRealSpinners() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    static Fragment step(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    static void type(Activity a, int id, String text) {
        text(a, id).setText(text);
    }

    /** A tap, then the main thread runs on (ButterKnife takes the next tap only after a frame). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppHost.runUntil(() -> false, 300);
    }

    static void next(Activity a) {
        click(a, R.id.tvRight);
    }

    /** Taps a button of the dialog on top. */
    static void answer(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        AppHost.runUntil(() -> false, 300);
    }

    static void pick(Activity a, int spinner, String item) {
        Spinner s = a.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++) {
            if (item.equals(s.getItemAtPosition(i))) s.setSelection(i);
        }
        AppHost.runUntil(() -> false, 300);
    }

    /**
     * Taps the picture dialog's camera or gallery button and checks what it asked for; the camera
     * answers with a thumbnail, the gallery with a picture's address; any upload then finishes.
     */
    static void picture(Activity a, int button) {
        answer(button);
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // not a screen of the app
        Intent result = new Intent();
        if (button == R.id.dialogCamera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
            result.putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
        } else {
            assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
            Uri uri = Uri.parse("content://media/external/images/media/7");
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(90, 70, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            shadowOf(a.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
            result.setData(uri);
        }
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, result);
        AppHost.runUntil(() -> !DialogManager.INSTANCE.isDialogShowing(), 10000);
    }

    /** The documents pager's page with this label. */
    static View page(ViewPager pager, String label) {
        for (int c = 0; c < pager.getChildCount(); c++) {
            View v = pager.getChildAt(c);
            if (label.contentEquals(((TextView) v.findViewById(R.id.tv_driving_label)).getText())) return v;
        }
        throw new AssertionError("no page " + label);
    }

    /** Sets the date picker on top (month 0-based) and confirms. */
    static void date(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(() -> false, 200);
    }
}
