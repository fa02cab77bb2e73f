/*
 * Binds the job rows shared by the job list adapters on search_postion_item2. It inflates the
 * layout only when no recycled view is given and fills the logo, the trimmed texts and the city
 * and experience line. It hides the time and type parts on every bind.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * The job row shared by the job list adapters (search_postion_item2): company logo, job name,
 * company, salary and "city,city | experience".
 */
final class JobRows {

    /** A company logo, bg_no_logo while it loads or when there is none (the job and company list adapters). */
    static final DisplayImageOptions LOGO_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * Only static helpers; no instances.
     */
    private JobRows() {
    }

    /**
     * A convertView passed in must come from search_postion_item2, because it is reused without
     * checking.
     */
    static View bind(Context context, View convertView, ViewGroup parent, String corpLogo, String jobName,
                     String corpName, String salary, List<String> cityNames, String experience) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_postion_item2, parent, false);
        }
        ImageLoader.getInstance().displayImage(corpLogo,
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.corpLogo), LOGO_OPTIONS);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.name)).setText(trim(jobName));
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.corpName)).setText(trim(corpName));
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.salary)).setText(trim(salary));
        // For example, cities ["北京","上海"] and experience " 3年 " give "北京,上海 | 3年"; with no cities
        // the line starts with " | ", and with neither it is empty.
        StringBuilder other = new StringBuilder();
        if (cityNames != null && !cityNames.isEmpty()) {
            other.append(TextUtils.join(",", cityNames));
        }
        if (!TextUtils.isEmpty(experience)) {
            other.append(" | ").append(experience.trim());
        }
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.otherText)).setText(other.toString());
        // Hidden on every bind, so recycled rows never show another screen's time or type.
        ViewHolderFinder.findCachedView(convertView, R.id.tv_time).setVisibility(View.GONE);
        ViewHolderFinder.findCachedView(convertView, R.id.tv_position_type).setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Null or empty becomes "", and other text loses its surrounding spaces.
     */
    private static String trim(String text) {
        return TextUtils.isEmpty(text) ? "" : text.trim();
    }
}
