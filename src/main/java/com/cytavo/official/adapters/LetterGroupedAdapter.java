/*
 * Backs a swipe-menu expandable list. Titles in groupTitles head the groups at the same index in
 * groups. Group rows use the platform's one-line item and never swipe. Every child row can swipe
 * and be selected, and subclasses bind the child views.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.official.widget.swipemenu.BaseSwipeMenuExpandableListAdapter;
import com.cytavo.official.widget.swipemenu.ContentViewWrapper;

import java.util.List;

/** Items grouped under their initial letters: a title row a group, then the group's items as subclasses bind them; item rows take the list's swipe menu when it has one. */
public abstract class LetterGroupedAdapter<T> extends BaseSwipeMenuExpandableListAdapter {

    protected final Context context;

    /**
     * Indexed in step with groups: title i heads groups.get(i), so groups needs at least as many
     * entries as there are titles.
     */
    private final List<String> groupTitles;

    protected final List<List<T>> groups;

    protected LetterGroupedAdapter(Context context, List<String> groupTitles, List<List<T>> groups) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        // The group count comes from the titles alone, so a missing group list would fail in
        // getChildrenCount.
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since they are only the child's index; hasStableIds
        // returns false to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(groupTitles.get(groupPosition));
        return new ContentViewWrapper(convertView, true);
    }

    @Override
    public boolean isGroupSwipable(int groupPosition) {
        // Only item rows can open the swipe menu; title rows never do.
        return false;
    }

    @Override
    public boolean isChildSwipable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
