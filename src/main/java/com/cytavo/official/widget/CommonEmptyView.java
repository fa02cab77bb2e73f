/*
 * Shows an empty-state panel whose reload text reports taps to an optional listener. Each
 * constructor inflates the same layout into this view, and the tip constructor then replaces the
 * reload text.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;

/**
 * 可重新加载(重试)类型View
 */
public class CommonEmptyView extends LinearLayout {

    private TextView mTvReload;

    /**加载事件（重试）*/
    public OnReloadClickListener mListener;

    /**
     * 加载事件接口回调
     */
    public interface OnReloadClickListener {
        void onReload();
    }

    public CommonEmptyView(Context context) {
        super(context);
        init(context);
    }

    public CommonEmptyView(Context context, OnReloadClickListener listener) {
        super(context);
        // Storing the listener before init works because the click handler reads mListener when
        // tapped, not when it is created.
        this.mListener = listener;
        init(context);
    }

    /** An empty view that shows the given tip in place of the reload text. */
    public CommonEmptyView(Context context, String tip) {
        super(context);
        init(context);
        // Must come after init, because mTvReload is only looked up there. The tip text still
        // reports taps to the listener.
        mTvReload.setText(tip);
    }

    public CommonEmptyView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.layout_empty_common2, this, true);
        mTvReload = (TextView) findViewById(R.id.tv_empty_common_reload);
        mTvReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onReload();
                }
            }
        });
    }

    /**
     * 设置加载事件监听
     * @param listener
     */
    public void setOnReloadClickListener(OnReloadClickListener listener) {
        this.mListener = listener;
    }
}
