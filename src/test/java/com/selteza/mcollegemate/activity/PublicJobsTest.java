/*
 * Covers the public flows that need no grievance dialog: smartphone distribution lookup, syllabus,
 * time table and old paper lists, login and logout with the remember option, and the navigation
 * drawers of the four home screens. Lookups go through spinner-driven dialogs whose dependent
 * spinners fill only after select idles. Login state is read from the static UserProfile, so a
 * login in one step stays visible to later screens until logout or back on the main screen ends
 * it. Device records and request addresses are checked against the portal stub and a recording
 * ResponseCache.
 */
package com.selteza.mcollegemate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selteza.mcollegemate.AppTestBase;
import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import portal.PortalServer;

public class PublicJobsTest extends AppTestBase {

    @Test
    public void smartphoneDistributionShowsTheStudentFromThePortal() {
        MainActivity main = start(MainActivity.class);
        // The distribution tile goes through an InfoBar screen first; its Next button leads on to
        // the lookup screen.
        click(main, R.id.llSmartPhoneDistribution);
        InfoBar info = follow(main, InfoBar.class);
        click(info, R.id.BtnNext);
        GetStudentDetails details = follow(info, GetStudentDetails.class);
        type(details, R.id.etStudentIdGetStudent, "1002");
        click(details, R.id.btnGetStudentDetails);

        // Student 1002 is found, so the hidden details panel is shown with five fields from the
        // portal.
        assertEquals(View.VISIBLE, details.findViewById(R.id.llDetailsGetStudent).getVisibility());
        assertEquals("Ben Carter", text(details.findViewById(R.id.tvNameGetStudent)));
        assertEquals("Eastdale Science College", text(details.findViewById(R.id.tvCollegeGetStudent)));
        assertEquals("B.A. (History Economics)", text(details.findViewById(R.id.tvCourseGetStudent)));
        assertEquals("03/09/1996", text(details.findViewById(R.id.tvDobGetStudent)));
        assertEquals("9876500002", text(details.findViewById(R.id.tvMobileGetStudent)));
    }

    @Test
    public void publicSyllabusTimeTableAndPapersByDistrictInstituteAndCourse() {
        MainActivity main = start(MainActivity.class);
        // The arrays are read in parallel by t: tile, list label, first row text, row count and
        // the address that row's link passes on.
        int[] tiles = {R.id.llSyllabusPublic, R.id.llTimeTablePublic, R.id.llOldExamPapersPublic};
        String[] labels = {"Syllabus", "Time Table", "Old Exam Papers"};
        String[] firstRows = {"Title:-Physics paper I", "Section Name:-Section A", "Paper Name:-Physics paper I, 2015"};
        int[] counts = {2, 1, 1};
        String[] links = {"http://www.campusdesk.example/syllabus/bsc101-phy1.pdf",
                "http://esc.example/tt/bsc101-a.pdf", "http://www.campusdesk.example/papers/bsc101-phy1-2015.pdf"};
        for (int t = 0; t < tiles.length; t++) {
            click(main, tiles[t]);
            Dialog input = ShadowDialog.getLatestDialog();
            // District index 1 fills the college spinner with three entries, the college at index
            // 2; department and course year come with it, course year with four entries.
            select(input, R.id.spinDistrictCDStuProfile, 1);
            Spinner college = input.findViewById(R.id.spinCollegeCDStuProfile);
            assertEquals(3, college.getCount());
            assertEquals("Eastdale Science College", college.getItemAtPosition(2));
            assertEquals("Science", ((Spinner) input.findViewById(R.id.spinDeptCDStuProfile)).getItemAtPosition(1));
            assertEquals(4, ((Spinner) input.findViewById(R.id.spinCourseYearCDStuProfile)).getCount());
            select(input, R.id.spinCollegeCDStuProfile, 2);
            ((EditText) input.findViewById(R.id.etCourseIdCDStuProfile)).setText("BSC101");
            // All three tiles open the same SyllabusActivity; only the label, rows and links
            // differ.
            input.findViewById(R.id.btnUpdateCDStuProfile).performClick();

            SyllabusActivity list = follow(main, SyllabusActivity.class);
            ListView lv = list.findViewById(R.id.lvSyllabus);
            assertEquals(labels[t], text(list.findViewById(R.id.tvLabelSyllabus)));
            assertEquals(counts[t], lv.getAdapter().getCount());
            View row = lv.getAdapter().getView(0, null, lv);
            assertEquals(firstRows[t], text(row.findViewById(R.id.tvDisplayNameSyllabus)));
            row.findViewById(R.id.tvWebUrlSyllabus).performClick();
            // The link passes its address in the url extra of the started intent, not as its data.
            assertEquals(links[t], next(list).getStringExtra("url"));
        }
    }

    @Test
    public void loginRemembersTheUserSetsTheRoleRegistersTheDeviceAndLogoutEndsTheSession() {
        MainActivity main = start(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.actionLogin);
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.etLoginUserName, "tmeyer");
        type(login, R.id.etLoginPassword, "wrong");
        // A wrong password leaves the user logged out and shows the failure alert.
        click(login, R.id.btnLogin);
        assertEquals("Login fail, please try again..", alert());
        assertFalse(UserProfile.isLoggedIn());

        type(login, R.id.etLoginPassword, "Teach@501");
        ((CheckBox) login.findViewById(R.id.cbRememberLogin)).setChecked(true);
        // With the right password and remember checked, login sets the role to Teacher, finishes
        // the login screen and stores one device record under the user id.
        click(login, R.id.btnLogin);
        assertTrue(UserProfile.isLoggedIn());
        assertEquals("Teacher", UserProfile.getRole());
        assertTrue(login.isFinishing());
        List<Map<String, String>> devices = PortalServer.stored("devices");
        assertEquals(1, devices.size());
        assertEquals("tmeyer", devices.get(0).get("UserID"));

        click(main, R.id.llTeacher);
        // Built through a controller so the test can pause and resume the Faculty screen later.
        ActivityController<TeacherActivity> faculty = Robolectric.buildActivity(TeacherActivity.class, next(main)).setup();
        TeacherActivity teacher = faculty.get();
        assertEquals("Welcome tmeyer", text(teacher.findViewById(R.id.tvUserWelcome)));
        assertEquals("Logout", text(teacher.findViewById(R.id.btnLoginTeacher)));
        // Logout resets both the button label and the welcome text.
        click(teacher, R.id.btnLoginTeacher);
        assertFalse(UserProfile.isLoggedIn());
        assertEquals("Login", text(teacher.findViewById(R.id.btnLoginTeacher)));
        assertEquals("Welcome", text(teacher.findViewById(R.id.tvUserWelcome)));

        // The Faculty screen's button now logs in again, and reads Logout on coming back.
        LoginActivity again = follow(teacher, R.id.btnLoginTeacher, LoginActivity.class);
        // Pausing the Faculty screen mimics leaving it for the login screen; the remembered user
        // id and checkbox come back filled in.
        faculty.pause();
        assertEquals("tmeyer", text(again.findViewById(R.id.etLoginUserName)));
        assertTrue(((CheckBox) again.findViewById(R.id.cbRememberLogin)).isChecked());
        click(again, R.id.btnLogin);
        assertTrue(UserProfile.isLoggedIn());
        // Resuming must refresh the screen, since the login happened while it was paused; the
        // button again reads Logout.
        faculty.resume();
        assertEquals("Logout", text(teacher.findViewById(R.id.btnLoginTeacher)));
        assertEquals("Welcome tmeyer", text(teacher.findViewById(R.id.tvUserWelcome)));
        // Back on the main screen also ends the session.
        main.onBackPressed();
        assertFalse(UserProfile.isLoggedIn());
    }

    @Test
    public void loginKeepsCredentialsOutOfTheUrlAndUncheckedRememberForgetsThem() {
        List<String> urls = new ArrayList<>();
        // The default ResponseCache is consulted for each URL connection request, so this one
        // records every requested address; returning null from get means no cached answer, and the
        // request goes to the portal.
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                urls.add(uri.toString());
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection conn) {
                return null;
            }
        });
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.etLoginUserName, "tmeyer");
        type(login, R.id.etLoginPassword, "Teach@501");
        ((CheckBox) login.findViewById(R.id.cbRememberLogin)).setChecked(true);
        try {
            click(login, R.id.btnLogin);
        } finally {
            // Removed in the finally block so no later test keeps recording, even if the login
            // click throws.
            ResponseCache.setDefault(null);
        }
        assertTrue(UserProfile.isLoggedIn());
        // The first request must go to the authentication handler, and no recorded address may
        // contain any part of the password.
        assertTrue(urls.toString(), urls.get(0).contains("Authentication.ashx"));
        for (String url : urls) {
            assertFalse(url, url.contains("Teach"));
        }

        LoginActivity again = start(LoginActivity.class);
        // The password was remembered from the previous login.
        assertEquals("Teach@501", text(again, R.id.etLoginPassword));
        ((CheckBox) again.findViewById(R.id.cbRememberLogin)).setChecked(false);
        // Logging in with remember unchecked clears the stored user id, password and checkbox, as
        // the next login screen shows.
        click(again, R.id.btnLogin);
        LoginActivity later = start(LoginActivity.class);
        assertEquals("", text(later, R.id.etLoginUserName));
        assertEquals("", text(later, R.id.etLoginPassword));
        assertFalse(((CheckBox) later.findViewById(R.id.cbRememberLogin)).isChecked());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        Class<?>[] screens = {AboutAppActivity.class, NewsAndCircularsActivity.class, CollegeActivityHed.class,
                AntiRaggingActivity.class, InfoBar.class, ScholarshipSummeryActivity.class,
                StudentScholarAppStatusActivity.class, SanctionAndDisbursedAppListActivity.class,
                SanctionAndDisbursedAppListActivity.class};
        MainActivity main = start(MainActivity.class);
        // Positions 0 to 7 of the main drawer are checked by class; the loop stops one short
        // because position 8 opens the same class as 7 and is told apart by its title extra.
        for (int pos = 0; pos < screens.length - 1; pos++) {
            assertEquals(screens[pos].getName(), drawerItem(main, pos).getComponent().getClassName());
        }
        assertEquals("List of Sanctioned Proposals", drawerItem(main, 7).getStringExtra("title"));
        // The other home screens reuse some positions: the student drawer opens InfoBar at 4, the
        // institute drawer the status screen at 6, the faculty drawer anti-ragging at 3.
        assertEquals(InfoBar.class.getName(),
                drawerItem(start(CollegeStudentActivity.class), 4).getComponent().getClassName());
        assertEquals(StudentScholarAppStatusActivity.class.getName(),
                drawerItem(start(InstituteAsUserActivity.class), 6).getComponent().getClassName());
        assertEquals(AntiRaggingActivity.class.getName(),
                drawerItem(start(TeacherActivity.class), 3).getComponent().getClassName());

        // Item 8 opens the disbursed proposals in each of the four drawers.
        for (Activity screen : new Activity[] {start(CollegeStudentActivity.class),
                start(InstituteAsUserActivity.class), start(TeacherActivity.class)}) {
            assertEquals("List of Disbursed Proposals", drawerItem(screen, 8).getStringExtra("title"));
        }
        SanctionAndDisbursedAppListActivity disbursals =
                start(SanctionAndDisbursedAppListActivity.class, drawerItem(main, 8));
        assertEquals("List of Disbursed Proposals", text(disbursals, R.id.tvSanctionDisbursalTitle));
        // Institute 242 with academic year index 2 and category index 1; idle lets the spinner
        // callbacks run before the fetch is clicked.
        type(disbursals, R.id.etInstituteCodeSanctionApp, "242");
        ((Spinner) disbursals.findViewById(R.id.spinnerAcademicYearSanctionApps)).setSelection(2);
        ((Spinner) disbursals.findViewById(R.id.spinnerCategorySanctionApps)).setSelection(1);
        idle();
        click(disbursals, R.id.btnGetSanctionApp);
        ListView orders = disbursals.findViewById(R.id.lvSanctionAppForInstitute);
        assertEquals("Reg. Num:- DO/2015-16/242/2001",
                text(orders.getAdapter().getView(0, null, orders), R.id.tvRegisterNumberSanctionApp));
    }

    private static Intent drawerItem(Activity screen, int pos) {
        ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ListView items = screen.findViewById(R.id.lvNavigationDrawer);
        assertEquals(9, items.getAdapter().getCount());
        // The Robolectric shadow clicks the item at pos, and next returns the intent that click
        // started.
        shadowOf(items).performItemClick(pos);
        return next(screen);
    }

    private static void select(Dialog dialog, int spinnerId, int pos) {
        ((Spinner) dialog.findViewById(spinnerId)).setSelection(pos);
        // Idling lets the selection callback fill the spinners that depend on this one before the
        // caller reads them.
        idle();
    }

    private static String text(View view) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) view).getText().toString();
    }
}
