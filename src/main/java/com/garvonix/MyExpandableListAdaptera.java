/*
 * Adapts a SparseArray of Groupa to an expandable list. A group position is an index into the
 * array, so groups appear in ascending key order, and the group id is the key at that index. Group
 * rows show the group's string and child rows show each child string. Both kinds of row reuse a
 * recycled view when one is given. The adapter keeps the caller's array itself, not a copy.
 */
package com.garvonix;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garvonix.model.Groupa;

/**
 * Shows each Groupa as a group row with its children under it, in the order of the array's keys.
 */
public class MyExpandableListAdaptera extends BaseExpandableListAdapter {

    private final SparseArray<Groupa> groups;
    private final Activity activity;

    public MyExpandableListAdaptera(Activity act, SparseArray<Groupa> groups) {
        this.activity = act;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts from the group's own children list, so a group with no children shows no child
        // rows.
        return getGroup(groupPosition).children.size();
    }

    @Override
    public Groupa getGroup(int groupPosition) {
        return groups.valueAt(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // keyAt and valueAt take indexes 0 to size-1. For example, keys 3 and 7 give group 0 the
        // id 3 and group 1 the id 7.
        return groups.keyAt(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions, so they repeat across groups; hasStableIds returning false
        // tells the list not to rely on ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_expandable_list_item_1, convertView, parent, getGroup(groupPosition).string);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_list_item_1, convertView, parent, getChild(groupPosition, childPosition));
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected, so tapping a child row does nothing.
        return false;
    }

    /**
     * Both row layouts are platform layouts whose TextView has id text1, which lets one helper
     * serve both. A recycled view only gets new text.
     */
    private View row(int layout, View convertView, ViewGroup parent, String text) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }
}
