/*
 * Shows grievances in an ExpandableListView with one group per Grievances entry and exactly one
 * child under each group. The group row shows the id and type; the child row shows the sender's
 * details, the description, the review note and the response date. Group and child both read the
 * same object, taken from the list position.
 */
package com.selteza.mcollegemate.database;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.helper.Grievances;

import java.util.ArrayList;

/**
 * One group per grievance (its id and type); its details as the single child.
 */
public class ExpListGrievanceAdapter extends BaseExpandableListAdapter {
    Activity activity;
    ArrayList<Grievances> data;

    public ExpListGrievanceAdapter(Activity activity, ArrayList<Grievances> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every grievance has exactly one child, which holds its detail fields, so childPosition
        // is only ever 0.
        return 1;
    }

    @Override
    public Grievances getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Grievances getChild(int groupPosition, int childPosition) {
        // childPosition is ignored, and the child is the same Grievances object as its group.
        return data.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Because there is one child per group, this id is always 0; hasStableIds returning false
        // keeps the list from relying on it.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled views are reused, and every text field is set again so that a reused row
            // shows only the current grievance.
            convertView = LayoutInflater.from(activity).inflate(R.layout.new_list_item_grievance_group, parent, false);
        }
        Grievances grievance = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.tvIdGrievanceGroup)).setText(grievance.getId());
        ((TextView) convertView.findViewById(R.id.tvTypeGrievanceGroup)).setText(grievance.getGrieType());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.new_list_item_grievance_child, parent, false);
        }
        Grievances grievance = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tvSenderNameGrievanceChild)).setText(grievance.getSenderName());
        ((TextView) convertView.findViewById(R.id.tvSenderMailGrievanceChild)).setText(grievance.getSenderMail());
        ((TextView) convertView.findViewById(R.id.tvSenderMobileGrievanceChild)).setText(grievance.getSenderMobile());
        ((TextView) convertView.findViewById(R.id.tvDescriptionGrievanceChild)).setText(grievance.getGriDescription());
        ((TextView) convertView.findViewById(R.id.tvReviewNoteGrievanceChild)).setText(grievance.getReview_note());
        ((TextView) convertView.findViewById(R.id.tvResponseDateGrievanceChild)).setText(grievance.getResponseDate());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The detail rows only display text and do not respond to clicks.
        return false;
    }
}
