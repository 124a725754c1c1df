package com.selteza.mcollegemate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selteza.mcollegemate.activity.MainActivity;

import org.junit.Test;

/**
 * The README's start command: boots MainActivity under Robolectric with the portal stand-in
 * serving, and prints what the home screen shows. Not a test (surefire runs it only by name).
 */
public class Launcher extends AppTestBase {

    @Test
    public void run() {
        MainActivity main = start(MainActivity.class);
        System.out.println("== " + main.getSupportActionBar().getTitle() + " ==");
        print(main.findViewById(R.id.drawer_layout), main.findViewById(R.id.fragment_navigation_drawer));
    }

    private static void print(View view, View drawer) {
        if (view == drawer || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), drawer);
            }
        }
    }
}
