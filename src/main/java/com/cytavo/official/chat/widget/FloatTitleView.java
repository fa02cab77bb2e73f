/*
 * Provides a title bar, inflated from its own layout, that fades as a linked RecyclerView scrolls.
 * setupWithRecyclerView shows the title bar fully transparent and the floating back button fully
 * opaque, then listens to scrolls: as the estimated scroll offset grows, the title bar fades in
 * over 240dp and the floating back button fades out over the first 120dp. setBackListener routes
 * clicks from both back buttons to one listener. Only the attribute constructor exists, so the
 * view is built from XML.
 */
package com.cytavo.official.chat.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.util.DensityUtil;

/**
 * @ClassName FloatTitleView
 * @Description 带有浮动标题的RecyclerView
 */
public class FloatTitleView extends FrameLayout {

    View mView;
    ImageView mIvBackFloat, mIvBack;    //返回
    RelativeLayout mRlTitle;
    TextView mTvTitle;

    RecyclerView mRecyclerView;
    /**
     * Fade distance in pixels, 240dp converted for the screen's density; e.g. 720 at a density of
     * 3.
     */
    int height;

    public FloatTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = FrameLayout.inflate(context, R.layout.layout_float_title, this);
        mView = root.findViewById(R.id.fl_root);
        mIvBackFloat = (ImageView) root.findViewById(R.id.iv_back_float);
        mIvBack = (ImageView) root.findViewById(R.id.iv_back);
        mRlTitle = (RelativeLayout) root.findViewById(R.id.rl_title);
        mTvTitle = (TextView) root.findViewById(R.id.tv_title);
        height = DensityUtil.dip2px(context, 240.0f);
    }

    public void setupWithRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mView.setVisibility(View.VISIBLE);
        mRlTitle.setVisibility(View.VISIBLE);
        mRlTitle.setAlpha(0);
        mIvBackFloat.setVisibility(View.VISIBLE);
        mIvBackFloat.setAlpha(1);
        // Each call adds one more scroll listener, so calling setupWithRecyclerView twice on one
        // list makes two listeners set the same alphas.
        addScrollListener();
    }

    public void addScrollListener() {
        if (null == mRecyclerView) {
            return;
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int currentY = getScrollYDistance(recyclerView);
                // With height 720 and 360px scrolled, the title alpha is 0.5 and the back button
                // alpha 1 - 360 / 360 = 0; past those distances the values go above 1 or below 0
                // and are passed on unclamped.
                mRlTitle.setAlpha(currentY * 1.0f / height);
                mIvBackFloat.setAlpha(1 - (currentY * 1.0f / (height / 2.0f)));
            }
        });
    }

    public int getScrollYDistance(RecyclerView recyclerView) {
        int position;
        int firstVisiableChildView = 0;
        try {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                position = layoutManager.findFirstVisibleItemPosition();
                View firstVisiableChildView1 = layoutManager.findViewByPosition(position);
                int itemHeight = firstVisiableChildView1.getHeight();
                // Assumes every item above has the first visible item's height: position 2, height
                // 300 and top -50 give 650. Other layout managers, or a failed lookup caught
                // below, give 0.
                firstVisiableChildView = (position) * itemHeight - firstVisiableChildView1.getTop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstVisiableChildView;
    }

    View.OnClickListener mBackListener;

    public void setBackListener(View.OnClickListener listener) {
        mBackListener = listener;
        mIvBackFloat.setOnClickListener(mBackListener);
        mIvBack.setOnClickListener(mBackListener);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
