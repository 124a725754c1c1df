/*
 * Shows the news-and-circulars layout with the inherited action bar set up; no data is loaded
 * here.
 */
package com.selteza.mcollegemate.activity;

import android.os.Bundle;

import com.selteza.mcollegemate.R;

public class NewsAndCircularsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_and_circulars);
        showActionBar();
    }
}
