/*
 * Custom LinearLayout showing a person's basic card: name, position, company, a round avatar
 * loaded by Universal Image Loader and, for job seekers, an extra line. The two setData overloads
 * fill the same views from either a job seeker's resume basic info or an HR profile. The HR
 * overload hides the extra line.
 */
package com.cytavo.official.chat.avchat.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.bean.response.FlashEeResp;
import com.cytavo.official.chat.avchat.bean.response.FlashErResp;
import com.cytavo.official.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class BasicInfoView extends LinearLayout {

    android.widget.TextView nameView;
    android.widget.TextView positionView;
    android.widget.TextView corpView;
    CircleImageView avatarView;
    android.widget.TextView extraView;
    /**
     * Shared image options built once in initView. They show a white placeholder while loading and
     * the default avatar for an empty URI or a failed load. They also enable memory and disk
     * caching and exact scaling to the target view.
     */
    private DisplayImageOptions displayOptions;

    public BasicInfoView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_basic_info, this, true);
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.white)
                .showImageForEmptyUri(R.drawable.ic_avatar)
                .showImageOnFail(R.drawable.ic_avatar).cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        nameView = (android.widget.TextView) findViewById(R.id.tv_name);
        positionView = (android.widget.TextView) findViewById(R.id.tv_position);
        corpView = (android.widget.TextView) findViewById(R.id.tv_corp);
        avatarView = (CircleImageView) findViewById(R.id.iv_avatar);
        extraView = (android.widget.TextView) findViewById(R.id.tv_extra);
    }

    public BasicInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * A null bean returns early and leaves whatever the views showed before.
     */
    public void setData(FlashEeResp.DataBean.ResumeBean.BasicInfoBean basicInfoBean) {
        if (basicInfoBean == null) {
            return;
        }
        nameView.setText(basicInfoBean.getName());
        positionView.setText(basicInfoBean.getPosition());
        corpView.setText(basicInfoBean.getCorpName());
        ImageLoader.getInstance().displayImage(basicInfoBean.getAvatar(), avatarView, displayOptions);
        // Html.fromHtml renders the font tag so only the salary part is coloured. The work years,
        // degree and salary values are concatenated into the markup as they are.
        extraView.setText(Html.fromHtml("工作经验" + basicInfoBean.getWorkYears() + "年  " + basicInfoBean.getDegreeName() + "学历   期望薪资<font color='#FF6600'>" + basicInfoBean.getSalaryName() + "</font>"));
    }

    public void setData(FlashErResp.DataBean.HrInfoBean hrInfoBean) {
        if (hrInfoBean == null) {
            return;
        }
        // The HR card has no extra line, so it is hidden rather than left showing old text.
        extraView.setVisibility(GONE);
        nameView.setText(hrInfoBean.getName());
        positionView.setText(hrInfoBean.getPosition());
        corpView.setText(hrInfoBean.getCorpName());
        ImageLoader.getInstance().displayImage(hrInfoBean.getAvatar(), avatarView, displayOptions);
    }
}
