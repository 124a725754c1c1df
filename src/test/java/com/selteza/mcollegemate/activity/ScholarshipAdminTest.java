/*
 * Tests the institute-admin screens: the scholarship summary by status, sanctioned and disbursed
 * proposal lists with their students, and sending a push notification, all run against
 * PortalServer. Most tests reach these screens through the home Institute tile. Helpers fill the
 * query forms, read list rows by building them straight from the adapter, and start the activity a
 * tapped proposal fired. loginAdmin writes the admin profile into the static UserProfile, which
 * the push screen needs before it will open, so it must run before that tile is used.
 */
package com.selteza.mcollegemate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selteza.mcollegemate.AppTestBase;
import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.adapters.SanctionAppForInstituteAdapter;
import com.selteza.mcollegemate.gcm.PushNotificationService;
import com.selteza.mcollegemate.helper.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import portal.PortalServer;

public class ScholarshipAdminTest extends AppTestBase {

    /** The home screen's Institute tile. */
    private static InstituteAsUserActivity institute() {
        // Starts the home screen and follows its Institute tile to the institute menu, the entry
        // point for most tests here.
        return follow(start(MainActivity.class), R.id.llInstitute, InstituteAsUserActivity.class);
    }

    /** The profile LoginActivity sets for admin242. */
    private static void loginAdmin() {
        // These are the same static UserProfile values that login sets for this admin; the push
        // test later checks that the sender stored by the portal is this user id.
        UserProfile.setStatus("Success");
        UserProfile.setTehsilId("12");
        UserProfile.setInstituteId("242");
        UserProfile.setEmployeeId("0");
        UserProfile.setUserId("admin242");
        UserProfile.setRole("InstituteAdmin");
        UserProfile.setIsLoggedIn(true);
    }

    private static void select(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        // idle runs after setSelection so that work started by the selection listener, such as
        // loading a dependent spinner, is done before the next step.
        idle();
    }

    private static View row(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // getView with no convertView inflates a fresh row for the position, so its text can be
        // read even when the ListView has not laid the row out.
        return list.getAdapter().getView(position, null, list);
    }

    /** Asks for the proposals of institute 242, 2015-16, the given scheme. */
    private static void showProposals(SanctionAndDisbursedAppListActivity screen, int scheme) {
        // The query covers institute 242 at academic-year position 2, with the scheme position
        // passed in.
        type(screen, R.id.etInstituteCodeSanctionApp, "242");
        select(screen, R.id.spinnerAcademicYearSanctionApps, 2);
        select(screen, R.id.spinnerCategorySanctionApps, scheme);
        click(screen, R.id.btnGetSanctionApp);
    }

    /** Taps the first proposal and starts the students screen it fired. */
    private static StudentsInSanctionOrderActivity students(SanctionAndDisbursedAppListActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.lvSanctionAppForInstitute);
        // performItemClick fires the list's click listener, and the intent it fires is then
        // started by hand, since Robolectric does not launch started activities.
        shadowOf(list).performItemClick(0);
        return start(StudentsInSanctionOrderActivity.class, next(screen));
    }

    @Test
    public void job24_summaryCountsApplicationsByStatus() {
        ScholarshipSummeryActivity summary = follow(institute(), R.id.llScholarshipSummaryInstitute,
                ScholarshipSummeryActivity.class);
        type(summary, R.id.etInstituteCodeInstitute, "242");
        select(summary, R.id.spinAcademicYearInstitute, 2);
        select(summary, R.id.spinCategoryInstitute, 1);
        // Institute 242 with category position 1 gives three summary rows.
        click(summary, R.id.btnShowApplicationsInstitute);

        assertEquals("Institute Name :- Eastdale Science College", text(summary, R.id.tvInstituteNameInstitute));
        ListView list = (ListView) summary.findViewById(R.id.lvInstituteSummaryList);
        assertEquals(3, list.getAdapter().getCount());
        String[] statuses = {"Submitted", "Sanctioned", "Disbursed"};
        for (int i = 0; i < 3; i++) {
            View row = row(summary, R.id.lvInstituteSummaryList, i);
            // Rows come in the order Submitted, Sanctioned, Disbursed, each counting one
            // application.
            assertEquals(statuses[i], text(row, R.id.tvStatusSummary));
            assertEquals("1", text(row, R.id.tvNoOfStudentsSummary));
        }
    }

    @Test
    public void job25_sanctionedAndDisbursedProposalsListTheirStudents() {
        InstituteAsUserActivity home = institute();
        SanctionAndDisbursedAppListActivity sanctions = follow(home, R.id.llSanctionAppInstitute,
                SanctionAndDisbursedAppListActivity.class);
        // The sanctioned and disbursed lists use the same activity class; only the title text set
        // for each tile tells them apart.
        assertEquals("List of Sanctioned Proposals", text(sanctions, R.id.tvSanctionDisbursalTitle));
        showProposals(sanctions, 1);
        View proposal = row(sanctions, R.id.lvSanctionAppForInstitute, 0);
        assertEquals("Reg. Num:- SO/2015-16/242/1001", text(proposal, R.id.tvRegisterNumberSanctionApp));
        // The row labels use the ":- " prefix, and this proposal holds two applications totalling
        // 22000.
        assertEquals("Total Applications:- 2", text(proposal, R.id.tvTotalAppSanctionApp));
        assertEquals("Amount:- 22000", text(proposal, R.id.tvAmountSanctionApp));

        StudentsInSanctionOrderActivity sanctioned = students(sanctions);
        assertEquals("List of Students in a Sanctioned Proposal", text(sanctioned, R.id.tvStudentList));
        assertEquals(2, ((ListView) sanctioned.findViewById(R.id.lvStudentsInSanctionOrder)).getAdapter().getCount());
        assertEquals("Applicant Name:- Anna Green", text(row(sanctioned, R.id.lvStudentsInSanctionOrder, 0), R.id.tvApplicantNameSISO));
        assertEquals("Applicant Name:- Ben Carter", text(row(sanctioned, R.id.lvStudentsInSanctionOrder, 1), R.id.tvApplicantNameSISO));

        // The same institute menu is reused, so the disbursed list opens from a second tile of
        // that one screen.
        SanctionAndDisbursedAppListActivity disbursals = follow(home, R.id.llDisbursedAppInstitute,
                SanctionAndDisbursedAppListActivity.class);
        showProposals(disbursals, 1);
        assertEquals("Reg. Num:- DO/2015-16/242/2001",
                text(row(disbursals, R.id.lvSanctionAppForInstitute, 0), R.id.tvRegisterNumberSanctionApp));
        StudentsInSanctionOrderActivity disbursed = students(disbursals);
        assertEquals("List of Students in a Disbursed Proposal", text(disbursed, R.id.tvStudentList));
        // The disbursed proposal lists one student, whose application id is checked.
        assertEquals(1, ((ListView) disbursed.findViewById(R.id.lvStudentsInSanctionOrder)).getAdapter().getCount());
        assertEquals("Application Id:- SA-1501", text(row(disbursed, R.id.lvStudentsInSanctionOrder, 0), R.id.tvApplicationIdSISO));
    }

    @Test
    public void anOrderWithNoStudentsAndAnEmptyProposalListShowOneNoRecordRow() {
        // The intent carries the extras the students screen reads; sanction id 9999 has no
        // students in the portal data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentsInSanctionOrderActivity.class)
                .putExtra("dfw", 1).putExtra("sanctionId", "9999").putExtra("instituteId", "242")
                .putExtra("title", "List of Students in a Sanctioned Proposal");
        StudentsInSanctionOrderActivity students = start(StudentsInSanctionOrderActivity.class, intent);
        // An empty result still gives the adapter one row, which reads "No record found".
        assertEquals(1, ((ListView) students.findViewById(R.id.lvStudentsInSanctionOrder)).getAdapter().getCount());
        assertEquals("No record found", text(row(students, R.id.lvStudentsInSanctionOrder, 0), R.id.tvApplicationIdSISO));
        // The proposal adapter given an empty list also returns a "No record found" row, even with
        // a null parent.
        View proposal = new SanctionAppForInstituteAdapter(students, new ArrayList<>()).getView(0, null, null);
        assertEquals("No record found", text(proposal, R.id.tvRegisterNumberSanctionApp));
    }

    @Test
    public void job26_adminSendsNotificationAndPushedMessageShowsNotification() {
        loginAdmin();
        PushNotificationActivity push = follow(institute(), R.id.llPushNotificationInstitute, PushNotificationActivity.class);
        Spinner target = (Spinner) push.findViewById(R.id.spinNotificationTarget);
        // For an institute admin, the target spinner is fixed at "Institute Users" and disabled.
        assertEquals("Institute Users", target.getSelectedItem());
        assertFalse(target.isEnabled());
        select(push, R.id.spinNotificationType, 1);
        select(push, R.id.spinNotificationPriority, 1);
        type(push, R.id.etNotificationSubject, "Scholarship forms");
        type(push, R.id.etNotificationDetail, "Submit renewal forms by Friday");
        click(push, R.id.btnPushNotification);

        // The alert is passed as the assertion message, so a failure shows the actual text; on
        // success the subject field is cleared.
        assertTrue(alert(), alert().startsWith("SUCCESS: message 1 'Scholarship forms'"));
        assertEquals("", text(push, R.id.etNotificationSubject));
        Map<String, String> stored = PortalServer.stored("messages").get(0);
        assertEquals("Submit renewal forms by Friday", stored.get("MessageText"));
        // Type position 1 is stored as "Notice", and the target is stored with id "5".
        assertEquals("Notice", stored.get("MessageType"));
        assertEquals("admin242", stored.get("Sender"));
        assertEquals("5", stored.get("TargetId"));

        // A push message is simulated by putting the stored text under the "message" key and
        // passing it to the service's onMessageReceived.
        Bundle data = new Bundle();
        data.putString("message", stored.get("MessageText"));
        Robolectric.buildService(PushNotificationService.class).create().get().onMessageReceived("from", data);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Submit renewal forms by Friday", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's text is the message, and tapping it opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void summaryAsksForInputAndTellsWhenNothingIsFound() {
        // The summary screen is started directly with an InstituteAdmin userType extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScholarshipSummeryActivity.class)
                .putExtra("userType", "InstituteAdmin");
        ScholarshipSummeryActivity summary = start(ScholarshipSummeryActivity.class, intent);
        select(summary, R.id.spinAcademicYearInstitute, 2);
        click(summary, R.id.btnShowApplicationsInstitute);
        // Without an institute code, Show asks the user to check the values.
        assertEquals("Please check the values you entered", alert());

        type(summary, R.id.etInstituteCodeInstitute, "242");
        click(summary, R.id.btnShowApplicationsInstitute);
        // With code 242 but no category chosen, nothing matches; the alert says so and the status
        // header stays hidden.
        assertEquals("No records found!!", alert());
        assertEquals(View.GONE, summary.findViewById(R.id.llMonitoringStatusHeader).getVisibility());
    }

    @Test
    public void proposalsAskForInstituteAndTellNoneFoundOrServerDown() {
        SanctionAndDisbursedAppListActivity sanctions = follow(institute(), R.id.llSanctionAppInstitute,
                SanctionAndDisbursedAppListActivity.class);
        // Get with no institute code is refused before any request is sent.
        click(sanctions, R.id.btnGetSanctionApp);
        assertEquals("Please enter the institute code", alert());

        // Scheme position 2 has no proposals for this institute.
        showProposals(sanctions, 2);
        assertEquals("No proposals found", alert());

        showProposals(sanctions, 1);
        // The proposal list from scheme 1 is still shown, but opening its students fails while the
        // server is down.
        PortalServer.stop();
        try {
            students(sanctions);
        } finally {
            PortalServer.start();
        }
        assertEquals("Something went wrong or the data is not valid, please try again", alert());

        // A copy of the screen's intent points its "url" extra at an endpoint the portal does not
        // serve, so the list request fails and shows the error message.
        Intent unknown = new Intent(sanctions.getIntent()).putExtra("url", "https://grants.example/WebServices/Unknown");
        SanctionAndDisbursedAppListActivity down = start(SanctionAndDisbursedAppListActivity.class, unknown);
        showProposals(down, 1);
        assertEquals("Something went wrong or the data is not valid, please try again", alert());

        // A shown proposal still opens while another request is on its way.
        List<Runnable> background = new ArrayList<>();
        // Async tasks are queued in the list instead of running, so the scheme-2 request stays
        // pending.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        showProposals(sanctions, 2);
        // Running the queued task does the background part, but its result is not delivered until
        // idle, so the scheme-1 list is still on screen and its proposal still opens.
        background.get(0).run();
        assertEquals("List of Students in a Sanctioned Proposal", text(students(sanctions), R.id.tvStudentList));
        idle();
        // Once idle delivers the pending answer, the "none found" alert appears.
        assertEquals("No proposals found", alert());
    }

    @Test
    public void pushNeedsLoginAndInputAndTellsWhenPortalIsDown() {
        InstituteAsUserActivity home = institute();
        click(home, R.id.llPushNotificationInstitute);
        // Before login, the push tile only shows a login alert.
        assertEquals("Please log in with your user name and password", alert());

        loginAdmin();
        PushNotificationActivity push = follow(home, R.id.llPushNotificationInstitute, PushNotificationActivity.class);
        select(push, R.id.spinNotificationType, 1);
        select(push, R.id.spinNotificationPriority, 1);
        type(push, R.id.etNotificationSubject, "Scholarship forms");
        // A detail of blank spaces counts as empty and is rejected.
        type(push, R.id.etNotificationDetail, "   ");
        click(push, R.id.btnPushNotification);
        assertEquals("Please check the values you entered", alert());

        type(push, R.id.etNotificationDetail, "Submit renewal forms by Friday");
        // While the server is down, sending fails, the subject is kept for a retry, and the portal
        // stores no message.
        PortalServer.stop();
        try {
            click(push, R.id.btnPushNotification);
        } finally {
            PortalServer.start();
        }
        assertEquals("Unable to send the notification, please try again", alert());
        assertEquals("Scholarship forms", text(push, R.id.etNotificationSubject));
        assertTrue(PortalServer.stored("messages").isEmpty());
    }
}
