/*
 * A URL list drives a ViewPager whose adapter builds one image page per URL on demand.
 * setmImageUrls replaces the list and rebuilds the pages. startTimer starts a self-reposting
 * main-thread task that advances and wraps the pager, and destroyTimer cancels it. A tap on a page
 * passes the position that page was built with to the listener.
 */
package com.cytavo.business.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pictures (one page each, a third as tall as wide) that turns to the next page every
 * 4 s while its timer runs; a tap on a picture reports its position.
 */
public class BannerView extends FrameLayout {

    public interface OnBannerClickListener {
        void onBannerClick(View view, int position);
    }

    private static final long INTERVAL = 4000;
    private final ViewPager pager;
    private final List<String> urls = new ArrayList<String>();
    private OnBannerClickListener listener;
    /**
     * Bound to the main looper, so the page-turning task changes the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                // Wraps from the last page to the first: with 3 urls, item 2 moves to (2 + 1) % 3
                // = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
            }
            // Reposts even with one or no url, so the loop stays alive and starts turning once
            // more urls are set; only destroyTimer or a new startTimer removes it.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // When the global image loader has not been initialised, the page stays blank
                // instead of loading.
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().displayImage(urls.get(position), image);
                }
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // position is the index captured when this page was built, matching
                            // the urls list at that time.
                            listener.onBannerClick(v, position);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Reporting every page as gone makes the pager rebuild all pages after
                // notifyDataSetChanged, so replaced urls appear at once.
                return POSITION_NONE;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Height is forced to one third of the given width: 1080 px wide gives an exact 360 px
        // height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(w / 3, MeasureSpec.EXACTLY));
    }

    public void setmImageUrls(ArrayList<String> imageUrls) {
        urls.clear();
        if (imageUrls != null) {
            urls.addAll(imageUrls);
        }
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public void startTimer() {
        // Removing first stops repeated startTimer calls from queuing parallel chains that would
        // turn pages faster than INTERVAL.
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL);
    }

    public void destroyTimer() {
        handler.removeCallbacks(next);
    }
}
