package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.HotRecruitCompanyAdvertiseResponseBean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * One page of the advertised companies banner: a grid cell a company, logo and name.
 */
public class AdvertiseGridAdapter extends BaseContextAdapter {

    private final List<HotRecruitCompanyAdvertiseResponseBean.Content> companies;

    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

    public AdvertiseGridAdapter(Context context, List<HotRecruitCompanyAdvertiseResponseBean.Content> companies) {
        super(context);
        this.companies = companies;
    }

    @Override
    public int getCount() {
        return companies == null ? 0 : companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.label_mulitview_item, parent, false);
        }
        HotRecruitCompanyAdvertiseResponseBean.Content company = companies.get(position);
        ImageLoader.getInstance().displayImage(company.corpLogo,
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.item_label_head_img), displayOptions);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.item_label_name_text)).setText(company.corpName);
        return convertView;
    }
}
