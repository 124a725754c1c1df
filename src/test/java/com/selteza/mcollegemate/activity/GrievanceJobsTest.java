/*
 * Drives the grievance and suggestion screens reached from the faculty home screen, filling their
 * dialogs and checking both the alert text shown and what the portal stub stored. Each test opens
 * a screen with follow, takes the dialog it shows, fills fields with fill and submits with save,
 * which idles before the test reads alert(). Records are read back from PortalServer.stored by
 * collection name, and last picks the newest one. The grievance store already holds one record
 * before any test saves, so the blank-field test expects a size of one rather than zero.
 */
package com.selteza.mcollegemate.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selteza.mcollegemate.AppTestBase;
import com.selteza.mcollegemate.R;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import portal.PortalServer;

/** Jobs 18-20: register a grievance, track one, submit a suggestion; with their alerts. */
public class GrievanceJobsTest extends AppTestBase {

    @Test
    public void registerGrievance() {
        follow(start(TeacherActivity.class), R.id.llRegisterGrievanceTeacher, GrievanceActivity.class);
        // The register dialog is fetched without any click, so the screen opens it on arrival.
        Dialog form = dialog(GrievanceActivity.CustomDialogRegisterGrievance.class);
        Spinner types = form.findViewById(R.id.spinGrieTypeGrievance);
        // Six entries, with Fees at index 4; the saved record carries the code 18 for that entry,
        // not its label, as the GrieType check below shows.
        assertEquals(6, types.getCount());
        assertEquals("Fees", types.getItemAtPosition(4));
        types.setSelection(4);
        // A spinner's selection callback is delivered through a posted message, so the test idles
        // before filling and saving the form.
        idle();
        fill(form, R.id.etNameGrievance, "Anna Green");
        fill(form, R.id.etMailGrievance, "anna.green@mail.example");
        fill(form, R.id.etMobileGrievance, "9876500001");
        fill(form, R.id.etGrieDescGrievance, "Exam fee charged twice");
        save(form, R.id.btnSaveCDRegisterGrievance);

        // The id given back, 5002, is the one after the seeded grievance 5001 that the track tests
        // look up.
        assertEquals("Grievance registered successfully. Your grievance id is 5002", alert());
        Map<String, String> stored = last(PortalServer.stored("grievances"));
        assertEquals("Anna Green", stored.get("Name"));
        assertEquals("18", stored.get("GrieType"));
        assertEquals("Exam fee charged twice", stored.get("Discription"));
    }

    @Test
    public void loggedInUsersRefreshListsTheGrievances() {
        // facultyLoggedIn starts the home screen with a signed-in user; with one, the grievance
        // screen shows Refresh and hides the issue button.
        TeacherActivity home = facultyLoggedIn();
        GrievanceActivity screen = follow(home, R.id.llRegisterGrievanceTeacher, GrievanceActivity.class);
        // The dialog that opens on arrival covers the screen, so it is dismissed before the
        // screen's own buttons are clicked.
        dialog(GrievanceActivity.CustomDialogRegisterGrievance.class).dismiss();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnRefreshGrievance).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnIssueGrievance).getVisibility());
        click(screen, R.id.btnRefreshGrievance);

        ExpandableListView list = screen.findViewById(R.id.expListGrievance);
        ExpandableListAdapter grievances = list.getExpandableListAdapter();
        // One group for each grievance fetched, here only the seeded 5001; its single child view
        // holds the sender and the review note.
        assertEquals(1, grievances.getGroupCount());
        View group = grievances.getGroupView(0, false, null, list);
        assertEquals("5001", text(group, R.id.tvIdGrievanceGroup));
        assertEquals("Scholarship", text(group, R.id.tvTypeGrievanceGroup));
        View details = grievances.getChildView(0, 0, true, null, list);
        assertEquals("Ben Carter", text(details, R.id.tvSenderNameGrievanceChild));
        assertEquals("Forwarded to the scholarship cell", text(details, R.id.tvReviewNoteGrievanceChild));
    }

    @Test
    public void trackGrievance() {
        TrackGrievanceActivity screen = follow(start(TeacherActivity.class),
                R.id.llTrackGrievanceStatusTeacher, TrackGrievanceActivity.class);
        type(screen, R.id.etGrievanceId, "5001");
        click(screen, R.id.btnTrackGrievance);

        // The details table is shown only on a match; unknownGrievanceIdIsNotFound checks that it
        // stays GONE otherwise.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tableView).getVisibility());
        assertEquals("5001", text(screen, R.id.tvIdTrackGrievance));
        assertEquals("Ben Carter", text(screen, R.id.tvSenderNameTrackGrievance));
        assertEquals("Scholarship", text(screen, R.id.tvGrievanceTypeTrackGrievance));
        assertEquals("Scholarship amount not received", text(screen, R.id.tvDescriptionTrackGrievance));
        assertEquals("Forwarded to the scholarship cell", text(screen, R.id.tvReviewNoteTrackGrievance));
    }

    @Test
    public void submitSuggestion() {
        follow(start(TeacherActivity.class), R.id.llSubmitSuggestionTeacher, SuggestionsActivity.class);
        Dialog form = fillSuggestion("More library hours");
        save(form, R.id.btnSaveCDRegisterSuggestion);

        assertEquals("Suggestion saved successfully for Eastdale Science College. Your suggestion id is 1", alert());
        Map<String, String> stored = last(PortalServer.stored("feedback"));
        assertEquals("242", stored.get("InstId"));
        assertEquals("More library hours", stored.get("Subject"));
    }

    @Test
    public void blankFieldsOrUnselectedTypeRaiseAlert() {
        // All three kinds of bad input below share this one message.
        String checkInput = "Please check the values you entered";
        TeacherActivity home = start(TeacherActivity.class);
        GrievanceActivity grievance = follow(home, R.id.llRegisterGrievanceTeacher, GrievanceActivity.class);
        // Every text field is filled but the type spinner is never set, so the save is refused on
        // the type alone.
        Dialog form = dialog(GrievanceActivity.CustomDialogRegisterGrievance.class);
        fill(form, R.id.etNameGrievance, "Anna Green");
        fill(form, R.id.etMailGrievance, "anna.green@mail.example");
        fill(form, R.id.etMobileGrievance, "9876500001");
        fill(form, R.id.etGrieDescGrievance, "Exam fee charged twice");
        save(form, R.id.btnSaveCDRegisterGrievance);
        assertEquals(checkInput, alert());
        // Still only the seeded record, so nothing reached the portal.
        assertEquals(1, PortalServer.stored("grievances").size());

        TrackGrievanceActivity track = follow(home, R.id.llTrackGrievanceStatusTeacher, TrackGrievanceActivity.class);
        // An id of two spaces is refused in the same way as an empty one.
        type(track, R.id.etGrievanceId, "  ");
        click(track, R.id.btnTrackGrievance);
        assertEquals(checkInput, alert());

        follow(home, R.id.llSubmitSuggestionTeacher, SuggestionsActivity.class);
        // A subject of one space is enough to refuse the whole suggestion, and the feedback store
        // stays empty.
        save(fillSuggestion(" "), R.id.btnSaveCDRegisterSuggestion);
        assertEquals(checkInput, alert());
        assertEquals(0, PortalServer.stored("feedback").size());
    }

    @Test
    public void unknownGrievanceIdIsNotFound() {
        TrackGrievanceActivity screen = follow(start(TeacherActivity.class),
                R.id.llTrackGrievanceStatusTeacher, TrackGrievanceActivity.class);
        // 9999 matches no stored grievance.
        type(screen, R.id.etGrievanceId, "9999");
        click(screen, R.id.btnTrackGrievance);

        assertEquals("No grievance found with this id", alert());
        assertEquals(View.GONE, screen.findViewById(R.id.tableView).getVisibility());
    }

    @Test
    public void suggestionWithPortalDownIsNotSaved() {
        follow(start(TeacherActivity.class), R.id.llSubmitSuggestionTeacher, SuggestionsActivity.class);
        Dialog form = fillSuggestion("More library hours");
        // The portal is stopped only after the form is filled, so that only the save meets it
        // down; the finally block restarts it even if save throws, so later tests still have a
        // portal.
        PortalServer.stop();
        try {
            save(form, R.id.btnSaveCDRegisterSuggestion);
        } finally {
            PortalServer.start();
        }
        assertEquals("Unable to save, please try again", alert());
    }

    /**
     * Fills every suggestion field with fixed values except the subject; the institute id 242 is
     * what submitSuggestion later finds as InstId in the stored record.
     */
    private static Dialog fillSuggestion(String subject) {
        Dialog form = dialog(SuggestionsActivity.CustomDialogRegisterSuggestion.class);
        fill(form, R.id.etInstituteIdCDRegisterSuggestion, "242");
        fill(form, R.id.etNameCDRegisterSuggestion, "Anna Green");
        fill(form, R.id.etMailCDRegisterSuggestion, "anna.green@mail.example");
        fill(form, R.id.etAddressCDRegisterSuggestion, "14 Mill Road");
        fill(form, R.id.etSubjectCDRegisterSuggestion, subject);
        fill(form, R.id.etDetailCDRegisterSuggestion, "Keep the library open until 8 pm");
        return form;
    }

    /**
     * The id must name an EditText inside the dialog, or the cast throws ClassCastException.
     */
    private static void fill(Dialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    /**
     * Clicks the button, then idles, because each caller reads alert() or the store straight after
     * and must see the outcome of the click.
     */
    private static void save(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        idle();
    }

    /**
     * The list must not be empty: with size 0 the index is -1 and get throws
     * IndexOutOfBoundsException.
     */
    private static Map<String, String> last(List<Map<String, String>> records) {
        return records.get(records.size() - 1);
    }
}
