/*
 * Shows a compact card for the recruiter on a job: avatar, name with an online marker, and job
 * name. Tapping the info area opens that recruiter's job list. The children and image options are
 * only set up in the two-argument constructor used for XML inflation.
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

import com.cytavo.official.bean.JobDetailHrBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.ui.HrJobsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class JobDetailHrSimpleView extends LinearLayout {

    private ImageView head;
    private TextView name;
    private TextView position;
    private LinearLayout llHrInfo;
    /**
     * Options for every avatar load: logo placeholder while loading or for an empty URL, with
     * memory and disk caching.
     */
    private DisplayImageOptions mOptions;

    /**
     * Creates no children and no image options; setData relies on the two-argument constructor.
     */
    public JobDetailHrSimpleView(Context context) {
        super(context);
    }

    public JobDetailHrSimpleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_job_detail_hr_simple, this, true);
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        head = (ImageView) findViewById(R.id.iv_hr_head);
        name = (TextView) findViewById(R.id.tv_hr_name);
        position = (TextView) findViewById(R.id.tv_hr_position);
        llHrInfo = (LinearLayout) findViewById(R.id.ll_hr_info);
    }

    public void setData(final Context context, final JobDetailHrBean bean, String jobTitle) {
        // A null bean hides the view and skips all binding.
        int visibility = bean != null ? VISIBLE : GONE;
        setVisibility(visibility);
        if (bean != null) {
            // With no avatar URL, sex 1 gets the default avatar and any other value gets the
            // female one. These images are set directly, not through ImageLoader.
            if (!TextUtils.isEmpty(bean.avatar)) {
                ImageLoader.getInstance().displayImage(bean.avatar, head, mOptions);
            } else {
                if (bean.sex == 1) {
                    head.setImageResource(R.drawable.ic_avatar);
                } else {
                    head.setImageResource(R.drawable.icon_avatar_female);
                }
            }
            if (!TextUtils.isEmpty(bean.name)) {
                name.setText(bean.name);
            } else {
                name.setText("");
            }
            // isOnline 1 puts the online icon to the right of the name; any other value removes
            // all compound drawables.
            if (bean.isOnline == 1) {
                name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_online_position_detail, 0);
            } else {
                name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            if (!TextUtils.isEmpty(bean.jobName)) {
                position.setText(bean.jobName);
            } else {
                position.setText("");
            }

            // The listener is replaced on each setData, so it always sends the latest bean's uid
            // and name.
            llHrInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, HrJobsActivity.class);
                    intent.putExtra("uid", bean.uid);
                    intent.putExtra("name", bean.name);
                    context.startActivity(intent);
                }
            });
        }
    }
}
