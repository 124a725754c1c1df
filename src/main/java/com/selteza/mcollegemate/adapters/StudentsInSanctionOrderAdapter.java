/*
 * Feeds a list view with one row per received application record, each showing seven labelled
 * fields. Every call to getView inflates a new row, tints rows at even positions and fills the
 * text views from the record at that position. An empty list is reported as a single row that
 * carries only the "No record found" text, so getCount and getView must agree on that case.
 */
package com.selteza.mcollegemate.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.ApplicationDetailForReceive;

import java.util.ArrayList;

public class StudentsInSanctionOrderAdapter extends BaseAdapter{

    /**
     * Keeps the activity and the list it is given, and takes the inflater from the activity's
     * layout inflater service.
     */
    public StudentsInSanctionOrderAdapter(Activity activity, ArrayList<ApplicationDetailForReceive> data) {
        this.activity = activity;
        this.data = data;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    Activity activity;
    ArrayList<ApplicationDetailForReceive> data;
    LayoutInflater inflater;

    @Override
    public int getCount() {
        // An empty list still reports one row, so the list view asks getView for position 0,
        // which shows "No record found".
        if(data.size()<=0){
            return 1;
        }else {
            return data.size();
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, not the record; a caller that wants
        // the record has to index data itself.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view passed in is ignored. Because
        // the tint is only ever set, never cleared, reusing views would leave tinted backgrounds
        // on odd rows.
        view = inflater.inflate(R.layout.list_item_students_in_sanction_order, null);
        // Positions 0, 2, 4 and so on get the tint; odd positions keep the layout's own
        // background.
        if(i%2==0) {
            view.setBackgroundColor(Color.parseColor("#696ab0ee"));
        }
        TextView tvApplicationId = (TextView) view.findViewById(R.id.tvApplicationIdSISO);
        TextView tvApplicantName = (TextView) view.findViewById(R.id.tvApplicantNameSISO);
        TextView tvFatherName = (TextView) view.findViewById(R.id.tvFatherNameSISO);
        TextView tvCategory = (TextView) view.findViewById(R.id.tvCategorySISO);
        TextView tvInstituteId = (TextView) view.findViewById(R.id.tvInstituteIdSISO);
        TextView tvBranchName = (TextView) view.findViewById(R.id.tvBranchNameSISO);
        TextView tvAcademicYear = (TextView) view.findViewById(R.id.tvAcademicYearSISO);
        // The one row of an empty list says so.
        if (data.isEmpty()) {
            tvApplicationId.setText("No record found");
            return view;
        }

        // Here i is below data.size(), since getCount returned the list size for a non-empty list;
        // each value is shown after a fixed label.
        tvApplicationId.setText("Application Id:- "+data.get(i).getApplicationId());
        tvApplicantName.setText("Applicant Name:- "+data.get(i).getApplicantName());
        tvFatherName.setText("Father Name:- "+data.get(i).getFatherName());
        tvCategory.setText("Category:- "+data.get(i).getCategoryName());
        tvInstituteId.setText("Institute Id:- "+data.get(i).getInstituteId());
        tvBranchName.setText("Branch Name:- "+data.get(i).getBranchName());
        tvAcademicYear.setText("Academic Year:- "+data.get(i).getAcademicYear());
        return view;
    }
}
