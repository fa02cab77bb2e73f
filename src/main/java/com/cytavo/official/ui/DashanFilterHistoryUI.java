/*
 * Lists saved filter records from AppPreferences, most recently stored at the top. Each row shows
 * a type tag and a summary built from the record's first parameter map. Tapping a row opens
 * DashanSwitchFilterUI with that record's parameters, and the row's delete button removes the
 * record, saves the history and rebuilds the list. onResume rebuilds the whole list each time, so
 * records added or deleted on other screens show up on return. The screen closes itself when a
 * "to_message_fragemt_action" broadcast arrives.
 */
package com.cytavo.official.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cytavo.official.bean.DashanFilterInfoBean;
import com.cytavo.official.bean.DashanFilterInfoHistoryBean;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDataManager.DictType;

import java.util.Map;

/**
 * 筛选记录页面.
 */
public class DashanFilterHistoryUI extends BaseCustomTitleActivity {

    /**
     * Holds one inflated row per shown record and is emptied at the start of every refreshHistory
     * call.
     */
    ViewGroup listContainer;

    /**
     * Shown instead of the list when there is no history to show.
     */
    ViewGroup emptyView;

    /**
     * Latest history loaded from AppPreferences. The delete listeners change its list and save it
     * back.
     */
    DashanFilterInfoHistoryBean filterHistory;

    private Button btnRefilter;

    private Button btnFilter;

    private FilterInfoBean filterInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dashan_filter_history, "人脉筛选");

        emptyHook();

        findViews();

        bindButtons();

        // Registered here and unregistered in onDestroy, so the receiver is active for the whole
        // lifetime of the activity.
        registerFinishReceiver();
    }

    // 空函数
    private void emptyHook() {

    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the list shown is always rebuilt from what is stored.
        refreshHistory();
        super.onResume();
    }

    private void findViews() {
        listContainer = (ViewGroup) findViewById(R.id.llContainer);
        emptyView = (ViewGroup) findViewById(R.id.llEmpty);
        btnRefilter = (Button) findViewById(R.id.btnRefilter);
        btnFilter = (Button) findViewById(R.id.btnFilter);
    }

    private void bindButtons() {
        btnRefilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the intent that started this screen and only changes its target class, so
                // any extras this screen received are passed on to DashanFilterUI. The other
                // button does the same.
                Intent i = getIntent();
                i.setClass(mContext, DashanFilterUI.class);
                startActivity(i);
            }
        });
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent j = getIntent();
                j.setClass(mContext, DashanFilterUI.class);
                startActivity(j);
            }
        });
    }

    public void refreshHistory() {
        // Every call adds all rows again, so the old rows are cleared first to avoid duplicates.
        listContainer.removeAllViews();
        filterHistory = AppPreferences.getInstance(mContext).getDashanFilterHistory();
        // A null history, a null list or an empty list all lead to the else branch, which shows
        // the empty view.
        if (filterHistory != null && filterHistory.filterInfos != null && filterHistory.filterInfos.size() > 0) {
            listContainer.setVisibility(View.VISIBLE);
            btnRefilter.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Walks the list backwards, so entries 0, 1, 2 are shown as rows 2, 1, 0, with the
            // last stored entry first.
            for (int i = filterHistory.filterInfos.size() - 1; i >= 0; i--) {
                View v = getLayoutInflater().inflate(R.layout.item_dashan_filter_history, null);
                TextView tv = (TextView) v.findViewById(R.id.tvTitle);
                TextView tvType = (TextView) v.findViewById(R.id.tvType);
                TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
                ImageButton delterBtn = (ImageButton) v.findViewById(R.id.ibDelete);
                // The list index is captured for the delete listener. It stays valid because every
                // delete saves the list and rebuilds all rows with fresh indices.
                final int position = i;
                final DashanFilterInfoBean filterBean = filterHistory.filterInfos.get(position);
                // A record with no parameter maps adds no row at all, because addView is inside
                // this check.
                if (filterBean != null && filterBean.paramList != null && filterBean.paramList.size() > 0) {
                    // Only the first map is used for the summary, but the full list is passed on
                    // when the row is tapped.
                    Map<String, String> param = filterBean.paramList.get(0);
                    if (param != null && param.size() > 0) {
                        String keywords = param.get("keywords");// 人脉 关键词
                        String profession = param.get("profession");// 人才 行业
                        String jobType = param.get("jobType");// 人才 职位 同行
                        String workcase = param.get("experience");// 工作年限
                        String company = param.get("corp");
                        String school = param.get("school");// 同学 学校
                        String major = param.get("major");// 同学 专业

                        // The title collects the keywords and, for type 1 only, the school. It
                        // stays empty otherwise and is hidden further down.
                        String tvTitle = "";
                        if (keywords != null && !"".equals(keywords)) {
                            tvTitle += keywords;
                        }

                        // Type codes handled are 6, 2, 3 and 1. A record of any other type keeps
                        // the layout's default tag and content text but still gets its title.
                        if (filterBean.filterType == 6) {// 同学
                            tvType.setText("同学");
                            tvType.setBackgroundResource(R.drawable.shape_round_tag_classmate);
                            if (school == null || "".equals(school)) {
                                school = "学校不限";
                            }

                            // An empty value or "0" means no restriction and shows a placeholder.
                            // Any other value must be a decimal integer code, which is looked up
                            // in the major dictionary.
                            if (major == null || "".equals(major) || "0".equals(major)) {
                                major = "专业不限";
                            } else {
                                major = DictDataManager.getItemName(mContext, DictType.ASSETS_STU_MAJOR,
                                        Integer.valueOf(major));
                            }

                            // For example, school "X" with major "0" shows as "X  |  专业不限".
                            tvContent.setText(school + "  |  " + major);
                        } else if (filterBean.filterType == 2) {// 同事
                            tvType.setText("同事");
                            tvType.setBackgroundResource(R.drawable.shape_round_tag_colleague);
                            if (company == null || "".equals(company)) {
                                company = "公司不限";
                            }

                            // Company text is shown as stored, while the job code goes through the
                            // position-function dictionary, using the same empty-or-"0"
                            // placeholder rule.
                            if (jobType == null || "".equals(jobType) || "0".equals(jobType)) {
                                jobType = "职位不限";
                            } else {
                                jobType = DictDataManager
                                        .getItemName(mContext, DictType.POSITION_FUNCTION, Integer
                                                .valueOf(jobType));
                            }
                            tvContent.setText(company + "  |  " + jobType);
                        } else if (filterBean.filterType == 3) {// 同行
                            tvType.setText("同行");
                            tvType.setBackgroundResource(R.drawable.shape_round_tag_industry);
                            if (jobType == null || "".equals(jobType) || "0".equals(jobType)) {
                                jobType = "职位不限";
                            } else {
                                jobType = DictDataManager
                                        .getItemName(mContext, DictType.POSITION_FUNCTION, Integer
                                                .valueOf(jobType));
                            }

                            // Experience follows the same rule: empty or "0" shows a placeholder,
                            // and anything else is looked up as a work-year code.
                            if (workcase == null || "".equals(workcase) || "0".equals(workcase)) {
                                workcase = "经验不限";
                            } else {
                                workcase = DictDataManager.getItemName(mContext, DictType.WORKYEAR,
                                        Integer.valueOf(workcase));
                            }
                            tvContent.setText(jobType + "  |  " + workcase);
                        } else if (filterBean.filterType == 1) {// 人才
                            tvType.setText("人才");
                            tvType.setBackgroundResource(R.drawable.shape_round_tag_talent);
                            if (school == null || "".equals(school)) {
                                school = "学校不限";
                            }
                            // For example, keywords "java" with an empty school gives the title
                            // "java + 学校不限". With no keywords the title is just the school text,
                            // so type-1 rows always show a title.
                            if (!"".equals(tvTitle)) {
                                tvTitle += " + " + school;
                            } else {
                                tvTitle = school;
                            }
                            if (profession == null || "".equals(profession)
                                    || "0".equals(profession)) {
                                profession = "行业不限";
                            } else {
                                profession = DictDataManager.getItemName(mContext,
                                        DictType.INDUSTRY, Integer.valueOf(profession));
                            }

                            if (jobType == null || "".equals(jobType) || "0".equals(jobType)) {
                                jobType = "职位不限";
                            } else {
                                jobType = DictDataManager
                                        .getItemName(mContext, DictType.POSITION_FUNCTION, Integer
                                                .valueOf(jobType));
                            }

                            if (workcase == null || "".equals(workcase) || "0".equals(workcase)) {
                                workcase = "经验不限";
                            } else {
                                workcase = DictDataManager.getItemName(mContext, DictType.WORKYEAR,
                                        Integer.valueOf(workcase));
                            }

                            // Type 1 joins three fields, industry, job and experience, each
                            // decoded by the same placeholder-or-dictionary rule.
                            tvContent.setText(profession + "  |  " + jobType + "  |  " + workcase);
                        }

                        tv.setText(tvTitle);
                        // An empty title is hidden so the row has no blank line above its content.
                        if ("".equals(tvTitle)) {
                            tv.setVisibility(View.GONE);
                        } else {
                            tv.setVisibility(View.VISIBLE);
                        }
                    }
                    delterBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the entry from the in-memory list, saves the whole bean back
                            // to AppPreferences, then rebuilds every row from storage.
                            filterHistory.filterInfos.remove(position);
                            AppPreferences.getInstance(mContext).saveDashanFilterHistory(
                                    filterHistory);
                            refreshHistory();
                        }
                    });
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,DashanSwitchFilterUI.class);
                            // Passes the record's full parameter list and its type so the next
                            // screen can reapply this filter.
                            intent.putExtra("resultData",filterBean.paramList);
                            intent.putExtra("filterType",filterBean.filterType);
                            startActivity(intent);
                        }
                    });
                    listContainer.addView(v);
                }
            }
        } else {
            listContainer.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the button's space in the layout while hiding it.
            btnRefilter.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterFinishReceiver();
        super.onDestroy();
    }

    /**
     * 收到跳转消息页的广播后关闭当前页面
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the single action the filter registers, and closes this screen when it
            // arrives.
            if (intent.getAction().equals("to_message_fragemt_action")) {
                finish();
            }
        }
    };

    /**
     * 注册finish 广播
     */
    public void registerFinishReceiver() {
        IntentFilter i = new IntentFilter();
        i.addAction("to_message_fragemt_action");

        registerReceiver(finishReceiver, i);
    }

    /**
     * 注销finish广播
     */
    public void unregisterFinishReceiver() {
        // Called from onDestroy before super.onDestroy, pairing with the registration in onCreate.
        unregisterReceiver(finishReceiver);
    }
}
