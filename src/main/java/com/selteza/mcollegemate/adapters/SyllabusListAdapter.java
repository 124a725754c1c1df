/*
 * Shows syllabus records in a list view, one freshly inflated row per position, with four labelled
 * text fields and a link view. The title given at construction is put before each record's own
 * title. Tapping a row's link view opens LoadPageByUrlActivity with that record's web address
 * passed as the "url" extra. An empty list is shown as one "No record found" row.
 */
package com.selteza.mcollegemate.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.activity.LoadPageByUrlActivity;
import com.selteza.mcollegemate.helper.Syllabus;

import java.util.ArrayList;

public class SyllabusListAdapter extends BaseAdapter{

    Activity activity;
    ArrayList<Syllabus> data;
    LayoutInflater inflater;
    /**
     * Joined directly before each record's title with no separator, so it must carry any spacing
     * or punctuation it needs.
     */
    String title;

    public SyllabusListAdapter(Activity activity, ArrayList<Syllabus> data, String title) {
        this.activity = activity;
        this.data = data;
        this.title = title;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if(data.size()<=0){
            return 1;
        }else {
            return data.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Inflated anew for each position, so neither the even-row tint nor a click listener
        // carries over to another row.
        view = inflater.inflate(R.layout.list_item_syllabus, null);
        if(i%2==0) {
            view.setBackgroundColor(Color.parseColor("#CEE3F6"));
        }
        TextView tvDisplayName = (TextView) view.findViewById(R.id.tvDisplayNameSyllabus);
        TextView tvSubBranch = (TextView) view.findViewById(R.id.tvSubBranchSyllabus);
        TextView tvAcademicYear = (TextView) view.findViewById(R.id.tvAcademicYearSyllabus);
        TextView tvSemesterName = (TextView) view.findViewById(R.id.tvSemesterNameSyllabus);
        TextView tvWebUrl = (TextView) view.findViewById(R.id.tvWebUrlSyllabus);
        // The one row of an empty list says so and opens nothing.
        if (data.isEmpty()) {
            tvDisplayName.setText("No record found");
            return view;
        }

        // Any exception while filling the four texts is swallowed. The fields after the failing
        // one keep the layout's default text, and the row is still returned with its link
        // listener.
        try {
            tvDisplayName.setText(title+data.get(i).getTitle());
            tvSubBranch.setText("Sub branch:- "+data.get(i).getSubBranch());
            tvAcademicYear.setText("Academic Year:- "+data.get(i).getAcademicYear());
            tvSemesterName.setText("Semester:- "+data.get(i).getSemesterName());
        }catch(Exception e){

        }
        // The listener captures the final position i and reads the record when tapped, not when
        // the row is built, so it uses whatever data holds at that position at click time.
        tvWebUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, LoadPageByUrlActivity.class);
                intent.putExtra("url", data.get(i).getWebUrl());
                activity.startActivity(intent);
            }
        });

        return view;
    }
}
