/*
 * Binds a list of application feedback entries to ListView rows, each showing an avatar, a
 * localized status title, tip text and a formatted update date. The adapter holds a reference to
 * the caller's list. addFeeds extends that list in place and setFeeds swaps it, and both call
 * notifyDataSetChanged so the list redraws. getView recycles rows through a view holder stored in
 * each row's tag, and it turns the entry's feedback code into a title through getFeedBackText.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.bean.ApplyFeedBean;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class ApplyFeedAdapter extends BaseAdapter {
    protected ListView listView;
    private ArrayList<ApplyFeedBean> feeds;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    private LayoutInflater inflater;
    private Context context;
    private boolean enabled;

    private DatabaseManager helper;

    private String feedFilter;

    /**
     * Delegates with isMeCard true and isReply false.
     */
    public ApplyFeedAdapter(Context context, ArrayList<ApplyFeedBean> feeds) {
        this(context, feeds, true, false);
    }

    /**
     * Stores the caller's list by reference and builds one set of image options that every row
     * shares. The no-logo drawable shows while an avatar loads and when its URI is empty, and
     * images are disc cached and scaled with ImageScaleType.EXACTLY.
     */
    public ApplyFeedAdapter(Context context, ArrayList<ApplyFeedBean> feeds, boolean isMeCard,
                            boolean isReply) {
        this.context = context;
        helper = new DatabaseManager(this.context);
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.feeds = feeds;
        this.enabled = isMeCard;

        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheOnDisc()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public Object getItem(int position) {
        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an entry's id changes when entries before it are
        // inserted or removed.
        return position;
    }

    /**
     * Appends in place, so the list the caller passed to the constructor or setFeeds grows too.
     * data must not be null, since addAll rejects null.
     */
    public void addFeeds(ArrayList<ApplyFeedBean> data) {
        feeds.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given reference rather than a copy, so later changes the caller makes to that list
     * show up on the next redraw.
     */
    public void setFeeds(ArrayList<ApplyFeedBean> feeds) {
        this.feeds = feeds;
        notifyDataSetChanged();
    }

    public ArrayList<ApplyFeedBean> getFeeds() {
        return feeds;
    }

    public void setFilter(String filter) {
        this.feedFilter = filter;
    }

    /**
     * A single holder field shared by all rows, reassigned on every getView call to the holder of
     * the row being bound.
     */
    ApplyFeedHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (feeds == null) {
            return null;
        }
        ApplyFeedBean feed = feeds.get(position);
        // A new row is inflated against parent without being attached, and its four views are
        // looked up once and cached in the tag. A recycled row reuses that cached holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.noticeapplyfeeditem,
                    parent, false);
            holder = new ApplyFeedHolder();
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.authorlogo);
            holder.title = (TextView) convertView.findViewById(R.id.item_message_notification_title);
            holder.content = (TextView) convertView.findViewById(R.id.item_message_notification_content);
            holder.date = (TextView) convertView.findViewById(R.id.updateDate);

            convertView.setTag(holder);
        } else {
            holder = (ApplyFeedHolder) convertView.getTag();
        }

        // Both branches set text, so a recycled row never keeps the previous entry's title or tip.
        if (!TextUtil.isEmpty(getFeedBackText(feed.getFeedBackEnum()))) {
            holder.title.setText(getFeedBackText(feed.getFeedBackEnum()));
        } else {
            holder.title.setText("");
        }
        if (!TextUtil.isEmpty(feed.getTipContent())) {
            holder.content.setText(feed.getTipContent());
        } else {
            holder.content.setText("");
        }
        // The avatar loads asynchronously with the shared options, and a null or empty URL shows
        // the no-logo drawable.
        imageLoader.displayImage(feed.getHrAvatar(), holder.avatar, imageOptions);
        holder.date.setText(DateUtil.formatDate(feed.getUpdateDate()));

        return convertView;
    }

    /**
     * Maps a feedback code to a string resource by testing each constant in turn with
     * constant.contains(code), so the first constant that has the code as a substring wins.
     * "PASSED" reaches its own branch, while "INTERVIEW" alone would match INTERVIEW_NOTICE. A
     * code that no constant contains yields an empty string, and a null code makes contains throw
     * NullPointerException.
     */
    String getFeedBackText(String feedBack) {
        if ("MISMATCH".contains(feedBack)) {// 不匹配
            return context.getResources().getString(R.string.resumenotpass);
        } else if ("INTERVIEW_NOTICE".contains(feedBack)) {// 面试提醒
            return context.getResources().getString(R.string.interview3);
        } else if ("INTERVIEW_INVITED".contains(feedBack)) {// 面试邀请
            return context.getResources().getString(R.string.interview4);
        } else if ("JOB_STOP".contains(feedBack)) {// 职位停止
            return context.getResources().getString(R.string.positionend);
        } else if ("GO_NETAPPLY".contains(feedBack)) {// 网申入口
            return context.getResources().getString(R.string.checkonline);
        } else if ("FAVORITE".contains(feedBack)) {// 职位喜欢标记
            return context.getResources().getString(R.string.markedinterest);
        } else if ("READED".contains(feedBack)) {// 已读
            return context.getResources().getString(R.string.resumeviewd);
        } else if ("PASSED".contains(feedBack)) {// 通过
            return context.getResources().getString(R.string.resumepass);
        } else if ("UNPASSED".contains(feedBack)) {// 不匹配
            return context.getResources().getString(R.string.notmatch);
        } else if ("UNHANDLE".contains(feedBack)) {// 未反馈
            return context.getResources().getString(R.string.nofeedback);
        } else if ("UNHANDLED_REMINDED".contains(feedBack)) {// 未反馈但提醒
            return context.getResources().getString(R.string.nofeedbackbutremind);
        } else if ("INTERVIEW_EXPIRED".contains(feedBack)) {
            return context.getResources().getString(R.string.interviewtimeout);
        } else if ("INTERVIEW_ACCEPT".contains(feedBack)) {
            return context.getResources().getString(R.string.hasinterviewd);
        } else if ("INTERVIEW_REFUSE".contains(feedBack)) {
            return context.getResources().getString(R.string.refuseinterviewd);
        } else if ("INTERVIEW_REFUSE".contains(feedBack)) {
            return context.getResources().getString(R.string.undelivered);
        }
        return "";
    }

    /**
     * Returns true when feedBack2 does not occur in feedBack1, found by deleting every occurrence
     * and comparing lengths. For example, "JOB_STOP" with "STOP" shrinks from 8 to 4 characters,
     * giving false.
     */
    boolean notContains(String feedBack1, String feedBack2) {
        return (feedBack1.length() == feedBack1.replace(feedBack2, "").length());
    }

    /**
     * Caches a row's views so that rebinding avoids repeated findViewById calls.
     */
    class ApplyFeedHolder {
        ImageView avatar;

        TextView title;

        TextView content;

        TextView date;
    }
}
