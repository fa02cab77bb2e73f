package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.bean.ListCommentNotificationBean;
import com.cytavo.official.cache2.DatabaseManager;
import com.cytavo.official.chat.R;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * List adapter for comment notifications. Each row shows sender name, avatar, time, content and an
 * unread marker.
 */
public class CommentNotificationAdapter extends BaseAdapter {
    protected ListView listView;
    private ArrayList<ListCommentNotificationBean> notifications;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    private LayoutInflater inflater;
    private Context context;
    private boolean enabled;

    private DatabaseManager helper;

    private String keyword;

    public CommentNotificationAdapter(Context context, ArrayList<ListCommentNotificationBean> notifications) {
        // Defaults isMeCard to true and isReply to false.
        this(context, notifications, true, false);
    }

    public CommentNotificationAdapter(Context context, ArrayList<ListCommentNotificationBean> notifications, boolean isMeCard,
                               boolean isReply) {
        this.context = context;
        helper = new DatabaseManager(this.context);
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.notifications = notifications;
        this.enabled = isMeCard;

        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_avatar)
                .showImageForEmptyUri(R.drawable.ic_avatar)
                .cacheOnDisc()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addNotifications(ArrayList<ListCommentNotificationBean> data) {
        // Appends into the list given to the constructor or setNotifications, so the caller's list
        // grows too.
        notifications.addAll(data);
        notifyDataSetChanged();
    }

    public void setNotifications(ArrayList<ListCommentNotificationBean> notifications) {
        // Keeps the given list by reference, with no copy.
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    public ArrayList<ListCommentNotificationBean> getNotifications() {
        return notifications;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (notifications == null) {
            return null;
        }
        ListCommentNotificationBean notification = notifications.get(position);
        CommentNotificationHolder holder;
        // Views are looked up once per inflated row and kept in the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.commentnotificationitem,
                    parent, false);
            holder = new CommentNotificationHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.logoUrl);
            holder.readIcon = (ImageView) convertView.findViewById(R.id.isRead);
            holder.companyName = (TextView) convertView.findViewById(R.id.companyName);
            holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
            holder.contents = (TextView) convertView.findViewById(R.id.contents);
            holder.commentCount = (TextView) convertView.findViewById(R.id.commentCount);
            convertView.setTag(holder);
        } else {
            holder = (CommentNotificationHolder) convertView.getTag();
        }

        if (notification != null) {
            // isRead 1 hides the unread marker. Any other value shows it.
            if (notification.getIsRead() == 1) {
                holder.readIcon.setVisibility(View.GONE);
            } else {
                holder.readIcon.setVisibility(View.VISIBLE);
            }

            // The comment count is hidden on every row, whatever the data.
            holder.commentCount.setVisibility(View.GONE);

            if (!TextUtil.isEmpty(notification.getFromUserName())) {
                holder.companyName.setText(notification.getFromUserName());
            }

            holder.createTime.setText(DateUtil.formatDate(notification.getCreateDate()));

            if (!TextUtil.isEmpty(notification.getContent())) {
                holder.contents.setText(notification.getContent());
            }

            imageLoader.displayImage(notification.getFromUserAvatar(), holder.avatar, imageOptions);
        }
        return convertView;
    }

    /**
     * True when text2 does not occur in text1, judged by comparing lengths after removing it. For
     * example, ("ABCB", "B") gives 4 vs 2, so the result is false.
     */
    boolean notContains(String text1, String text2) {
        return (text1.length() == text1.replace(text2, "").length());
    }

    /**
     * Holds the cached child views of one row.
     */
    class CommentNotificationHolder {
        ImageView avatar;
        ImageView readIcon;
        TextView companyName;
        TextView createTime;
        TextView contents;
        TextView commentCount;
    }
}
