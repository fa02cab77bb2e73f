/*
 * Shows the status card of a job application. setData picks a headline and text from a numeric
 * messageResult and shows either a short message block or a block with interview time, place,
 * contact and a phone number that opens the dialer. Child views are only looked up in the
 * two-argument constructor, which runs when the view is inflated from XML.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.bean.ApplyBackDetailBean;
import com.cytavo.official.bean.InterviewInfoBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DateUtil;

/**
 * 申请记录内容自定义控件
 */
public class InterviewInfoView extends LinearLayout {

    private TextView tip;
    private TextView time;

    private TextView place;

    private TextView contacts;

    private TextView tel;

    /**
     * Block with interview time, place, contact and phone; each branch of setData that writes text
     * shows either this block or mLlLess, never both.
     */
    private LinearLayout mLlMore;

    private TextView content;

    private LinearLayout mLlLess;

    /**
     * Creates an empty layout: no children are inflated or looked up here.
     */
    public InterviewInfoView(Context context) {
        super(context);
    }

    public InterviewInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_interview_info, this, true);
        tip = (TextView) findViewById(R.id.tv_interview_tip);
        time = (TextView) findViewById(R.id.tv_interview_time);
        place = (TextView) findViewById(R.id.tv_interview_place);
        contacts = (TextView) findViewById(R.id.tv_interview_contacts);
        tel = (TextView) findViewById(R.id.tv_interview_tel);
        mLlMore = (LinearLayout) findViewById(R.id.ll_content_more);
        mLlLess = (LinearLayout) findViewById(R.id.ll_content_less);
        content = (TextView) findViewById(R.id.tv_interview_content);
    }

    /**
     * Fills the interview rows, formatting the time with DateUtil.formatTime, and makes the phone
     * row open the dialer.
     */
    private void setInterviewData(final Context context, final InterviewInfoBean bean) {
        time.setText(DateUtil.formatTime(bean.time));
        place.setText(bean.place);
        contacts.setText(bean.contacts);
        tel.setText(bean.tel);
        tel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number does nothing rather than opening the dialer with a bare "tel:"
                // URI.
                if (TextUtils.isEmpty(bean.tel)) {
                    return;
                }
                // ACTION_DIAL only fills in the dialer and does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.tel));
                context.startActivity(intent);
            }
        });
    }

    // messageResult 决定显示的提示文案以及是否展示面试信息
    public void setData(Context context, ApplyBackDetailBean bean, int messageResult) {
        // A null bean hides the whole view.
        boolean visible = bean != null;
        if (!visible) {
            setVisibility(GONE);
            return;
        } else {
            // Results 1, 2, 4, 6 and 7 hide the view, and only 3 and 5 set VISIBLE explicitly.
            // Cases 8 to 15 keep whatever visibility the view already had, and a value with no
            // case changes nothing.
            switch (messageResult) {
                case 1:
                    setVisibility(GONE);
                    break;
                case 2:
                    setVisibility(GONE);
                    break;

                case 3:
                    setVisibility(VISIBLE);

                    tip.setText("简历投递成功—HR尚未审阅");
                    content.setText("稍安勿躁，HR正在赶来的路上~看看别的职位吧！");
                    mLlMore.setVisibility(GONE);
                    mLlLess.setVisibility(VISIBLE);
                    break;
                case 4:
                    setVisibility(GONE);
                    break;
                case 5:
                    setVisibility(VISIBLE);
                    tip.setText("简历未合格—未通过筛选");
                    content.setText("不要气馁，优聘给你推荐更好的工作，加油！");
                    mLlMore.setVisibility(GONE);
                    mLlLess.setVisibility(VISIBLE);
                    break;
                case 6:
                    setVisibility(GONE);
                    break;
                case 7:
                    setVisibility(GONE);
                    break;
                case 8:
                    tip.setText("简历未合格—HR不感兴趣");
                    content.setText("不要气馁，优聘给你推荐更好的工作，加油！");
                    mLlMore.setVisibility(GONE);
                    mLlLess.setVisibility(VISIBLE);
                    break;
                case 9:
                    tip.setText("简历合格—招聘官已安排面试");
                    // Interview rows are filled only when interview info exists; otherwise they
                    // keep any earlier text.
                    if (bean.getInterviewInfo() != null) {
                        setInterviewData(context, bean.getInterviewInfo());
                    }
                    content.setText("");
                    mLlMore.setVisibility(VISIBLE);
                    mLlLess.setVisibility(GONE);
                    break;
                case 10:
                    tip.setText("简历合格—邀请您参加面试");
                    content.setText("");
                    if (bean.getInterviewInfo() != null) {
                        setInterviewData(context, bean.getInterviewInfo());
                    }
                    mLlMore.setVisibility(VISIBLE);
                    mLlLess.setVisibility(GONE);
                    break;
                case 11:
                    tip.setText("简历合格—招聘官已安排面试");
                    if (bean.getInterviewInfo() != null) {
                        setInterviewData(context, bean.getInterviewInfo());
                    }
                    content.setText("");
                    mLlMore.setVisibility(VISIBLE);
                    mLlLess.setVisibility(GONE);
                    break;
                case 12:
                    tip.setText("简历合格—邀请您参加面试");
                    content.setText("");
                    if (bean.getInterviewInfo() != null) {
                        setInterviewData(context, bean.getInterviewInfo());
                    }
                    mLlMore.setVisibility(VISIBLE);
                    mLlLess.setVisibility(GONE);
                    break;
                case 13:
                    tip.setText("简历合格—面试已过期");
                    content.setText("");
                    if (bean.getInterviewInfo() != null) {
                        setInterviewData(context, bean.getInterviewInfo());
                    }
                    mLlMore.setVisibility(VISIBLE);
                    mLlLess.setVisibility(GONE);
                    break;
                case 14:
                    // An expired job uses the short block with a fixed explanation.
                    tip.setText("职位已过期");
                    content.setText("该职位已经停止招聘，不再接受简历投递。");
                    mLlMore.setVisibility(GONE);
                    mLlLess.setVisibility(VISIBLE);
                    break;
                case 15://简历合格—招聘官已安排面试
                    tip.setText("简历合格—招聘官已安排面试");
                    if (bean.getInterviewInfo() != null) {
                        setInterviewData(context, bean.getInterviewInfo());
                    }
                    content.setText("");
                    mLlMore.setVisibility(VISIBLE);
                    mLlLess.setVisibility(GONE);
                    break;
            }
        }

    }

}
