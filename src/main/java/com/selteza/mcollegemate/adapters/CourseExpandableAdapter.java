/*
 * Adapts course data to an ExpandableListView: each header string in listDataHeader is a group,
 * and the list of Course objects stored under that string in listDataChild gives its children.
 * Group and child lookups both go from the position to the header string and then to the map, so
 * the two collections must agree.
 */
package com.selteza.mcollegemate.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selteza.mcollegemate.R;
import com.selteza.mcollegemate.masters.Course;

import java.util.HashMap;
import java.util.List;

/**
 * Course names as groups; each sub-branch of a course, with its seats and fees, as a child.
 */
public class CourseExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> listDataHeader;
    /**
     * Keyed by the header text; every header in listDataHeader needs an entry here, otherwise
     * getChildrenCount and getChild fail.
     */
    private HashMap<String, List<Course>> listDataChild;

    public CourseExpandableAdapter(Context context, List<String> listDataHeader,
                                   HashMap<String, List<Course>> listDataChild) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is taken from the list mapped to this group's header string, so two groups
        // with the same name show the same children.
        return listDataChild.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Course getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since each is only the position within its own group;
        // hasStableIds returning false tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, and the text is set on every call so that a
        // reused row never keeps an earlier group's name.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_list_item_course_group, parent, false);
        }
        TextView tvCourseName = (TextView) convertView.findViewById(R.id.tvCourseNameGroup);
        tvCourseName.setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_list_item_course_child, parent, false);
        }
        Course course = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tvSubBranchCourseChild)).setText(course.subbranchName);
        ((TextView) convertView.findViewById(R.id.tvSeatsCourseChild)).setText(String.valueOf(course.seats));
        ((TextView) convertView.findViewById(R.id.tvAnnualFeeCourseChild)).setText(String.valueOf(course.annualFee));
        ((TextView) convertView.findViewById(R.id.tvFeeSCCourseChild)).setText(String.valueOf(course.annualFeeSC));
        ((TextView) convertView.findViewById(R.id.tvFeeSTCourseChild)).setText(String.valueOf(course.annualFeeST));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows only show information and do not respond to clicks.
        return false;
    }
}
