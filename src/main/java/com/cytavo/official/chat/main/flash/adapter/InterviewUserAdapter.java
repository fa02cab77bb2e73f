package com.cytavo.official.chat.main.flash.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.flash.bean.TopicDetailResp;
import com.cytavo.official.util.StringUtils;
import com.cytavo.official.widget.HorizontalDividerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Candidates signed up for today's flash interviews (recruiter side): avatar, name, gender,
 * degree and experience, company and position, and a video call button (an item child click)
 * that is enabled only while one of the topic's rounds is running.
 */
public class InterviewUserAdapter extends BaseQuickAdapter<TopicDetailResp.UserListBean, BaseViewHolder> {

    private List<TopicDetailResp.RoundInfosBean> roundInfos;

    public InterviewUserAdapter(List<TopicDetailResp.UserListBean> data) {
        super(R.layout.item_flash_manager, data);
    }

    public void setRoundInfos(List<TopicDetailResp.RoundInfosBean> roundInfos) {
        this.roundInfos = roundInfos;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicDetailResp.UserListBean user) {
        ImageLoader.getInstance().displayImage(user.avatar, (ImageView) helper.getView(R.id.cir_avatar),
                HrListAdapter.AVATAR_OPTIONS);
        helper.setText(R.id.tv_name, user.userName);
        HorizontalDividerView info = helper.getView(R.id.hdv_info);
        info.setVisibility(View.VISIBLE);
        info.setElements(helper.itemView.getContext(), new String[]{user.genderName, user.degreeName, user.experienceName});
        helper.setText(R.id.tv_info, StringUtils.join(" | ", user.corpName, user.position));
        helper.getView(R.id.tv_position).setVisibility(View.GONE);
        helper.getView(R.id.tv_status).setVisibility(user.hasReserve ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_status, "已预约");
        helper.getView(R.id.tv_time).setVisibility(View.GONE);
        helper.getView(R.id.tv_remark).setVisibility(View.GONE);
        helper.setText(R.id.btn_chat, user.interviewStatus == 1 ? "进入面试" : "视频面试");
        helper.getView(R.id.btn_chat).setEnabled(HrListAdapter.isRoundOngoing(roundInfos));
        helper.addOnClickListener(R.id.btn_chat);
    }
}
