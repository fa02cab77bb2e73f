/*
 * Fills itself with one emoji-capable text row for each ComplexInfo. Each row shows the item's
 * prefix followed by its underlined, coloured text, parsed as HTML. A tap on a row passes that
 * row's item to the registered listener. Each call to setData replaces the previous rows.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.cytavo.official.cache.im.model.ComplexInfo;
import com.cytavo.official.util.ActivityUtils;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;

/**
 * 富文本提示控件
 */
public class InteractiveInfoView extends LinearLayout {


    /**
     * The listener is read when the tap happens, so one set after setData still works. While it is
     * null, taps are ignored.
     */
    public OnBtnClickListener mListener;

    public void setListener(OnBtnClickListener listener) {
        mListener = listener;
    }

    public interface OnBtnClickListener {
        void onBtnClick(ComplexInfo info);
    }


    public InteractiveInfoView(Context context) {
        super(context);
    }

    public InteractiveInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList<ComplexInfo> data) {
        // Clearing happens before the empty check, so null or an empty list leaves the view with
        // no rows.
        removeAllViews();
        if (data == null || data.size() <= 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            // The item is final so that the anonymous click listener below can capture it for this
            // row.
            final ComplexInfo info = data.get(i);
            EmojiconTextView tv = new EmojiconTextView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(layoutParams);
            // 3 dp of top and bottom padding is converted to pixels for each row.
            tv.setPadding(0, ActivityUtils.dpToPx(getContext(), 3), 0, ActivityUtils.dpToPx(getContext(), 3));
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Long entries stop at two lines and end with an ellipsis.
            tv.setMaxLines(2);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextSize(13);
            tv.setTextColor(Color.parseColor("#333333"));
            // The prefix and text are joined into HTML as they are. So any markup in them is
            // interpreted, and a prefix containing "<b>" would turn bold.
            tv.setText(Html.fromHtml(info.prefix + "<font color='#0DB6D7' size='14'><u>" + info.text + "</u></font>"));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBtnClick(info);
                    }
                }
            });
            addView(tv);
        }
    }
}
