package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.StrategyBean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Company strategy articles: picture, title and summary.
 */
public class StrategyAdapter extends BaseContextAdapter {

    private final List<StrategyBean> strategies;

    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

    public StrategyAdapter(Context context, List<StrategyBean> strategies) {
        super(context);
        this.strategies = strategies;
    }

    @Override
    public int getCount() {
        return strategies == null ? 0 : strategies.size();
    }

    @Override
    public Object getItem(int position) {
        return strategies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_feed_item, parent, false);
        }
        StrategyBean strategy = strategies.get(position);
        ImageLoader.getInstance().displayImage(strategy.getLogoUrl(),
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.item_img), displayOptions);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.item_title)).setText(strategy.getTitle());
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.item_description)).setText(strategy.getContents());
        ViewHolderFinder.findCachedView(convertView, R.id.item_button).setVisibility(View.GONE);
        return convertView;
    }
}
