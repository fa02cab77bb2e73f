/*
 * Shows the answers to one question as list rows, each an audio row or a text row chosen from the
 * answer's answerType. From a row the user can praise or unpraise, follow or unfollow the
 * answerer, open comments, open the answerer's profile, or play audio. getView builds or reuses a
 * row through a per-type holder kept as the view's tag, fills it from the item's answer and wires
 * click listeners. A praise click stores the row index in praisePosition and calls sendPraise,
 * whose callback flips the answer's praise state and count, refreshes the list and posts a
 * ZdPraiseEvent on the default EventBus. Follow clicks post to the follow or unfollow URL and, on
 * code 0, set hasFollowUser and refresh.
 */
package com.cytavo.official.adapters;

import android.content.Context;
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
import com.cytavo.official.bean.AnswerDetailInterBean;
import com.cytavo.official.bean.AnswerDetailResponseBean;
import com.cytavo.official.bean.AppraiseResponseBean;
import com.cytavo.official.bean.MsgResponseBean;
import com.cytavo.official.bean.PraiseRequestBean;
import com.cytavo.official.bean.ZDFollowRequestBean;
import com.cytavo.official.bean.ZDPlayAndShareModel;
import com.cytavo.official.bean.ZdPraiseEvent;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.cytavo.official.ui.ZdCommentListActivity;
import com.cytavo.official.util.AudioPlayHelper;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AnswerDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The constructor stores the caller's list reference, and the network callbacks write
     * hasPraise, praiseCount and hasFollowUser straight into its items, so the owner of the list
     * sees those changes too.
     */
    private List<AnswerDetailInterBean> answers;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Created lazily on the first successful praise response and then overwritten on each later
     * one, so every post to EventBus from this adapter sends this same object with new field
     * values.
     */
    private ZdPraiseEvent praiseEvent;
    /**
     * Index of the row whose praise or unpraise control was tapped last; a click listener sets it
     * just before calling sendPraise, which copies it into a local.
     */
    private int praisePosition;
    /**
     * Passed to the audio player model when an audio row's play area is tapped; if setQuestionId
     * was never called the model gets 0.
     */
    private int questionId;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    /**
     * The display options show the default avatar both while loading and when the avatar URL is
     * empty, cache images in memory and on disk, and apply no scaling.
     */
    public AnswerDetailAdapter(Context context, List<AnswerDetailInterBean> answers) {
        this.context = context;
        this.answers = answers;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_avatar)
                .showImageForEmptyUri(R.drawable.ic_avatar)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).build();
    }

    /**
     * These codes equal the answerType values 0 and 1 found on the answers, so getView can switch
     * on answerType directly and still agree with getItemViewType.
     */
    private static final int TYPE_AUDIO = 0;
    private static final int TYPE_TEXT = 1;

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return null != answers ? answers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, audio and text; ListView pairs this count with getItemViewType so a
        // recycled view is only handed back to a row of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // answerType 0 maps to the audio layout and 1 to the text layout; any other value returns
        // -1.
        AnswerDetailResponseBean.Answer answer = answers.get(position).answer;
        if (answer.answerType == 0) {
            return TYPE_AUDIO;
        } else if (answer.answerType == 1) {
            return TYPE_TEXT;
        }
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AnswerDetailInterBean item = answers.get(position);
        View view = convertView;
        // type is read from the raw answerType, so for 0 and 1 it matches getItemViewType, which
        // is what makes the cast of a recycled view's tag to the matching holder class hold.
        int type = item.answer.answerType;
        AudioHolder audioHolder = null;
        TextHolder textHolder = null;

        // A new request bean is built on every bind, holding this row's answer id; the praise
        // listeners close over it, so a tap sends the id of the answer the row was last bound to.
        final PraiseRequestBean praiseBean = new PraiseRequestBean();
        praiseBean.qanswerId = item.answer.qanswerId; // 回答ID

        // With no recycled view, inflate the layout for the type, look each child up once and keep
        // the holder as the tag so later binds skip findViewById.
        if (view == null) {
            switch (type) {
                case TYPE_AUDIO:
                    audioHolder = new AudioHolder();
                    // Inflating with a null parent means the root element's layout parameters from
                    // the XML are not turned into LayoutParams.
                    view = inflater.inflate(R.layout.audio_answer_detail_listview_item, null);
                    audioHolder.avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
                    audioHolder.nameText = (TextView) view.findViewById(R.id.audio_name);
                    audioHolder.timeText = (TextView) view.findViewById(R.id.tv_time);
                    audioHolder.praisedCountText = (TextView) view.findViewById(R.id.praiseCount_praised);
                    audioHolder.praiseCountText = (TextView) view.findViewById(R.id.praiseCount);
                    audioHolder.titleText = (TextView) view.findViewById(R.id.audio_title);
                    audioHolder.playText = (TextView) view.findViewById(R.id.tv_play);
                    audioHolder.audioLayout = (RelativeLayout) view.findViewById(R.id.audio_layout);
                    audioHolder.playBackground = view.findViewById(R.id.zd_play_bg);
                    audioHolder.voiceIcon = view.findViewById(R.id.v_miao);
                    audioHolder.progressBar = (ProgressBar) view.findViewById(R.id.pb);
                    audioHolder.concernImage = (ImageView) view.findViewById(R.id.concern_image);
                    audioHolder.lineView = view.findViewById(R.id.view_line);
                    audioHolder.concernLayout = (LinearLayout) view.findViewById(R.id.concern_layout);
                    audioHolder.concernQuestionText = (TextView) view.findViewById(R.id.concern_question_textview);
                    audioHolder.commentLayout = (LinearLayout) view.findViewById(R.id.comment_zd_layout);
                    audioHolder.commentText = (TextView) view.findViewById(R.id.comment_zd_txt);
                    audioHolder.shareLayout = (LinearLayout) view.findViewById(R.id.zd_share_question);
                    view.setTag(audioHolder);
                    break;

                case TYPE_TEXT:
                    textHolder = new TextHolder();
                    view = inflater.inflate(R.layout.zd_detail_text_answer_item, null);
                    textHolder.avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
                    textHolder.concernImage = (ImageView) view.findViewById(R.id.concern_image);
                    textHolder.nameText = (TextView) view.findViewById(R.id.text_answer_name);
                    textHolder.praiseCountText = (TextView) view.findViewById(R.id.praiseCount);
                    textHolder.praisedCountText = (TextView) view.findViewById(R.id.praiseCount_praised);
                    textHolder.titleText = (TextView) view.findViewById(R.id.text_answer_title);
                    textHolder.contentText = (TextView) view.findViewById(R.id.answer_detail_text);
                    textHolder.lineView = view.findViewById(R.id.view_line);
                    textHolder.concernLayout = (LinearLayout) view.findViewById(R.id.concern_layout);
                    textHolder.concernQuestionText = (TextView) view.findViewById(R.id.concern_question_textview);
                    textHolder.commentLayout = (LinearLayout) view.findViewById(R.id.comment_zd_layout);
                    textHolder.commentText = (TextView) view.findViewById(R.id.comment_zd_txt);
                    textHolder.shareLayout = (LinearLayout) view.findViewById(R.id.zd_share_question);
                    view.setTag(textHolder);
                    break;
            }
        } else {
            // A recycled view comes from a row of the same type, so its tag is the holder made for
            // this layout.
            switch (type) {
                case TYPE_AUDIO:
                    audioHolder = (AudioHolder) view.getTag();
                    break;

                case TYPE_TEXT:
                    textHolder = (TextHolder) view.getTag();
                    break;
            }
        }

        // Every widget is set on every bind, including the else branches that clear text, because
        // a recycled row still shows the previous answer's values.
        switch (type) {
            case TYPE_AUDIO:
                // 设置语音的
                audioHolder.lineView.setVisibility(View.VISIBLE);

                // 头像
                imageLoader.displayImage(item.answer.avatar, audioHolder.avatar,
                        displayOptions);
                // Only vip 1 draws the VIP marker on the round avatar; every other value clears it
                // so a recycled row does not keep the marker.
                if (item.answer.vip == 1) {
                    audioHolder.avatar.setVip(true);
                } else {
                    audioHolder.avatar.setVip(false);
                }
                // Tapping the avatar opens the answerer's profile screen with the uid under the
                // "zduid" extra.
                audioHolder.avatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.putExtra("zduid", item.answer.uid);
                        intent.setClass(context,
                                ZdAnswerPersonDetailActivity.class);
                        context.startActivity(intent);
                    }
                });
                // 姓名
                if (!TextUtil.isEmpty(item.answer.name)) {
                    // A null or empty name is written as an empty string so the old name does not
                    // stay on a reused row.
                    audioHolder.nameText.setText(item.answer.name);
                } else {
                    audioHolder.nameText.setText("");
                }

                // 时间
                if (item.answer.mediaLength > 0) {
                    // Duration in seconds; for example mediaLength 45 shows "45s", and zero or a
                    // negative value shows nothing.
                    audioHolder.timeText
                            .setText(item.answer.mediaLength + "s");
                } else {
                    audioHolder.timeText.setText("");
                }

                // 点赞
                if (item.answer.hasPraise == 0) { // 没有赞
                    // Two count views exist, one styled as not praised and one as praised, and
                    // only one is visible. A hasPraise value other than 0 or 1 leaves the
                    // visibility from the previous bind.
                    audioHolder.praisedCountText.setVisibility(View.GONE);
                    audioHolder.praiseCountText.setVisibility(View.VISIBLE);
                } else if (item.answer.hasPraise == 1) { // 有赞
                    audioHolder.praiseCountText.setVisibility(View.GONE);
                    audioHolder.praisedCountText.setVisibility(View.VISIBLE);
                }
                // Both views get the same count, so after a toggle only their visibility has to
                // change.
                audioHolder.praiseCountText.setText("" + item.answer.praiseCount);
                audioHolder.praisedCountText.setText("" + item.answer.praiseCount);
                audioHolder.praiseCountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // sendPraise reads praisePosition when the request is sent, so a praise
                        // response updates the row that sent the request.
                        praisePosition = position;
                        sendPraise(praiseBean, ApiUrls.PRAISE_URL);
                    }
                });
                // Tapping the already-praised count sends a cancel request; the same row index and
                // answer id are used as for a praise.
                audioHolder.praisedCountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        praisePosition = position;
                        sendPraise(praiseBean, ApiUrls.CANCEL_PRAISE_URL);
                    }
                });

                // 标题
                if (!TextUtils.isEmpty(item.answer.userTitle)) {
                    // The title follows a separator; for example userTitle "Engineer" becomes " ·
                    // Engineer", and an empty title clears the view.
                    StringBuilder builder = new StringBuilder();
                    builder.append(" · ").append(item.answer.userTitle);
                    audioHolder.titleText.setText(builder.toString());
                } else {
                    audioHolder.titleText.setText("");
                }

                // 播放
                final RelativeLayout audioLayout = audioHolder.audioLayout;
                if (TextUtils.equals(CytavoApp.getInstance().getSessionTag(),
                        String.valueOf(item.answer.uid))) {
                    audioHolder.playText
                            .setText("立即播放");
                } else {
                    audioHolder.playText
                            .setText("立即播放");
                }
                // Each bind resets the play area to its idle look: sound background, progress bar
                // visible, voice icon hidden.
                audioHolder.playBackground
                        .setBackgroundResource(R.drawable.zd_circle_bg_shape_sound);
                audioHolder.progressBar.setVisibility(View.VISIBLE);
                audioHolder.playText
                        .setBackgroundResource(R.drawable.bg_voice_shadow);
                audioHolder.voiceIcon.setVisibility(View.GONE);
                // A tap builds a ZDPlayAndShareModel from the answer, with shareType 2 and empty
                // text content, and passes it to the AudioPlayHelper instance for this context to
                // play.
                audioHolder.audioLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ZDPlayAndShareModel model = new ZDPlayAndShareModel();
                        model.convertView = audioLayout;
                        model.shareType = 2;
                        model.uid = String.valueOf(item.answer.uid);
                        model.answerType = item.answer.answerType;
                        model.answerUrl = item.answer.answerUrl;
                        model.mediaLength = item.answer.mediaLength;
                        model.answerContent = "";
                        // The question id is read when the user taps, so a setQuestionId call made
                        // after binding still reaches the player.
                        model.questionId = getQuestionId();
                        model.qAnswerId = item.answer.qanswerId;
                        AudioPlayHelper.createInstance(context).playAnswer(
                                model);
                    }
                });

                // 评论
                audioHolder.commentLayout.setTag(item);
                // The item is stored as the layout's tag and read back in the listener, so the
                // listener acts on whatever item the row was last bound to, not on a captured one.
                audioHolder.commentLayout
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                AnswerDetailInterBean tag = (AnswerDetailInterBean) arg0
                                        .getTag();
                                Intent intent = new Intent();
                                // Opens the comment list for this answer, passing the answer id
                                // and the answerer's uid.
                                intent.putExtra(
                                        ZdCommentListActivity.EXTRA_QUESTION_ANSWER_ID,
                                        tag.answer.qanswerId);
                                intent.putExtra(
                                        ZdCommentListActivity.EXTRA_OTHER_COMMENT_ID,
                                        tag.answer.answererUid);
                                intent.setClass(context,
                                        ZdCommentListActivity.class);
                                context.startActivity(intent);
                            }
                        });
                // The comment count followed by the word for comments; for example 3 gives "3评论".
                audioHolder.commentText.setText(item.answer.commentCount
                        + "评论");

                // 关注
                if (item.answer.hasFollowUser == 1) {
                    // hasFollowUser 1 shows the followed icon, grey text and the unfollow label;
                    // any other value shows the follow label and icon in cyan.
                    audioHolder.concernImage
                            .setBackgroundResource(R.drawable.icon_concerned_people);
                    audioHolder.concernQuestionText
                            .setTextColor(context
                                    .getResources()
                                    .getColor(R.color.cFF999999));
                    audioHolder.concernQuestionText.setText("取消关注");
                } else {
                    audioHolder.concernQuestionText.setText("关注TA");
                    audioHolder.concernImage
                            .setBackgroundResource(R.drawable.icon_unconcerned_people);
                    audioHolder.concernQuestionText
                            .setTextColor(Color.parseColor("#00B6D7"));
                }
                audioHolder.concernLayout.setTag(item);
                audioHolder.concernLayout
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                AnswerDetailInterBean tag = (AnswerDetailInterBean) arg0
                                        .getTag();
                                // 1 sends an unfollow and 0 a follow; any other value does
                                // nothing. Only a successful server reply changes the flag, not
                                // the tap itself.
                                if (tag.answer.hasFollowUser == 1) {
                                    unfollowUser(tag);
                                } else if (tag.answer.hasFollowUser == 0) {
                                    followUser(tag);
                                }
                            }
                        });

                break;

            // The text row binds avatar, name, praise, title, comments and follow the same way as
            // the audio row, adds an HTML body, and has no play area.
            case TYPE_TEXT:
                // 头像
                imageLoader.displayImage(item.answer.avatar, textHolder.avatar, displayOptions);
                if (item.answer.vip == 1) {
                    textHolder.avatar.setVip(true);
                } else {
                    textHolder.avatar.setVip(false);
                }
                textHolder.avatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.putExtra("zduid", item.answer.uid);
                        intent.setClass(context,
                                ZdAnswerPersonDetailActivity.class);
                        context.startActivity(intent);
                    }
                });
                if (!TextUtil.isEmpty(item.answer.name)) {
                    textHolder.nameText.setText(item.answer.name);
                } else {
                    textHolder.nameText.setText("");
                }
                //点赞
                if (item.answer.hasPraise == 0) { // 没有赞
                    textHolder.praisedCountText.setVisibility(View.GONE);
                    textHolder.praiseCountText.setVisibility(View.VISIBLE);
                } else if (item.answer.hasPraise == 1) { // 有赞
                    textHolder.praiseCountText.setVisibility(View.GONE);
                    textHolder.praisedCountText.setVisibility(View.VISIBLE);
                }
                textHolder.praisedCountText.setText("" + item.answer.praiseCount);
                textHolder.praiseCountText.setText("" + item.answer.praiseCount);
                textHolder.praiseCountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        praisePosition = position;
                        sendPraise(praiseBean, ApiUrls.PRAISE_URL);
                    }
                });
                textHolder.praisedCountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        praisePosition = position;
                        sendPraise(praiseBean, ApiUrls.CANCEL_PRAISE_URL);
                    }
                });
                // 职位
                if (!TextUtils.isEmpty(item.answer.userTitle)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(" · ").append(item.answer.userTitle);
                    textHolder.titleText.setText(builder.toString());
                } else {
                    textHolder.titleText.setText("");
                }

                // 要写字符串则显示,否则隐藏
                if (!TextUtils.isEmpty(item.answer.answerContent)) {
                    textHolder.contentText.setVisibility(View.VISIBLE);
                    textHolder.contentText
                            .setText(Html.fromHtml(item.answer.answerContent));
                } else {
                    textHolder.contentText.setVisibility(View.GONE);
                }

                // The divider is forced visible on every bind so a reused row never keeps it
                // hidden.
                textHolder.lineView.setVisibility(View.VISIBLE);
                // 评论
                textHolder.commentText.setText(item.answer.commentCount
                        + "评论");

                //关注
                if (item.answer.hasFollowUser == 1) {
                    textHolder.concernImage
                            .setBackgroundResource(R.drawable.icon_concerned_people);
                    textHolder.concernQuestionText
                            .setTextColor(context.getResources().getColor(
                                    R.color.cFF999999));
                    textHolder.concernQuestionText.setText("取消关注");
                } else {
                    textHolder.concernQuestionText.setText("关注TA");
                    textHolder.concernImage
                            .setBackgroundResource(R.drawable.icon_unconcerned_people);
                    textHolder.concernQuestionText
                            .setTextColor(Color.parseColor("#00B6D7"));
                }

                // 写字评论跳转
                textHolder.commentLayout.setTag(item);
                textHolder.commentLayout
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                AnswerDetailInterBean tag = (AnswerDetailInterBean) arg0
                                        .getTag();
                                Intent intent = new Intent();
                                intent.putExtra(
                                        ZdCommentListActivity.EXTRA_QUESTION_ANSWER_ID,
                                        tag.answer.qanswerId);
                                intent.putExtra(
                                        ZdCommentListActivity.EXTRA_OTHER_COMMENT_ID,
                                        tag.answer.answererUid);
                                intent.setClass(context,
                                        ZdCommentListActivity.class);
                                context.startActivity(intent);
                            }
                        });
                // 关注
                textHolder.concernLayout.setTag(item);
                // Same follow toggle as the audio row; it reads the item from the tag so a reused
                // row acts on its current answer.
                textHolder.concernLayout
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                AnswerDetailInterBean tag = (AnswerDetailInterBean) arg0
                                        .getTag();
                                if (tag.answer.hasFollowUser == 1) {
                                    unfollowUser(tag);
                                } else if (tag.answer.hasFollowUser == 0) {
                                    followUser(tag);
                                }
                            }
                        });
                break;
        }

        return view;
    }

    // 点赞逻辑
    public void sendPraise(PraiseRequestBean bean, String mPraiseUrl) {
        // Copied into a local when the request is sent, so a later tap on another row, which
        // overwrites the field, cannot redirect this reply to the wrong answer.
        final int praisePosition = this.praisePosition;
        // Posts the bean to the given URL and parses the reply as AppraiseResponseBean; the null
        // argument is passed through unchanged.
        RequestManager.getInstance().postRequest(mPraiseUrl,
                bean, AppraiseResponseBean.class, null, context,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((AppraiseResponseBean) object);
                    }

                    public void handleResponse(AppraiseResponseBean responseBean) {
                        // Code 0 means the server accepted, and the state is flipped locally
                        // instead of reloading. For example hasPraise 0 with praiseCount 4 becomes
                        // 1 and 5; 1 and 5 becomes 0 and 4. The flip depends on the current flag,
                        // not on which URL was used.
                        if (responseBean.code == 0) {
                            answers.get(praisePosition).answer.hasPraise =
                                    answers.get(praisePosition).answer.hasPraise == 1 ? 0 : 1;
                            if (answers.get(praisePosition).answer.hasPraise == 1) {
                                answers.get(praisePosition).answer.praiseCount =answers.get(praisePosition).answer.praiseCount + 1;
                                if (praiseEvent == null) {
                                    praiseEvent = new ZdPraiseEvent();
                                }
                                praiseEvent.praiseOrNot = 1;
                                praiseEvent.qanswerId = answers.get(praisePosition).answer.qanswerId;
                            } else if (answers.get(praisePosition).answer.hasPraise == 0) {
                                //取消点赞
                                answers.get(praisePosition).answer.praiseCount = answers.get(praisePosition).answer.praiseCount - 1 > 0 ? answers.get(praisePosition).answer.praiseCount - 1 : 0;
                                if (praiseEvent == null) {
                                    praiseEvent = new ZdPraiseEvent();
                                }
                                praiseEvent.praiseOrNot = 0;
                                praiseEvent.qanswerId = answers.get(praisePosition).answer.qanswerId;
                            }
                            // The list is refreshed first so this screen shows the new state, then
                            // the event tells other subscribers which answer changed and whether
                            // it is now praised (praiseOrNot 1) or not (0).
                            notifyDataSetChanged();
                            EventBus.getDefault().post(praiseEvent);
                        } else if (responseBean.code == 1) {
                            ToastFactory.showToast(context, responseBean.data.msg);
                        }

                        // The base callback runs after the local handling, whatever code came
                        // back.
                        super.onSuccess(responseBean);
                    }

                    // A failure is only passed to the base callback, so the row keeps its old
                    // praise state.
                    public void onFailed(String error) {
                        super.onFailed(error);
                    }
                });

    }

    // 取消关注请求
    private void unfollowUser(final AnswerDetailInterBean bean) {
        // Only the answerer's uid is sent; the answer and question ids are not part of the follow
        // request.
        ZDFollowRequestBean request = new ZDFollowRequestBean();
        request.uid = bean.answer.answererUid;
        RequestManager.getInstance().postRequest(
                ApiUrls.UNFOLLOW_USER_URL,
                request,
                MsgResponseBean.class,
                null,
                context, new HttpCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((MsgResponseBean) object);
                    }

                    public void handleResponse(MsgResponseBean bean2) {
                        ((AnsweredDetailActivity) context).closeLoadingDialog();
                        // A null reply or a nonzero code stops here and shows the server message
                        // only when one is present; the follow flag is left unchanged.
                        if (null == bean2 || bean2.code != 0) {
                            if (bean2 != null && bean2.data != null
                                    && !TextUtils.isEmpty(bean2.data.msg)) {
                                ToastFactory.showToast(context, bean2.data.msg);
                            }
                            return;
                        }
                        if (bean2.code == 0) {
                            // On success the shared item is marked as not followed and the list is
                            // refreshed, so the label switches back to the follow text.
                            bean.answer.hasFollowUser = 0;
                            notifyDataSetChanged();
                        }
                    }

                    // No network and failure are handled as empty overrides, so nothing is shown,
                    // the loading dialog is not closed here, and the flag keeps its value.
                    @Override
                    public void onNoNet() {

                    }

                    @Override
                    public void onFailed(String error) {

                    }

                });
    }

    // 关注请求
    private void followUser(final AnswerDetailInterBean bean) {
        // Builds the same request as unfollowUser, the answerer's uid, but posts it to the follow
        // URL.
        ZDFollowRequestBean request = new ZDFollowRequestBean();
        request.uid = bean.answer.answererUid;
        RequestManager.getInstance().postRequest(ApiUrls.FOLLOW_USER_URL,
                request,
                MsgResponseBean.class,
                null,
                context, new HttpCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((MsgResponseBean) object);
                    }

                    // Same reply handling as unfollowUser, except that success sets the flag to 1.
                    public void handleResponse(MsgResponseBean bean2) {
                        ((AnsweredDetailActivity) context).closeLoadingDialog();
                        if (null == bean2 || bean2.code != 0) {
                            if (bean2 != null && bean2.data != null
                                    && !TextUtils.isEmpty(bean2.data.msg)) {
                                ToastFactory.showToast(context, bean2.data.msg);
                            }
                            return;
                        }
                        if (bean2.code == 0) {
                            // The flag is set on the item itself, so any row later bound to it
                            // shows the followed state.
                            bean.answer.hasFollowUser = 1;
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNoNet() {

                    }

                    @Override
                    public void onFailed(String error) {

                    }

                });
    }

    /**
     * Child views of an audio row, looked up once when the row is inflated and kept as the row's
     * tag.
     */
    class AudioHolder {
        public CircleImageView avatar;
        public TextView timeText;
        public TextView nameText;
        public TextView titleText;
        public TextView praiseCountText;
        public TextView praisedCountText;
        public TextView playText;
        public RelativeLayout audioLayout;
        public View playBackground;
        public View voiceIcon;
        public ProgressBar progressBar;
        public View lineView;

        TextView concernQuestionText;
        ImageView concernImage;
        LinearLayout commentLayout;
        LinearLayout concernLayout;
        TextView commentText;
        LinearLayout shareLayout;
    }

    /**
     * Child views of a text row, kept as the tag the same way; it has the body view in place of
     * the audio row's play widgets.
     */
    class TextHolder {
        public CircleImageView avatar;
        public TextView nameText;
        public TextView titleText;
        public TextView praiseCountText;
        public TextView praisedCountText;
        public TextView contentText;
        public View lineView;

        TextView concernQuestionText;
        LinearLayout commentLayout;
        LinearLayout concernLayout;
        TextView commentText;
        ImageView concernImage;
        LinearLayout shareLayout;
    }
}
