/*
 * Builds one single-line TextView per news item inside this ViewFlipper and flips between them
 * upward. Each view carries its own click handler, which reports to whatever listener is set at
 * the moment of the tap. startWithList stops flipping and clears earlier views before adding new
 * ones, so calling it again replaces the headlines instead of appending to them.
 */
package com.cytavo.official.widget.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cytavo.official.bean.JobFieldNewsMarqueeBean;

import java.util.List;

/**
 * News headlines rolling upward one at a time (every 3 s). A tap on a headline reports its index,
 * its view and its item.
 */
public class MarqueeView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int index, TextView item, JobFieldNewsMarqueeBean bean);
    }

    private OnItemClickListener listener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // The in-animation slides from one own height below (Y from 1 to 0), and the out-animation
        // slides from 0 to -1. The old headline therefore leaves upward while the new one rises
        // from below. Each takes 500 ms, well inside the 3000 ms interval.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the items' texts and starts rolling when there is more than one. */
    public void startWithList(List<JobFieldNewsMarqueeBean> items) {
        // Stopping and clearing come before the null check, so a null list leaves the flipper
        // empty and still rather than showing the previous headlines.
        stopFlipping();
        removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // index and bean are captured per iteration, so each view reports its own item. The
            // listener field is read only at tap time, so a listener set after this call still
            // receives taps.
            final int index = i;
            final JobFieldNewsMarqueeBean bean = items.get(i);
            final TextView text = new TextView(getContext());
            text.setText(bean.getContents());
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setTextColor(0xff333333);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(index, text, bean);
                    }
                }
            });
            addView(text);
        }
        // With one item there is nothing to flip to, so it stays static. An empty list adds no
        // views at all.
        if (items.size() > 1) {
            startFlipping();
        }
    }
}
