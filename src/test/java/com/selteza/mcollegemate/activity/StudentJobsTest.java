/*
 * Tests the student screens: the profile fetched by mobile number or set by hand, the college
 * feeds, alerts, job alerts and syllabus lists, input checks, and what the screens show on fail or
 * null answers from PortalServer. The helper student(mobile) opens CollegeStudentActivity from the
 * home tile and submits the by-number profile dialog, since most flows need a profile. Dialogs are
 * read through ShadowDialog's latest dialog, list rows are built straight from the adapter, and
 * open starts whatever activity a tap fired. A profile set by hand is kept, so a later
 * CollegeStudentActivity shows it without asking again.
 */
package com.selteza.mcollegemate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selteza.mcollegemate.AppTestBase;
import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.adapters.JobAlertsAdapter;
import com.selteza.mcollegemate.adapters.SyllabusListAdapter;
import com.selteza.mcollegemate.helper.AppConstant;
import com.selteza.mcollegemate.helper.UserProfile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import portal.PortalServer;

public class StudentJobsTest extends AppTestBase {

    private static final String NO_PROFILE = "Please set your profile before performing any operation";
    private static final String NO_RECORD = "No record found for your college";

    @Test
    public void profileComesFromTheMobileNumberOrIsSetByHandAndIsKept() {
        // Mobile 9876500001 returns a full profile, which is shown in the latest dialog.
        student("9876500001");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("1", text(shown.findViewById(R.id.tvDistrictIdStuPro)));
        assertEquals("242", text(shown.findViewById(R.id.tvCollegeIdStuPro)));
        assertEquals("ESC242", text(shown.findViewById(R.id.tvCollegeCodeStuPro)));
        assertEquals("1", text(shown.findViewById(R.id.tvDeptIdStuPro)));
        assertEquals("BSC101", text(shown.findViewById(R.id.tvCourseIdStuPro)));
        assertEquals("11", text(shown.findViewById(R.id.tvBranchIdStuPro)));
        assertEquals("150001", text(shown.findViewById(R.id.tvApplicantIdStuPro)));
        assertEquals("2", text(shown.findViewById(R.id.tvAdmissionYearStuPro)));

        // Update replaces the shown profile dialog with the by-hand dialog.
        shown.findViewById(R.id.btnUpdateStuPro).performClick();
        Dialog byHand = ShadowDialog.getLatestDialog();
        // Choosing district position 2 loads that district's colleges into the college spinner;
        // select idles, so the list is filled before item 1 is read.
        select(byHand, R.id.spinDistrictCDStuProfile, 2);
        assertEquals("Westmoor Arts College",
                ((Spinner) byHand.findViewById(R.id.spinCollegeCDStuProfile)).getItemAtPosition(1));
        select(byHand, R.id.spinCollegeCDStuProfile, 1);
        select(byHand, R.id.spinDeptCDStuProfile, 2);
        select(byHand, R.id.spinCourseYearCDStuProfile, 3);
        ((EditText) byHand.findViewById(R.id.etCourseIdCDStuProfile)).setText("BA202");
        // With every field valid, the dialog closes, and the profile is saved.
        byHand.findViewById(R.id.btnUpdateCDStuProfile).performClick();
        assertFalse(byHand.isShowing());

        CollegeStudentActivity later = start(CollegeStudentActivity.class);
        // A new student screen does not open the by-number dialog again, since a profile already
        // exists.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CollegeStudentActivity.CustomDialogStudentProfileByNumber);
        click(later, R.id.llProfileColStu);
        shown = ShadowDialog.getLatestDialog();
        // The profile now holds the by-hand choices: district 2, college 251, department 2, course
        // BA202 and year 3.
        assertEquals("2", text(shown.findViewById(R.id.tvDistrictIdStuPro)));
        assertEquals("251", text(shown.findViewById(R.id.tvCollegeIdStuPro)));
        assertEquals("2", text(shown.findViewById(R.id.tvDeptIdStuPro)));
        assertEquals("BA202", text(shown.findViewById(R.id.tvCourseIdStuPro)));
        assertEquals("3", text(shown.findViewById(R.id.tvAdmissionYearStuPro)));
    }

    @Test
    public void collegeFeedsListThePostsForTheProfilesCollegeDepartmentAndDistrict() {
        CollegeStudentActivity student = student("9876500001");
        // tiles, labels and subjects are parallel arrays: index t of each belongs to the same
        // tile, so they must keep the same length and order.
        int[] tiles = {R.id.llCollegeCircularColStu, R.id.llNewsColStu, R.id.llVideosColStu,
                R.id.llWorkshopColStu, R.id.llCampusInfoColStu, R.id.llMoreServicesColStu};
        String[] labels = {"My College Circulars/Notices", "News Update", "Videos", "Workshop/Seminar alerts",
                "Campus alerts", "More Services"};
        String[][] subjects = {{"Science lab timings"}, {"Science college wins quiz", "Eastdale inter-college sports meet"},
                {"Chemistry lab safety", "Campus tour"}, {"Workshop on data analysis"}, {"Campus drive: Lakeside Labs"},
                {"Apply for a scholarship", "Online admission"}};
        for (int t = 0; t < tiles.length; t++) {
            click(student, tiles[t]);
            // Every one of these tiles opens CircularActivity, which shows the tile's label and a
            // list of posts.
            CircularActivity feed = follow(student, CircularActivity.class);
            assertEquals(labels[t], text(feed.findViewById(R.id.tvLabelCircular)));
            ListView lv = feed.findViewById(R.id.lvCirculars);
            assertEquals(subjects[t].length, lv.getAdapter().getCount());
            for (int r = 0; r < subjects[t].length; r++) {
                // Each row's subject has the "Subject:- " prefix.
                assertEquals("Subject:- " + subjects[t][r], row(lv, r, R.id.tvDisplayName));
            }
        }
    }

    @Test
    public void alertsForTheStudentsDepartmentAndForTheTeacher() {
        CollegeStudentActivity student = student("9876500001");
        click(student, R.id.llAlertForStudent);
        ListView lv = follow(student, AlertForStudentActivity.class).findViewById(R.id.lvAlertsForStudents);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Subject:- Lab closed", row(lv, 0, R.id.tvAlertTitle));
        assertEquals("Description:- Physics lab closed on 25 April", row(lv, 0, R.id.tvAlertDescription));
        assertEquals("Department:- Science", row(lv, 0, R.id.tvAlertDeptName));

        // The teacher screen is started directly, with no profile step, and its alert list is
        // different.
        TeacherActivity teacher = start(TeacherActivity.class);
        click(teacher, R.id.llAlertsTeacher);
        lv = follow(teacher, AlertForStudentActivity.class).findViewById(R.id.lvAlertsForStudents);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Subject:- Assignment due", row(lv, 0, R.id.tvAlertTitle));
        assertEquals("Department:- Arts", row(lv, 0, R.id.tvAlertDeptName));
    }

    @Test
    public void jobAlertsForTheProfileOpenTheirLinks() {
        CollegeStudentActivity student = student("9876500001");
        click(student, R.id.llJobAlertColStu);
        JobAlertActivity jobs = follow(student, JobAlertActivity.class);
        ListView lv = jobs.findViewById(R.id.lvJobAlerts);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Title:- Lab assistant", row(lv, 0, R.id.tvJTitle));
        assertEquals("Employer:- Lakeside Labs", row(lv, 0, R.id.tvJEmployer));
        assertEquals("Last Date:- 2016-05-15", row(lv, 0, R.id.tvJLastDate));
        // Tapping a row's web link fires an intent to LoadPageByUrlActivity with the job's link in
        // the "url" extra.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvJWebUrl).performClick();
        Intent page = next(jobs);
        assertEquals(LoadPageByUrlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://lakeside.example/jobs/12", page.getStringExtra("url"));
    }

    @Test
    public void emptyJobAlertAndSyllabusListsShowOneNoRecordRowThatOpensNothing() {
        MainActivity main = start(MainActivity.class);
        // Adapters built with empty lists still return a "No record found" row at position 0.
        View job = new JobAlertsAdapter(main, new ArrayList<>()).getView(0, null, null);
        View syllabus = new SyllabusListAdapter(main, new ArrayList<>(), "Title:-").getView(0, null, null);
        job.findViewById(R.id.tvJWebUrl).performClick();
        syllabus.findViewById(R.id.tvWebUrlSyllabus).performClick();
        // Tapping the link views of these placeholder rows starts nothing.
        assertNull(next(main));
        assertEquals("No record found", text(job.findViewById(R.id.tvJTitle)));
        assertEquals("No record found", text(syllabus.findViewById(R.id.tvDisplayNameSyllabus)));
    }

    @Test
    public void syllabusTimeTableAndPapersForTheProfilesCourse() {
        CollegeStudentActivity student = student("9876500001");
        int[] tiles = {R.id.llSyllabus, R.id.llTimeTableColStu, R.id.llOldExamPapers};
        String[] labels = {"Syllabus", "Time Table", "Old Exam Papers"};
        // Each list uses its own prefix, with no space after ":-": "Title:-", "Section Name:-" or
        // "Paper Name:-".
        String[][] titles = {{"Title:-Physics paper I", "Title:-Mathematics paper I"}, {"Section Name:-Section A"},
                {"Paper Name:-Physics paper I, 2015"}};
        for (int t = 0; t < tiles.length; t++) {
            click(student, tiles[t]);
            SyllabusActivity list = follow(student, SyllabusActivity.class);
            assertEquals(labels[t], text(list.findViewById(R.id.tvLabelSyllabus)));
            ListView lv = list.findViewById(R.id.lvSyllabus);
            assertEquals(titles[t].length, lv.getAdapter().getCount());
            for (int r = 0; r < titles[t].length; r++) {
                assertEquals(titles[t][r], row(lv, r, R.id.tvDisplayNameSyllabus));
            }
        }
    }

    @Test
    public void emptyOrBlankFieldsAreRejected() {
        GetStudentDetails details = start(GetStudentDetails.class);
        // Both the empty id and the all-space id are rejected, and the details block stays hidden.
        for (String id : new String[]{"", "   "}) {
            type(details, R.id.etStudentIdGetStudent, id);
            click(details, R.id.btnGetStudentDetails);
            assertEquals("Please enter the student id", alert());
            assertEquals(View.GONE, details.findViewById(R.id.llDetailsGetStudent).getVisibility());
        }

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etLoginUserName, "tmeyer");
        type(login, R.id.etLoginPassword, "   ");
        click(login, R.id.btnLogin);
        // A blank password gets the login message, and the user stays logged out.
        assertEquals(login.getString(R.string.message_login), alert());
        assertFalse(UserProfile.isLoggedIn());

        MainActivity main = start(MainActivity.class);
        Dialog input = publicInput(main, 1, 2, " ");
        input.findViewById(R.id.btnUpdateCDStuProfile).performClick();
        // A course code of one space is rejected; the assertion must match this alert text
        // character for character.
        assertEquals("Pleae check input values", alert());
        assertNull(next(main));
    }

    @Test
    public void unselectedSpinnersAreRejected() {
        MainActivity main = start(MainActivity.class);
        // District position 0 with no college chosen counts as unselected, so nothing is opened.
        Dialog input = publicInput(main, 0, 0, "BSC101");
        input.findViewById(R.id.btnUpdateCDStuProfile).performClick();
        assertEquals("Pleae check input values", alert());
        assertNull(next(main));

        CollegeStudentActivity student = student("9876500001");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUpdateStuPro).performClick();
        Dialog byHand = ShadowDialog.getLatestDialog();
        select(byHand, R.id.spinDistrictCDStuProfile, 2);
        select(byHand, R.id.spinCollegeCDStuProfile, 1);
        // No department is chosen, so the check-input message appears and the by-hand dialog stays
        // open.
        select(byHand, R.id.spinCourseYearCDStuProfile, 1);
        byHand.findViewById(R.id.btnUpdateCDStuProfile).performClick();
        assertEquals(student.getString(R.string.message_check_input), alert());
        assertTrue(byHand.isShowing());
        click(student, R.id.llProfileColStu);
        // The rejected update left the profile from the mobile number unchanged.
        assertEquals("242", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvCollegeIdStuPro)));
    }

    @Test
    public void withoutAProfileTilesAlertAndAnUnknownNumberOffersTheProfileByHand() {
        // An unknown mobile number has no profile; the alert's positive button opens the by-hand
        // dialog.
        CollegeStudentActivity student = student("9999999999");
        assertEquals("Can not get profile from your mobile number, Please update manually", alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Dialog byHand = ShadowDialog.getLatestDialog();
        assertTrue(byHand instanceof CollegeStudentActivity.CustomDialogStudentProfile);
        byHand.findViewById(R.id.btnCancelCDStuProfile).performClick();

        // Once that dialog is cancelled, each of these tiles alerts that a profile is needed and
        // starts no screen.
        for (int tile : new int[]{R.id.llCollegeCircularColStu, R.id.llAlertForStudent, R.id.llJobAlertColStu,
                R.id.llSyllabus, R.id.llNewsColStu}) {
            click(student, tile);
            assertEquals(NO_PROFILE, alert());
            assertNull(next(student));
        }
    }

    @Test
    public void aFailAnswerShowsNoRecordAndClosesTheScreen() {
        // This number has a profile, but the portal answers fail for its feeds.
        CollegeStudentActivity student = student("9876500003");
        for (int tile : new int[]{R.id.llCollegeCircularColStu, R.id.llAlertForStudent, R.id.llJobAlertColStu,
                R.id.llSyllabus}) {
            click(student, tile);
            // The fired screen is started so that its own fail handling runs.
            Activity screen = open(student);
            assertEquals(NO_RECORD, alert());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // Tapping OK on the no-record alert finishes the screen.
            assertTrue(screen.isFinishing());
        }

        GetStudentDetails details = start(GetStudentDetails.class);
        type(details, R.id.etStudentIdGetStudent, "9999");
        click(details, R.id.btnGetStudentDetails);
        assertEquals("No student found for this id", alert());
    }

    @Test
    public void aNullAnswerShowsTryLater() {
        // The "url" extra points at an endpoint with no answer, and CircularActivity puts the
        // "label" extra into its try-later message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircularActivity.class)
                .putExtra("label", "Videos").putExtra("url", AppConstant.MAIN_URL + "Get_Nothing");
        start(CircularActivity.class, intent);
        assertEquals("No Videos found, please try later", alert());
        // The same intent is pointed at SyllabusActivity, which shows its own error text for the
        // same case.
        start(SyllabusActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), SyllabusActivity.class));
        assertEquals("Error! Please try later...", alert());

        GetStudentDetails details = start(GetStudentDetails.class);
        type(details, R.id.etStudentIdGetStudent, "1001");
        // With the server down, the details lookup gets no data and shows the try-later alert.
        PortalServer.stop();
        try {
            click(details, R.id.btnGetStudentDetails);
        } finally {
            PortalServer.start();
        }
        assertEquals("Can not get any data, please try later..", alert());
    }

    /** The student's screen from the home tile, its profile asked by the mobile number. */
    private static CollegeStudentActivity student(String mobile) {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.llCollegeStudents);
        CollegeStudentActivity student = follow(main, CollegeStudentActivity.class);
        // The latest dialog is the one asking for a mobile number; idle lets the profile request
        // finish before the screen is returned.
        Dialog byNumber = ShadowDialog.getLatestDialog();
        ((EditText) byNumber.findViewById(R.id.etMobileNoCDStuProfileByNumber)).setText(mobile);
        byNumber.findViewById(R.id.btnGetProfileCDStuProfileByNumber).performClick();
        idle();
        return student;
    }

    /** The public syllabus dialog with a district, an institute and a course code. */
    private static Dialog publicInput(MainActivity main, int district, int college, String course) {
        click(main, R.id.llSyllabusPublic);
        Dialog input = ShadowDialog.getLatestDialog();
        select(input, R.id.spinDistrictCDStuProfile, district);
        // The college spinner is set only for a positive position, so passing 0 leaves it
        // unselected.
        if (college > 0) {
            select(input, R.id.spinCollegeCDStuProfile, college);
        }
        ((EditText) input.findViewById(R.id.etCourseIdCDStuProfile)).setText(course);
        return input;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Activity from) {
        // The screen to open is taken from the intent the last tap fired; a class name that does
        // not resolve fails the test as an AssertionError.
        Intent intent = next(from);
        try {
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Same as the activity helper, but for spinners inside a dialog; idle lets dependent spinners
     * load.
     */
    private static void select(Dialog dialog, int spinnerId, int pos) {
        ((Spinner) dialog.findViewById(spinnerId)).setSelection(pos);
        idle();
    }

    private static String row(ListView lv, int pos, int id) {
        // Builds the row at pos through the adapter and returns the text of its view with that id.
        return text(lv.getAdapter().getView(pos, null, lv).findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
