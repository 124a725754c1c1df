/*
 * Fills a ListView from a list of DistrictSummary entries: each row shows one entry's status and
 * its student count, in list order, and reuses recycled row views.
 */
package com.selteza.mcollegemate.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.DistrictSummary;

import java.util.ArrayList;

/**
 * One row per application status with its number of students.
 */
public class DistrictAppStatusSummaryAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<DistrictSummary> data;

	public DistrictAppStatusSummaryAdapter(Activity activity, ArrayList<DistrictSummary> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The adapter reads the list it was given on every call, so changes to that list appear
		// after notifyDataSetChanged.
		return data.size();
	}

	@Override
	public DistrictSummary getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.new_list_item_status_summary, parent, false);
		}
		TextView tvStatus = (TextView) convertView.findViewById(R.id.tvStatusSummary);
		TextView tvNoOfStudents = (TextView) convertView.findViewById(R.id.tvNoOfStudentsSummary);
		tvStatus.setText(data.get(position).getStatus());
		// The count is turned into text first, because an int passed straight to setText would be
		// read as a string resource id.
		tvNoOfStudents.setText(String.valueOf(data.get(position).getNoOfStudents()));
		return convertView;
	}
}
