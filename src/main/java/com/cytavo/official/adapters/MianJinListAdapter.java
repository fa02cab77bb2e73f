/*
 * Binds interview experience rows on the review comment layout. The author's avatar and name are
 * hidden behind 匿名 unless the experience is marked to show them, and the rows then show the
 * position and city after the name.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.MianJinListBean;
import com.cytavo.official.chat.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Interview experiences: the author's avatar, "author · position · city" (an anonymous author
 * shows as 匿名) and the text.
 */
public class MianJinListAdapter extends ListContextAdapter<MianJinListBean> {

    public MianJinListAdapter(Context context, List<MianJinListBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_review_comments, parent, false);
        }
        MianJinListBean item = items.get(position);
        boolean anonymous = item.getIsAnonymous() != 1;   // 1 shows the author, as the form sends it
        // An anonymous author's avatar is never loaded, so the view gets what AVATAR_OPTIONS gives
        // for a missing URL.
        ImageLoader.getInstance().displayImage(anonymous ? null : item.getAuthorAvatar(),
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.authorAvatar), FriendAdapter.AVATAR_OPTIONS);
        // For example, an anonymous experience with position "产品经理" and city "上海" shows "匿名 · 产品经理
        // · 上海"; empty parts are skipped along with their separator, and a shown author with an
        // empty name gives a line that starts with " · ".
        StringBuilder author = new StringBuilder(anonymous ? "匿名" : TextUtils.isEmpty(item.getAuthorName()) ? "" : item.getAuthorName());
        for (String part : new String[]{item.getPositionName(), item.getCityName()}) {
            if (!TextUtils.isEmpty(part)) {
                author.append(" · ").append(part);
            }
        }
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.authorName)).setText(author);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.contents)).setText(item.getContents());
        return convertView;
    }
}
