/*
 * Shows sanctioned applications as ListView rows with registration number, date, scheme, total
 * applications and amount, each behind a text label. getView inflates a fresh row per position and
 * tints the even ones. An empty data list becomes one "No record found" row, which is why getCount
 * never returns less than one. Nothing in a row is clickable.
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
import com.selteza.mcollegemate.helper.SanctionAppList;

import java.util.ArrayList;

public class SanctionAppForInstituteAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<SanctionAppList> data;
	LayoutInflater inflater;

	public SanctionAppForInstituteAdapter(Activity activity, ArrayList<SanctionAppList> data) {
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
		// Returns the position itself rather than the SanctionAppList entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View v = inflater.inflate(R.layout.item_sanction_app_list, null);
		if (position % 2 == 0) {
			// Positions 0, 2, 4 and so on take this tint; odd rows keep the layout's own
			// background.
			v.setBackgroundColor(Color.parseColor("#696ab0ee"));
		}
		TextView tvRegNumber= (TextView) v.findViewById(R.id.tvRegisterNumberSanctionApp);
		TextView tvDate= (TextView) v.findViewById(R.id.tvDateSanctionApp);
		TextView tvScheme= (TextView) v.findViewById(R.id.tvSchemeSanctionApp);
		TextView tvTotalApps = (TextView) v.findViewById(R.id.tvTotalAppSanctionApp);
		TextView tvAmount= (TextView) v.findViewById(R.id.tvAmountSanctionApp);
		// The one row of an empty list says so.
		if (data.isEmpty()) {
			tvRegNumber.setText("No record found");
			return v;
		}

		// Unlike the other adapters' field setting, these lines are not wrapped in a try, so any
		// exception raised here propagates out of getView.
		tvRegNumber.setText("Reg. Num:- "+data.get(position).getRegisterNumber());
		tvDate.setText("Date:- "+data.get(position).getDate());
		tvScheme.setText("Scheme:- "+data.get(position).getScheme());
		tvTotalApps.setText("Total Applications:- "+data.get(position).getTotalApplications());
		tvAmount.setText("Amount:- "+data.get(position).getAmount());
		return v;
	}
	
}
