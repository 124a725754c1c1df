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
import com.selteza.mcollegemate.helper.Orders;

import java.util.ArrayList;

/**
 * Custom BaseAdapter to form the list of orders
 */
public class OrderListAdapter extends BaseAdapter {
	/**
	 * Kept to supply the layout inflater.
	 */
	Activity activity;
	ArrayList<Orders> data;
	LayoutInflater inflater;

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            calling activity
	 * @param data
	 *            Contains details of display name and date about list of items
	 */
	public OrderListAdapter(Activity activity, ArrayList<Orders> data) {
		this.activity = activity;
		this.data = data;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Returns No of items in dataset represented by this Adapter.
	 */
	@Override
	public int getCount() {
		// An empty list still reports one row; its fields keep the layout's text because
		// data.get(0) throws inside the try.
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
		// Returns the position as an Integer, not the Orders item.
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
		// A new row is inflated each call and convertView is never reused, so odd rows keep the
		// layout's background without a reset.
		final View v = inflater.inflate(R.layout.list_item_orders, null);
		if (position % 2 == 0) {
			v.setBackgroundColor(Color.parseColor("#CEE3F6"));
		}
		TextView tvDisplayName = (TextView) v.findViewById(R.id.tvDisplayName);
		TextView tvDate = (TextView) v.findViewById(R.id.tvOrderDate);
		try{
			// The subject is set before the date. If the subject throws, the date is left as in
			// the layout.
			tvDisplayName.setText("Subject:- "+data.get(position).getDisplayName());
			tvDate.setText("Issued On:- "+data.get(position).getOrderDate());
		}catch(Exception e){}
		
		return v;

	}

	

}
