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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * The job seeker's interviews: company logo, "job · company", time and address.
 */
public class MyInterviewAdapter extends BaseContextAdapter {

    private final List<MyInterviewResonseBean.MyInterviewList> interviews;

    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo)
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

    public MyInterviewAdapter(Context context, List<MyInterviewResonseBean.MyInterviewList> interviews) {
        super(context);
        this.interviews = interviews;
    }

    @Override
    public int getCount() {
        return interviews == null ? 0 : interviews.size();
    }

    @Override
    public Object getItem(int position) {
        return interviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hot_xiaozhao_search, parent, false);
        }
        MyInterviewResonseBean.MyInterviewList interview = interviews.get(position);
        ImageLoader.getInstance().displayImage(interview.corpLogo,
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.corpLogo), displayOptions);
        String title = TextUtils.isEmpty(interview.corpName) ? interview.jobName : interview.jobName + " · " + interview.corpName;
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.title)).setText(title);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.time)).setText(interview.interviewTime);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.cities)).setText(interview.address);
        ViewHolderFinder.findCachedView(convertView, R.id.typeName).setVisibility(View.GONE);
        ViewHolderFinder.findCachedView(convertView, R.id.bt_interist).setVisibility(View.GONE);
        return convertView;
    }
}
