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
import com.selteza.mcollegemate.helper.Circulars;

import java.util.ArrayList;

/**
 * Custom BaseAdapter to form the list of circulars
 */
public class CircularListAdapter extends BaseAdapter {
	/**
	 * Needed to start LoadPageByUrlActivity when a row's link is tapped.
	 */
	Activity activity;
	ArrayList<Circulars> data;
	LayoutInflater inflater;

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            calling activity
	 * @param data
	 *            Contains details of display name and link about list of items
	 */
	public CircularListAdapter(Activity activity, ArrayList<Circulars> data) {
		this.activity = activity;
		this.data = data;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Returns No of items in dataset represented by this Adapter.
	 */
	@Override
	public int getCount() {
		// An empty list still reports one row, which getView shows as "No record found".
		if (data.size() <= 0) {
			return 1;
		}else
			return data.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the Circulars item.
		return position;
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file. When the View is inflated, the parent View (GridView,
	 * ListView...) will apply layout parameters value defined in the root
	 * View's XML file.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row per call with no reuse of convertView, so odd rows need no reset.
		final View v = inflater.inflate(R.layout.list_item_circular, null);
		if (position % 2 == 0) {
			v.setBackgroundColor(Color.parseColor("#CEE3F6"));
		}
		TextView tvDisplayName = (TextView) v.findViewById(R.id.tvDisplayName);
		TextView tvDate = (TextView) v.findViewById(R.id.tvCircularDate);
		TextView tvViewed = (TextView) v.findViewById(R.id.tvNoOfViews);
		TextView tvIssuedBy = (TextView) v.findViewById(R.id.tvIssuedBy);
		TextView tvWebUrl = (TextView) v.findViewById(R.id.tvWebUrl);
		// The one row of an empty list says so and opens nothing.
		if (data.isEmpty()) {
			tvDisplayName.setText("No record found");
			return v;
		}
		try{
			// Any exception here is caught. Fields already set keep their text and the rest stay
			// as in the layout.
			tvDisplayName.setText("Subject:- "+data.get(position).getDisplayName());
			tvDate.setText("Issued On:- "+data.get(position).getCircularDate());
			// The view count is joined as text, e.g. 12 gives "Viewed:- 12 times".
			tvViewed.setText("Viewed:- "+data.get(position).getTotalViews()+" times");
			tvIssuedBy.setText("Issued By:- "+data.get(position).getIssuedBy());
		}catch(Exception e){}
		// The URL is read at tap time and passed to LoadPageByUrlActivity under the extra key
		// "url".
		tvWebUrl.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(activity, LoadPageByUrlActivity.class);
				i.putExtra("url", data.get(position).getWebUrl());
				activity.startActivity(i);
			}
		});
		return v;

	}

	

}
