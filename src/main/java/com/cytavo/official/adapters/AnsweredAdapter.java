/*
 * Binds answered-question items to recycled rows. Each row shows the asker's avatar and name
 * label, the question, the answer date as yyyy-MM-dd and the answer count. It then shows either
 * the text layout or the voice layout, as the display mode and the item's answer type decide.
 * setDisplayMode reaches only rows bound afterwards, so visible rows keep the old layout until the
 * list is rebound.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.official.bean.AnsweredQuestionResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.fragments.AnsweredFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Answered questions: the asker's avatar, "name的提问", the question, the answer date and count,
 * and the answer (a text, or a voice answer's length). Display mode 0 shows the answers; any
 * other mode lists the questions only.
 */
public class AnsweredAdapter extends ListContextAdapter<AnsweredFragment.AnsweredItem> {

    /**
     * Starts at 0, so answers show until another mode is set.
     */
    private int displayMode;

    public AnsweredAdapter(Context context, List<AnsweredFragment.AnsweredItem> items) {
        super(context, items);
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.answered_listview_item, parent, false);
        }
        AnsweredQuestionResponseBean.Content content = items.get(position).content;
        ImageLoader.getInstance().displayImage(content.avatar,
                (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_avatar), FriendAdapter.AVATAR_OPTIONS);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.name)).setText(content.questionerName + "的提问");
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.question)).setText(content.questionContent);
        // The question's own time is always hidden; only the answer date is shown.
        ViewHolderFinder.findCachedView(convertView, R.id.question_time).setVisibility(View.GONE);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.answer_time))
                .setText(DateFormat.format("yyyy-MM-dd", content.answerCreateDate));
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.answer_num)).setText(content.answerCount + "个回答");
        boolean showAnswer = displayMode == 0;
        // A row counts as voice only when its answer type is non-zero and it has a URL; a voice
        // type with a null URL falls back to the text layout.
        boolean voice = content.answerType != 0 && content.answerUrl != null;
        // At most one answer layout is visible: mode 0 with a voice answer shows rl_play, mode 0
        // without one shows text_layout, and any other mode hides both.
        ViewHolderFinder.findCachedView(convertView, R.id.text_layout).setVisibility(showAnswer && !voice ? View.VISIBLE : View.GONE);
        ViewHolderFinder.findCachedView(convertView, R.id.rl_play).setVisibility(showAnswer && voice ? View.VISIBLE : View.GONE);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.answer_detail_text)).setText(content.answerContent);
        ((TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_time)).setText(content.mediaLength + "''");
        return convertView;
    }
}
