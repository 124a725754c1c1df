package com.selteza.mcollegemate.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.database.DatabaseHed;
import com.selteza.mcollegemate.masters.College;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Custom BaseAdapter to form our own College list
 */
public class CollegeAdapter extends BaseAdapter implements Filterable {
	/**
	 * Created on the first getFilter call and reused after that.
	 */
	CollegeFilter collegeFilter = null;

	private ArrayList<College> values;
	/**
	 * Same list object as values at construction, not a copy. clear() in filter() empties both
	 * until publishResults replaces values.
	 */
	private ArrayList<College> originalValues;
	DatabaseHed db;
	/**
	 * Loaded once in the constructor. Both filters search this list, not values, so database
	 * changes made later are not seen.
	 */
	private ArrayList<College> allColleges;
	/**
	 * Context to easily access resources.
	 */
	private Context context;

	/**
	 * 
	 * @param context
	 *            To easily access resources
	 * @param values
	 *            ArrayList of College Objects which are to rendered in the list
	 */
	public CollegeAdapter(Context context, ArrayList<College> values) {
		this.context = context;
		this.values = values;
		originalValues = values;
		db = new DatabaseHed(context);
		allColleges = db.getColleges();
	}

	/**
	 * Returns No of items in dataset represented by this Adapter.
	 */
	@Override
	public int getCount() {
		return values.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 */
	@Override
	public College getItem(int position) {
		return values.get(position);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		College college = values.get(position);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Recycled rows carry their ViewHolder in the tag, so findViewById runs only for newly
		// inflated rows.
		ViewHolder holder;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.list_item, null);

			holder = new ViewHolder();

			holder.txtDesc = (TextView) convertView.findViewById(R.id.desc);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
			holder.collegeCodeTxt = (TextView) convertView.findViewById(R.id.collegeCodeTxt);
			holder.txtCollegeType = (TextView) convertView.findViewById(R.id.collegeType);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtDesc.setText(college.collegeAddress);
		holder.txtTitle.setText(college.collegeName);
		holder.collegeCodeTxt.setText(college.collegeCode);

		// collegeType must be a numeric string, or parseInt throws NumberFormatException. Codes
		// other than 1, 2 and 3 leave the text as it was.
		switch (Integer.parseInt(college.collegeType)) {
		case 1:
			holder.txtCollegeType.setText("Government");
			break;
		case 2:
			holder.txtCollegeType.setText("Private");
			break;
		case 3:
			holder.txtCollegeType.setText("Aided");
			break;
		default:
		}
		return convertView;
	}

	/**
	 * To display the items in dropdown
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Builds a new TextView on each call, showing only the college name.
		TextView label = new TextView(context);
		label.setTextColor(Color.BLACK);
		label.setText(values.get(position).collegeName);
		return label;
	}

	public Filter getFilter() {

		if (collegeFilter == null)
			collegeFilter = new CollegeFilter();

		return collegeFilter;
	}

	/*
	 * To filter the object with search text entered by the user
	 */
	class CollegeFilter extends Filter {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.widget.Filter#performFiltering(java.lang.CharSequence)
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();

			// If constraint(CharSequence that is received) is null or empty returns all
			// colleges
			// else does the Filtering and returns FilteredArrList(Filtered)
			if (constraint == null || constraint.length() == 0) {

				// An empty query restores every college, as a copy so that filter() never clears
				// allColleges itself.
				results.values = new ArrayList<College>(allColleges);
				results.count = allColleges.size();

			} else {
				List<College> FilteredArrList = new ArrayList<College>();

				for (College college : allColleges) {
					// Case-insensitive prefix match on name, code, address or type, using the
					// default locale. For example "sa" matches a name "Sample College" but not "A
					// Sample College".
					if ((college.collegeName.toUpperCase()).startsWith(constraint.toString().toUpperCase())
							|| (college.collegeCode.toUpperCase()).startsWith(constraint.toString().toUpperCase())
							|| (college.collegeAddress.toUpperCase()).startsWith(constraint.toString().toUpperCase())
							|| (college.collegeType.toUpperCase()).startsWith(constraint.toString().toUpperCase())) {
						FilteredArrList.add(college);
					}
				}

				// publishResults can only take FilterResults

				results.values = FilteredArrList;
				results.count = FilteredArrList.size();

			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			// From here on values is a new list, no longer the one passed to the constructor. With
			// no matches it is empty and the list is invalidated.
			values = (ArrayList<College>) results.values;
			if (results.count == 0) {
				notifyDataSetInvalidated();
			} else {
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Class that is used to be sure that views are immediately recognizable
	 * when looping on a large number of items.
	 */
	private class ViewHolder {
		TextView collegeCodeTxt, txtDesc, txtTitle, txtCollegeType;
	}

	/**
	 * Default filter method to show the list which contains query
	 * 
	 * @param constraint
	 *            query string
	 */
	public void filter(String constraint) {

		// Matches substrings, unlike the prefix match in CollegeFilter, lowercasing with the
		// default locale.
		String charText = constraint.toLowerCase(Locale.getDefault());
		ArrayList<College> filteredList = new ArrayList<College>();
		if (charText.length() == 0) {
			// An empty query restores every college. values is cleared and refilled in place, so a
			// list shared with it changes as well.
			values.clear();
			values.addAll(allColleges);
		} else {
			for (College college : allColleges) {
				if (college.collegeName.toLowerCase(Locale.getDefault()).contains(charText)
						|| college.collegeCode.toLowerCase(Locale.getDefault()).contains(charText)
						|| college.collegeAddress.toLowerCase(Locale.getDefault()).contains(charText)) {
					filteredList.add(college);
				}
			}
			values.clear();
			values.addAll(filteredList);
		}

		notifyDataSetChanged();
	}
}
