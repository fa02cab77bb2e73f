/*
 * Builds one list row from a content view and a horizontal strip of menu buttons placed just past
 * the row's right edge. The strip is revealed by scrolling the row's own scrollX between 0
 * (closed) and the summed button widths (fully open). The list's touch code calls swipeBy during a
 * drag and settle at its end. settle starts a 200 ms Scroller animation that computeScroll
 * advances frame by frame, and recycled content views can be swapped in without rebuilding the
 * menu.
 */
package com.cytavo.official.widget.swipemenu;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A list row with a swipe menu: the content fills the row and the menu buttons wait beyond its
 * right edge. The list moves the row by its swipe (swipeBy) and lets it settle open or closed
 * (settle). A tap on a button reports the button's index to the listener.
 */
public class SwipeMenuLayout extends ViewGroup {

    public interface OnMenuClickListener {
        void onMenuClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }

    private View content;
    private final LinearLayout menuView;
    private final SwipeMenu menu;
    private final Scroller scroller;
    private OnMenuClickListener listener;
    /** Position tags set by the list for its callbacks. */
    public int position, groupPosition = -1, childPosition = -1;

    public SwipeMenuLayout(View content, SwipeMenu menu) {
        super(content.getContext());
        Context context = content.getContext();
        this.menu = menu;
        scroller = new Scroller(context);
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        // Each button captures its index i, which is the index the click listener later reports.
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            menuView.addView(button(context, menu.getMenuItems().get(i), i));
        }
        addView(menuView);
        setContent(content);
    }

    private View button(Context context, SwipeMenuItem item, final int index) {
        LinearLayout b = new LinearLayout(context);
        b.setOrientation(LinearLayout.VERTICAL);
        b.setGravity(Gravity.CENTER);
        b.setBackground(item.background);
        // Each button is as wide as item.width and as tall as the row; getMenuWidth sums the same
        // widths, so the laid-out strip and the scroll range agree.
        b.setLayoutParams(new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
        if (item.icon != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(item.icon);
            b.addView(icon);
        }
        if (item.title != null) {
            TextView title = new TextView(context);
            title.setText(item.title);
            title.setTextColor(item.titleColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            title.setGravity(Gravity.CENTER);
            b.addView(title);
        }
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuClick(SwipeMenuLayout.this, menu, index);
                }
            }
        });
        return b;
    }

    public View getContentView() {
        return content;
    }

    /** Puts a (new or recycled) content view into this row. */
    public void setContent(View view) {
        if (content == view) {
            return;
        }
        if (content != null) {
            removeView(content);
        }
        content = view;
        // A recycled view may still belong to another row, so it is detached first, since addView
        // throws for a view that already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, 0);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public int getMenuWidth() {
        int w = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            w += item.width;
        }
        return w;
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    public void swipeBy(int dx) {
        // Dragging right (dx > 0) lowers scrollX and closes the menu; the result is clamped to
        // 0..menuWidth, e.g. width 300, scrollX 250 and dx -80 give 300, not 330.
        int x = Math.max(0, Math.min(getMenuWidth(), getScrollX() - dx));
        scrollTo(x, 0);
    }

    /** Opens the menu if it is more than half out, else closes it. */
    public void settle() {
        // A tie closes: with a 300 px menu, scrollX 150 closes and 151 opens.
        if (getScrollX() > getMenuWidth() / 2) {
            smoothOpenMenu();
        } else {
            smoothCloseMenu();
        }
    }

    public void smoothOpenMenu() {
        // Covers the remaining distance to menuWidth; postInvalidateOnAnimation leads to
        // computeScroll, which actually moves the row.
        scroller.startScroll(getScrollX(), 0, getMenuWidth() - getScrollX(), 0, 200);
        postInvalidateOnAnimation();
    }

    public void smoothCloseMenu() {
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 200);
        postInvalidateOnAnimation();
    }

    public void closeMenu() {
        // Stops any running animation first, or computeScroll would keep moving the row after it
        // jumped to 0.
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // The content is given exactly the row's width and its own height within the list's limit;
        // that height then sets the menu's and the row's height.
        content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
        int h = content.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        content.layout(0, 0, r - l, b - t);
        // The menu spans from the right edge to right edge plus its width, off screen until
        // scrollX shifts the row's contents left.
        menuView.layout(r - l, 0, r - l + getMenuWidth(), b - t);
    }
}
