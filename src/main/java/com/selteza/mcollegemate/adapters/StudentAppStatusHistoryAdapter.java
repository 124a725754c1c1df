/*
 * Displays an application's status history as ListView rows of status, the getCrudByName value and
 * insert time, set as raw text with no labels. getView inflates a new row per position and tints
 * even positions. An empty list is shown as one "No record found" row, matching getCount's minimum
 * of one.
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
import com.selteza.mcollegemate.helper.StudentAppHistory;

import java.util.ArrayList;

public class StudentAppStatusHistoryAdapter extends BaseAdapter{
	Activity activity;
	ArrayList<StudentAppHistory> data;
	LayoutInflater inflater;

	public StudentAppStatusHistoryAdapter(Activity activity, ArrayList<StudentAppHistory> data) {
		this.activity = activity;
		this.data = data;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// Reports one row even when data is empty; getView shows it as "No record found".
		if (data.size() <= 0) {
			return 1;
		}else
			return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the StudentAppHistory entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored; each call inflates a fresh row.
		final View v = inflater.inflate(R.layout.list_item_student_app_status, null);
		if (position % 2 == 0) {
			v.setBackgroundColor(Color.parseColor("#696ab0ee"));
		}
		TextView tvStatus= (TextView) v.findViewById(R.id.tvStatusListItemStudent);
		TextView tvCrudByName= (TextView) v.findViewById(R.id.tvCrudByNameListItemStudent);
		TextView tvInsertTime = (TextView) v.findViewById(R.id.tvInsertTimeListItemStudent);
		// The one row of an empty list says so.
		if (data.isEmpty()) {
			tvStatus.setText("No record found");
			return v;
		}

		// Values go in unlabelled and outside any try, so an exception here propagates out of
		// getView.
		tvStatus.setText(data.get(position).getStatus());
		tvCrudByName.setText(data.get(position).getCrudByName());
		tvInsertTime.setText(data.get(position).getInsertTime());
		return v;
	}
	
	
}
