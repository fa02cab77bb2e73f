/*
 * Draws a vertical picker from an adapter's texts and turns vertical drags into one-row steps.
 * setCurrentItem wraps or clamps an index and tells the listeners. onTouchEvent adds up the drag
 * distance in offset and calls setCurrentItem once for each half row crossed. onDraw reads
 * currentItem and offset to place the rows. Measuring, drawing and dragging all take the same
 * rowHeight, which is derived from the text size, so changing the text size changes all three
 * together.
 */
package com.cytavo.official.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: shows visibleItems rows of its adapter's text, the current item in the
 * middle. Dragging moves it a row at a time and it settles on the nearest row; every change of the
 * current item (by touch or setCurrentItem) is told to the changing listeners. A cyclic wheel wraps
 * from the last item to the first.
 */
public class WheelView extends View {

    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    /**
     * Number of rows shown. setVisibleItems keeps it at least 1, and onMeasure multiplies it by
     * the row height.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * lastY is the finger's previous y during a drag. offset is the pixel shift applied to every
     * drawn row. The stepping loops in onTouchEvent keep it within half a row of zero, and a
     * release resets it to 0.
     */
    private float lastY, offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        linePaint.setColor(0xffdddddd);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        // Resets to the first item by assignment, not through setCurrentItem, so listeners hear
        // nothing of this change.
        currentItem = 0;
        offset = 0;
        invalidate();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        // A count of 0 or less becomes 1. requestLayout is needed because the measured height
        // depends on this count.
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** Out-of-range indexes are wrapped on a cyclic wheel and clamped on any other. */
    public void setCurrentItem(int index) {
        int n = count();
        if (n == 0) {
            return;
        }
        // On a cyclic wheel of 5 items, -1 becomes ((-1 % 5) + 5) % 5 = 4 and 7 becomes 2. The
        // added n is needed because Java's % keeps the sign of a negative index. On a non-cyclic
        // wheel, -1 clamps to 0 and 7 clamps to 4.
        index = cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Loops over a copy, so a listener that adds a listener while it is being told cannot
            // break the iteration.
            for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    private float rowHeight() {
        // With 16sp text at a scaledDensity of 2, the text is 32 pixels and a row is 32 × 2.4 =
        // 76.8 pixels.
        return textPaint.getTextSize() * 2.4f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows of 76.8 pixels ask for a height of 384. resolveSize lets the parent's height
        // spec cap or replace that value, while the width is whatever the parent offers.
        int h = (int) (rowHeight() * visibleItems);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float row = rowHeight(), mid = getHeight() / 2f;
        // The two lines frame the middle row, half a row above and half a row below the centre.
        canvas.drawLine(0, mid - row / 2, getWidth(), mid - row / 2, linePaint);
        canvas.drawLine(0, mid + row / 2, getWidth(), mid + row / 2, linePaint);
        if (n == 0) {
            return;
        }
        // One extra row is drawn on each side, so a row sliding in from the edge during a drag is
        // already painted. With 5 visible rows, i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            // Rows sit a whole row apart from the centre and all move by the drag offset. Adding a
            // third of the text size to the baseline places the glyphs roughly centred on y.
            float y = mid + i * row + offset;
            // Only the middle row, where i is 0, is drawn in the darker colour.
            textPaint.setColor(i == 0 ? 0xff333333 : 0xffaaaaaa);
            canvas.drawText(text.toString(), getWidth() / 2f, y + textPaint.getTextSize() / 3f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) {
            return false;
        }
        float row = rowHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over a drag that started on this wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging down makes offset grow, which walks toward earlier items.
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Rows are 76.8 pixels. A 100-pixel drag down makes offset 100, which is above
                // 38.4, so the wheel steps to the previous item and offset becomes 23.2. A longer
                // drag steps several times in one move.
                while (offset > row / 2) {
                    // At the first item of a non-cyclic wheel, offset is held at half a row
                    // instead of stepping past the start.
                    if (!cyclic && currentItem == 0) {
                        offset = Math.min(offset, row / 2);
                        break;
                    }
                    offset -= row;
                    setCurrentItem(currentItem - 1);
                }
                while (offset < -row / 2) {
                    // At the last item of a non-cyclic wheel, the same holds going the other way.
                    if (!cyclic && currentItem == count() - 1) {
                        offset = Math.max(offset, -row / 2);
                        break;
                    }
                    offset += row;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing snaps back onto the current row. The item was already changed during
                // the moves, so nothing is picked on release.
                offset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
