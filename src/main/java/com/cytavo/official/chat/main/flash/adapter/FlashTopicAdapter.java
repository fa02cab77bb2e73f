/*
 * Renders the flash-interview home page as one multi-type list. The constructor maps each item
 * type code to a layout, convert binds by type by casting the item to the bean that type carries,
 * and onAttachedToRecyclerView gives company cells one grid column while every other type spans
 * the full width. Topic rows open FlashInterviewDetailActivity with their id. Company logos and
 * the ad image go through display, which records each view weakly so release can cancel their
 * pending loads when the page closes.
 */
package com.cytavo.official.chat.main.flash.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.flash.FlashInterviewDetailActivity;
import com.cytavo.official.chat.main.flash.bean.HomeResp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The flash interview home grid (four columns): top, hot topics, ads, offline notice, section
 * titles, ongoing and upcoming topics (full width, a tap opens the topic) and the companies that
 * signed up (one column each).
 */
public class FlashTopicAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Type code of a company cell; the span lookup compares against it, so data items for
     * companies must report this same value.
     */
    private static final int CORP = 71;

    public FlashTopicAdapter(List<MultiItemEntity> data) {
        super(data);
        // Plain text rows share the platform's simple_list_item_1 and are bound into text1; a type
        // left unmapped here has no layout to inflate.
        for (int type : new int[]{10, 20, 40, 50, 52, 60, 70}) {
            addItemType(type, android.R.layout.simple_list_item_1);
        }
        addItemType(30, R.layout.item_job_field_news_banner);
        addItemType(51, R.layout.item_sub_list);
        addItemType(61, R.layout.item_sub_list);
        addItemType(CORP, R.layout.label_mulitview_item);
    }

    /** Image views this grid loaded into (weakly held). */
    private final Set<ImageView> imageViews = Collections.newSetFromMap(new WeakHashMap<ImageView, Boolean>());

    /** Cancels the image loads still pending for the grid's views when the page goes away. */
    public void release() {
        // Views already garbage-collected have dropped out of the weak set, so only live views are
        // cancelled.
        for (ImageView view : imageViews) {
            ImageLoader.getInstance().cancelDisplayTask(view);
        }
        imageViews.clear();
    }

    private void display(String url, ImageView view) {
        // Recorded before the load starts so release can cancel it while still pending; a recycled
        // view already in the set is held only once.
        imageViews.add(view);
        ImageLoader.getInstance().displayImage(url, view);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Rows are recycled across types, so a listener left by a topic row is cleared first and
        // only topic rows set one again.
        helper.itemView.setOnClickListener(null);
        switch (item.getItemType()) {
            case 10:
                helper.setText(android.R.id.text1, "闪电面试");
                break;
            case 20:
                List<String> titles = new ArrayList<String>();
                // Hot topic titles are joined into one line with two spaces, so titles A and B
                // show as "A  B".
                for (HomeResp.HotTopicsBean hot : ((HomeResp.HotItemBean) item).hotTopics) {
                    titles.add(hot.title);
                }
                helper.setText(android.R.id.text1, TextUtils.join("  ", titles));
                break;
            case 30:
                List<HomeResp.AdListBean> ads = ((HomeResp.AdItemBean) item).adList;
                // Only the first ad is shown; an empty list passes a null URL rather than reading
                // past the end.
                display(ads.isEmpty() ? null : ads.get(0).imgUrl, (ImageView) helper.getView(R.id.iv_icon));
                break;
            case 40:
                helper.setText(android.R.id.text1, "网络不可用，请检查网络设置");
                break;
            case 50:
                helper.setText(android.R.id.text1, "正在进行");
                break;
            case 52:
                helper.setText(android.R.id.text1, "暂无正在进行的闪面");
                break;
            case 60:
                helper.setText(android.R.id.text1, "即将开始");
                break;
            case 70:
                helper.setText(android.R.id.text1, "已报名企业");
                break;
            case 51: {
                HomeResp.OngoingTopicsBean topic = (HomeResp.OngoingTopicsBean) item;
                // Ongoing topics put their running state in the time slot and show their top
                // salary; upcoming ones show the start date and no salary.
                bindTopic(helper, topic.id, topic.title, topic.hasFinished ? "已结束" : "进行中",
                        topic.cityName, topic.salaryMax, topic.positionFunctionName, topic.hasApply);
                break;
            }
            case 61: {
                HomeResp.UpcomingTopicsBean topic = (HomeResp.UpcomingTopicsBean) item;
                bindTopic(helper, topic.id, topic.title, topic.startDateStr, topic.cityName, null,
                        topic.positionFunctionName, topic.hasApply);
                break;
            }
            case CORP: {
                HomeResp.CorpListBean corp = (HomeResp.CorpListBean) item;
                display(corp.logo, (ImageView) helper.getView(R.id.item_label_head_img));
                helper.setText(R.id.item_label_name_text, corp.name);
                break;
            }
            default:
                break;
        }
    }

    private void bindTopic(BaseViewHolder helper, final int tid, String title, String time, String city,
                           String salary, String type, boolean hasApply) {
        helper.setText(R.id.title, title).setText(R.id.all_count, time).setText(R.id.tvCity, city)
                .setText(R.id.tvSalary, salary).setText(R.id.tvType, type)
                .setText(R.id.new_add_count, hasApply ? "已报名" : "");
        // The sign-up badge is hidden, not just emptied, when hasApply is false, and the subscribe
        // control is hidden on every topic row.
        helper.getView(R.id.new_add_count).setVisibility(hasApply ? View.VISIBLE : View.GONE);
        helper.getView(R.id.chang_subscribe).setVisibility(View.GONE);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlashInterviewDetailActivity.start(v.getContext(), tid);
            }
        });
    }

    /** Companies take one of the four columns; every other row spans the grid. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Span sizes apply only under a GridLayoutManager; any other layout manager lays items out
        // its own way.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With four spans a company takes one, so four sit side by side, while any
                    // other item takes the full span count and fills its row alone.
                    return getItemViewType(position) == CORP ? 1 : grid.getSpanCount();
                }
            });
        }
    }
}
