/*
 * Custom LinearLayout showing one education entry from a job seeker's resume: a date range, school
 * and major, and degree with an enrollment label. setData fills all three text views at once.
 */
package com.cytavo.official.chat.avchat.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.bean.response.FlashEeResp;
import com.cytavo.official.util.DateUtil;

public class EducationView extends LinearLayout {
    android.widget.TextView timeView;
    android.widget.TextView campusMajorView;
    android.widget.TextView extraView;

    public EducationView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_education, this, true);
        timeView = (android.widget.TextView) findViewById(R.id.tv_time);
        campusMajorView = (android.widget.TextView) findViewById(R.id.tv_campus_major);
        extraView = (android.widget.TextView) findViewById(R.id.tv_extra);
    }

    public EducationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * A null entry returns early, keeping the previous texts.
     */
    public void setData(FlashEeResp.DataBean.ResumeBean.EducationInfoBean.EducationBean educationInfoBean) {
        if (educationInfoBean == null) {
            return;
        }
        // Both dates go through DateUtil.formatDate with the pattern yyyy-MM and are joined by a
        // separator character into one range string.
        String time = DateUtil.formatDate(getContext(), educationInfoBean.getStartDate(), "yyyy-MM") + "至" + DateUtil.formatDate(getContext(), educationInfoBean.getEndDate(), "yyyy-MM");
        timeView.setText(time);
        campusMajorView.setText(educationInfoBean.getSchoolName() + "·" + educationInfoBean.getMajorName());
        // getIsUnify() equal to 1 picks the first enrollment label; any other value, including 0,
        // picks the second.
        extraView.setText(educationInfoBean.getDegreeName() + "·" + (educationInfoBean.getIsUnify() == 1 ? "统招" : "非统招"));
    }
}
