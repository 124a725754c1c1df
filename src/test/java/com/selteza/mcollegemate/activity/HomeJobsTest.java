/*
 * Runs the public home screen and the list, link and lookup screens it opens, checking tile
 * labels, row texts, loaded page addresses and the alerts for missing data or no network. Screens
 * come up through start or follow, and the lists are read through row, which asks each adapter for
 * a fresh row view instead of relying on laid-out children. Clicks that should open a page are
 * checked through the next started intent or through the last address a page's WebView loaded.
 * Device registration is checked against the devices collection of PortalServer, which one start
 * of the main screen fills with one record.
 */
package com.selteza.mcollegemate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selteza.mcollegemate.AppTestBase;
import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.adapters.AdapterHotLink;
import com.selteza.mcollegemate.adapters.CircularListAdapter;
import com.selteza.mcollegemate.adapters.NewFeatureAdapter;
import com.selteza.mcollegemate.helper.AppConstant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import portal.PortalServer;

/**
 * Each test starts from a new main screen or list screen; the portal stub supplies the rows, so
 * every count and text expected here matches its seeded data.
 */
public class HomeJobsTest extends AppTestBase {

    /** Taps a tile, button or link and starts the screen it fired. */
    private static <T extends Activity> T open(Activity from, View view, Class<T> type) {
        // The click must come first, because follow reads the activity start that this click
        // requests.
        view.performClick();
        return follow(from, type);
    }

    private static View row(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // Asking the adapter with no view to reuse inflates the row at that position even if the
        // ListView has not laid it out, so any position can be read.
        return list.getAdapter().getView(position, null, list);
    }

    private static String loadedUrl(LoadPageByUrlActivity page) {
        // webView is a field of the page screen; the Robolectric shadow keeps the last URL passed
        // to it.
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    @Test
    public void job1_startShowsTilesMenuAndDrawerAndRegistersDevice() {
        MainActivity main = start(MainActivity.class);

        // The tiles are the siblings of the News and Circulars tile, so their shared parent gives
        // the count of 16.
        ViewGroup tiles = (ViewGroup) main.findViewById(R.id.llNewsAndCirculars).getParent();
        assertEquals(16, tiles.getChildCount());
        int[] ids = {R.id.llNewsAndCirculars, R.id.llOrders, R.id.llCollegesMain, R.id.llAppVerification,
                R.id.llMoreAppsMain, R.id.llHotLinks, R.id.llNewFeatures};
        String[] labels = {"News and Circulars", "Orders", "Colleges", "Counselling Verification Status",
                "More Apps", "Hot Links", "New Features"};
        // Only the first seven of the sixteen tiles are checked: for each, the label is the first
        // child of the tile's layout.
        for (int t = 0; t < ids.length; t++) {
            assertEquals(labels[t], ((TextView) ((ViewGroup) main.findViewById(ids[t])).getChildAt(0)).getText().toString());
        }
        assertEquals(7, ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().size());
        // Of the seven toolbar menu items, only login is clicked; it must start the login screen.
        shadowOf(main).clickMenuItem(R.id.actionLogin);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opened without animation so that isDrawerOpen is already true on the next line.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ListView items = (ListView) main.findViewById(R.id.lvNavigationDrawer);
        assertEquals(9, items.getAdapter().getCount());
        assertEquals("About", items.getAdapter().getItem(0));

        // Starting the main screen once registers the device: one record is stored, and its
        // GCMRegistrationID equals the registration_id saved in the app's private preferences
        // file, which is named after the package.
        List<Map<String, String>> devices = PortalServer.stored("devices");
        assertEquals(1, devices.size());
        String regId = main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE)
                .getString("registration_id", null);
        assertTrue(regId.startsWith("YOUR_GCM_SENDER_ID:"));
        assertEquals(regId, devices.get(0).get("GCMRegistrationID"));
    }

    @Test
    public void aKnownDeviceIsNotRegisteredAgain() {
        start(MainActivity.class);
        // The second start finds registration_id already saved, so the devices collection still
        // holds one record.
        start(MainActivity.class);
        assertEquals(1, PortalServer.stored("devices").size());
    }

    @Test
    public void job2_circularsListAndALinkOpensItsPage() {
        MainActivity main = start(MainActivity.class);
        CircularActivity circulars = follow(main, R.id.llNewsAndCirculars, CircularActivity.class);

        assertEquals("Circulars from HED department",
                ((TextView) circulars.findViewById(R.id.tvLabelCircular)).getText().toString());
        ListView list = (ListView) circulars.findViewById(R.id.lvCirculars);
        assertEquals(5, list.getAdapter().getCount());
        View first = row(circulars, R.id.lvCirculars, 0);
        // Each row field gets a fixed prefix such as "Subject:- " or "Viewed:- " in front of the
        // portal value, with "times" after the view count.
        assertEquals("Subject:- Admission schedule 2016-17", text(first, R.id.tvDisplayName));
        assertEquals("Issued On:- 2016-05-02", text(first, R.id.tvCircularDate));
        assertEquals("Viewed:- 120 times", text(first, R.id.tvNoOfViews));
        assertEquals("Issued By:- Directorate of Colleges", text(first, R.id.tvIssuedBy));
        assertEquals("Subject:- Exam fee revision", text(row(circulars, R.id.lvCirculars, 4), R.id.tvDisplayName));

        // The row's link text, not the row itself, opens the page screen, which must load the
        // document address of that circular.
        LoadPageByUrlActivity page = open(circulars, first.findViewById(R.id.tvWebUrl), LoadPageByUrlActivity.class);
        assertEquals("http://www.campusdesk.example/docs/c106.pdf", loadedUrl(page));
    }

    @Test
    public void job3_ordersList() {
        MainActivity main = start(MainActivity.class);
        OrderActivity orders = follow(main, R.id.llOrders, OrderActivity.class);

        ListView list = (ListView) orders.findViewById(R.id.lvOrders);
        assertEquals(5, list.getAdapter().getCount());
        View first = row(orders, R.id.lvOrders, 0);
        assertEquals("Subject:- Transfer order: lecturers 2016", text(first, R.id.tvDisplayName));
        assertEquals("Issued On:- 2016-05-10", text(first, R.id.tvOrderDate));
        assertEquals("Subject:- Guest faculty rates", text(row(orders, R.id.lvOrders, 4), R.id.tvDisplayName));
    }

    @Test
    public void listScreensAlertOnAFailOrNoAnswerAndCloseOnOk() {
        // The screen takes its title from the label extra and fetches from the url extra; college
        // 999 has no circulars, so the stub answers with no records.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CircularActivity.class)
                .putExtra("label", "Circulars").putExtra("url", AppConstant.MAIN_URL + "Get_Circulars_College?CollegeId=999");
        CircularActivity circulars = start(CircularActivity.class, i);
        assertEquals("No record found for your college", alert());
        // Pressing OK on the alert finishes the screen rather than leaving an empty list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(circulars.isFinishing());

        i = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("label", "Orders").putExtra("url", AppConstant.MAIN_URL + "Orders_Nowhere");
        start(OrderActivity.class, i);
        assertEquals("No Orders found, please try later", alert());
    }

    @Test
    public void tilesWithoutANetworkAlertAndOpenNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the ConnectivityManager reports is marked disconnected before the main
        // screen starts.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        MainActivity main = start(MainActivity.class);
        // Two tiles show the no-network message in two ways: Orders with a literal text, More Apps
        // with the string resource.
        click(main, R.id.llOrders);
        assertEquals("Please check your internet connection", alert());
        click(main, R.id.llMoreAppsMain);
        assertEquals(main.getString(R.string.message_net_connection), alert());
        // null means no tile started another screen.
        assertNull(next(main));
    }

    @Test
    public void job5_applicantIdShowsStatusTableAndAWrongIdAlerts() {
        MainActivity main = start(MainActivity.class);
        AppVerificationActivity screen = follow(main, R.id.llAppVerification, AppVerificationActivity.class);

        // A seven-character id with no matching applicant gives a fail alert and keeps the table
        // hidden.
        type(screen, R.id.etApplicantId, "AP99999");
        click(screen, R.id.btnVerStatus);
        assertEquals("Fail! please enter valid applicant id", alert());
        assertEquals(View.GONE, screen.findViewById(R.id.tableLayout).getVisibility());

        type(screen, R.id.etApplicantId, "AP23456");
        click(screen, R.id.btnVerStatus);
        // On a match, the hidden table is shown and filled with eight fields from the portal.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tableLayout).getVisibility());
        assertEquals("AP23456", text(screen.tableLayout, R.id.tvApplicantId));
        assertEquals("Verified", text(screen.tableLayout, R.id.tvVerStatus));
        assertEquals("Ben Carter", text(screen.tableLayout, R.id.tvApplicantName));
        assertEquals("Paul Carter", text(screen.tableLayout, R.id.tvFatherName));
        assertEquals("Documents checked", text(screen.tableLayout, R.id.tvVerRemark));
        assertEquals("Tom Meyer", text(screen.tableLayout, R.id.tvVerOfficerName));
        assertEquals("Eastdale Science College", text(screen.tableLayout, R.id.tvInstituteName));
        assertEquals("Not paid", text(screen.tableLayout, R.id.tvPaymentStatus));
    }

    @Test
    public void applicantIdMustBeSevenNonBlankCharacters() {
        AppVerificationActivity screen = start(AppVerificationActivity.class);
        // Three refused ids: six characters, eight characters, and seven spaces, which has the
        // right length but is blank; each is refused with the same alert and the field is cleared
        // each time.
        for (String id : new String[]{"AP2345", "AP234567", "       "}) {
            type(screen, R.id.etApplicantId, id);
            click(screen, R.id.btnVerStatus);
            assertEquals("Invalid Applicant Id", alert());
            assertEquals("", screen.etApplicantId.getText().toString());
        }
        assertEquals(View.GONE, screen.tableLayout.getVisibility());
    }

    @Test
    public void job6_moreAppsLoginHelpAndAFeatureLinkLoadTheirPages() {
        MainActivity main = start(MainActivity.class);
        // The More Apps tile loads the fixed MORE_APPS_URL into the page screen.
        assertEquals(AppConstant.MORE_APPS_URL, loadedUrl(follow(main, R.id.llMoreAppsMain, LoadPageByUrlActivity.class)));

        LoginActivity login = start(LoginActivity.class);
        assertEquals("https://campus.example/public/app/about.aspx",
                loadedUrl(follow(login, R.id.btnHelpLogin, LoadPageByUrlActivity.class)));

        NewFeaturesActivity features = start(NewFeaturesActivity.class);
        // The detail button of the first new-feature row opens the page screen with that feature's
        // address.
        View detail = row(features, R.id.lvNewFeatures, 0).findViewById(R.id.btnDetailNewFeature);
        assertEquals("http://www.grantsite.example/track.html",
                loadedUrl(open(features, detail, LoadPageByUrlActivity.class)));
    }

    @Test
    public void job7_hotLinksListFiveAppsWithLogosAndATapOpensTheLink() {
        MainActivity main = start(MainActivity.class);
        HotLinksActivity links = follow(main, R.id.llHotLinks, HotLinksActivity.class);

        String[] titles = {"m-Shiksha Mitra", "m-Pension Mitra", "m-Uttara Mitra", "m-Shram Sewa Mitra", "m-Census Mitra"};
        int[] logos = {R.drawable.shiksha, R.drawable.pension, R.drawable.uttara, R.drawable.shram_sewa, R.drawable.census};
        ListView list = (ListView) links.findViewById(R.id.lvHotLink);
        assertEquals(5, list.getAdapter().getCount());
        // Titles and logos are checked by position; the shadow gives the drawable resource each
        // logo was made from, so a logo assigned to the wrong row fails here.
        for (int p = 0; p < 5; p++) {
            View row = row(links, R.id.lvHotLink, p);
            assertEquals(titles[p], text(row, R.id.tvTitleHotLink));
            ImageView logo = (ImageView) row.findViewById(R.id.ivLogoHotLink);
            assertEquals(logos[p], shadowOf(logo.getDrawable()).getCreatedFromResId());
        }

        row(links, R.id.lvHotLink, 2).findViewById(R.id.tvLinkHotLink).performClick();
        // A hot link does not use the page screen: it fires an ACTION_VIEW intent with the app's
        // store listing address, here for row 2.
        Intent view = next(links);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.selteza.uttara&hl=en", view.getDataString());
    }

    @Test
    public void job10_newFeaturesList() {
        MainActivity main = start(MainActivity.class);
        NewFeaturesActivity features = follow(main, R.id.llNewFeatures, NewFeaturesActivity.class);

        ListView list = (ListView) features.findViewById(R.id.lvNewFeatures);
        // Three features, each title with the same "Subject:- " prefix as circulars.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Subject:- Track your scholarship application",
                text(row(features, R.id.lvNewFeatures, 0), R.id.tvTitleNewFeature));
        assertEquals("Subject:- Report ragging with a photo",
                text(row(features, R.id.lvNewFeatures, 2), R.id.tvTitleNewFeature));
    }

    @Test
    public void emptyCircularFeatureAndHotLinkListsShowOneNoRecordRowThatOpensNothing() {
        MainActivity main = start(MainActivity.class);
        // Each adapter is given an empty list, yet getView(0) still returns one row: a placeholder
        // reading "No record found".
        View circular = new CircularListAdapter(main, new ArrayList<>()).getView(0, null, null);
        View feature = new NewFeatureAdapter(main, new ArrayList<>()).getView(0, null, null);
        View link = new AdapterHotLink(main, new ArrayList<>(), new int[0]).getView(0, null, null);
        circular.findViewById(R.id.tvWebUrl).performClick();
        feature.findViewById(R.id.btnDetailNewFeature).performClick();
        link.findViewById(R.id.tvLinkHotLink).performClick();
        // Clicking the link in each placeholder row starts nothing.
        assertNull(next(main));
        assertEquals("No record found", text(circular, R.id.tvDisplayName));
        assertEquals("No record found", text(feature, R.id.tvTitleNewFeature));
        assertEquals("No record found", text(link, R.id.tvTitleHotLink));
    }
}
