/*
 * Adds tag views as children and places them in onMeasure and onLayout with the same wrapping
 * walk. Each visible child goes right after the previous one with a gap, and starts a new line
 * when it would pass the content width. The style setters and setTagClickable only affect views
 * created or added after they are called, so they must come before setTags or addTagView. The 8 dp
 * gap is used both between tags and between lines.
 */
package com.cytavo.official.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out left to right, wrapping to a new line when a row is full. Tags come from setTags
 * (a view per Tag, styled by the setTagView* settings) or as ready views. When tags are clickable
 * a tap reports the view and its payload: the Tag for tags from setTags, the view's tag object for
 * views added directly.
 */
public class TagListView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(View view, Object tag);
    }

    private OnTagClickListener listener;
    private boolean clickable;
    private int backgroundRes, textColor = 0xff666666;
    private float textSizeSp = 13;
    private final int spacing;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, e.g. 24 px at density 3; it also sets the tag padding.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setTagClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setTagViewBackgroundRes(int res) {
        backgroundRes = res;
    }

    /** Takes a colour value (callers resolve their colour resource first). */
    public void setTagViewTextColorRes(int color) {
        textColor = color;
    }

    public void setTagViewTextSize(int sp) {
        textSizeSp = sp;
    }

    public void setTags(List<Tag> tags) {
        removeAllViews();
        for (Tag tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag.getTitle());
            view.setTextColor(textColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            // A tag's own background wins over the shared one; with both at 0 the view keeps its
            // default background.
            int res = tag.getBackgroundResId() != 0 ? tag.getBackgroundResId() : backgroundRes;
            if (res != 0) {
                view.setBackgroundResource(res);
            }
            // Horizontal padding is the full gap and vertical padding half of it, e.g. 24 and 12
            // px at density 3.
            int p = spacing / 2;
            view.setPadding(spacing, p, spacing, p);
            view.setSelected(tag.isChecked());
            // The Tag is stored on the view so the click listener can report it.
            view.setTag(tag);
            addTagView(view);
        }
    }

    public void addTagView(View view) {
        addTagView(view, getChildCount());
    }

    public void addTagView(View view, int index) {
        // The click listener is attached only if tags are clickable when the view is added, and it
        // replaces any listener the view already had.
        if (clickable) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTagClick(v, v.getTag());
                    }
                }
            });
        }
        addView(view, index, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void removeTagView(View view) {
        removeView(view);
    }

    public int getTagSize() {
        return getChildCount();
    }

    public List<View> getTagViews() {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            views.add(getChildAt(i));
        }
        return views;
    }

    public void setTagViews(List<? extends View> views) {
        removeAllViews();
        for (View v : views) {
            // A view still attached elsewhere is detached first, since addView rejects a view that
            // has a parent.
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            addTagView(v);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width sets no wrap limit, so all tags stay on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int avail = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, avail), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // x > 0 keeps at least one tag on every line, even a tag as wide as the line. E.g.
            // avail 300 and spacing 24: tags of 120 and 120 fit (x goes 0, then 144), and a third
            // 120 starts line two since 288 + 120 > 300.
            if (x > 0 && x + w > avail) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w + spacing;
            // widest leaves out the gap after the last tag on a line.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, h);
        }
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        // An exact width is kept as given; otherwise the view shrinks to its widest line plus
        // padding.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? maxWidth
                : Math.min(maxWidth, widest + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int avail = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Repeats the measure pass's wrapping with the laid-out width, so lines break where
            // they were measured as long as that width matches.
            if (x > 0 && x + w > avail) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
