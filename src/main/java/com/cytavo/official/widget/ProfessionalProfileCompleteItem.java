/*
 * Builds a horizontal row in code with a 12dp inset on every side. A dark text view takes all the
 * width left over, and an image view sits at its natural size at the right end. The three setters
 * write straight into those two child views.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One row of the profile checklist: a description on the left, a status icon on the right. */
public class ProfessionalProfileCompleteItem extends LinearLayout {

    private final TextView description;
    private final ImageView status;

    public ProfessionalProfileCompleteItem(Context context) {
        this(context, null);
    }

    public ProfessionalProfileCompleteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp in pixels: at density 2 this is 24px on each side.
        int p = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(p, p, p, p);
        description = new TextView(context);
        description.setTextColor(0xff333333);
        addView(description, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        status = new ImageView(context);
        addView(status, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDescription(String text) {
        description.setText(text);
    }

    public void setDescriptionTextSize(int sp) {
        // The plain TextView.setTextSize call reads the value as sp.
        description.setTextSize(sp);
    }

    public void setStatus(int drawableRes) {
        status.setImageResource(drawableRes);
    }
}
