/*
 * Binds a list of past answers. Each row shows the question title, the answerer's name and title,
 * an avatar with a VIP mark, like and comment counts, the follow state, and either the text answer
 * or a voice player. Child views are fetched by id through ViewHolderFinder on each bind. Each
 * clickable view carries its row's Content in its tag, and the listeners read the item from there.
 * Likes and follows are posted to the server; on a success code the change is mirrored into that
 * same Content object, then notifyDataSetChanged redraws. The share area opens a two-item dialog
 * that fetches share info, and the play area hands a voice answer to AudioPlayHelper.
 */
package com.cytavo.official.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.AppraiseResponseBean;
import com.cytavo.official.bean.FollowQuestionRequestBean;
import com.cytavo.official.bean.FollowResponseBean;
import com.cytavo.official.bean.ZDGetShareInfoRequestBean;
import com.cytavo.official.bean.ZDPlayAndShareModel;
import com.cytavo.official.bean.ZdHisAnswerResponseBean.Content;
import com.cytavo.official.chat.R;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.ZdCommentListActivity;
import com.cytavo.official.util.AudioPlayHelper;
import com.cytavo.official.util.ShareInfoHelper;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 大对曾经的回答
 */
public class ZdHisAnswerAdatpter extends BaseAdapter {

    /**
     * Values of Content.answerType. bindView also tests the literals 1 and 0 for the same two
     * cases.
     */
    public static final int           ANSWER_TYPE_VOICE = 0;
    public static final int           ANSWER_TYPE_TEXT  = 1;
    /**
     * Replaced by the caller's list in the two-argument constructor, which keeps that reference.
     * Praise and follow callbacks edit its items in place.
     */
    private List<Content>             items             = new ArrayList<Content>();
    private Context                   context;
    private ImageLoader               imageLoader;
    private DisplayImageOptions       displayOptions;
    private ViewClickListener         clickListener;
    private LayoutInflater            inflater;

    public static interface ViewClickListener {
        public void onViewClick(View view);
    }

    public ZdHisAnswerAdatpter() {
        super();
    }

    public ZdHisAnswerAdatpter(Context c, List<Content> items) {
        this.context = c;
        this.items = items;
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_avatar)
                .showImageForEmptyUri(R.drawable.ic_avatar).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. Inflating with the parent and false applies the
        // parent's layout params without attaching the row.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.zd_hisanswer_item, parent, false);
        }
        // Fresh and recycled rows go through the same binding, so every visible field is set again
        // for the current item.
        bindView(view, position);
        return view;
    }

    private void bindView(final View v, final int position) {
        // All child views are fetched at the top, before the item is read, because the listeners
        // below capture several of them.
        TextView questionTitleTv = (TextView) ViewHolderFinder.findCachedView(v, R.id.tv_question_title);
        TextView praiseCountView = (TextView) ViewHolderFinder.findCachedView(v, R.id.praiseCount);
        TextView praisedCountView = (TextView) ViewHolderFinder.findCachedView(v, R.id.praiseCount_praised);
        TextView tvMasterMessage = (TextView) ViewHolderFinder.findCachedView(v, R.id.master_message);
        TextView tv_play = (TextView) ViewHolderFinder.findCachedView(v, R.id.tv_play);
        View rl_play = ViewHolderFinder.findCachedView(v, R.id.rl_play);
        TextView tv_time = (TextView) ViewHolderFinder.findCachedView(v, R.id.tv_time);
        TextView answerHint = (TextView) ViewHolderFinder.findCachedView(v, R.id.answerHint);
        CircleImageView vip_iv = (CircleImageView) ViewHolderFinder.findCachedView(v, R.id.iv_avatar);
        RelativeLayout zd_zan = (RelativeLayout) ViewHolderFinder.findCachedView(v, R.id.zd_zan);
        View v_miao = ViewHolderFinder.findCachedView(v, R.id.v_miao);
        ProgressBar pb = (ProgressBar) ViewHolderFinder.findCachedView(v, R.id.pb);
        View zdPlayBg = ViewHolderFinder.findCachedView(v, R.id.zd_play_bg);
        final LinearLayout share_iv = (LinearLayout) ViewHolderFinder.findCachedView(v, R.id.zd_share_question);// 分享
        final LinearLayout concern_question_layout = (LinearLayout) ViewHolderFinder.findCachedView(v,
                R.id.concern_layout);// 关注问题
        final TextView concern_question_textView = (TextView) ViewHolderFinder.findCachedView(v,
                R.id.concern_question_textview);
        final ImageView concern_question_image = (ImageView) ViewHolderFinder.findCachedView(v,
                R.id.concern_image);
        final LinearLayout commentLayout = (LinearLayout) ViewHolderFinder
                .findCachedView(v, R.id.comment_zd_layout);// 带单评论
        TextView comment_tv = (TextView) ViewHolderFinder.findCachedView(v, R.id.comment_zd_txt);// 带单评论数量
        // Items are read by position from the shared list, so these views reflect any in-place
        // changes made by the praise or follow callbacks.
        final Content content = items.get(position);
        if (content == null) {
            return;
        }
        concern_question_textView.setVisibility(View.VISIBLE);
        // A value of 1 shows the gray icon and the "cancel follow" label. Any other value shows
        // the follow prompt in the accent color.
        if (content.hasFollowQues == 1) {// 已经关注
            concern_question_image.setBackgroundResource(R.drawable.icon_gray_add);
            concern_question_textView.setTextColor(context.getResources().getColor(R.color.cFF999999));
            concern_question_textView.setText("取消关注");
        } else {// 未关注
            concern_question_image.setBackgroundResource(R.drawable.icon_concerned_problems);
            concern_question_textView.setTextColor(Color.parseColor("#00B6D7"));
            concern_question_textView.setText("关注问题");
        }

        comment_tv.setText(content.commentCount + "评论");
        // The item rides in the tag, and the listener reads it back at click time to open the
        // comment list for that answer's id.
        commentLayout.setTag(content);
        commentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Content content = (Content) v.getTag();
                Intent intent = new Intent();
                intent.putExtra(ZdCommentListActivity.EXTRA_QUESTION_ANSWER_ID,
                        content.qanswerId);
                intent.setClass(context, ZdCommentListActivity.class);
                context.startActivity(intent);
            }
        });

        // Same tag pattern: the share click reads the item from the view and opens the options
        // dialog for it.
        share_iv.setTag(content);
        share_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Content content = (Content) v.getTag();
                showOptionsDialog(content);

            }
        });
        concern_question_layout.setTag(content);
        concern_question_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Content item = (Content) v.getTag();
                // Only 1 and 0 send a request. 1 unfollows and 0 follows, and the matching
                // followAction tells the callback which value to store.
                if (item.hasFollowQues == 1) {
                    sendFollowRequest(item.questionId, ApiUrls.UNFOLLOW_QUESTION, 1, item);
                } else if (item.hasFollowQues == 0) {
                    sendFollowRequest(item.questionId, ApiUrls.FOLLOW_QUESTION, 0, item);
                }
            }
        });
        // Exactly one of the two count views is visible: the praised view for 1, the plain one for
        // anything else. Both carry the same number.
        if (content.hasPraise == 1) {
            praisedCountView.setVisibility(View.VISIBLE);
            praiseCountView.setVisibility(View.GONE);
        } else {
            praisedCountView.setVisibility(View.GONE);
            praiseCountView.setVisibility(View.VISIBLE);
        }
        praisedCountView.setText(String.valueOf(content.praiseCount));
        praiseCountView.setText(String.valueOf(content.praiseCount));// 赞
        questionTitleTv.setText(content.questionContent);
        final TextView answer_detail_text = (TextView) ViewHolderFinder.findCachedView(v, R.id.answer_detail_text);

        View textLayout = ViewHolderFinder.findCachedView(v, R.id.text_layout);

        AppPreferences.getInstance(context).getShareState();
        // Type 1 (text) hides the voice layout and shows the answer rendered from HTML, or an
        // empty line when blank. Every other type shows the voice layout and hides the text view.
        if (content.answerType == 1) {
            // 文字
            textLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(content.answerContent)) {
                answer_detail_text.setVisibility(View.VISIBLE);
                answer_detail_text.setText(Html.fromHtml(content.answerContent));
            } else {
                answer_detail_text.setVisibility(View.VISIBLE);
                answer_detail_text.setText("");
            }
        } else {
            textLayout.setVisibility(View.VISIBLE);
            answer_detail_text.setVisibility(View.GONE);
        }
        // Joins name and title with a middle dot when both exist, so "A" and "B" give "A · B".
        // With only one, that one is shown. With neither, the line and its hint are hidden.
        if (!TextUtils.isEmpty(content.answererName) && !TextUtils.isEmpty(content.userTitle)) {
            tvMasterMessage.setText(content.answererName + " · " + content.userTitle);
            tvMasterMessage.setVisibility(View.VISIBLE);
            answerHint.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(content.answererName) && TextUtils.isEmpty(content.userTitle)) {
            tvMasterMessage.setText(content.answererName);
            tvMasterMessage.setVisibility(View.VISIBLE);
            answerHint.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(content.answererName) && !TextUtils.isEmpty(content.userTitle)) {
            tvMasterMessage.setText(content.userTitle);
            tvMasterMessage.setVisibility(View.VISIBLE);
            answerHint.setVisibility(View.VISIBLE);
        } else {
            tvMasterMessage.setVisibility(View.GONE);
            answerHint.setVisibility(View.GONE);
        }

        // Only 1 marks the avatar as VIP; the flag is reset for other values so recycled rows lose
        // it.
        if (content.vip == 1) {
            vip_iv.setVip(true);
        } else {
            vip_iv.setVip(false);
        }
        imageLoader.displayImage(content.avatar, vip_iv, displayOptions);

        // Voice answers show the play background, button, progress bar and duration in seconds, so
        // a mediaLength of 42 shows "42s". Text answers hide all of these.
        if (content.answerType == ANSWER_TYPE_VOICE) {
            zdPlayBg.setVisibility(View.VISIBLE);
            tv_play.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);
            zdPlayBg.setBackgroundResource(R.drawable.zd_circle_bg_shape_sound);
            pb.setVisibility(View.VISIBLE);
            if (!String.valueOf(content.answererUid).equals(CytavoApp.getInstance().getSessionTag())) {
                tv_play.setText("立即播放");
            } else {
                tv_play.setText("立即播放");
            }
            tv_play.setBackgroundResource(R.drawable.bg_voice_shadow);
            tv_time.setText(content.mediaLength + "s");
            v_miao.setVisibility(View.GONE);
        } else if (content.answerType == ANSWER_TYPE_TEXT) {
            tv_time.setVisibility(View.GONE);
            tv_play.setVisibility(View.GONE);
            zdPlayBg.setVisibility(View.GONE);
            pb.setVisibility(View.GONE);
            v_miao.setVisibility(View.GONE);
        }

        // The item comes from the tag at click time. An already liked answer sends the cancel URL;
        // otherwise the like URL is sent. The request carries only the answer id, and the callback
        // flips that same Content.
        zd_zan.setTag(content);
        zd_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Content content = (Content) v.getTag();
                if (content == null)
                    return;
                PraiseRequestBean bean = new PraiseRequestBean();
                bean.qanswerId = content.qanswerId;
                if (content.hasPraise == 1) {
                    sendAnswerPraise(bean, content, ApiUrls.CANCEL_ANSWER_PRAISE);
                } else {
                    sendAnswerPraise(bean, content, ApiUrls.ANSWER_PRAISE);
                }
            }
        });

        rl_play.setTag(content);
        rl_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Content content = (Content) view.getTag();
                if (content == null)
                    return;
                // Only voice answers (type 0) start playback. The model bundles the answer's
                // media, ids and share type 2 for AudioPlayHelper.
                if (content.answerType == 0) {
                    // 点击播放或暂停
                    ZDPlayAndShareModel model = new ZDPlayAndShareModel();
                    // v is the bound row view captured from bindView, not the clicked view, so the
                    // player gets the whole row.
                    model.convertView = v;
                    model.shareType = 2;
                    model.answerType = content.answerType;
                    model.answerContent = content.answerContent;
                    model.answerUrl = content.answerUrl;
                    model.uid = String.valueOf(content.answererUid);
                    model.mediaLength = content.mediaLength;
                    model.questionId = content.questionId;
                    model.qAnswerId = content.qanswerId;
                    AudioPlayHelper.createInstance(context).playAnswer(model);
                } else {
                    // 文字不响应
                }
            }
        });
    }

    /**
     * Posts the like or cancel request. On code 0 it toggles the given Content, which is the
     * list's own object, and redraws every row.
     */
    public void sendAnswerPraise(PraiseRequestBean bean, final Content content, String url) {
        RequestManager.getInstance().postRequest(url, bean, AppraiseResponseBean.class, null,
                context, new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        AppraiseResponseBean response = (AppraiseResponseBean) o;
                        handlePraiseResponse(response);
                    }

                    public void handlePraiseResponse(AppraiseResponseBean response) {
                        if (response.code == 0) {

                            // Toggles from the local state, not from the URL. Unliked 5 becomes
                            // liked 6. Liked 5 becomes unliked 4, and liked 1 or 0 becomes 0, so
                            // the count never goes negative.
                            if (content.hasPraise == 0) {
                                content.praiseCount = content.praiseCount + 1;
                                content.hasPraise = 1;
                            } else if (content.hasPraise == 1) {
                                content.praiseCount = content.praiseCount - 1 > 0 ? content.praiseCount - 1
                                        : 0;
                                content.hasPraise = 0;
                            }

                            notifyDataSetChanged();
                        } else if (response.code == 1 && response.data.msg != null) {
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
     * followAction is 0 to follow or 1 to unfollow. When the server returns code 0, it decides
     * which value hasFollowQues takes before the redraw.
     */
    private void sendFollowRequest(int questionId, String url, final int followAction,
            final Content content) {
        FollowQuestionRequestBean bean = new FollowQuestionRequestBean();
        bean.questionId = questionId;
        RequestManager.getInstance().postRequest(url, bean, FollowResponseBean.class, null,
                context, new HttpCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        FollowResponseBean response = (FollowResponseBean) o;
                        handleFollowResponse(response);
                    }

                    public void handleFollowResponse(final FollowResponseBean response) {
                        if (response.code == 0) {
                            if (followAction == 0) {// 关注
                                content.hasFollowQues = 1;

                            } else if (followAction == 1) {// 取消关注
                                content.hasFollowQues = 0;
                            }
                            notifyDataSetChanged();
                        } else if (response.code == 1) {
                            // On code 1 the server's message is shown and the follow state is left
                            // as it was.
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
     * Builds a dialog titled with the question text, offering share and cancel. Any exception
     * while building or showing it is printed and saved to the crash log instead of propagating to
     * the click handler.
     */
    private void showOptionsDialog(final Content content) {

        try {
            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(context);
            String items[] = new String[] { "分享", "取消" };
            builder.setTitle(content.questionContent);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Index 0 shares the answer and index 1 does nothing; both paths end by
                    // dismissing the dialog.
                    switch (which) {
                    case 0:
                        // 分享出去
                        shareAnswer(content);
                        break;
                    case 1:
                        // 取消
                        break;
                    }
                    dialog.dismiss();
                }
            });

            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            CrashHandler.saveCrashLog(e);
        }

    }

    /**
     * Requests share info for the answer's question with share type 2, the same share type the
     * voice-player model uses. ShareInfoHelper handles the rest.
     */
    public void shareAnswer(Content content) {
        ZDGetShareInfoRequestBean bean = new ZDGetShareInfoRequestBean();
        bean.shareType = 2;
        bean.questionId = content.questionId;
        ShareInfoHelper.getInstance(context).fetchShareInfo(bean);
    }

    /**
     * Request body holding only the answer id. Like and cancel differ by URL, not by any field
     * here.
     */
    class PraiseRequestBean extends BaseRequest {
        int qanswerId;
    }
}
