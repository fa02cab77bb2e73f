/*
 * Binds one row per company from item_sub_corp, loading the logo through Universal Image Loader
 * with a company placeholder, and registers the position area and follow button as child-click
 * views so the hosting screen handles those taps. appendData puts a following page of results
 * below the rows already bound.
 */
package com.cytavo.official.chat.main.flash.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.flash.bean.FlashAppliedCorpBean;
import com.cytavo.official.widget.HorizontalDividerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Companies that signed up for a flash interview: logo, name, rating, "jobs | city | industry |
 * quality", one open position with its salary, and a follow button. Taps on the position area
 * and on the follow button reach the screen as item child clicks.
 */
public class AppliedCorpsAdapter extends BaseQuickAdapter<FlashAppliedCorpBean, BaseViewHolder> {

    private final Context context;

    /**
     * One options object for all rows: white while loading, the company icon when the URL is empty
     * or the load fails, cached in memory and on disk.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.color.white).showImageForEmptyUri(R.drawable.ic_corp)
            .showImageOnFail(R.drawable.ic_corp).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();

    public AppliedCorpsAdapter(List<FlashAppliedCorpBean> data, Context context) {
        super(R.layout.item_sub_corp, data);
        this.context = context;
    }

    /** Adds a further page below the rows shown. */
    public void appendData(List<FlashAppliedCorpBean> list) {
        // A null page is ignored, so a failed or empty load leaves the rows as they are.
        if (list != null) {
            addData(list);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FlashAppliedCorpBean corp) {
        ImageLoader.getInstance().displayImage(corp.corpLogo, (ImageView) helper.getView(R.id.corpLogo), options);
        helper.setText(R.id.company_name, corp.corpName);
        HorizontalDividerView info = helper.getView(R.id.hdv_corp_info);
        info.setElements(context, new String[]{"在招职位" + corp.jobCnt, corp.cityName,
                corp.industryName, corp.qualityName});
        // The position area is hidden when the company has no job name; the salary is still set
        // into the hidden view.
        helper.getView(R.id.ll_position).setVisibility(TextUtils.isEmpty(corp.jobName) ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_sub_corp_position, corp.jobName);
        helper.setText(R.id.tv_sub_corp_salary, corp.salary);
        RatingBar ratingBar = helper.getView(R.id.my_rating_bar);
        // Progress is reviewScore times 100 against a max of 100, so a score of 0.8 gives 80; a
        // null, zero or negative score gives an empty bar.
        ratingBar.setMax(100);
        ratingBar.setProgress(corp.reviewScore != null && corp.reviewScore > 0
                ? (int) (corp.reviewScore * 100) : 0);
        Button follow = helper.getView(R.id.btn_attention);
        // Text, color and selected state all follow hasFollow, so a recycled row never keeps the
        // previous company's follow look.
        follow.setText(corp.hasFollow ? "已关注" : "关注");
        follow.setTextColor(ContextCompat.getColor(context, corp.hasFollow ? R.color.colorContentLight : R.color.orange));
        follow.setSelected(corp.hasFollow);
        helper.addOnClickListener(R.id.ll_position);
        helper.addOnClickListener(R.id.btn_attention);
    }
}
