/*
 * Fills a header view with one topic's details and a scrolling strip of feed messages. The
 * constructor binds the annotated view fields from the given view through ButterKnife and keeps
 * that view as rootView. bindTopicDetail writes the title, position, city, salary, intro, date and
 * round times, and wires the expand/collapse toggle and the share dialog. loadTopicFeeds makes a
 * separate request for the topic's feeds and, when a type-1 feed has items, turns them into
 * marquee entries shown in viewFlipper. setExpandable must be called before bindTopicDetail,
 * because the flag is read only while binding.
 */
package com.cytavo.official.chat.main.flash;

import android.annotation.SuppressLint;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.http.HttpCallback;
import com.cytavo.official.chat.main.flash.adapter.MarqueeAdapter;
import com.cytavo.official.chat.main.flash.bean.TopicDetailResp;
import com.cytavo.official.chat.main.flash.bean.TopicFeedsResp;
import com.cytavo.official.chat.widget.FlashMarqueeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DetailHeaderViewHolder {

    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_exp)
    TextView tvExp;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.ll_salary)
    LinearLayout llSalary;
    @BindView(R.id.tv_salary)
    TextView tvSalary;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.ll_expand_tv)
    LinearLayout llExpandText;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_expand_collapse)
    TextView tvExpandCollapse;
    @BindView(R.id.view_flipper)
    FlashMarqueeView viewFlipper;

    /**
     * Read only inside bindTopicDetail; when false the expand/collapse row stays hidden even if
     * the intro has text.
     */
    private boolean expandable = true;

    public View rootView;

    public DetailHeaderViewHolder(View view) {
        ButterKnife.bind(this, view);
        rootView = view;
    }

    @SuppressLint({"DefaultLocale", "SimpleDateFormat"})
    public void bindTopicDetail(TopicDetailResp resp) {
        // Only a successful response is bound; a null or unsuccessful one leaves every view as it
        // was.
        if (resp != null && resp.isSuccess()) {
            TopicDetailResp.TopicInfoBean info = resp.data.topicInfo;
            if (info != null) {
                tvTitle.setText(info.title);
                tvJob.setText(info.positionFunctionName);
                tvExp.setText(info.positionExperienceName);
                tvCity.setText(info.cityName);
                tvSalary.setText(info.salaryMax);
                // The salary row is only ever hidden here and never made visible again, so a
                // reused holder keeps it hidden once the app-wide flag was true.
                if (CytavoApp.getInstance().shouldHideSalary()) {
                    llSalary.setVisibility(View.GONE);
                }
                tvIntro.setText(info.intro);
                // date
                Calendar startDate = Calendar.getInstance();
                startDate.setTimeInMillis(info.startDate);
                // A start date on the current day shows the single today label in place of the day
                // and month pair.
                if (DateUtils.isToday(info.startDate)) {
                    llDate.setVisibility(View.GONE);
                    tvToday.setVisibility(View.VISIBLE);
                } else {
                    llDate.setVisibility(View.VISIBLE);
                    tvToday.setVisibility(View.GONE);
                    tvDay.setText(String.format("%d日", startDate.get(Calendar.DAY_OF_MONTH)));
                    // Calendar.MONTH is zero-based, hence the +1; a start of 5 March gives "5日"
                    // and "3月".
                    tvMonth.setText(String.format("%d月", startDate.get(Calendar.MONTH) + 1));
                }
                // time
                final String day = new SimpleDateFormat("MM-dd").format(startDate.getTime());
                // The label starts with the MM-dd date and a space, then each round adds
                // "HH:mm-HH:mm " via %tR; rounds 09:00-10:00 and 14:00-15:30 on 5 March give
                // "03-05 09:00-10:00 14:00-15:30 ".
                final StringBuilder sb = new StringBuilder(day);
                sb.append(" ");
                List<TopicDetailResp.RoundInfosBean> roundInfos = info.roundInfos;
                // With no rounds the label holds only the date and a trailing space.
                if (roundInfos != null && !roundInfos.isEmpty()) {
                    for (int i = 0; i < info.roundInfos.size(); i++) {
                        TopicDetailResp.RoundInfosBean round = info.roundInfos.get(i);
                        sb.append(String.format(Locale.getDefault(),
                                "%tR-%tR", new Date(round.startTime), new Date(round.endTime)
                        ));
                        sb.append(" ");
                    }
                }
                tvStartTime.setText(sb.toString());
                // expand/collapse
                if (expandable) {
                    // An empty intro hides the toggle row because there is nothing to expand.
                    int visible = tvIntro.getText().length() == 0 ? View.GONE : View.VISIBLE;
                    llExpandText.setVisibility(visible);
                } else {
                    llExpandText.setVisibility(View.GONE);
                }
                tvExpandCollapse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Exactly 3 max lines counts as collapsed; any other value counts as
                        // expanded, so the next tap sets it back to 3.
                        if (tvIntro.getMaxLines() == 3) {
                            tvExpandCollapse.setText("收起");
                            tvExpandCollapse.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_collapse, 0, 0, 0);
                            tvIntro.setMaxLines(Integer.MAX_VALUE);
                        } else {
                            tvExpandCollapse.setText("展开");
                            tvExpandCollapse.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_expand, 0, 0, 0);
                            tvIntro.setMaxLines(3);
                        }
                    }
                });
                // more info dialog
                tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog reuses the time string built above through the captured sb,
                        // so it matches what tvStartTime shows.
                        final JobShareDialog dialog = new JobShareDialog(rootView.getContext());
                        dialog.setJobInfo(info.title, info.positionFunctionName, info.cityName,
                                sb.toString(), info.salaryMax
                        );
                        dialog.show();
                    }
                });
            }
        }
    }

    /**
     * Only the presence of topicInfo is checked here, not isSuccess; its tid becomes the feed
     * request key.
     */
    public void loadTopicFeeds(TopicDetailResp resp) {
        if (resp != null && resp.data != null && resp.data.topicInfo != null) {
            final TopicDetailResp.TopicInfoBean info = resp.data.topicInfo;
            FlashInterviewApi.getTopicFeeds(String.valueOf(info.tid), new HttpCallback<TopicFeedsResp>() {
                @Override
                public void onSuccess(TopicFeedsResp resp) {
                    // Any missing or empty part of the reply ends the callback silently, leaving
                    // the marquee as it was.
                    if (resp == null || !resp.isSuccess() || resp.data == null ||
                            resp.data.feedList == null || resp.data.feedList.isEmpty()) {
                        return;
                    }
                    for (TopicFeedsResp.FeedListBean feedBean : resp.data.feedList) {
                        // Only the first type-1 feed is used; the loop breaks after it even when
                        // its list is empty, so later type-1 feeds are never shown.
                        if (feedBean.type != 1) {
                            continue;
                        }
                        List<TopicFeedsResp.ListBean> list = feedBean.list;
                        if (list != null && !list.isEmpty()) {
                            showMarquee(feedBean.list);
                        }
                        break;
                    }
                }
            });
        }
    }

    private List<FlashMarqueeView.MarqueeData> toMarqueeData(List<TopicFeedsResp.ListBean> list) {
        // The capacity of 10 is only a sizing hint; the result has one entry per input item in the
        // same order, and is empty for null input.
        List<FlashMarqueeView.MarqueeData> data = new ArrayList<>(10);
        if (list != null) {
            for (TopicFeedsResp.ListBean itemBean : list) {
                FlashMarqueeView.MarqueeData marqueeData = new FlashMarqueeView.MarqueeData();
                marqueeData.text = itemBean.msg;
                marqueeData.image = itemBean.userAvatar;
                data.add(marqueeData);
            }
        }
        return data;
    }

    private void showMarquee(List<TopicFeedsResp.ListBean> list) {
        // This is the only place the marquee is made visible, so it keeps its layout state until a
        // non-empty type-1 feed arrives.
        viewFlipper.setVisibility(View.VISIBLE);
        MarqueeAdapter adapter = new MarqueeAdapter(toMarqueeData(list), R.layout.item_page_flash_marquee);
        viewFlipper.setAdapter(adapter);
    }

    /**
     * Takes effect on the next bindTopicDetail call only.
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }
}
