/*
 * Makes ClickableSpans in a TextView respond only to quick taps. A down on a link selects it and
 * records the time, and the matching up fires the link only if it comes less than
 * CLICK_INTERVAL_MS later. Touches off a link clear the selection and fall through to
 * LinkMovementMethod.
 */
package com.cytavo.official.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableLinkMovementMethod extends LinkMovementMethod {

    private static ClickableLinkMovementMethod instance;
    private static final long CLICK_INTERVAL_MS = 500; //点击间隔时间
    /**
     * One value for every TextView that uses the object from getInstance.
     */
    private long lastClickTime;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();
        // The touch point is moved into layout coordinates: padding is subtracted and scroll
        // added, then the point is mapped to a line and a character offset.
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {

                if (action == MotionEvent.ACTION_UP) {
                    long now = System.currentTimeMillis();
                    // Example: a down at 1000 ms with an up at 1300 ms fires the link, while an up
                    // at 1600 ms does not, so a long press never clicks.
                    if (now - lastClickTime < CLICK_INTERVAL_MS)
                        link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }

                // Down and up events on a link are consumed here and never reach the superclass.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    public static ClickableLinkMovementMethod getInstance() {
        if (instance == null)
            instance = new ClickableLinkMovementMethod();

        return instance;
    }
}
