package com.cytavo.official.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Builds the plain card (title, message, a row of buttons) the small dialogs here show, in code. */
final class DialogViews {
    private DialogViews() {
    }

    static int dp(Context c, float v) {
        return (int) (v * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    static LinearLayout card(Context c) {
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        int p = dp(c, 16);
        root.setPadding(p, p, p, p);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(c, 8));
        root.setBackground(bg);
        root.setMinimumWidth(dp(c, 280));
        return root;
    }

    static TextView text(Context c, LinearLayout parent, CharSequence s, float sp, int color) {
        TextView t = new TextView(c);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, dp(c, 6), 0, dp(c, 6));
        parent.addView(t, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return t;
    }

    static LinearLayout row(Context c, LinearLayout parent) {
        LinearLayout row = new LinearLayout(c);
        row.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** A button that shares the row's width with its siblings. */
    static TextView button(Context c, LinearLayout row, CharSequence s, int color) {
        TextView b = new TextView(c);
        b.setText(s);
        b.setTextSize(16);
        b.setTextColor(color);
        b.setGravity(Gravity.CENTER);
        b.setPadding(0, dp(c, 12), 0, dp(c, 12));
        b.setClickable(true);
        row.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }

    /** A button on a row of its own that closes the dialog. */
    static TextView closeButton(final Dialog d, LinearLayout root, CharSequence s, int color) {
        TextView b = button(d.getContext(), row(d.getContext(), root), s, color);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        return b;
    }

    static void show(View v, boolean shown) {
        v.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    static final int BLACK = 0xff333333, GREY = 0xff999999, BLUE = 0xff3f8cf4;
}
