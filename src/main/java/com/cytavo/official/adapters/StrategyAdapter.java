/*
 * Binds each strategy article bean to the shared feed row: its logo image loaded with the shared
 * logo options, its title, and its contents text as the description, with the row's button hidden.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.StrategyBean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Company strategy articles: picture, title and summary.
 */
public class StrategyAdapter extends ListContextAdapter<StrategyBean> {

    public StrategyAdapter(Context context, List<StrategyBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_feed_item, parent, false);
        }
        StrategyBean strategy = items.get(position);
        // The logo URL fills the feed row's item image slot and reuses the same display options as
        // the company logo rows.
        ImageLoader.getInstance().displayImage(strategy.getLogoUrl(),
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.item_img), JobRows.LOGO_OPTIONS);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.item_title)).setText(strategy.getTitle());
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.item_description)).setText(strategy.getContents());
        // The feed layout's button has no role for strategy articles, so it is hidden on each
        // bind.
        ViewHolderFinder.findCachedView(convertView, R.id.item_button).setVisibility(View.GONE);
        return convertView;
    }
}
