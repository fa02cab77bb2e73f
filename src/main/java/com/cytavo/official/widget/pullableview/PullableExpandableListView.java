/*
 * Connects an expandable list to swipe-menu rows built by its adapter. The creator and one shared
 * click handler are handed to the adapter whenever either the creator or the adapter changes, so
 * the order of the two setters does not matter. Touches go through a SwipeMenuTouch, which reports
 * swipe start and end by the row's group position. Interception asks SwipeMenuTouch only while a
 * creator is set; otherwise it is the list's own.
 */
package com.cytavo.official.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.cytavo.official.widget.swipemenu.BaseSwipeMenuExpandableListAdapter;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.cytavo.official.widget.swipemenu.SwipeMenuExpandableCreator;
import com.cytavo.official.widget.swipemenu.SwipeMenuLayout;
import com.cytavo.official.widget.swipemenu.SwipeMenuTouch;

/**
 * An expandable list whose rows get swipe menus (with a BaseSwipeMenuExpandableListAdapter and a
 * menu creator): a tap on a menu button reports the row's group and child positions (child -1 for
 * a group row), the menu and the button's index; the menu closes unless the listener returns true.
 */
public class PullableExpandableListView extends ExpandableListView {

    public interface OnMenuItemClickListenerForExpandable {
        boolean onMenuItemClick(int groupPosition, int childPosition, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int groupPosition);

        void onSwipeEnd(int groupPosition);
    }

    private SwipeMenuExpandableCreator creator;
    private OnMenuItemClickListenerForExpandable menuListener;
    private OnSwipeListener swipeListener;
    private ExpandableListAdapter adapter;
    private final SwipeMenuTouch touch;

    /**
     * One handler serves every row. It reads the row's group and child positions at tap time, so a
     * recycled row reports where it currently is.
     */
    private final SwipeMenuLayout.OnMenuClickListener menuClick = new SwipeMenuLayout.OnMenuClickListener() {
        @Override
        public void onMenuClick(SwipeMenuLayout row, SwipeMenu menu, int index) {
            // The menu stays open only when a listener exists and returns true; with no listener
            // it always closes.
            boolean keepOpen = menuListener != null
                    && menuListener.onMenuItemClick(row.groupPosition, row.childPosition, menu, index);
            if (!keepOpen) {
                row.smoothCloseMenu();
            }
        }
    };

    public PullableExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touch = new SwipeMenuTouch(this, new SwipeMenuTouch.Callback() {
            @Override
            public void onSwipeStart(SwipeMenuLayout row) {
                if (swipeListener != null) {
                    // Only the group position is passed, so a swipe on a child row is reported as
                    // its group.
                    swipeListener.onSwipeStart(row.groupPosition);
                }
            }

            @Override
            public void onSwipeEnd(SwipeMenuLayout row) {
                if (swipeListener != null) {
                    swipeListener.onSwipeEnd(row.groupPosition);
                }
            }
        });
    }

    public void setMenuCreator(SwipeMenuExpandableCreator creator) {
        // Setting the creator after the adapter still reaches it, because bindMenu uses the stored
        // adapter.
        this.creator = creator;
        bindMenu();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListenerForExpandable listener) {
        menuListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    public SwipeMenuLayout getTouchView() {
        return touch.getTouchView();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The adapter gets the creator before super.setAdapter lets the list ask for its first
        // rows. Adapters that do not extend BaseSwipeMenuExpandableListAdapter are shown without
        // menus.
        this.adapter = adapter;
        bindMenu();
        super.setAdapter(adapter);
    }

    private void bindMenu() {
        if (creator != null && adapter instanceof BaseSwipeMenuExpandableListAdapter) {
            ((BaseSwipeMenuExpandableListAdapter) adapter).setMenu(creator, menuClick);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits, so SwipeMenuTouch is consulted only when a creator is set.
        return (creator != null && touch.intercept(ev)) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touch.onListTouch(ev, creator != null, super::onTouchEvent);
    }
}
