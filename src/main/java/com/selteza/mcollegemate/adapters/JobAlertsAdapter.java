/*
 * Renders job alerts as ListView rows. getView inflates a fresh row, fills date, title, employer,
 * nature and last date with labelled text, and wires the web-url text so that a tap opens
 * LoadPageByUrlActivity with that alert's link. An empty list is shown as one "No record found"
 * row, matching the count of one from getCount.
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
import com.selteza.mcollegemate.helper.JobAlerts;

import java.util.ArrayList;

public class JobAlertsAdapter extends BaseAdapter{
	Activity activity;
	ArrayList<JobAlerts> data;
	LayoutInflater inflater;

	public JobAlertsAdapter(Activity activity, ArrayList<JobAlerts> data) {
		this.activity = activity;
		this.data = data;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// An empty list still reports one row, which getView shows as "No record found".
		if (data.size() <= 0) {
			return 1;
		}else
			return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Hands back the position rather than the JobAlerts object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View v = inflater.inflate(R.layout.list_item_job_alerts, null);
		// Even positions (0, 2, 4 ...) get the light blue tint; odd rows keep the layout's
		// background.
		if (position % 2 == 0) {
			v.setBackgroundColor(Color.parseColor("#CEE3F6"));
		}
		TextView tvJDate = (TextView) v.findViewById(R.id.tvJDate);
		TextView tvJTitle = (TextView) v.findViewById(R.id.tvJTitle);
		TextView tvJEmployer = (TextView) v.findViewById(R.id.tvJEmployer);
		TextView tvJEmpNature = (TextView) v.findViewById(R.id.tvJEmpNature);
		TextView tvJLastDate = (TextView) v.findViewById(R.id.tvJLastDate);
		TextView tvJWebUrl = (TextView) v.findViewById(R.id.tvJWebUrl);
		// The one row of an empty list says so and opens nothing.
		if (data.isEmpty()) {
			tvJTitle.setText("No record found");
			return v;
		}
		// Any exception while filling the labels is swallowed, leaving the rest of that row's
		// texts as inflated. The click listener below is still attached.
		try{
			tvJDate.setText("Date:- "+data.get(position).getjDate());
			tvJTitle.setText("Title:- "+data.get(position).getjTitle());
			tvJEmployer.setText("Employer:- "+data.get(position).getjEmployer());
			tvJEmpNature.setText("Emp Nature:- "+data.get(position).getjEmpNature());
			tvJLastDate.setText("Last Date:- "+data.get(position).getjLastDate());
		}catch(Exception e){}
		tvJWebUrl.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(activity, LoadPageByUrlActivity.class);
				// The alert is looked up from data when tapped, not when the row was built, so it
				// reads whatever sits at this position at that moment.
				i.putExtra("url", data.get(position).getjWebUrl());
				activity.startActivity(i);
			}
		});
		return v;

	}
	
	
	
}
