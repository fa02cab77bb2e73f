/*
 * Shows a network-error panel with a reload text that calls the listener on tap. It works the same
 * way as the empty-state view, but uses its own layout and callback interface.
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
 * 普通网络异常可重试状态View
 */
public class CommonNetView extends LinearLayout{

    /**
     * Public and possibly null. It is read at tap time, so it can be set or changed at any point
     * after construction.
     */
    public OnReloadClickListener mListener;

    private TextView mTvReload;

    /**加载事件监听*/
    public interface OnReloadClickListener {
        void onReload();
    }

    public CommonNetView(Context context) {
        super(context);
        init(context);
    }

    public CommonNetView(Context context, OnReloadClickListener listener) {
        super(context);
        this.mListener = listener;
        init(context);
    }

    public CommonNetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated and attached to this layout, so the reload text is found among this view's own
        // children.
        LayoutInflater.from(context).inflate(
                R.layout.layout_net_common, this, true);
        mTvReload = (TextView) findViewById(R.id.tv_net_common_reload);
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
     * 设置重新加载点击监听器
     * @param listener
     */
    public void setOnReloadClickListener(OnReloadClickListener listener) {
        this.mListener = listener;
    }
}
