package com.cytavo.official.chat.main.flash.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.flash.bean.JobListResp;
import com.cytavo.official.util.StringUtils;

import java.util.List;

/**
 * The recruiter's positions to take into a flash interview; one of them is checked at a time.
 */
public class SelectPositionAdapter extends BaseQuickAdapter<JobListResp.JobListBean, BaseViewHolder> {

    private JobListResp.JobListBean selected;

    public SelectPositionAdapter(List<JobListResp.JobListBean> data) {
        super(R.layout.item_select_position, data);
    }

    public JobListResp.JobListBean getSelected() {
        return selected;
    }

    /** Checks this position (and unchecks the one checked before). */
    public void setSelected(JobListResp.JobListBean selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, JobListResp.JobListBean job) {
        String city = job.cityNameList != null && job.cityNameList.size() > 1
                ? "多个地区" : job.cityName;
        helper.setText(R.id.tv_name, job.jobName)
                .setText(R.id.tv_info, StringUtils.join(" | ", city, job.experienceName, job.degreeName))
                .setText(R.id.tv_salary, job.salaryName)
                .setImageResource(R.id.iv_check, job == selected ? R.drawable.icon_chat_check : R.drawable.icon_chat_uncheck);
    }
}
