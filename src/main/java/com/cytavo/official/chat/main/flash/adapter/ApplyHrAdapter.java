/*
 * Binds each recruiter who signed up into praise_item, loading the avatar with HrListAdapter's
 * shared avatar options so both recruiter lists use the same placeholder and caching.
 */
package com.cytavo.official.chat.main.flash.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.flash.bean.TopicDetailResp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of the recruiters who signed up for a flash interview topic: avatar and name.
 */
public class ApplyHrAdapter extends BaseQuickAdapter<TopicDetailResp.HrListBean, BaseViewHolder> {

    public ApplyHrAdapter(List<TopicDetailResp.HrListBean> data) {
        super(R.layout.praise_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicDetailResp.HrListBean hr) {
        // A missing or failing avatar URL falls back to the small avatar icon set in those
        // options.
        ImageLoader.getInstance().displayImage(hr.avatar, (ImageView) helper.getView(R.id.iv_head),
                HrListAdapter.AVATAR_OPTIONS);
        helper.setText(R.id.tv_name, hr.userName);
    }
}
