/*
 * Backs a list of comments. Each row shows the author's avatar and name, an optional "reply to"
 * name, the comment text, its formatted time and a like count. The count is drawn by two views,
 * and hasPraise decides which one is visible. Tapping either view posts a praise request whose
 * type is 0 to like or 1 to unlike. On a success code the handler flips hasPraise and the count in
 * the shared list and then redraws. The reply button opens the comment screen with this comment's
 * id, the source type and a reply label, but it refuses the user's own comments.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.AppraiseResponseBean;
import com.cytavo.official.bean.ZdCommentListResponseBean.Content;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.ZdCommentActivity;
import com.cytavo.official.ui.ZdCommentListActivity;
import com.cytavo.official.util.DateTimeUtils;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ZdCommentListAdapter extends BaseAdapter {

    /**
     * Backing list, kept by reference from the constructor. Row positions index straight into it,
     * and the praise handler edits its items in place.
     */
    private List<Content>      contents;
    private LayoutInflater     inflater;
    private Context            context;
    private ImageLoader        imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Set by the like buttons just before a request. The response handler applies the toggle to
     * the row this held when the request was sent.
     */
    public int                 selectedPosition;
    /**
     * Forwarded unchanged to the reply screen under the question-answer id extra.
     */
    public int                 sourceType;

    /**
     * Holds the row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
        public CircleImageView avatar;
        public TextView        answerName;
        public TextView        timeText;
        public TextView        detailText;
        public TextView        questionName;
        public TextView        answerButton;
        public TextView        praiseCountView;
        public TextView        praisedCountView;
    }

    public ZdCommentListAdapter(Context context, List<Content> contents, int sourceType) {
        super();
        this.sourceType = sourceType;
        this.context = context;
        this.contents = contents;
        inflater = LayoutInflater.from(context);

        imageLoader = ImageLoader.getInstance();
        // Shows the default avatar while loading and when the URL is empty. Images are cached in
        // memory and on disk and drawn unscaled.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_avatar)
                .showImageForEmptyUri(R.drawable.ic_avatar).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();

    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        // Only a fresh row is inflated and searched for its children. A recycled row gets its
        // holder back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.zd_comment_item, null);
            holder.answerName = (TextView) view.findViewById(R.id.text_answer_name);
            holder.questionName = (TextView) view.findViewById(R.id.text_question_name);
            holder.detailText = (TextView) view.findViewById(R.id.answer_detail_text);
            holder.timeText = (TextView) view.findViewById(R.id.time);
            holder.answerButton = (TextView) view.findViewById(R.id.answerBtn);
            holder.praiseCountView = (TextView) view.findViewById(R.id.praiseCount);
            holder.praisedCountView = (TextView) view.findViewById(R.id.praiseCount_praised);
            holder.avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        if (contents.isEmpty()) {
            return null;
        }
        final Content content = contents.get(position);

        // One bean per bind, shared by both like listeners of this row. Each listener sets type
        // just before sending.
        final PraiseRequestBean bean = new PraiseRequestBean();
        bean.commentId = content.commentId;
        imageLoader.displayImage(content.firstUserAvatar, holder.avatar, displayOptions);

        // Each text field is set in both branches, so a recycled row never keeps the previous
        // comment's value.
        if (!TextUtils.isEmpty(content.firstUserName)) {
            holder.answerName.setText(content.firstUserName);
        } else {
            holder.answerName.setText("");
        }
      //点赞
        holder.praiseCountView.setText(content.praiseCount + "");
        // Both views carry the same number; only their visibility differs.
        holder.praisedCountView.setText(content.praiseCount + "");
        // Only 0 shows the plain view; any other value counts as liked and shows the praised view.
        if (content.hasPraise == 0) {
            holder.praiseCountView.setVisibility(View.VISIBLE);
            holder.praisedCountView.setVisibility(View.GONE);
        } else {
            holder.praiseCountView.setVisibility(View.GONE);
            holder.praisedCountView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(content.secondUserName)) {
            holder.questionName.setText("回复  " + content.secondUserName);
        } else {
            holder.questionName.setText("");
        }
        if (!TextUtils.isEmpty(content.commentComment)) {
            holder.detailText.setText(content.commentComment);
        } else {
            holder.detailText.setText("");
        }
        // A zero date is treated as missing and leaves the time blank.
        if (content.commentCreateDate != 0) {
            String time = DateTimeUtils.formatTimeOrDateTime(content.commentCreateDate);
            holder.timeText.setText(time);
        } else {
            holder.timeText.setText("");
        }

        holder.praiseCountView.setOnClickListener(new View.OnClickListener() {
            //点赞
            @Override
            public void onClick(View v) {
                // Records the row for the response handler. sendCommentPraise copies the value at
                // once.
                selectedPosition = position;
                bean.type = 0;
                sendCommentPraise(bean, ApiUrls.COMMENT_PRAISE);
            }
        });
        holder.praisedCountView.setOnClickListener(new View.OnClickListener() {
            //取消赞
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                bean.type = 1;
                sendCommentPraise(bean, ApiUrls.COMMENT_PRAISE);
            }
        });
        holder.answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 评论自己的将不能回复
                if (contents.isEmpty()) {
                    return;
                }
                // Compares the session tag with the comment author's uid as strings. If they are
                // equal, the user wrote this comment and gets a toast instead of the reply screen.
                String myUid = CytavoApp.getInstance().getSessionTag();
                if (myUid.equals(String.valueOf(contents.get(position).firstUid))) {
                    ToastFactory.showToast(context, "自己不能评论自己的评论");
                    return;
                }

                Intent intent = new Intent(context, ZdCommentActivity.class);
                intent.putExtra(ZdCommentActivity.EXTRA_COMMENT_TYPE, 1);
                intent.putExtra(ZdCommentListActivity.EXTRA_OTHER_COMMENT_ID,
                        contents.get(position).commentId);
                intent.putExtra(ZdCommentListActivity.EXTRA_QUESTION_ANSWER_ID, sourceType);
                intent.putExtra(ZdCommentListActivity.EXTRA_ANSWER_WHO_NAME, "回复"
                        + contents.get(position).firstUserName + "的评论");
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Posts the like or unlike request. On success it updates the row locally instead of reloading
     * the list.
     */
    public void sendCommentPraise(PraiseRequestBean bean, String url) {
        // Copies selectedPosition now, so a later tap on another row cannot change which row this
        // response updates.
        final int praisePosition = selectedPosition;
        RequestManager.getInstance().postRequest(url, bean, AppraiseResponseBean.class, null,
                context, new HttpCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        AppraiseResponseBean response = (AppraiseResponseBean) o;
                        handlePraiseResponse(response);
                    }

                    public void handlePraiseResponse(AppraiseResponseBean response) {
                        if (response.code == 0) {

                            // Toggles from the current local state, not from the request type.
                            // Liked with count 3 becomes unliked with 2, and unliked with 3
                            // becomes liked with 4. A count of 0 is not decremented.
                            if (contents.get(praisePosition).hasPraise == 1) {
                                contents.get(praisePosition).hasPraise = 0;
                                if (contents.get(praisePosition).praiseCount > 0) {
                                    contents.get(praisePosition).praiseCount = contents.get(
                                            praisePosition).praiseCount - 1;
                                }
                            } else if (contents.get(praisePosition).hasPraise == 0) {
                                contents.get(praisePosition).hasPraise = 1;
                                contents.get(praisePosition).praiseCount = contents.get(
                                        praisePosition).praiseCount + 1;
                            }
                            notifyDataSetChanged();
                        } else if (response.code == 1) {
                            ToastFactory.showToast(context, response.data.msg);
                        }
                        super.onSuccess(response);
                    }

                    @Override
                    public void onFailed(String s) {
                        super.onFailed(s);
                    }

                });
    }

    /**
     * Request body: commentId names the comment, and type is 0 for like or 1 for unlike.
     */
    public class PraiseRequestBean extends BaseRequest {
        public int commentId;
        public int type;
        public int uid;
    }
}
