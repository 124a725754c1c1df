/*
 * Checks the college directory end to end against PortalServer: listing and searching imported
 * colleges, opening one to see its courses, the message shown when the portal is down, how
 * collegeImport replaces rows and which feed positions it reads, the adapter's Filter, and cleanup
 * after a failed database copy. Most tests first start NotifyMessage, whose start fills the local
 * tables from the portal, then open the directory from MainActivity's colleges tile.
 */
package com.selteza.mcollegemate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selteza.mcollegemate.AppTestBase;
import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.adapters.CollegeAdapter;
import com.selteza.mcollegemate.database.Database;
import com.selteza.mcollegemate.database.DatabaseHed;
import com.selteza.mcollegemate.masters.College;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import portal.PortalServer;

public class CollegeDirectoryTest extends AppTestBase {

    private static View row(ListView list, int position) {
        // Builds the row view afresh with no recycled view, so its text reflects the adapter's
        // current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static CollegeActivityHed directory() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.llCollegesMain);
        // Starts whatever activity the tile opened without checking its class, unlike follow.
        return start(CollegeActivityHed.class, next(main));
    }

    /** Runs the adapter's Filter on its own thread and lets its result reach the list. */
    private static void filter(CollegeAdapter adapter, String constraint) throws InterruptedException {
        // An array so the lambda can set it; the listener runs on the main looper once the filter
        // thread publishes its result.
        final boolean[] done = {false};
        adapter.getFilter().filter(constraint, count -> done[0] = true);
        // Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each round so
        // the posted result is delivered; on timeout it returns quietly and the next assertion
        // fails.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void job4_importedCollegesAreListedNarrowedAndShowTheirCourses() {
        start(NotifyMessage.class);
        CollegeActivityHed dir = directory();

        ListView list = dir.lvColleges;
        assertEquals(4, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Eastdale Government College", text(first, R.id.title));
        assertEquals("EGC241", text(first, R.id.collegeCodeTxt));
        assertEquals("1 College Road, Eastdale", text(first, R.id.desc));
        assertEquals("Government", text(first, R.id.collegeType));

        type(dir, R.id.etSearchCollegeHed, "Science");
        // Only one of the four names contains Science, Eastdale Science College, the one opened
        // below.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(row(list, 0), 0, 0);
        CollegeDetails details = start(CollegeDetails.class, next(dir));

        View screen = details.findViewById(android.R.id.content);
        assertEquals("(ESC242) Eastdale Science College", text(screen, R.id.txtCollege));
        // District, web address and phone, one per line.
        assertEquals("Eastdale district\nhttp://esc.example\n9000000242", text(screen, R.id.txtWeb));
        ExpandableListAdapter courses = details.lv.getExpandableListAdapter();
        // ESC242 has three course rows, grouped by course name into B.Sc. with two sub-branches
        // and B.A. with one.
        assertEquals(2, courses.getGroupCount());
        assertEquals("B.Sc.", text(courses.getGroupView(0, true, null, details.lv), R.id.tvCourseNameGroup));
        assertEquals("B.A.", text(courses.getGroupView(1, true, null, details.lv), R.id.tvCourseNameGroup));
        assertEquals(2, courses.getChildrenCount(0));
        View child = courses.getChildView(0, 0, false, null, details.lv);
        assertEquals("Physics Chemistry Mathematics", text(child, R.id.tvSubBranchCourseChild));
        assertEquals("80", text(child, R.id.tvSeatsCourseChild));
        assertEquals("9000", text(child, R.id.tvAnnualFeeCourseChild));
        assertEquals("3000", text(child, R.id.tvFeeSCCourseChild));
        assertEquals("3000", text(child, R.id.tvFeeSTCourseChild));
        assertEquals("Botany Zoology Chemistry",
                text(courses.getChildView(0, 1, true, null, details.lv), R.id.tvSubBranchCourseChild));
        assertEquals("History Economics",
                text(courses.getChildView(1, 0, true, null, details.lv), R.id.tvSubBranchCourseChild));
    }

    @Test
    public void searchBoxMatchesNameCodeOrAddressAnywhereAndAnEmptyBoxShowsAll() {
        start(NotifyMessage.class);
        CollegeActivityHed dir = directory();
        ListView list = dir.lvColleges;

        type(dir, R.id.etSearchCollegeHed, "c36");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Northfield Commerce College", text(row(list, 0), R.id.title));
        type(dir, R.id.etSearchCollegeHed, "market");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Northfield Commerce College", text(row(list, 0), R.id.title));
        // No match empties the list and shows the empty-state text; clearing the box restores all
        // four and hides it again.
        type(dir, R.id.etSearchCollegeHed, "medical");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, dir.findViewById(R.id.tvEmptyCollegeHed).getVisibility());
        type(dir, R.id.etSearchCollegeHed, "");
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.GONE, dir.findViewById(R.id.tvEmptyCollegeHed).getVisibility());
    }

    @Test
    public void importWithoutPortalTellsTheUserOnTheUiThread() throws Exception {
        // The tasks run on their own thread, as on a device.
        ShadowPausedAsyncTask.overrideExecutor(r -> new Thread(r).start());
        PortalServer.stop();
        try {
            start(NotifyMessage.class);
            for (int i = 0; i < 500 && ShadowToast.shownToastCount() < 2; i++) {
                Thread.sleep(10);
                idle();
            }
        } finally {
            // Restarted in finally because startPortal runs only once per class, and later tests
            // need the server.
            PortalServer.start();
        }
        // Two toasts are shown; the later one carries the connectivity message.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("There is some problem with internet connectivity or Server.Try again later!!",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importReplacesAllRowsAndAShortRowStopsItKeepingEarlierRows() throws Exception {
        start(NotifyMessage.class);
        // Starting twice still leaves four colleges and three courses for ESC242, so a second
        // import replaces rows instead of adding to them.
        start(NotifyMessage.class);
        DatabaseHed hed = new DatabaseHed(RuntimeEnvironment.getApplication());
        assertEquals(4, hed.getColleges().size());
        assertEquals(3, hed.getCourse("ESC242").size());

        StringBuilder full = new StringBuilder("[");
        // Builds a 29-value row: position 24 holds the code TST001, position 5 holds 1, the rest
        // x; the second feed row has only two values.
        for (int i = 0; i < 29; i++) {
            full.append(i == 0 ? "" : ",").append(i == 24 ? "\"TST001\"" : i == 5 ? "\"1\"" : "\"x\"");
        }
        JSONObject feed = new JSONObject("{\"rows\":[" + full + "],[\"too\",\"short\"]]}");
        // Returns 0 even though the first row was stored, while a one-row feed returns 1 in the
        // next test; the old four colleges are gone and only TST001 remains.
        assertEquals(0, new Database(RuntimeEnvironment.getApplication()).collegeImport(feed));
        assertEquals(1, hed.getColleges().size());
        assertEquals("TST001", hed.getColleges().get(0).collegeCode);
    }

    @Test
    public void importTakesTypeMobileCodeEmailAndLandlineFromTheirOwnFeedPositions() throws Exception {
        JSONArray row = new JSONArray();
        // Each value names its own index, v0 to v28, so a field read back shows which position it
        // came from.
        for (int i = 0; i < 29; i++) {
            row.put("v" + i);
        }
        JSONObject feed = new JSONObject().put("rows", new JSONArray().put(row));
        Database db = new Database(RuntimeEnvironment.getApplication());
        DatabaseHed hed = new DatabaseHed(RuntimeEnvironment.getApplication());
        for (int k = 0; k < 2; k++) {
            // Both Database and DatabaseHed import the same feed and return 1; each result is read
            // back through DatabaseHed.
            assertEquals(1, k == 0 ? db.collegeImport(feed) : hed.collegeImport(feed));
            College c = hed.getColleges().get(0);
            // Type from index 5, mobile 23, code 24, email 25 and insll 26.
            assertEquals("v5 v23 v24 v25 v26",
                    c.collegeType + " " + c.collegeMobile + " " + c.collegeCode + " " + c.email + " " + c.insll);
        }
    }

    @Test
    public void theListFilterEmptiesOnNoMatchAndAnEmptyQueryRestoresEveryCollege() throws Exception {
        start(NotifyMessage.class);
        CollegeAdapter adapter = (CollegeAdapter) directory().lvColleges.getAdapter();
        filter(adapter, "Eastdale");
        // Two of the four colleges contain Eastdale.
        assertEquals(2, adapter.getCount());
        filter(adapter, "zzz");
        assertEquals(0, adapter.getCount());
        filter(adapter, "");
        assertEquals(4, adapter.getCount());
        // The adapter's own filter method also restores all four, with no wait for the Filter
        // thread.
        adapter.filter("");
        assertEquals(4, adapter.getCount());
    }

    @Test
    public void aFailedAssetCopyLeavesNoFileSoTheNextStartCopiesAgain() {
        Context app = RuntimeEnvironment.getApplication();
        // An AssetManager with no assets, so opening the bundled database fails.
        AssetManager none = ReflectionHelpers.callConstructor(AssetManager.class);
        Context noAsset = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return none;
            }
        };
        assertEquals("Error copying database", assertThrows(Error.class, () -> new Database(noAsset)).getMessage());
        // Neither failed copy leaves a hed.sqlite file behind.
        assertFalse(app.getDatabasePath("hed.sqlite").exists());
        assertEquals("Error copying database", assertThrows(Error.class, () -> new DatabaseHed(noAsset)).getMessage());
        assertFalse(app.getDatabasePath("hed.sqlite").exists());
        // With real assets the copy runs again; no import has run in this test, so the fresh
        // database lists no colleges.
        assertEquals(0, new DatabaseHed(app).getColleges().size());
    }

}
