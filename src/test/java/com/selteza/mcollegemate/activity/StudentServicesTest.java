/*
 * Drives the scholarship status and anti-ragging screens through Robolectric and checks both the
 * screens and what PortalServer stored. Each test starts a screen, types and clicks, then reads
 * labels or the latest alert. The camera step needs MediaScanner registered under the media
 * authority before the capture button is pressed, because the scanned path it records is where the
 * test writes the photo bytes. Results are then passed back as an activity result.
 */
package com.selteza.mcollegemate.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selteza.mcollegemate.AppTestBase;
import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.adapters.StudentAppStatusHistoryAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Map;

import portal.PortalServer;

/** Jobs 17 and 21: scholarship application status, anti-ragging report with a photo. */
public class StudentServicesTest extends AppTestBase {

    @Test
    public void scholarshipApplicationStatus() {
        // The home menu item only starts the next intent, so the status screen is started from
        // that captured intent.
        MainActivity home = start(MainActivity.class);
        shadowOf(home).clickMenuItem(R.id.actionScholarStatus);
        StudentScholarAppStatusActivity screen = start(StudentScholarAppStatusActivity.class, next(home));
        track(screen, "150001", 2);

        // Child 1 of the flipper is the result page. The error test expects child 0 after a
        // failure.
        assertEquals(1, ((ViewFlipper) screen.findViewById(R.id.flipperStudentAppStatus)).getDisplayedChild());
        assertEquals("Anna Green", text(screen, R.id.tvStudentNameStudent));
        assertEquals("Eastdale Science College", text(screen, R.id.tvInstituteNameStudent));
        assertEquals("History for Year 2015", text(screen, R.id.tvHistoryYearStudent));
        ListView history = screen.findViewById(R.id.lvAppStatusHistoryStudent);
        // Five status rows are expected for this applicant and year, so position 4 is the last
        // one.
        assertEquals(5, history.getAdapter().getCount());
        TextView last = history.getAdapter().getView(4, null, history).findViewById(R.id.tvStatusListItemStudent);
        assertEquals("Disbursed", last.getText().toString());
    }

    @Test
    public void anEmptyStatusHistoryShowsOneNoRecordRow() {
        StudentScholarAppStatusActivity screen = start(StudentScholarAppStatusActivity.class);
        // An empty list still yields a row at position 0 that carries the no-record text, rather
        // than no row at all.
        View row = new StudentAppStatusHistoryAdapter(screen, new ArrayList<>()).getView(0, null, null);
        assertEquals("No record found", text(row, R.id.tvStatusListItemStudent));
    }

    @Test
    public void scholarshipStatusAlerts() {
        StudentScholarAppStatusActivity screen = start(StudentScholarAppStatusActivity.class);
        // Year position 0 gets the same alert as the unknown applicant 999999 in the next check.
        track(screen, "150001", 0);
        assertEquals("Please check the values you entered", alert());
        track(screen, "999999", 2);
        assertEquals("Please check the values you entered", alert());
        // A known applicant whose chosen year has no history gets its own alert, and the flipper
        // stays on the input page.
        track(screen, "150003", 3);
        assertEquals("No application history found for this year", alert());
        assertEquals(0, ((ViewFlipper) screen.findViewById(R.id.flipperStudentAppStatus)).getDisplayedChild());
    }

    @Test
    public void antiRaggingReportWithPhoto() throws IOException {
        CollegeStudentActivity home = start(CollegeStudentActivity.class);
        click(home, R.id.llAntiRaggingColStu);
        AntiRaggingActivity screen = start(AntiRaggingActivity.class, next(home));
        type(screen, R.id.etMobileNumberAntiRagging, "9876500001");
        click(screen, R.id.btnOkMobileNumberAntiRagging);
        assertEquals("Anna Green", text(screen, R.id.tvStudentNameAntiRagging));
        assertEquals("1001", text(screen, R.id.tvEnrollmentAntiRagging));

        type(screen, R.id.etRaggingCommentAntiRagging, "Seniors blocked the hostel gate");
        // Registered before the capture click, so that the uri conversion reaches
        // MediaScanner.call and sets MediaScanner.scanned.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        click(screen, R.id.btnCaptureImageAntiRagging);
        // The camera app writes its photo to the file behind the uri it was given and answers OK.
        Intent camera = next(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera output is the content uri returned by the scanner, not a file uri.
        assertEquals(MediaScanner.URI, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        // Writing to the scanned path stands for the camera app saving its photo behind that uri.
        try (FileOutputStream out = new FileOutputStream(MediaScanner.scanned)) {
            out.write(photo.toByteArray());
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        UploadImageActivity upload = start(UploadImageActivity.class, next(screen));
        click(upload, R.id.btnUploadImage);
        // The expected byte count is the size of the compressed JPEG, so it tracks whatever
        // Bitmap.compress produced.
        assertEquals("Ragging report 1 saved with a photo of " + photo.size() + " bytes",
                text(upload, R.id.tvResponseUploadImage));
        Map<String, String> report = PortalServer.stored("ragging").get(0);
        assertEquals("1001", report.get("StudentId"));
        assertEquals("Seniors blocked the hostel gate", report.get("RaggingDetails"));
        // The portal keeps the image under report number 1, the same number the upload text names.
        assertArrayEquals(photo.toByteArray(), PortalServer.image("1"));
    }

    @Test
    public void antiRaggingAlerts() {
        AntiRaggingActivity screen = start(AntiRaggingActivity.class);
        // Five digits fail the length check before any lookup.
        type(screen, R.id.etMobileNumberAntiRagging, "98765");
        click(screen, R.id.btnOkMobileNumberAntiRagging);
        assertEquals("Please enter 10 digit mobile number", alert());
        type(screen, R.id.etMobileNumberAntiRagging, "9000000000");
        click(screen, R.id.btnOkMobileNumberAntiRagging);
        assertEquals("No profile found for entered mobile number..", alert());
        // Without a comment the capture is refused, and no camera intent is started.
        click(screen, R.id.btnCaptureImageAntiRagging);
        assertEquals("Please enter comment", alert());
        assertEquals(null, next(screen));
    }

    @Test
    public void photoNeedsAPictureFolderAndSurvivesRecreation() throws IOException {
        // The app's picture folder cannot be made: its place leads into a plain file.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A regular file named plain is created beside the pictures folder.
        File plain = new File(pictures.getParentFile(), "plain");
        new FileOutputStream(plain).close();
        // The symbolic link points under that file, so no folder can be created through it.
        Path folder = Files.createSymbolicLink(new File(pictures, "Hello Camera").toPath(), plain.toPath().resolve("sub"));
        ActivityController<AntiRaggingActivity> controller = Robolectric.buildActivity(AntiRaggingActivity.class).setup();
        AntiRaggingActivity screen = controller.get();
        type(screen, R.id.etMobileNumberAntiRagging, "9876500001");
        click(screen, R.id.btnOkMobileNumberAntiRagging);
        type(screen, R.id.etRaggingCommentAntiRagging, "Seniors blocked the hostel gate");
        click(screen, R.id.btnCaptureImageAntiRagging);
        assertEquals("Sorry! Failed to capture image", alert());
        assertEquals(null, next(screen));

        // With the folder there, the system recreates the screen while the camera app is in front.
        Files.delete(folder);
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        click(screen, R.id.btnCaptureImageAntiRagging);
        // Recreating loses the first instance. The result below only works if the student id and
        // photo path were saved across recreation.
        AntiRaggingActivity recreated = controller.recreate().get();
        // Request code 100 is delivered straight to the recreated screen, as the camera result
        // would be.
        shadowOf(recreated).callOnActivityResult(100, Activity.RESULT_OK, null);
        Intent upload = next(recreated);
        assertEquals("1001", upload.getStringExtra("StudentId"));
        assertEquals(MediaScanner.scanned, upload.getStringExtra("ImageBinary"));
    }

    /**
     * The host's media store: Intent turns the file uri a camera request carries into a content uri
     * by asking it to scan the file (apps targeting SDK 23).
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * The one fixed content uri handed back for every scan.
         */
        static final Uri URI = Uri.parse("content://media/external/images/media/1");
        /**
         * Static, so the test can read the path after the provider call. It keeps its value across
         * tests until the next scan.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // The path argument is the file the camera request pointed at. Keeping it lets the
            // test write the photo there.
            scanned = path;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, URI);
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The year is a spinner position, not a calendar year.
     */
    private static void track(StudentScholarAppStatusActivity screen, String applicantId, int year) {
        type(screen, R.id.etApplicantIdStudent, applicantId);
        ((Spinner) screen.findViewById(R.id.spinAcademicYearStudent)).setSelection(year);
        // Pending main-thread work from the selection runs before the click, so tracking sees the
        // chosen year.
        idle();
        click(screen, R.id.btnTrackStatusAppStatus);
    }

}
