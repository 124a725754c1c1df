/*
 * Shows a static about screen: it inflates its layout and turns on the action bar through the base
 * activity's helper, and it keeps no state.
 */
package com.selteza.mcollegemate.activity;

import android.os.Bundle;

import com.selteza.mcollegemate.R;

/**
 * About screen; its layout shows R.string.about_text.
 */
public class AboutAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        showActionBar();
    }
}
