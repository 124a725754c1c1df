/*
 * Shows one college's details and its courses. The College object arrives in the "COLLEGE" intent
 * extra, and its code drives two database queries: one for the group headers and one per header
 * for the course children. Both results feed an expandable list adapter.
 */
package com.selteza.mcollegemate.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.adapters.CourseExpandableAdapter;
import com.selteza.mcollegemate.database.DatabaseHed;
import com.selteza.mcollegemate.masters.College;
import com.selteza.mcollegemate.masters.Course;

import java.util.HashMap;
import java.util.List;

public class CollegeDetails extends BaseActivity {
    Context context;
    DatabaseHed db;
    TextView txtNetStatus;
    String cachedDate;
    ExpandableListView lv;
    List<String> listDataHeader;
    HashMap<String, List<Course>> listDataChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_details);
        context = this;
        College college = (College) getIntent().getSerializableExtra("COLLEGE");
        Log.i("COLLEGE ",college.collegeName+college.collegeAddress);
        db = new DatabaseHed(context);
        showActionBar();

        // Headers must be loaded before prepareListData runs, because it iterates over them.
        listDataHeader = db.getCourses(college.collegeCode);

        TextView tvCollegeName = (TextView) findViewById(R.id.txtCollege);
        tvCollegeName.setText("(" + college.collegeCode + ") "
                + college.collegeName);
        TextView txtWeb = (TextView) findViewById(R.id.txtWeb);
        // The address, website and mobile lines are set only when collegeAddress is not null;
        // otherwise the view keeps its layout text.
        if (college.collegeAddress != null) {
            txtWeb.setText(college.add
					+ "\n" + college.website
					+ "\n" + college.collegeMobile
			);
        }
        lv = (ExpandableListView) findViewById(R.id.courseExpListView);
        lv.setDivider(new ColorDrawable(0x99FBBC67));
        lv.setDividerHeight(1);
        prepareListData(college.collegeCode);
        // Removing the group indicator leaves group rows without the default expand arrow.
        lv.setGroupIndicator(null);
        lv.setDivider(new ColorDrawable(0x99FBBC67));
        explistAdapter = new CourseExpandableAdapter(context,
                listDataHeader, listDataChild);
        lv.setAdapter(explistAdapter);
    }

    CourseExpandableAdapter explistAdapter = null;

    /**
     * Maps each header to its courses for the given college code. Duplicate header strings share
     * one key, so the later query's list replaces the earlier one.
     */
    private void prepareListData(String CollegeCode) {
        listDataChild = new HashMap<String, List<Course>>();
        List<Course> courList;
        for (int i = 0; i < listDataHeader.size(); i++) {
            courList = db.getCourseWithSubBranch(CollegeCode,
                    listDataHeader.get(i));
            listDataChild.put(listDataHeader.get(i), courList);
        }
    }

}
