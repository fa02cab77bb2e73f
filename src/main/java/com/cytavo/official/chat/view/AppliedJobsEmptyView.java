/*
 * Empty-state view for the applied-jobs list, inflated from view_empty_applied_jobs, with a create
 * button that calls OnReloadClickListener.onCreate when a listener is set.
 */
package com.cytavo.official.chat.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;

public class AppliedJobsEmptyView extends LinearLayout {

    public OnReloadClickListener mListener;

    private boolean mIsShowCreate;

    private TextView mTvCreate;

    public AppliedJobsEmptyView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Sets the listener before init, although the click handler reads mListener only at click
     * time, so setting it later also works.
     */
    public AppliedJobsEmptyView(Context context, OnReloadClickListener listener) {
        super(context);
        mListener = listener;
        init(context);
    }

    public AppliedJobsEmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this layout with true makes the inflated layout the view's children.
        LayoutInflater.from(context).inflate(R.layout.view_empty_applied_jobs, this, true);
        mTvCreate = (TextView) findViewById(R.id.btn_create);
        mTvCreate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no listener set does nothing.
                if (mListener != null) {
                    mListener.onCreate();
                }
            }
        });
    }

    public void setOnReloadClickListener(OnReloadClickListener listener) {
        mListener = listener;
    }

    public void setIsShowCreate(boolean isShowCreate) {
        // Only toggles the create button's visibility; GONE also removes the space it takes up.
        mTvCreate.setVisibility(isShowCreate ? VISIBLE : GONE);
    }

    /**
     * Despite the name, the only callback is fired by the create button.
     */
    public interface OnReloadClickListener {

        public void onCreate();
    }
}
