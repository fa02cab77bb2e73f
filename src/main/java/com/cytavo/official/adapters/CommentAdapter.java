/*
 * Keeps one growing list of comments on an interview experience. setData empties the list and then
 * goes through addData, so both paths share the null check and the single notifyDataSetChanged
 * call. Each row hides the commenter's avatar and name when the comment is anonymous.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.InterviewExpCommentBean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments on an interview experience, loaded page by page: avatar, name (匿名 when anonymous)
 * and text. {@link #setData(List)} starts over, {@link #addData(List)} appends a page.
 */
public class CommentAdapter extends ListContextAdapter<InterviewExpCommentBean> {

    public CommentAdapter(Context context) {
        super(context, new ArrayList<InterviewExpCommentBean>());
    }

    public void setData(List<InterviewExpCommentBean> page) {
        // Clearing first means a null page leaves the list empty, while addData still refreshes
        // the view.
        items.clear();
        addData(page);
    }

    public void addData(List<InterviewExpCommentBean> page) {
        // A null page is skipped, so the list keeps its rows but the view is still told to
        // refresh.
        if (page != null) {
            items.addAll(page);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_review_comments, parent, false);
        }
        InterviewExpCommentBean comment = items.get(position);
        // Only the value 1 counts as anonymous; any other value shows the real avatar and name.
        boolean anonymous = comment.anonymous == 1;
        // A null URI makes the loader show the ic_avatar placeholder that AVATAR_OPTIONS sets for
        // an empty URI, so an anonymous row shows no recycled picture.
        ImageLoader.getInstance().displayImage(anonymous ? null : comment.avatar,
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.authorAvatar), FriendAdapter.AVATAR_OPTIONS);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.authorName)).setText(anonymous ? "匿名" : comment.userName);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.contents)).setText(comment.content);
        return convertView;
    }
}
