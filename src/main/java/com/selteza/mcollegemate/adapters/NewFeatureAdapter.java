/*
 * Lists new features as rows holding a labelled title and a detail button. Pressing the button
 * starts LoadPageByUrlActivity with the feature's link under the "url" extra. getView builds each
 * row anew, tints even positions, and turns an empty list into a single "No record found" row with
 * no button action.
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
import android.widget.Button;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.activity.LoadPageByUrlActivity;
import com.selteza.mcollegemate.helper.NewFeatures;

import java.util.ArrayList;

public class NewFeatureAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<NewFeatures> data;
	LayoutInflater inflater;

	public NewFeatureAdapter(Activity activity, ArrayList<NewFeatures> data) {
		this.activity = activity;
		this.data = data;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// An empty list still reports one row, which getView shows as "No record found".
		if (data.size() <= 0) {
			return 1;
		} else
			return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the NewFeatures item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not reused; a new row is inflated for every position.
		final View v = inflater.inflate(R.layout.list_item_new_features, null);
		if (position % 2 == 0) {
			v.setBackgroundColor(Color.parseColor("#CEE3F6"));
		}
		TextView tvDisplayName = (TextView) v.findViewById(R.id.tvTitleNewFeature);
		Button btnDetail = (Button) v.findViewById(R.id.btnDetailNewFeature);
		// The one row of an empty list says so and opens nothing.
		if (data.isEmpty()) {
			tvDisplayName.setText("No record found");
			return v;
		}
		// A failing title lookup is silently ignored, so the row still appears with its button.
		try {
			tvDisplayName.setText("Subject:- " + data.get(position).getFeatureTitle());
		} catch (Exception e) {
		}

		btnDetail.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(activity, LoadPageByUrlActivity.class);
				// Reads data at tap time, so the link follows the list's contents at that moment.
				i.putExtra("url", data.get(position).getFeatureLink());
				activity.startActivity(i);
			}
		});
		return v;

	}

}
