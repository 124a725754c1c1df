/*
 * Turns a list of student alerts into ListView rows, each showing date, subject, category,
 * description and department behind fixed labels. getCount reports at least one row, and getItem
 * and getItemId both hand back the position. getView inflates a new row for every call, and rows
 * alternate in colour by the parity of their position.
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
import com.selteza.mcollegemate.helper.AlertForStudents;

import java.util.ArrayList;

public class AlertForStudentAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<AlertForStudents> data;

	LayoutInflater inflater;

	public AlertForStudentAdapter(Activity activity, ArrayList<AlertForStudents> data) {
		this.activity = activity;
		this.data = data;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// An empty list still reports one row. getView has no empty check, so data.get(0) throws
		// inside its try and that row keeps only what the layout itself shows.
		if (data.size() <= 0) {
			return 1;
		}else
			return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the alert; callers index data themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row.
		final View v = inflater.inflate(R.layout.list_item_alert_for_student, null);
		if (position % 2 == 0) {
			v.setBackgroundColor(Color.parseColor("#CEE3F6"));
		}
		TextView tvDate = (TextView) v.findViewById(R.id.tvAlertDate);
		TextView tvTitle = (TextView) v.findViewById(R.id.tvAlertTitle);
		TextView tvCategoryName = (TextView) v.findViewById(R.id.tvAlertCategory);
		TextView tvDescription = (TextView) v.findViewById(R.id.tvAlertDescription);
		TextView tvDeptName = (TextView) v.findViewById(R.id.tvAlertDeptName);
		try{
			tvDate.setText("Date:- "+data.get(position).getAlertDate());
			tvTitle.setText("Subject:- "+data.get(position).getAlertTitle());
			tvCategoryName.setText("Category:- "+data.get(position).getAlertCategory());
			tvDescription.setText("Description:- "+data.get(position).getAlertDescription());
			tvDeptName.setText("Department:- "+data.get(position).getAlertDeptName());
		}catch(Exception e){}
		return v;

	}
	
	
	
}
