/*
 * Shows a recruiter card on a job detail screen. The two-argument constructor inflates the layout,
 * builds the avatar image options and looks up each child view once. setData then fills those
 * children from a JobDetailHrBean and installs two click listeners. Tapping the info row logs an
 * event and opens HrJobsActivity with the recruiter's uid and name. Tapping the chat icon opens a
 * chat, unless the recruiter's uid matches the current session tag.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.JobDetailHrBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.event.EventTracker;
import com.cytavo.official.ui.HrJobsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class JobDetailHrView extends LinearLayout{
    private ImageView certify;
    private ImageView head;
    private ImageView gender;
    private TextView name;
    private TextView rate;
    private ImageView chat;
    private TextView time;
    private TextView position;//hr职位
    private TextView count;//职位数量
    private LinearLayout llHrInfo;
    private DisplayImageOptions mOptions;

    public JobDetailHrView(Context context) {
        super(context);
    }

    public JobDetailHrView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_job_detail_hr,this,true);
        // While the avatar loads, and when its URI is empty, the no-logo drawable is shown. Loaded
        // images are cached in memory and on disk and scaled with ImageScaleType.EXACTLY.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        head = (ImageView) findViewById(R.id.iv_hr_head);
        gender = (ImageView) findViewById(R.id.female_icon);
        name = (TextView) findViewById(R.id.tv_hr_name);
        certify = (ImageView) findViewById(R.id.iv_certify);

        count = (TextView) findViewById(R.id.tv_corp_jobcount);
        rate = (TextView) findViewById(R.id.tv_hr_resume_process_rate);

        chat = (ImageView) findViewById(R.id.iv_chat);
        time = (TextView) findViewById(R.id.updateTime);

        position = (TextView) findViewById(R.id.tv_hr_position);
        llHrInfo = (LinearLayout) findViewById(R.id.ll_hr_info);

    }

    /**
     * A null bean hides the whole card and returns. Any other bean makes the card visible again,
     * so a card hidden by an earlier null bean reappears when data arrives. Each call rewrites
     * every field. It also replaces both listeners with new ones that capture this call's context
     * and bean.
     */
    public void setData(final Context context, final JobDetailHrBean bean, String pageSource ){
        if (bean == null){
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        if (bean.isAuth == 1){
            certify.setVisibility(View.VISIBLE);
        }else {
            certify.setVisibility(View.GONE);
        }
        // The status line is always shown. An isOnline of 1 picks the currently-online text, and
        // any other value picks the recently-online text.
        time.setVisibility(VISIBLE);
        if (bean.isOnline == 1){
            time.setText("当前在线");
        }else {
            time.setText("刚刚在线");
        }
        // A sex code of 1 shows the male icon and 2 the female icon. A code of 0, or any other
        // value, hides the icon.
        if (bean.sex == 0){
            gender.setVisibility(GONE);
        }else if (bean.sex == 1){
            gender.setImageResource(R.drawable.icon_male);
            gender.setVisibility(View.VISIBLE);
        }else if (bean.sex == 2){
            gender.setImageResource(R.drawable.icon_female);
            gender.setVisibility(View.VISIBLE);
        }else {
            gender.setVisibility(View.GONE);
        }

        //设置头像
        if (!TextUtils.isEmpty(bean.avatar)) {
            ImageLoader.getInstance().displayImage(bean.avatar, head, mOptions);
        } else {
                // Without an avatar URL, only sex 1 gets the default avatar. Every other code,
                // including 0, gets the female placeholder.
                if (bean.sex == 1){
                    head.setImageResource(R.drawable.ic_avatar);
                }else {
                    head.setImageResource(R.drawable.icon_avatar_female);

                }
        }
        //设置name
        if (!TextUtils.isEmpty(bean.name)){
            name.setText(bean.name);
        } else {
            name.setText("");
        }

        //设置position
        if (!TextUtils.isEmpty(bean.position)){
            position.setText(bean.position);
        } else {
            position.setText("");
        }

        //设置HrJobCount
        count.setText(bean.hrJobCnt+"");

        //设置HrResumeHandle
        rate.setText(bean.hrResumeHandle+"%");


        // The recruiter's uid and name travel to HrJobsActivity as the "uid" and "name" extras.
        llHrInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.postEvent(context, context.getResources().getString(R.string.JobDetail_click_hr_recruit));
                Intent intent = new Intent(context, HrJobsActivity.class);
                intent.putExtra("uid", bean.uid);
                intent.putExtra("name", bean.name);
                context.startActivity(intent);
            }
        });

        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid is turned into a string and compared with the app's session tag. A match
                // only shows a toast.
                if (String.valueOf(bean.uid).equals(CytavoApp.getInstance().getSessionTag())) {
                    Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                } else {
                    // Any other uid is passed to ChatActivity.openChatAfterPayCheck together with
                    // the context given to setData.
                    ChatActivity.openChatAfterPayCheck(context, bean.uid);
                }
            }
        });
    }

}
