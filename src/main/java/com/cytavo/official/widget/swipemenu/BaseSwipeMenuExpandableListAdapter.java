/*
 * getGroupView and getChildView are final, so subclasses supply content only through the
 * AndReUsable methods. Each call first decides whether the row is swipeable: a creator must be set
 * and the subclass must allow it. It then hands the subclass a convertView reduced to the matching
 * kind, and either returns the content as it is or wraps it in a SwipeMenuLayout. setMenu must
 * have run before rows are built for any menu to appear.
 */
package com.cytavo.official.widget.swipemenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * An expandable-list adapter whose rows can carry swipe menus. Subclasses make the row views in
 * getGroupViewAndReUsable / getChildViewAndReUsable and say which rows may be swiped; the list
 * (PullableExpandableListView) sets the menu creator and the menu click listener, and this adapter
 * wraps each swipeable row with its menu.
 */
public abstract class BaseSwipeMenuExpandableListAdapter extends BaseExpandableListAdapter {

    private SwipeMenuExpandableCreator creator;
    private SwipeMenuLayout.OnMenuClickListener menuClickListener;

    public abstract ContentViewWrapper getGroupViewAndReUsable(int groupPosition, boolean isExpanded,
                                                               View convertView, ViewGroup parent);

    public abstract ContentViewWrapper getChildViewAndReUsable(int groupPosition, int childPosition,
                                                               boolean isLastChild, View convertView, ViewGroup parent);

    public abstract boolean isGroupSwipable(int groupPosition);

    public abstract boolean isChildSwipable(int groupPosition, int childPosition);

    public void setMenu(SwipeMenuExpandableCreator creator, SwipeMenuLayout.OnMenuClickListener listener) {
        this.creator = creator;
        this.menuClickListener = listener;
    }

    /**
     * A swipeable row gets the inner content of a recycled wrapper, or null for a bare view. A
     * plain row gets a bare view, or null for a wrapper, so the subclass never receives the wrong
     * kind.
     */
    private static View unwrap(View convertView, boolean swipable) {
        if (convertView instanceof SwipeMenuLayout) {
            return swipable ? ((SwipeMenuLayout) convertView).getContentView() : null;
        }
        return swipable ? null : convertView;
    }

    private View wrap(ContentViewWrapper w, View convertView, boolean group, int groupPosition, int childPosition) {
        SwipeMenuLayout row;
        // A wrapper is reused only when the recycled view is one and the subclass marks its
        // content reusable; otherwise a new wrapper gets a fresh menu. Closing the menu on reuse
        // hides a menu opened at another position.
        if (convertView instanceof SwipeMenuLayout && w.reUsable) {
            row = (SwipeMenuLayout) convertView;
            row.setContent(w.view);
            row.closeMenu();
        } else {
            SwipeMenu menu = new SwipeMenu(w.view.getContext());
            if (group) {
                creator.createGroup(menu);
            } else {
                creator.createChild(menu);
            }
            row = new SwipeMenuLayout(w.view, menu);
            row.setOnMenuClickListener(menuClickListener);
        }
        // Set on every call; -1 as the child position marks a group row for the list's click
        // handler.
        row.groupPosition = groupPosition;
        row.childPosition = childPosition;
        return row;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The creator is checked first, so isGroupSwipable is not called before setMenu has run.
        boolean swipe = creator != null && isGroupSwipable(groupPosition);
        ContentViewWrapper w = getGroupViewAndReUsable(groupPosition, isExpanded, unwrap(convertView, swipe), parent);
        return swipe ? wrap(w, convertView, true, groupPosition, -1) : w.view;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        boolean swipe = creator != null && isChildSwipable(groupPosition, childPosition);
        ContentViewWrapper w = getChildViewAndReUsable(groupPosition, childPosition, isLastChild,
                unwrap(convertView, swipe), parent);
        return swipe ? wrap(w, convertView, false, groupPosition, childPosition) : w.view;
    }
}
