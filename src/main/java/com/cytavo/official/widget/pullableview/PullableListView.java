/*
 * Puts a MenuAdapter between the list and the screen's adapter whenever a creator is set, so each
 * row becomes a SwipeMenuLayout holding the screen's row view plus a menu from the creator. The
 * screen's adapter is remembered so that setMenuCreator can rebuild the wrapper. Each old wrapper
 * unregisters its observer before a new one replaces it. Touches go through a SwipeMenuTouch,
 * which reports swipe start and end by row position.
 */
package com.cytavo.official.widget.pullableview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.cytavo.official.widget.swipemenu.SwipeMenuCreator;
import com.cytavo.official.widget.swipemenu.SwipeMenuLayout;
import com.cytavo.official.widget.swipemenu.SwipeMenuTouch;

/**
 * A list whose rows get a swipe menu once a menu creator is set: swiping a row to the left shows
 * its buttons, and a tap on one reports the row's position, the menu and the button's index. The
 * menu closes after the tap unless the listener returns true.
 */
public class PullableListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener menuListener;
    private OnSwipeListener swipeListener;
    /**
     * userAdapter is what the screen passed. menuAdapter is null whenever no wrapping applies.
     */
    private ListAdapter userAdapter;
    private MenuAdapter menuAdapter;
    private final SwipeMenuTouch touch;

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touch = new SwipeMenuTouch(this, new SwipeMenuTouch.Callback() {
            @Override
            public void onSwipeStart(SwipeMenuLayout row) {
                if (swipeListener != null) {
                    swipeListener.onSwipeStart(row.position);
                }
            }

            @Override
            public void onSwipeEnd(SwipeMenuLayout row) {
                if (swipeListener != null) {
                    swipeListener.onSwipeEnd(row.position);
                }
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
        // Re-running setAdapter applies the new creator, or removes wrapping when it is null, for
        // an adapter set earlier. A creator set first is picked up when setAdapter is later
        // called.
        if (userAdapter != null) {
            setAdapter(userAdapter);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    public SwipeMenuLayout getTouchView() {
        return touch.getTouchView();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        userAdapter = adapter;
        if (menuAdapter != null) {
            // Unregistering stops the old wrapper from forwarding change notifications of an
            // adapter it no longer shows.
            menuAdapter.release();
        }
        // Wrapping happens only with both a creator and an adapter. A null adapter passes straight
        // through to the list.
        menuAdapter = creator == null || adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(menuAdapter == null ? adapter : menuAdapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (creator != null && touch.intercept(ev)) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touch.onListTouch(ev, creator != null, super::onTouchEvent);
    }

    /** Wraps each row of the screen's adapter in a SwipeMenuLayout with its own menu. */
    private class MenuAdapter extends BaseAdapter implements SwipeMenuLayout.OnMenuClickListener {
        private final ListAdapter inner;
        /**
         * Forwards the inner adapter's change notifications, so the list redraws when the screen's
         * data changes.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(observer);
        }

        void release() {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        /**
         * View types are forwarded, so a recycled wrapper holds content of the same type, which
         * the inner adapter can then reuse.
         */
        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            // On reuse the inner adapter gets the old content as its convertView, and the wrapper
            // keeps its menu without calling the creator again. Closing the menu stops a menu left
            // open at another position from showing here.
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                row.setContent(inner.getView(position, row.getContentView(), parent));
                row.closeMenu();
            } else {
                // create gets no position, so menus do not vary by row; each new wrapper gets a
                // fresh menu.
                View content = inner.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                creator.create(menu);
                row = new SwipeMenuLayout(content, menu);
                row.setOnMenuClickListener(this);
            }
            // Set on every call, reused or new, so taps and swipe callbacks report the row's
            // current position.
            row.position = position;
            return row;
        }

        @Override
        public void onMenuClick(SwipeMenuLayout row, SwipeMenu menu, int index) {
            // The menu stays open only when a listener exists and returns true.
            boolean keepOpen = menuListener != null && menuListener.onMenuItemClick(row.position, menu, index);
            if (!keepOpen) {
                row.smoothCloseMenu();
            }
        }
    }
}
