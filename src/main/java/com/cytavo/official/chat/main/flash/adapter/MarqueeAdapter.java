package com.cytavo.official.chat.main.flash.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.widget.FlashMarqueeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the flash interview news marquee: each page of the item layout shows three entries,
 * the n-th image view and the n-th text view of the page taking the n-th entry's avatar and text.
 */
public class MarqueeAdapter extends FlashMarqueeView.MarqueeAdapter {

    private static final int PER_PAGE = 3;

    private final List<FlashMarqueeView.MarqueeData> data;

    private final int layoutId;

    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.color.white).showImageForEmptyUri(R.drawable.ic_avatar_small)
            .showImageOnFail(R.drawable.ic_avatar_small).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    public MarqueeAdapter(List<FlashMarqueeView.MarqueeData> data, int layoutId) {
        this.data = data == null ? new ArrayList<FlashMarqueeView.MarqueeData>() : data;
        this.layoutId = layoutId;
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public void displayPageView(View currentView, int offset, int page, int realIndex) {
        List<ImageView> images = new ArrayList<ImageView>();
        List<TextView> texts = new ArrayList<TextView>();
        collect(currentView, images, texts);
        for (int i = 0; i < PER_PAGE; i++) {
            int index = realIndex + i;
            FlashMarqueeView.MarqueeData item = index < data.size() ? data.get(index) : null;
            if (i < texts.size()) {
                texts.get(i).setText(item == null ? "" : item.text);
            }
            if (i < images.size()) {
                images.get(i).setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
                if (item != null) {
                    ImageLoader.getInstance().displayImage(item.image, images.get(i), options);
                }
            }
        }
    }

    private static void collect(View view, List<ImageView> images, List<TextView> texts) {
        if (view instanceof ImageView) {
            images.add((ImageView) view);
        } else if (view instanceof TextView) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup && !(view instanceof FlashMarqueeView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), images, texts);
            }
        }
    }
}
