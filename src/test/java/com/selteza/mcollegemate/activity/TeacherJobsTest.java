/*
 * Checks the teacher's profile, contact update, and student verification by QR code against
 * PortalServer. The teacher is set up by writing UserProfile fields directly. The QR path is
 * exercised by clicking Verify Student and feeding a comma-separated SCAN_RESULT back as the
 * scanner's result. Verification forms are otherwise started from hand-built intents, and dialogs
 * are driven by clicking their buttons and letting queued work finish.
 */
package com.selteza.mcollegemate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selteza.mcollegemate.AppTestBase;
import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.UserProfile;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import portal.PortalServer;

/** Jobs 22 and 23: the teacher's profile, verifying a student by the QR code of the form. */
public class TeacherJobsTest extends AppTestBase {

    @Test
    public void teacherProfileAndContactUpdate() {
        TeacherActivity home = facultyLoggedIn();

        TeacherProfileActivity profile = follow(home, R.id.llProfileTeacher, TeacherProfileActivity.class);
        assertEquals("Tom Meyer", text(profile, R.id.tvEmpNameTProfile));
        assertEquals("Eastdale Science College", text(profile, R.id.tvInsNameTProfile));
        assertEquals("9811100501", text(profile, R.id.tvMobileTProfile));

        click(profile, R.id.btnUpdateContactDetail);
        // The update form opens as this dialog class and is prefilled with the stored email.
        Dialog form = dialog(TeacherProfileActivity.CustomDialogUpdateDetails.class);
        assertEquals("tom.meyer@esc.example", field(form, R.id.etEMailCDUpdate).getText().toString());
        field(form, R.id.etMobileCDUpdate).setText("9811100599");
        field(form, R.id.etEMailCDUpdate).setText("t.meyer@esc.example");
        submit(form, R.id.btnUpdateCDUpdate);

        // The alert repeats the name and both new values, and the stored employee record is then
        // checked for the same two values.
        assertEquals("Contact details of Tom Meyer updated: mobile 9811100599, email t.meyer@esc.example", alert());
        Map<String, String> employee = PortalServer.stored("employees").get(0);
        assertEquals("9811100599", employee.get("mobile"));
        assertEquals("t.meyer@esc.example", employee.get("email"));
    }

    @Test
    public void verifyStudentByQr() {
        logInTeacher();
        TeacherActivity home = start(TeacherActivity.class);
        StudentVerificationCounselling form = start(StudentVerificationCounselling.class,
                scan(home, "Counselling 2016,EGC,AP12345,VC4471,2"));
        // The scroll view becomes visible only when the verification code matches. A wrong code
        // leaves it GONE.
        assertEquals(View.VISIBLE, form.findViewById(R.id.scrollView).getVisibility());
        assertEquals("Anna", text(form, R.id.tvFirstName));
        assertEquals("Green", text(form, R.id.tvLastName));
        assertEquals("82.4", text(form, R.id.tvPercentage));

        click(form, R.id.btnVerify);
        Dialog remark = dialog(StudentVerificationCounselling.CustomDialogRemark.class);
        field(remark, R.id.etRemarkConseVerification).setText("Marks sheet checked");
        submit(remark, R.id.btnSubmitCounsVerification);
        assertEquals("Applicant AP12345 verified successfully by Tom Meyer", alert());

        AppVerificationActivity status = start(AppVerificationActivity.class);
        type(status, R.id.etApplicantId, "AP12345");
        click(status, R.id.btnVerStatus);
        // Reading the status back confirms the remark and officer saved by the submit above.
        assertEquals("Verified", text(status, R.id.tvVerStatus));
        assertEquals("Marks sheet checked", text(status, R.id.tvVerRemark));
        assertEquals("Tom Meyer", text(status, R.id.tvVerOfficerName));
    }

    @Test
    public void qrTextFieldsTwoToFourAreTrimmed() {
        TeacherActivity home = start(TeacherActivity.class);
        click(home, R.id.llVerifyStudent);
        Intent scanner = next(home);
        // A cancelled scan starts nothing.
        shadowOf(home).receiveResult(scanner, Activity.RESULT_CANCELED, null);
        assertNull(next(home));

        // Spaces around fields are trimmed, and a sixth field is tolerated.
        Intent form = scan(home, "Counselling 2016, EGC , AP23456 ,VC8820 , 1 ,20/06/2016");
        assertEquals(StudentVerificationCounselling.class.getName(), form.getComponent().getClassName());
        assertEquals("AP23456", form.getStringExtra("applicantId"));
        assertEquals("VC8820", form.getStringExtra("verCode"));
        assertEquals("1", form.getStringExtra("version"));

        // Only three fields start no form and raise the format alert instead.
        assertNull(scan(home, "Counselling 2016,EGC,AP23456"));
        assertEquals("The QR code text is not in the expected format", alert());
    }

    @Test
    public void updateDialogOpensBeforeTheProfileHasLoaded() {
        logInTeacher();
        List<Runnable> background = new ArrayList<>();
        // Background AsyncTasks are collected instead of run, so the profile load stays pending.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        TeacherProfileActivity profile = start(TeacherProfileActivity.class);
        // The dialog the screen opened on start is cancelled so its button can be clicked.
        ShadowDialog.getLatestDialog().cancel();
        click(profile, R.id.btnUpdateContactDetail);
        Dialog form = dialog(TeacherProfileActivity.CustomDialogUpdateDetails.class);
        // With the load still held, the form opens with an empty email.
        assertEquals("", field(form, R.id.etEMailCDUpdate).getText().toString());
        // Running the held load and then idling delivers its result, proving the screen still
        // fills in afterwards.
        background.get(0).run();
        idle();
        assertEquals("Tom Meyer", text(profile, R.id.tvEmpNameTProfile));
    }

    @Test
    public void loggedOutTeacherIsAskedToLogIn() {
        // Without a login the profile tile shows an alert instead of opening the profile.
        click(start(TeacherActivity.class), R.id.llProfileTeacher);
        assertEquals("Please log in with your user name and password", alert());

        StudentVerificationCounselling form = start(StudentVerificationCounselling.class, formIntent("VC4471"));
        click(form, R.id.btnVerify);
        assertEquals("Please login", alert());
    }

    @Test
    public void verificationAlerts() {
        logInTeacher();
        StudentVerificationCounselling wrong = start(StudentVerificationCounselling.class, formIntent("VC0000"));
        assertEquals("Verification code does not match", alert());
        assertEquals(View.GONE, wrong.findViewById(R.id.scrollView).getVisibility());

        StudentVerificationCounselling form = start(StudentVerificationCounselling.class, formIntent("VC4471"));
        click(form, R.id.btnReject);
        Dialog remark = dialog(StudentVerificationCounselling.CustomDialogRemark.class);
        // A remark of only a space counts as empty, and the stored verification count stays at 1.
        field(remark, R.id.etRemarkConseVerification).setText(" ");
        submit(remark, R.id.btnSubmitCounsVerification);
        assertEquals("Please enter remark", alert());
        assertEquals(1, PortalServer.stored("verifications").size());

        field(remark, R.id.etRemarkConseVerification).setText("Photo does not match");
        // Stopping the server makes the submit fail. It is restarted in finally so later tests
        // have it even if the submit throws.
        PortalServer.stop();
        try {
            submit(remark, R.id.btnSubmitCounsVerification);
        } finally {
            PortalServer.start();
        }
        assertEquals("Fail! Server error, try again", alert());
    }

    @Test
    public void remarkWithAmpersandIsRecordedWhole() {
        logInTeacher();
        StudentVerificationCounselling form = start(StudentVerificationCounselling.class, formIntent("VC4471"));
        click(form, R.id.btnVerify);
        Dialog remark = dialog(StudentVerificationCounselling.CustomDialogRemark.class);
        field(remark, R.id.etRemarkConseVerification).setText("Marks & photo checked");
        submit(remark, R.id.btnSubmitCounsVerification);
        assertEquals("Applicant AP12345 verified successfully by Tom Meyer", alert());
        // Index 1 is the record added here, after the one already stored. The ampersand must
        // survive the request intact.
        assertEquals("Marks & photo checked", PortalServer.stored("verifications").get(1).get("remarks"));
    }

    /** As LoginActivity leaves it after tmeyer's login. */
    private static void logInTeacher() {
        UserProfile.setIsLoggedIn(true);
        UserProfile.setUserId("tmeyer");
        UserProfile.setEmployeeId("501");
        UserProfile.setInstituteId("242");
        UserProfile.setRole("Teacher");
    }

    /** Verify Student opens the ZXing scanner, which answers with the QR text; returns what starts next. */
    private static Intent scan(TeacherActivity home, String qrText) {
        click(home, R.id.llVerifyStudent);
        Intent scanner = next(home);
        // The scanner is reached by the ZXing scan action.
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", qrText));
        return next(home);
    }

    private static Intent formIntent(String verCode) {
        // Applicant AP12345 with version 2. Only the verification code varies between tests.
        return new Intent().putExtra("applicantId", "AP12345").putExtra("verCode", verCode).putExtra("version", "2");
    }

    private static EditText field(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    private static void submit(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // Idling lets the work started by the click finish before the test reads alerts.
        idle();
    }

}
