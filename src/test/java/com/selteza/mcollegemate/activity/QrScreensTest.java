/*
 * Tests QR scanning on the receive-application screen and the certificate-verification screen,
 * with a local portal server answering the requests. showQr drives the camera: it raises the
 * preview surface, draws a QR code of the given text into a white grayscale frame and hands that
 * frame to the camera's preview callback. Each test then checks fields, alerts or records the
 * portal stored. Tests that stop PortalServer restart it in a finally block, so later tests find
 * it running even when the step in between throws.
 */
package com.selteza.mcollegemate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selteza.mcollegemate.AppTestBase;
import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.CameraPreview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import portal.PortalServer;

public class QrScreensTest extends AppTestBase {

    private static final String ERROR = "Something went wrong or the data is not valid, please try again";

    /** Plays the camera: the preview's surface appears, then a 640x480 Y800 frame shows a QR code of the text. */
    private static void showQr(Activity activity, int previewId, String text) throws Exception {
        // The CameraPreview is the first child of the container with previewId, so the cast
        // depends on that layout order.
        CameraPreview preview = (CameraPreview) ((ViewGroup) activity.findViewById(previewId)).getChildAt(0);
        // Every callback registered on the fake holder is told the surface was created, so code
        // waiting for the surface runs before any frame is sent.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The QR matrix is 400x400 pixels, which fits inside the 640x480 frame with room to spare.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        // One byte per pixel, 640*480 = 307200 bytes, as in the 8-bit grayscale Y800 layout;
        // filling with 255 makes the whole frame white.
        byte[] frame = new byte[640 * 480];
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                if (qr.get(x, y)) {
                    // The offset (120, 40) centres the code, since (640-400)/2 = 120 and
                    // (480-400)/2 = 40; matrix pixel (0,0) lands at index 40*640+120 = 25720, and
                    // only dark modules are written as 0.
                    frame[(y + 40) * 640 + x + 120] = 0;
                }
            }
        }
        // The activity's camera is read by reflection, so the field name "mCamera" must match the
        // activity's field.
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        // The frame goes to the preview callback the activity registered on that camera, as a real
        // preview frame would.
        shadowOf(camera).invokePreviewCallback(frame);
        idle();
    }

    /** The receive screen with institute 242, after Scan QR has opened the camera. */
    private static ReceiveApplicationActivity scanning() {
        // The receive screen is started, institute code 242 is entered, and Scan QR is tapped;
        // callers then feed a frame to the preview.
        ReceiveApplicationActivity screen = start(ReceiveApplicationActivity.class);
        type(screen, R.id.etInstituteCodeReceiveApp, "242");
        click(screen, R.id.scanner);
        return screen;
    }

    /**
     * Enters the verification code, picks academic-year position 2 and taps Show; the application
     * id must already be in its field.
     */
    private static void showApplication(ReceiveApplicationActivity screen, String code) {
        type(screen, R.id.etVerificationCodeReceiveApp, code);
        ((Spinner) screen.findViewById(R.id.spinAcademicYearRA)).setSelection(2);
        click(screen, R.id.btnShowApplicationReceiveApp);
    }

    @Test
    public void job27_scannedApplicantIdFillsFieldAndApplicationIsReceived() throws Exception {
        ReceiveApplicationActivity screen = scanning();
        // Scan QR switches the flipper to child 1, the camera page; a good scan must bring it back
        // to child 0, the form.
        assertEquals(1, ((ViewFlipper) screen.findViewById(R.id.flipperRA)).getDisplayedChild());
        // The text has the form "Applicant ID:-<id>, Name:-<name>"; only the id 150003 goes into
        // the field, and the typed institute code is kept.
        showQr(screen, R.id.cameraPreview, "Applicant ID:-150003, Name:-Dora Lane");
        assertEquals(0, ((ViewFlipper) screen.findViewById(R.id.flipperRA)).getDisplayedChild());
        assertEquals("150003", text(screen, R.id.etApplicationIdReceiveApp));
        assertEquals("242", text(screen, R.id.etInstituteCodeReceiveApp));

        showApplication(screen, "RC7305");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tlApplicantProfile).getVisibility());
        assertEquals("SA-1503", text(screen, R.id.tvApplicationIdRA));
        assertEquals("Dora Lane", text(screen, R.id.tvApplicantNameRA));
        assertEquals("2015-16", text(screen, R.id.tvAcademicYearRA));

        // Receiving disables the Receive button and sets "received" to "true" on the stored
        // application at index 2.
        click(screen, R.id.btnReceiverApplicationReceiveApp);
        assertEquals("Application SA-1503 of Dora Lane received by Eastdale Science College", alert());
        assertFalse(screen.findViewById(R.id.btnReceiverApplicationReceiveApp).isEnabled());
        assertEquals("true", PortalServer.stored("applications").get(2).get("received"));
    }

    @Test
    public void cancelAndReceiveAllowAnotherLookup() {
        ReceiveApplicationActivity screen = start(ReceiveApplicationActivity.class);
        type(screen, R.id.etInstituteCodeReceiveApp, "242");
        type(screen, R.id.etApplicationIdReceiveApp, "150003");
        showApplication(screen, "RC7305");
        // Cancel re-enables Show and disables Receive, so the screen accepts a new lookup.
        click(screen, R.id.btnCancelReceiveApp);
        assertTrue(screen.findViewById(R.id.btnShowApplicationReceiveApp).isEnabled());
        assertFalse(screen.findViewById(R.id.btnReceiverApplicationReceiveApp).isEnabled());

        type(screen, R.id.etInstituteCodeReceiveApp, "242");
        type(screen, R.id.etApplicationIdReceiveApp, "150003");
        // A wrong verification code shows an alert and leaves the applicant profile table hidden
        // (GONE).
        showApplication(screen, "RC0000");
        assertEquals("Verification code does not match", alert());
        assertEquals(View.GONE, screen.findViewById(R.id.tlApplicantProfile).getVisibility());

        // After the failed lookup, the fields are reused as they stand with the right code.
        showApplication(screen, "RC7305");
        click(screen, R.id.btnReceiverApplicationReceiveApp);
        // A successful receive also leaves Show enabled, so another lookup can follow.
        assertTrue(screen.findViewById(R.id.btnShowApplicationReceiveApp).isEnabled());
    }

    @Test
    public void job28_certificateQrIsVerifiedByPortal() throws Exception {
        VerifyCertificate screen = start(VerifyCertificate.class);
        // A valid certificate QR is JSON holding both "data" and "word"; the alert repeats the
        // data followed by the portal's verdict.
        showQr(screen, R.id.cameraPreviewVerifyCertificate, "{\"data\":\"ESC-DEG-2016-0042\",\"word\":\"maple71\"}");
        assertEquals("Found data : ESC-DEG-2016-0042\nThe QR code is valid", alert());
    }

    @Test
    public void certificateWithAmpersandAndPlusIsVerified() throws Exception {
        VerifyCertificate screen = start(VerifyCertificate.class);
        // "&" and "+" have special meaning in URL-encoded form data, so this checks that both
        // values still match on the portal side.
        showQr(screen, R.id.cameraPreviewVerifyCertificate, "{\"data\":\"ESC-R&D-2016-0063\",\"word\":\"elm+40\"}");
        assertEquals("Found data : ESC-R&D-2016-0063\nThe QR code is valid", alert());
    }

    @Test
    public void badQrTextLetsTheUserRescanAndBackReleasesTheCamera() throws Exception {
        // An ActivityController is kept so the test can later drive pause, stop and destroy
        // itself.
        ActivityController<VerifyCertificate> controller = Robolectric.buildActivity(VerifyCertificate.class).setup();
        VerifyCertificate screen = controller.get();
        // JSON without "word" stops the preview; Scan then restarts it and sets the status text to
        // "Scanning...".
        showQr(screen, R.id.cameraPreviewVerifyCertificate, "{\"data\":\"EGC-MARKS-2015-0107\"}");
        Camera camera = ReflectionHelpers.getField(screen, "mCamera");
        assertFalse(shadowOf(camera).isPreviewing());
        click(screen, R.id.ScanButtonVerifyCertificate);
        assertEquals("Scanning...", text(screen, R.id.scanTextVerifyCertificate));
        assertTrue(shadowOf(camera).isPreviewing());

        screen.onBackPressed();
        // After Back, the lifecycle is torn down, and by then the camera must be released.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void receiveRejectsBadQrTextWrongCodeAndNoAnswer() throws Exception {
        ReceiveApplicationActivity screen = scanning();
        // Text without the ", Name:-" part is rejected with an alert, and the application id field
        // stays empty.
        showQr(screen, R.id.cameraPreview, "Applicant ID:-150003");
        assertEquals("Data is not in correct format, please enter manually", alert());
        assertEquals("", text(screen, R.id.etApplicationIdReceiveApp));

        type(screen, R.id.etApplicationIdReceiveApp, "150003");
        showApplication(screen, "RC0000");
        assertEquals("Verification code does not match", alert());
        assertEquals(View.GONE, screen.findViewById(R.id.tlApplicantProfile).getVisibility());

        // With the server down, Show gets no answer, which gives the same alert as bad input.
        PortalServer.stop();
        try {
            click(screen, R.id.btnShowApplicationReceiveApp);
        } finally {
            PortalServer.start();
        }
        assertEquals("Please check the values you entered", alert());
    }

    @Test
    public void certificateTextIsParsedAndFailOrNoAnswerIsTold() throws Exception {
        VerifyCertificate screen = start(VerifyCertificate.class);
        // findDataAndWord is called directly with single-quoted key:value text in which "id:7"
        // comes before "data"; the data is still found, and the alert appends the error message.
        screen.findDataAndWord("id:7, data:'EGC-MARKS-2015-0107', word:'oak12'");
        idle();
        assertEquals("Found data : EGC-MARKS-2015-0107\n" + ERROR, alert());

        // Without a word, the alert holds only the error message, with no "Found data" line.
        screen.findDataAndWord("data:'EGC-MARKS-2015-0107'");
        assertEquals(ERROR, alert());

        // The same missing word in a scanned JSON QR gives a separate format message instead.
        showQr(screen, R.id.cameraPreviewVerifyCertificate, "{\"data\":\"EGC-MARKS-2015-0107\"}");
        assertEquals("The QR code text is not in the expected format", alert());

        PortalServer.stop();
        try {
            screen.findDataAndWord("data:'EGC-MARKS-2015-0107', word:'river38'");
            idle();
        } finally {
            PortalServer.start();
        }
        assertEquals(ERROR, alert());
    }
}
