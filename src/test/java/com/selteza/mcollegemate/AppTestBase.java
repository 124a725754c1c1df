/*
 * Gives Robolectric activity tests one base: PortalServer is started once per class and reset
 * before each test, AsyncTask work runs inline and the user profile is cleared. Helpers then start
 * activities, click views, type text and idle the main looper so queued work finishes, and they
 * read the latest alert, dialog or started intent. follow and facultyLoggedIn chain these steps,
 * so a test can walk from one screen to the next.
 */
package com.selteza.mcollegemate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selteza.mcollegemate.activity.LoginActivity;
import com.selteza.mcollegemate.activity.TeacherActivity;
import com.selteza.mcollegemate.helper.UserProfile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import portal.PortalServer;

/** Shared set-up: the portal stand-in serving, AsyncTasks run in line, a logged-out profile. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startPortal() {
        PortalServer.start();
    }

    @Before
    public void resetState() {
        PortalServer.reset();
        // Runs each AsyncTask on the calling thread, so a click returns only after its background
        // work is done; a test that needs real threads overrides this again after this method
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        UserProfile.setIsLoggedIn(false);
        UserProfile.setRole(null);
        // The host's networks come without type names; a device names them WIFI or MOBILE.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any type other than TYPE_WIFI, ethernet included, is named MOBILE.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName",
                    info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    protected static void idle() {
        // Runs what is queued on the main looper and due now; it does not move the clock forward,
        // so delayed posts stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; idle then flushes
        // work those callbacks posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Clicks a view and lets the AsyncTasks it starts finish. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert was shown; an alert with no message gives the text "null" through
        // String.valueOf.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** The dialog of that type shown last. */
    protected static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest entry back, so the most recently shown dialog of that type is
        // returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) {
                return type.cast(shown.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    protected static Intent next(Activity activity) {
        // Robolectric removes the intent as it returns it, so a second call gives the next one or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the screen that from started last, checking that it is of that type. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = next(from);
        // When nothing was started, intent is null and this line throws NullPointerException
        // instead of failing the assertion.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Clicks the tile, then starts the screen it opened. */
    protected static <T extends Activity> T follow(Activity from, int tile, Class<T> type) {
        click(from, tile);
        return follow(from, type);
    }

    /** Starts the Faculty screen and logs in there, through LoginActivity, as the seeded teacher tmeyer. */
    protected static TeacherActivity facultyLoggedIn() {
        TeacherActivity home = start(TeacherActivity.class);
        LoginActivity login = follow(home, R.id.btnLoginTeacher, LoginActivity.class);
        type(login, R.id.etLoginUserName, "tmeyer");
        type(login, R.id.etLoginPassword, "Teach@501");
        click(login, R.id.btnLogin);
        // isFinishing shows the login screen closed itself; the method returns the Faculty screen,
        // not LoginActivity.
        assertTrue(login.isFinishing());
        return home;
    }

    protected static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
