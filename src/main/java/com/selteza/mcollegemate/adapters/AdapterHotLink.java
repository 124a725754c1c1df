package com.selteza.mcollegemate.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.HotLinks;

import java.util.ArrayList;

/**
 * Custom BaseAdapter to form the list of hot links with their logos
 */
public class AdapterHotLink extends BaseAdapter {
	/**
	 * Needed to start the browser intent when a row's link is tapped.
	 */
	Activity activity;
	ArrayList<HotLinks> data;
	/**
	 * Logo resource ids matched to data by position, so logo i is shown beside item i.
	 */
	int[] appLogos;
	LayoutInflater inflater;

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            calling activity
	 * @param data
	 *            Contains details of display name and link about list of items
	 * @param appLogos
	 *            Contains the logos for list items.
	 */
	public AdapterHotLink(Activity activity, ArrayList<HotLinks> data, int[] appLogos) {
		this.activity = activity;
		this.data = data;
		this.appLogos = appLogos;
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
		
		// Returns the position itself as an Integer, not the HotLinks item.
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
		// A new row is inflated on every call and convertView is never reused, so only even rows
		// need a colour; odd rows keep the layout's own background.
		final View v = inflater.inflate(R.layout.list_item_hot_links, null);
		if (position % 2 == 0) {
			v.setBackgroundColor(Color.parseColor("#CEE3F6"));
		}
		
		TextView tvDisplayName = (TextView) v.findViewById(R.id.tvTitleHotLink);
		TextView tvLink = (TextView) v.findViewById(R.id.tvLinkHotLink);
		ImageView ivLogo = (ImageView) v.findViewById(R.id.ivLogoHotLink);
		// The one row of an empty list says so and opens nothing.
		if (data.isEmpty()) {
			tvDisplayName.setText("No record found");
			return v;
		}
		try{
		// The title is set before the logo, so a logo array shorter than data still shows the
		// title. The failure is caught and the logo is left unset.
		tvDisplayName.setText(data.get(position).getTitle());
		ivLogo.setImageResource(appLogos[position]);
		}catch (Exception e) {
			
		}
		tvLink.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The link is read when tapped, not when the row is built, so it follows the
				// current contents of data.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.get(position).getLink())));
			}
		});
		
		return v;

	}

}
