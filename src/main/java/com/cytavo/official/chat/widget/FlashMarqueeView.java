/*
 * Shows paged data in a ViewFlipper that cycles between two copies of an adapter-supplied layout,
 * three data items per page. setAdapter installs the two copies; each time the flipper's
 * in-animation starts, the adapter is asked to fill the view now shown with the page that begins
 * at page * 3, and page then advances and wraps to 0 after the last page.
 */
package com.cytavo.official.chat.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

/**
 * @ClassName FlashMarqueeView
 * @Description 跑马灯
 */
public class FlashMarqueeView extends ViewFlipper {

    MarqueeAdapter mAdapter;
    /**
     * Index of the next page to fill; setAdapter does not reset it, so a new adapter continues
     * from the old position until the wrap.
     */
    int page = 0;

    public FlashMarqueeView(Context context) {
        super(context);
        init();
    }

    public FlashMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Only an in-animation already set when the view is built, such as one from XML
        // attributes, gets the listener; one set later through setInAnimation never calls the
        // adapter.
        Animation animation = getInAnimation();
        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (null != mAdapter) {
                        // First data index of this page, e.g. page 2 starts at item 6.
                        int realIndex = page * 3;
                        mAdapter.displayPageView(getCurrentView(), getDisplayedChild(), page, realIndex);
                        page++;
                        // Rounding up keeps a partial last page: a count of 7 gives 3 pages,
                        // so item 6 is shown. A count below 3 keeps page at 0.
                        if (page >= (mAdapter.getCount() + 2) / 3) {
                            page = 0;
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void setAdapter(@NonNull MarqueeAdapter adapter) {
        mAdapter = adapter;
        this.removeAllViews();
        // Two children are inflated so the flipper has one view leaving while the other enters;
        // getLayoutId must be overridden, since its default of 0 is not a valid resource id.
        LayoutInflater.from(getContext()).inflate(mAdapter.getLayoutId(), this, true);
        LayoutInflater.from(getContext()).inflate(mAdapter.getLayoutId(), this, true);
    }

    public static abstract class MarqueeAdapter {
        /**
         * 跑马灯item布局
         */
        public int getLayoutId() {
            return 0;
        }

        /**
         * 进入一页的时候
         *
         * @param currentView
         * @param offset      当前view的索引
         * @param realIndex   当前数据的起始索引()
         */
        public void displayPageView(View currentView, int offset, int page, int realIndex) {
        }

        /**
         * 一共能有多少条
         */
        public int getCount() {
            return 0;
        }
    }

    public static class MarqueeData {
        public String image;
        public String text;
    }

}
