package com.cytavo.official.chat.main.flash.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.flash.bean.TopicDetailResp;
import com.cytavo.official.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Recruiters taking part in today's flash interviews (job seeker side): avatar, name, company
 * and title, the position with its salary, and an interview button (an item child click) that
 * is enabled only while one of the topic's rounds is running.
 */
public class HrListAdapter extends BaseQuickAdapter<TopicDetailResp.HrListBean, BaseViewHolder> {

    static final DisplayImageOptions AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.color.white).showImageForEmptyUri(R.drawable.ic_avatar_small)
            .showImageOnFail(R.drawable.ic_avatar_small).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    private List<TopicDetailResp.RoundInfosBean> roundInfos;

    public HrListAdapter(List<TopicDetailResp.HrListBean> data) {
        super(R.layout.item_flash_manager, data);
    }

    /** The topic's rounds; the interview buttons follow them. */
    public void setRoundInfos(List<TopicDetailResp.RoundInfosBean> roundInfos) {
        this.roundInfos = roundInfos;
        notifyDataSetChanged();
    }

    /** True when now lies inside one of the rounds (times in milliseconds). */
    static boolean isRoundOngoing(List<TopicDetailResp.RoundInfosBean> rounds) {
        if (rounds == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        for (TopicDetailResp.RoundInfosBean round : rounds) {
            if (round != null && now >= round.startTime && now <= round.endTime) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicDetailResp.HrListBean hr) {
        ImageLoader.getInstance().displayImage(hr.avatar, (ImageView) helper.getView(R.id.cir_avatar), AVATAR_OPTIONS);
        helper.setText(R.id.tv_name, hr.userName);
        helper.setText(R.id.tv_info, StringUtils.join(" | ", hr.corpName, hr.jobTitle));
        helper.setText(R.id.tv_position, StringUtils.join(" ", hr.jobName, hr.salaryName));
        helper.getView(R.id.tv_status).setVisibility(hr.hasReserve ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_status, "已预约");
        helper.getView(R.id.tv_time).setVisibility(View.GONE);
        helper.getView(R.id.hdv_info).setVisibility(View.GONE);
        helper.getView(R.id.tv_remark).setVisibility(View.GONE);
        helper.setText(R.id.btn_chat, hr.interviewStatus == 1 ? "进入面试" : "申请面试");
        helper.getView(R.id.btn_chat).setEnabled(isRoundOngoing(roundInfos));
        helper.addOnClickListener(R.id.btn_chat);
    }
}
