/*
 * Binds each promotion bean to the shared feed row: its image through the image loader, its title
 * and description, and the row's button hidden. Only display happens here; the list and context
 * come from the parent adapter.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.SimpleGuanggaoBean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Promotion rows: picture, title and description (a tap is handled by the screen).
 */
public class SimpleGuanggaoAdapter extends ListContextAdapter<SimpleGuanggaoBean> {

    public SimpleGuanggaoAdapter(Context context, List<SimpleGuanggaoBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.discover_feed_item, parent, false);
        }
        SimpleGuanggaoBean item = items.get(position);
        // Unlike the logo rows, no display options are passed here, so the image loader's defaults
        // apply.
        ImageLoader.getInstance().displayImage(item.imgUrl, (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.item_img));
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.item_title)).setText(item.title);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.item_description)).setText(item.description);
        // The feed layout's button is not used for promotions, so it is hidden on every bind,
        // recycled rows included.
        ViewHolderFinder.findCachedView(convertView, R.id.item_button).setVisibility(View.GONE);
        return convertView;
    }
}
