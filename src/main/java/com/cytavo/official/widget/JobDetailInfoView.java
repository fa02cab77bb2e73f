/*
 * Renders the main facts of a job posting from a JobDetailInfoBean: title, salary, company, place,
 * experience or headcount, education or settlement period, and keyword tags. The two-argument
 * constructor inflates the layout and caches the child views. setIsApplyBack must be called before
 * setData, because setData reads that flag to choose between the posting date and the joined
 * company details. setData then picks a layout by checking the bean's fullTime, intern and
 * partTime flags in that order. When none of the three is set, it leaves those rows as they were.
 */
package com.cytavo.official.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.bean.JobDetailInfoBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.tagview.Tag;
import com.cytavo.official.widget.tagview.TagListView;

import java.util.ArrayList;
import java.util.List;

public class JobDetailInfoView extends LinearLayout{
    private TextView position;
    private TextView salary;
    private TextView hunter;
    private ImageView positionType; //图片背景 兼职/全职
    private TextView company;
    private TextView companyExtraInfo;
    private TextView createDate;
    private ImageView posIcon;
    private TextView workPlace;
    private ImageView experienceIcon;
    private TextView experience;
    private ImageView eduIcon;
    private TextView degree;
    private TagListView tagLv;
    private View lineTagLv;

    /**
     * Defaults to false, so the posting date shows unless the flag is set.
     */
    private boolean isApplyBack; //为true时隐藏发布时间，显示公司补充信息

    public JobDetailInfoView(Context context) {
        super(context);
    }

    public JobDetailInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_job_detail_info,this,true);
        position = (TextView) findViewById(R.id.tv_position);//职位名
        salary = (TextView) findViewById(R.id.tv_salary);//薪酬
        hunter = (TextView) findViewById(R.id.hunter);//猎头
        positionType = (ImageView) findViewById(R.id.iv_position_type);//职位类型--全职、实习
        company = (TextView) findViewById(R.id.tv_company);//公司名
        companyExtraInfo = (TextView) findViewById(R.id.tv_company_extra_info); //公司补充信息

        createDate = (TextView) findViewById(R.id.createDate);//职位发布时间
        posIcon = (ImageView) findViewById(R.id.iv_pos);//工作地点ico
        workPlace =  (TextView) findViewById(R.id.tv_workplace);//工作地点
        experienceIcon = (ImageView) findViewById(R.id.iv_workExperience);//工作经验——ico
        experience = (TextView) findViewById(R.id.tv_workExperience); // 工作经验
        eduIcon = (ImageView) findViewById(R.id.icon_edu);//学历/结算周期，取决于兼职/全职
        degree = (TextView) findViewById(R.id.edu_level); // 学历
        tagLv = (TagListView) findViewById(R.id.tag_lv); // 专业要求、技能要求
        lineTagLv = findViewById(R.id.line_tagList);
    }

    public void setIsApplyBack(boolean flag){
        isApplyBack = flag;
    }

    /**
     * A null bean returns without touching any view. Otherwise each row is written only by the
     * steps that handle it, so rows that no branch touches keep their state from the previous
     * bean.
     */
    public void setData(JobDetailInfoBean bean){
        if (bean == null){return;}

        //职位
        position.setText(bean.jobName);
        //薪资
        if (!TextUtils.isEmpty(bean.jobSalary)){
            salary.setText(bean.jobSalary);
        } else {
            salary.setText("");
        }

        // A headhunter job shows the hunter label and hides the position-type badge. The intern
        // and part-time branches below set the badge visible again afterwards.
        if (bean.isHunterJob == 1){
            hunter.setVisibility(View.VISIBLE);
            positionType.setVisibility(GONE);
        }else {
            hunter.setVisibility(View.GONE);
        }

        //公司
        company.setText(bean.corpName);
        if (isApplyBack){
            createDate.setVisibility(View.GONE);
        }else {
            createDate.setVisibility(View.VISIBLE);
            //创建日期
            if (bean.createDate != 0){
                createDate.setText(DateUtil.formatDate(bean.createDate));
            } else {
                createDate.setText("");
            }
        }



        //公司详情
        if (isApplyBack) {
            // Collects quality, scale and industry in that order, skipping empty ones, and joins
            // them with " | ". For example, quality "A" plus industry "B" gives "A | B". An empty
            // list hides the row.
            ArrayList<String> list = new ArrayList<>();
            if (!TextUtil.isEmpty(bean.corpQuality)) {
                list.add(bean.corpQuality);
            }
            if (!TextUtil.isEmpty(bean.corpScale)) {
                list.add(bean.corpScale);
            }
            if (!TextUtil.isEmpty(bean.corpIndustry)) {
                list.add(bean.corpIndustry);
            }
            if (list.size() > 0){
                companyExtraInfo.setText(TextUtils.join(" | ",list));
                companyExtraInfo.setVisibility(View.VISIBLE);
            }else {
                companyExtraInfo.setVisibility(View.GONE);
            }


        } else {
            companyExtraInfo.setVisibility(View.GONE);
        }//公司末尾

        //工作地点
        posIcon.setImageResource(R.drawable.icon_jd_pos);

        // A city that is null, empty or only whitespace shows a dash instead.
        if (bean.workCity != null && !"".equals(bean.workCity.trim())){
            workPlace.setText(bean.workCity);
        } else {
            workPlace.setText("—");
        }


        // Because fullTime is tested first, it wins when more than one type flag is true, and
        // intern wins over partTime.
        if (bean.fullTime){//全职
            tagLv.setVisibility(View.VISIBLE);

            // The badge stays hidden for full-time jobs, even though the full-time drawable is
            // loaded into it.
            positionType.setVisibility(GONE);
            positionType.setImageResource(R.drawable.bg_full_time);

            experienceIcon.setImageResource(R.drawable.icon_jd_job);
            eduIcon.setImageResource(R.drawable.icon_jd_edu);
            degree.setText(bean.education);

            //工作经验
            if (bean.workedYearMin == 0 || bean.workedYearMin == 9999) {
                // A workedYearMin of 0 and one of 9999 both show the no-requirement text.
                experience.setText("工作经验不限");
            } else {
                if (TextUtil.isEmpty(bean.workedYearMin + "")) {
                    experience.setText("—");
                } else {
                    // Any other minimum is shown with the years-and-above suffix. For example, 3
                    // gives "3年及以上工作经验".
                    experience.setText(bean.workedYearMin + "年及以上工作经验");
                }
            }
        } else if (bean.intern){ //实习
            tagLv.setVisibility(View.VISIBLE);
            positionType.setVisibility(VISIBLE);

            positionType.setImageResource(R.drawable.bg_internship);

            degree.setText(bean.education);
            experienceIcon.setImageResource(R.drawable.icon_jd_job);
            eduIcon.setImageResource(R.drawable.icon_jd_edu);
            experience.setText("工作经验不限");

        }else if (bean.partTime){ //兼职
            tagLv.setVisibility(GONE);
            positionType.setVisibility(VISIBLE);

            // For part-time jobs, the badge drawable goes in as a background rather than an image.
            // The two icon rows are reused: the person icon goes with the headcount and the wallet
            // icon with the settlement period in the degree field.
            positionType.setBackgroundResource(R.drawable.bg_part_time);
            degree.setText(bean.settlementPeriod);
            experienceIcon.setImageResource(R.drawable.icon_jd_person);
            eduIcon.setImageResource(R.drawable.icon_jd_wallet);
            // A count of 0 shows the unspecified-headcount text. For example, 5 shows "5人".
            if (bean.count == 0){
                experience.setText("若干人");
            }else {
                experience.setText( bean.count +"人");
            }
        }

        // Each keyword becomes a checked Tag whose id is its list index. Styling and setTags run
        // only when at least one keyword exists, so an empty list leaves the old tags in the
        // TagListView.
        List<Tag> tags = new ArrayList<>();
        if (bean.keywords != null && bean.keywords.size() > 0){
            for (int i = 0 ; i < bean.keywords.size(); i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setChecked(true);
                tag.setTitle(bean.keywords.get(i));
                tags.add(tag);
            }
            tagLv.setTagViewTextSize(12);
            tagLv.setTagViewTextColorRes(getResources().getColor(R.color.app));
            tagLv.setTagViewBackgroundRes(R.drawable.job_detail_bg);
            tagLv.setTags(tags);
        }

        // Hides the list and its divider without tags, else shows the divider. The list is shown
        // again by the full-time and intern branches on a later call.
        if (tags.size() == 0){
            tagLv.setVisibility(GONE);
            lineTagLv.setVisibility(GONE);
        } else {
            lineTagLv.setVisibility(VISIBLE);
        }

    }
}
