/*
 * Binds one advertised company per grid cell: the company's logo is loaded by URL into the cell's
 * image and its name is set on the text, in a layout reused across recycled cells.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.HotRecruitCompanyAdvertiseResponseBean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One page of the advertised companies banner: a grid cell a company, logo and name.
 */
public class AdvertiseGridAdapter extends ListContextAdapter<HotRecruitCompanyAdvertiseResponseBean.Content> {

    public AdvertiseGridAdapter(Context context, List<HotRecruitCompanyAdvertiseResponseBean.Content> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; both of its fields are rewritten below, so no
        // earlier company's logo or name stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.label_mulitview_item, parent, false);
        }
        HotRecruitCompanyAdvertiseResponseBean.Content company = items.get(position);
        // Uses the same display options as the job rows' logos, so logos look alike in both
        // places.
        ImageLoader.getInstance().displayImage(company.corpLogo,
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.item_label_head_img), JobRows.LOGO_OPTIONS);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.item_label_name_text)).setText(company.corpName);
        return convertView;
    }
}
