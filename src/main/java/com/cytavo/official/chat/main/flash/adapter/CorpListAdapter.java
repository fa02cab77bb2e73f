/*
 * Binds each company of a topic into the label_mulitview_item cell, loading its logo through
 * Universal Image Loader and setting its name below; FlashInterviewAdapter reuses this binding
 * unchanged.
 */
package com.cytavo.official.chat.main.flash.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.flash.bean.TopicDetailResp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Grid of the companies taking part in a flash interview topic: logo and name.
 */
public class CorpListAdapter extends BaseQuickAdapter<TopicDetailResp.CorpListBean, BaseViewHolder> {

    /**
     * Static, so every instance and subclass shares one options object: white while loading, the
     * company icon for an empty or failed URL, cached in memory and on disk and scaled exactly to
     * the view.
     */
    private static final DisplayImageOptions LOGO_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.color.white).showImageForEmptyUri(R.drawable.ic_corp)
            .showImageOnFail(R.drawable.ic_corp).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    public CorpListAdapter(List<TopicDetailResp.CorpListBean> data) {
        super(R.layout.label_mulitview_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicDetailResp.CorpListBean corp) {
        ImageLoader.getInstance().displayImage(corp.logo, (ImageView) helper.getView(R.id.item_label_head_img),
                LOGO_OPTIONS);
        helper.setText(R.id.item_label_name_text, corp.name);
    }
}
