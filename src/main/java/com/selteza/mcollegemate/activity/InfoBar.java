/*
 * Shows an info screen whose Next button opens GetStudentDetails when a network connection is
 * available.
 */
package com.selteza.mcollegemate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.webutils.WebService;

public class InfoBar extends BaseActivity {
    WebService webService = new WebService();
    Context context;
    Button BtnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.infobar);
        context = this;
        BtnNext = (Button) findViewById(R.id.BtnNext);
        BtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the click is ignored: no alert is shown and the screen stays
                // open.
                if (isHaveNetworkConnection()) {
                    Intent intent = new Intent(InfoBar.this, GetStudentDetails.class);
                    startActivity(intent);
                }
            }
        });
    }
}
