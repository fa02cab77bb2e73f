/*
 * Fills each career-talk row of item_hot_xiaozhao_search from a CareerTalkResponseBean. The
 * company logo loads through Universal Image Loader with JobRows.LOGO_OPTIONS. The company name
 * and time go straight into their text views, and the place line is built from the school name and
 * the address. The layout's type label and interest button are hidden on every bind.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.CareerTalkResponseBean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Career talks: company logo and name, time, and "school address".
 */
public class CareerTalkAdapter extends ListContextAdapter<CareerTalkResponseBean> {

    public CareerTalkAdapter(Context context, List<CareerTalkResponseBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has no recycled one to give; with attachToRoot
        // false the parent only supplies layout params.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_xiaozhao_search, parent, false);
        }
        CareerTalkResponseBean talk = items.get(position);
        ImageLoader.getInstance().displayImage(talk.getCorpLogo(),
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.corpLogo), JobRows.LOGO_OPTIONS);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.title)).setText(talk.getCompanyName());
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.time)).setText(talk.getTime());
        // Place line: with school "A" and address "B" it reads "A B"; with only one of them it is
        // that one; with neither it falls back to the address, which is then empty or null.
        String place = TextUtils.isEmpty(talk.getSchoolName()) ? talk.getAddress()
                : TextUtils.isEmpty(talk.getAddress()) ? talk.getSchoolName() : talk.getSchoolName() + " " + talk.getAddress();
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.cities)).setText(place);
        // These are hidden on each bind rather than only at inflate time, so recycled rows are
        // covered as well.
        ViewHolderFinder.findCachedView(convertView, R.id.typeName).setVisibility(View.GONE);
        ViewHolderFinder.findCachedView(convertView, R.id.bt_interist).setVisibility(View.GONE);
        return convertView;
    }
}
