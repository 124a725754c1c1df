/*
 * Opens the About screen from its main-screen tile, the news screen through drawer position 1, and
 * the fee structure screen directly, and checks that each shows its layout's opening text.
 */
package com.selteza.mcollegemate.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selteza.mcollegemate.AppTestBase;
import com.selteza.mcollegemate.R;

import org.junit.Test;

public class InfoScreensTest extends AppTestBase {

    /** The first text of the screen's layout. */
    private static String firstText(Activity activity) {
        // Reads the layout's root under the content frame, then that root's first child; both
        // casts throw if the layout does not start with a TextView there.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void job30_aboutNewsAndFeeStructureScreensShowTheirLayouts() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.llAboutApp);
        // The tile only requests the activity; the requested intent is started by hand to get the
        // About screen.
        AboutAppActivity about = start(AboutAppActivity.class, next(main));
        assertEquals(main.getString(R.string.about_text), firstText(about));
        // The expected title ends with a space, so trimming it on the screen would fail this
        // check.
        assertEquals("My College Mate ", about.getSupportActionBar().getTitle().toString());

        // displayView(1) is the drawer's second entry, the news screen.
        main.displayView(1);
        NewsAndCircularsActivity news = start(NewsAndCircularsActivity.class, next(main));
        assertEquals("News and circulars of the higher education department", firstText(news));

        FeeStructureActivity fees = start(FeeStructureActivity.class);
        assertEquals("Fee structure of the colleges", firstText(fees));
    }
}
