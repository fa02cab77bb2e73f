/*
 * Binds the job seeker's interviews on the hot campus search layout. Each row shows the company
 * logo, "job · company", the interview time and the address. The layout's type label and favourite
 * button are hidden on every bind.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.MyInterviewResonseBean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The job seeker's interviews: company logo, "job · company", time and address.
 */
public class MyInterviewAdapter extends ListContextAdapter<MyInterviewResonseBean.MyInterviewList> {

    public MyInterviewAdapter(Context context, List<MyInterviewResonseBean.MyInterviewList> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_xiaozhao_search, parent, false);
        }
        MyInterviewResonseBean.MyInterviewList interview = items.get(position);
        ImageLoader.getInstance().displayImage(interview.corpLogo,
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.corpLogo), JobRows.LOGO_OPTIONS);
        // With no company the title is the job name alone; otherwise "Java工程师" and a company name
        // c give "Java工程师 · " followed by c.
        String title = TextUtils.isEmpty(interview.corpName) ? interview.jobName : interview.jobName + " · " + interview.corpName;
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.title)).setText(title);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.time)).setText(interview.interviewTime);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.cities)).setText(interview.address);
        // The type label and favourite button belong to the hot campus search use of this layout,
        // so they are hidden here on every bind, recycled rows included.
        ViewHolderFinder.findCachedView(convertView, R.id.typeName).setVisibility(View.GONE);
        ViewHolderFinder.findCachedView(convertView, R.id.bt_interist).setVisibility(View.GONE);
        return convertView;
    }
}
