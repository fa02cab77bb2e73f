/*
 * Backs a list-view feed of questions and answers with four row kinds, picked by each item's
 * content.type: 1 an answered question, 2 a block of popular answerers, 3 an unanswered question
 * and 4 a prompt to ask. getView inflates the layout for the row's type when there is no recycled
 * view, then a bind method pulls the typed model out of the item and fills the views and click
 * listeners. Listeners either start an activity or send a request through RequestManager. On
 * success the callbacks change fields on the bound model in place or remove entries from the
 * shared items list, then call notifyDataSetChanged so the rows are bound again. selectedPosition
 * carries the tapped row from the share menu to shieldQuestion, which removes that row once the
 * server agrees.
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
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.AppraiseResponseBean;
import com.cytavo.official.bean.FollowQuestionRequestBean;
import com.cytavo.official.bean.FollowResponseBean;
import com.cytavo.official.bean.MsgResponseBean;
import com.cytavo.official.bean.PraiseRequestBean;
import com.cytavo.official.bean.ZDAnswerer;
import com.cytavo.official.bean.ZDFollowRequestBean;
import com.cytavo.official.bean.ZDGetShareInfoRequestBean;
import com.cytavo.official.bean.ZDHomeQAModel1;
import com.cytavo.official.bean.ZDHomeQAModel2;
import com.cytavo.official.bean.ZDHomeQAModel3;
import com.cytavo.official.bean.ZDHomeQAModel4;
import com.cytavo.official.bean.ZDItemContentIsShow;
import com.cytavo.official.bean.ZDPlayAndShareModel;
import com.cytavo.official.bean.ZdPraiseEvent;
import com.cytavo.official.bean.ZdShieldQuestionRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
import com.cytavo.official.ui.ZdAskQuestionsToPersonActivity;
import com.cytavo.official.ui.ZdCommentListActivity;
import com.cytavo.official.ui.ZdHotListenerActivity;
import com.cytavo.official.util.AudioPlayHelper;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.ShareInfoHelper;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomListAlertDialog;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerAdapter extends BaseAdapter {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT = 1;

    /**
     * Used to inflate layouts, start activities and own requests. The answerer follow and unfollow
     * paths cast it to BaseCustomTitleActivity for the loading dialog, so a plain Context only
     * works for rows that never reach those paths.
     */
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Built once in the constructor and shared by every avatar load in every row: an empty URL
     * shows ic_avatar, images are cached in memory and on disk, and they are scaled exactly to the
     * target view.
     */
    private DisplayImageOptions displayOptions;
    /**
     * The constructor replaces this empty list with the caller's own list, so the rows removed in
     * shieldQuestion and shieldQuestionById also disappear from the caller's list.
     */
    private List<ZDItemContentIsShow> items = new ArrayList<ZDItemContentIsShow>();
    /**
     * Written when the share button or a praise counter of a type-1 row is tapped. It is read only
     * by shieldQuestion, which copies it when the request is sent.
     */
    private int selectedPosition;
    /**
     * Created lazily on the first successful praise change and reused afterwards. Every post hands
     * out the same object, so a subscriber that keeps a reference sees later praise changes
     * overwrite its fields.
     */
    private ZdPraiseEvent praiseEvent;

    /**
     * The list is kept by reference, not copied. The image options are fixed here, before any row
     * is bound.
     */
    public QuestionAnswerAdapter(Context context, List<ZDItemContentIsShow> items) {
        this.context = context;
        this.items = items;
        this.imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_avatar).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Android requires getItemViewType to return values from 0 up to this count minus one, so
     * content.type must stay within 0 to 4. Only types 1 to 4 get a layout in getView.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // The model's own type drives both view recycling and the choice of bind method in
        // getView, so both always agree on the row kind.
        return items.get(position).content.type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The list hands back only a recycled view of the same type, so each case inflates its
        // layout only when convertView is null. The bind method can then assume the expected child
        // ids are present.
        final int type = getItemViewType(position);
        ZDItemContentIsShow bean = items.get(position);

        // A type with no case here returns convertView unchanged, and nothing is inflated or bound
        // for it.
        switch (type) {
            case 1:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.zd_item_question, parent,
                            false);
                }
                bindQuestionItem(type, bean, convertView, position);
                break;
            case 2:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.zd_hot_answers, parent,
                            false);
                }
                bindHotAnswersItem(type, bean, convertView, position);
                break;
            case 3:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.zd_item_no_answer, parent,
                            false);
                }
                bindNoAnswerItem(type, bean, convertView, position);
                break;
            case 4:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.zd_item_ask, parent,
                            false);
                }
                bindAskItem(type, bean, convertView, position);
                break;
        }

        return convertView;
    }

    /**
     * 绑定问答详情item
     */
    private void bindQuestionItem(final int type, ZDItemContentIsShow bean,
            View convertView, final int position) {
        // Every view is looked up and every listener is set again on each bind. A recycled row
        // still holds the tags and listeners of the item it showed before, and these must be
        // replaced.
        TextView tv_question_title = (TextView) ViewHolderFinder.findCachedView(
                convertView, R.id.tv_question_title);
        TextView masterMessage = (TextView) ViewHolderFinder
                .findCachedView(convertView, R.id.master_message);
        View rl_play = ViewHolderFinder.findCachedView(convertView, R.id.rl_play);
        TextView tv_time = (TextView) ViewHolderFinder
                .findCachedView(convertView, R.id.tv_time);
        CircleImageView iv_avatar = (CircleImageView) ViewHolderFinder
                .findCachedView(convertView, R.id.iv_avatar);
        View v_miao = ViewHolderFinder.findCachedView(convertView, R.id.v_miao);

        ProgressBar pb = (ProgressBar) ViewHolderFinder.findCachedView(convertView,
                R.id.pb);
        TextView tv_play = (TextView) ViewHolderFinder.findCachedView(convertView,
                R.id.tv_play);

        // A final copy of the row view, so the play listener can hand the whole row to
        // AudioPlayHelper through ZDPlayAndShareModel.
        final View convertview = convertView;
        View zd_play_bg = ViewHolderFinder.findCachedView(convertView, R.id.zd_play_bg);

        TextView answer_detail_text = (TextView) ViewHolderFinder.findCachedView(
                convertView, R.id.answer_detail_text);
        ImageView text_hidden_avatar = (ImageView) ViewHolderFinder.findCachedView(
                convertView, R.id.text_hidden_avatar);
        ImageView concern_image = (ImageView) ViewHolderFinder.findCachedView(
                convertView, R.id.concern_image);
        final View text_layout = ViewHolderFinder.findCachedView(convertView,
                R.id.text_layout);
        LinearLayout concern_layout = (LinearLayout) ViewHolderFinder.findCachedView(
                convertView, R.id.concern_layout);
        TextView concern_question_textview = (TextView) ViewHolderFinder
                .findCachedView(convertView, R.id.concern_question_textview);

        LinearLayout zd_comment_layout = (LinearLayout) ViewHolderFinder
                .findCachedView(convertView, R.id.comment_zd_layout);
        TextView praiseCount = (TextView) ViewHolderFinder.findCachedView(
                convertView, R.id.praiseCount);
        TextView praiseCount_praised = (TextView) ViewHolderFinder.findCachedView(
                convertView, R.id.praiseCount_praised);
        TextView zd_comment_txt = (TextView) ViewHolderFinder.findCachedView(
                convertView, R.id.comment_zd_txt);
        LinearLayout zd_share_question = (LinearLayout) ViewHolderFinder
                .findCachedView(convertView, R.id.zd_share_question);

        // The generic content is converted to the type-1 model. The fields below are read without
        // a null check, so a type-1 item must carry content that getContent can turn into a
        // ZDHomeQAModel1.
        final ZDHomeQAModel1 item = bean.content.getContent(ZDHomeQAModel1.class);

        // One request bean per bind, holding only qanswerId. Both praise listeners capture it, and
        // the URL passed with it decides whether the server adds or removes the praise.
        final PraiseRequestBean paramBean = new PraiseRequestBean();
        paramBean.qanswerId = item.qanswerId;

        // Both counters get the same number, and only one of them is visible: the praised style
        // when hasPraise is 1, the plain one otherwise. The visible counter therefore decides
        // which request a tap sends.
        praiseCount.setText(item.praiseCount + "");
        praiseCount_praised.setText(item.praiseCount + "");
        if (item.hasPraise == 1) {
            praiseCount_praised.setVisibility(View.VISIBLE);
            praiseCount.setVisibility(View.GONE);
        } else {
            praiseCount_praised.setVisibility(View.GONE);
            praiseCount.setVisibility(View.VISIBLE);
        }
        zd_comment_txt.setText(item.commentCount + "评论");
        // A followed question gets the gray icon and the unfollow label. Any other hasFollowQues
        // value gets the blue follow style, even though the concern listener sends nothing for
        // values other than 0 and 1.
        if (item.hasFollowQues == 1) {
            concern_image.setBackgroundResource(R.drawable.icon_gray_add);
            concern_question_textview
                    .setTextColor(context.getResources().getColor(R.color.cFF999999));
            concern_question_textview.setText("取消关注");
        } else {
            concern_image.setBackgroundResource(R.drawable.icon_concerned_problems);
            concern_question_textview.setTextColor(Color.parseColor("#00B6D7"));
            concern_question_textview.setText("关注问题");
        }

        //分享
        zd_share_question.setTag(item);
        // The listener reads the item back from the tag rather than the captured model, so it acts
        // on the model bound most recently. It records the row position before opening the menu,
        // because the shield choice in the menu removes the row by that position.
        zd_share_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                ZDHomeQAModel1 item = (ZDHomeQAModel1) v.getTag();
                showQuestionMenu(item);
            }
        });

        //点赞
        praiseCount.setTag(item);
        praiseCount_praised.setTag(item);
        // The plain counter is shown only when the answer is not yet praised, so a tap here asks
        // the server to add a praise. The tap also stores the row in selectedPosition.
        praiseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZDHomeQAModel1 item1 = (ZDHomeQAModel1) v.getTag();
                selectedPosition = position;
                praiseAnswer(paramBean, ApiUrls.PRAISE_ANSWER, item1);

            }
        });
        // The praised counter is shown only when hasPraise is 1, so a tap here sends the cancel
        // URL with the same request bean.
        praiseCount_praised.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZDHomeQAModel1 item1 = (ZDHomeQAModel1) v.getTag();
                selectedPosition = position;
                praiseAnswer(paramBean, ApiUrls.CANCEL_PRAISE_ANSWER, item1);
            }
        });
        //评论
        zd_comment_layout.setTag(item);
        // Opens the comment list for this answer, passing qanswerId under the extra key that
        // ZdCommentListActivity defines.
        zd_comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZDHomeQAModel1 item1 = (ZDHomeQAModel1) v.getTag();
                Intent intent = new Intent();
                intent.putExtra(ZdCommentListActivity.EXTRA_QUESTION_ANSWER_ID, item1.qanswerId);
                intent.setClass(context, ZdCommentListActivity.class);
                context.startActivity(intent);
            }
        });

        //关注问题
        concern_layout.setTag(item);
        // hasFollowQues 1 sends the unfollow URL with followType 1, and 0 sends the follow URL
        // with followType 0. followQuestion uses followType to set the new state once the server
        // reports success.
        concern_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZDHomeQAModel1 item1 = (ZDHomeQAModel1) v.getTag();
                if (item1.hasFollowQues == 1) {
                    followQuestion(item1.questionId, ApiUrls.UNFOLLOW_QUESTION, 1, item1);
                } else if (item1.hasFollowQues == 0) {
                    followQuestion(item1.questionId, ApiUrls.FOLLOW_QUESTION, 0, item1);
                }
            }
        });

        // A text answer (answerType 1) shows its content parsed as HTML and hides the layout used
        // by other answer types. With empty content the text view stays visible but blank, so the
        // row keeps its shape.
        if (item.answerType == 1) {
            imageLoader.displayImage(item.avatar,
                    text_hidden_avatar,
                    displayOptions);
            text_hidden_avatar.setVisibility(View.GONE);
            text_layout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.answerContent)) {
                answer_detail_text.setVisibility(View.VISIBLE);
                answer_detail_text.setText(Html.fromHtml(item.answerContent));
            } else {
                answer_detail_text.setVisibility(View.VISIBLE);
                answer_detail_text.setText("");
            }
        } else {
            text_layout.setVisibility(View.VISIBLE);
            answer_detail_text.setVisibility(View.GONE);
            text_hidden_avatar.setVisibility(View.GONE);
        }

        tv_question_title.setText(item.questionContent);

        // The line joins name and title with a middle dot when both are present. With name "Ann"
        // and title "Doctor" it reads "Ann · Doctor". With only one present it shows that one, and
        // with neither it is left empty.
        String master_message = "";
        if (!TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(item.userTitle)) {
            master_message = item.name + " · " + item.userTitle;
        } else if (!TextUtils.isEmpty(item.name) && TextUtils.isEmpty(item.userTitle)) {
            master_message = item.name;
        } else if (TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(item.userTitle)) {
            master_message = item.userTitle;
        }
        masterMessage.setText(master_message);

        imageLoader.displayImage(item.avatar, iv_avatar,
                displayOptions);

        // The vip flag is set in both branches so that a recycled avatar view does not keep the
        // badge of the previous row.
        if (item.vip == 1) {
            iv_avatar.setVip(true);
        } else {
            iv_avatar.setVip(false);
        }

        iv_avatar.setTag(item);
        // Opens the answerer's profile, passing the uid under the "zduid" key that
        // ZdAnswerPersonDetailActivity reads.
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZDHomeQAModel1 item1 = (ZDHomeQAModel1) v.getTag();
                Intent intent = new Intent();
                intent.putExtra("zduid", item1.uid);
                intent.setClass(context, ZdAnswerPersonDetailActivity.class);
                context.startActivity(intent);
            }
        });
        // Voice answers show their length in seconds, so a mediaLength of 30 shows "30s". Text
        // answers show a character count, so 120 characters show "120字". A null answerContent
        // counts as 0 characters.
        if (item.answerType == 0) {
            zd_play_bg.setVisibility(View.VISIBLE);
            tv_time.setVisibility(View.VISIBLE);
            zd_play_bg.setBackgroundResource(R.drawable.zd_circle_bg_shape_sound);
            pb.setVisibility(View.VISIBLE);
            // Compares the answerer's uid, as a string, with the session tag from CytavoApp. Both
            // branches set the same label.
            if (!String.valueOf(item.uid)
                    .equals(CytavoApp.getInstance().getSessionTag())) {
                tv_play.setText("立即播放");
            } else {
                tv_play.setText("立即播放");
            }
            tv_play.setBackgroundResource(R.drawable.bg_voice_shadow);

            tv_time.setText(item.mediaLength + "s");
            // The v_miao view is hidden for voice answers and shown for text answers, the opposite
            // of the play background and progress bar.
            v_miao.setVisibility(View.GONE);
        } else if (item.answerType == 1) {
            tv_time.setVisibility(View.GONE);
            zd_play_bg.setVisibility(View.GONE);
            pb.setVisibility(View.GONE);

            tv_play.setBackgroundResource(R.drawable.bg_text_shadow);
            tv_time.setText((item.answerContent == null ? 0 : item.answerContent.length()) + "字");

            v_miao.setVisibility(View.VISIBLE);
        }

        rl_play.setTag(item);
        // Only voice answers (answerType 0) react to a tap. The model copies the answer's ids,
        // media data and the row view, with shareType 2, and AudioPlayHelper plays from it. A
        // missing tag or a text answer makes the tap do nothing.
        rl_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZDHomeQAModel1 item = (ZDHomeQAModel1) v.getTag();
                if (item == null) {
                    return;
                }
                if (item.answerType == 0) {
                    ZDPlayAndShareModel model = new ZDPlayAndShareModel();
                    model.convertView = convertview;
                    model.shareType = 2;
                    model.qAnswerId = item.qanswerId;
                    model.uid = String.valueOf(item.uid);
                    model.answerType = item.answerType;
                    model.answerContent = item.answerContent;
                    model.answerUrl = item.answerUrl;
                    model.mediaLength = item.mediaLength;
                    model.questionId = item.questionId;
                    AudioPlayHelper.createInstance(context).playAnswer(
                            model);
                }
            }
        });

    }

    /**
     * 绑定热门回答item
     */
    private void bindHotAnswersItem(final int type, ZDItemContentIsShow bean,
            View convertView, int position) {

        // When the model has at least one popular answerer, the container is reset to full width
        // and wrapped height. Otherwise its height is set to 1 so the row collapses. The reset is
        // needed because a recycled row may have been collapsed by an earlier bind.
        LinearLayout ll_hot_answers = (LinearLayout) ViewHolderFinder.findCachedView(
                convertView, R.id.ll_hot_answers);
        ZDHomeQAModel2 item = bean.content.getContent(ZDHomeQAModel2.class);
        if (item != null) {

            if (item.popularAnswerer != null && !item.popularAnswerer.isEmpty()) {
                ll_hot_answers.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                LinearLayout ll = (LinearLayout) ViewHolderFinder.findCachedView(
                        convertView, R.id.ll);
                // Clears child rows added by an earlier bind of this recycled view. Without it,
                // each rebind would append another full set of answerers.
                ll.removeAllViews();

                View title_layout = ViewHolderFinder.findCachedView(convertView,
                        R.id.title_layout);
                // The title and the trailing "more" entry both open ZdHotListenerActivity with
                // dazhulist set to 2.
                title_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ZdHotListenerActivity.class);
                        intent.putExtra("dazhulist", 2);
                        context.startActivity(intent);
                    }
                });

                // Each answerer gets a freshly inflated zd_item_hot_answer, inflated with no
                // parent, so its root layout params come from addView. One more copy of the same
                // layout is added after the loop as the "more" entry, so three answerers give four
                // children.
                for (int index = 0; index < item.popularAnswerer.size(); index++) {
                    View itemView = LayoutInflater.from(context).inflate(
                            R.layout.zd_item_hot_answer, null);

                    CircleImageView iv_avatar = (CircleImageView) ViewHolderFinder
                            .findCachedView(itemView, R.id.iv_avatar);
                    TextView tv_name = (TextView) ViewHolderFinder.findCachedView(
                            itemView, R.id.tv_name);
                    TextView tv_position = (TextView) ViewHolderFinder.findCachedView(
                            itemView, R.id.tv_position);
                    TextView tv_count = (TextView) ViewHolderFinder.findCachedView(
                            itemView, R.id.tv_count);
                    View ll_op = ViewHolderFinder.findCachedView(itemView, R.id.ll_op);
                    TextView tv_op = (TextView) ViewHolderFinder.findCachedView(itemView,
                            R.id.tv_op);

                    tv_name.setText(item.popularAnswerer.get(index).name);
                    tv_position.setText(item.popularAnswerer.get(index).userTitle);
                    // The count is the number of followers followed by a fixed suffix, so 12
                    // followers show "12人在收听".
                    tv_count.setText(item.popularAnswerer.get(index).beFollowUserCount
                            + "人在收听");

                    imageLoader.displayImage(item.popularAnswerer.get(index).avatar, iv_avatar,
                            displayOptions);

                    if (item.popularAnswerer.get(index).vip == 1) {
                        iv_avatar.setVip(true);
                    } else {
                        iv_avatar.setVip(false);
                    }

                    // A followed answerer gets the followed label and the listen background.
                    // Otherwise the follow background is used, and both sex branches set the same
                    // label.
                    if (item.popularAnswerer.get(index).hasFollowed == 1) {
                        tv_op.setText("已关注");
                        ll_op.setBackgroundResource(R.drawable.zd_home_listen_bg);
                    } else {
                        ll_op.setBackgroundResource(R.drawable.bg_rectangle_shape);
                        if (item.popularAnswerer.get(index).sex == 2) {
                            tv_op.setText("关注TA");
                        } else {
                            tv_op.setText("关注TA");
                        }
                    }

                    // The answerer model is stored on both the row and its button. The row opens
                    // the profile, and the button reads the current hasFollowed at tap time to
                    // choose between unfollowing and following.
                    itemView.setTag(item.popularAnswerer.get(index));
                    ll_op.setTag(item.popularAnswerer.get(index));
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ZDAnswerer item = (ZDAnswerer) v.getTag();
                            Intent intent = new Intent();
                            intent.putExtra("zduid", item.uid);
                            intent.setClass(context, ZdAnswerPersonDetailActivity.class);

                            context.startActivity(intent);
                        }
                    });
                    ll_op.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ZDAnswerer item = (ZDAnswerer) v.getTag();
                            if (item.hasFollowed == 1) {
                                unfollowAnswerer(item, v);
                            } else {
                                followAnswerer(item, v);
                            }
                        }
                    });

                    ll.addView(itemView);
                }

                View moreItem = LayoutInflater.from(context).inflate(
                        R.layout.zd_item_hot_answer, null);
                // The extra entry reuses the answerer layout, hiding its top part and showing only
                // the recommend section and the gap.
                View topLayout = moreItem.findViewById(R.id.topLayout);
                View more_recommend_layout = moreItem
                        .findViewById(R.id.more_recommend_layout);
                View gap_view = moreItem.findViewById(R.id.gap_view);

                topLayout.setVisibility(View.GONE);
                more_recommend_layout.setVisibility(View.VISIBLE);
                gap_view.setVisibility(View.VISIBLE);

                moreItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ZdHotListenerActivity.class);
                        intent.putExtra("dazhulist", 2);
                        context.startActivity(intent);
                    }
                });

                ll.addView(moreItem);
            } else {
                // No answerer list: the existing layout params are kept and only the height is set
                // to 1. This relies on the container's params being LinearLayout params.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_hot_answers.getLayoutParams();
                lp.height = 1;
                ll_hot_answers.setLayoutParams(lp);

            }
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_hot_answers.getLayoutParams();
            lp.height = 1;
            ll_hot_answers.setLayoutParams(lp);
        }
    }

    /**
     * 绑定无人回答item
     */
    private void bindNoAnswerItem(final int type, ZDItemContentIsShow bean,
            View convertView, final int position) {
        ImageView iv_close = (ImageView) ViewHolderFinder.findCachedView(convertView,
                R.id.iv_close);
        TextView tv_name = (TextView) ViewHolderFinder.findCachedView(convertView,
                R.id.tv_name);
        TextView tv_time = (TextView) ViewHolderFinder.findCachedView(convertView,
                R.id.tv_time);
        CircleImageView iv_avatar = (CircleImageView) ViewHolderFinder
                .findCachedView(convertView, R.id.iv_avatar);
        TextView tv_question_title = (TextView) ViewHolderFinder.findCachedView(
                convertView, R.id.tv_question_title);

        // Type-3 rows read a ZDHomeQAModel3. The avatar is always the default drawable and is
        // never loaded from the model.
        final ZDHomeQAModel3 item = bean.content.getContent(ZDHomeQAModel3.class);

        tv_question_title.setText(item.questionContent);
        // The asker's name is followed by a fixed suffix. The creation date goes through
        // DateUtil.formatTime before display.
        tv_name.setText(item.name + "的提问");
        tv_time.setText(DateUtil.formatTime(item.createDate));
        iv_avatar.setImageResource(R.drawable.ic_avatar);
        iv_close.setTag(item);
        // The close icon shields the question. The row to remove is found later in
        // shieldQuestionById by questionId among type-3 rows, so a shift in positions before the
        // reply does not matter there.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZDHomeQAModel3 item = (ZDHomeQAModel3) v.getTag();

                shieldQuestionById(item.questionId, position);
            }
        });
    }

    /**
     * 绑定提问item
     */
    private void bindAskItem(final int type, ZDItemContentIsShow bean, View convertView,
            final int position) {

        TextView tv_question_title = (TextView) ViewHolderFinder.findCachedView(
                convertView, R.id.tv_question_title);
        View rl_ask = ViewHolderFinder.findCachedView(convertView, R.id.rl_ask);

        // Only the question text is bound. A tap opens ZdAskQuestionsToPersonActivity with no
        // extras.
        ZDHomeQAModel4 item = bean.content.getContent(ZDHomeQAModel4.class);

        tv_question_title.setText(item.questionContent);

        rl_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZdAskQuestionsToPersonActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 取消听取
     */
    private void unfollowAnswerer(final ZDAnswerer item, final View convertView) {
        ((BaseCustomTitleActivity) context).showLoadingDialog();

        // Shows the loading dialog on the activity before sending, and every callback path closes
        // it: success, failure and no network. On code 0 the answerer is marked unfollowed and the
        // follower count drops by one, for example 12 to 11. notifyDataSetChanged then rebuilds
        // the popular-answerer block with the new label and count.
        ZDFollowRequestBean paramBean = new ZDFollowRequestBean();
        paramBean.uid = item.uid;
        RequestManager.getInstance().request(ApiUrls.UNFOLLOW_ANSWERER, paramBean,
                MsgResponseBean.class, null, context, new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        MsgResponseBean msgResponseBean = (MsgResponseBean) obj;
                        handleFollowResult(msgResponseBean);
                    }

                    public void handleFollowResult(MsgResponseBean msgResponseBean) {
                        ((BaseCustomTitleActivity) context).closeLoadingDialog();
                        if (msgResponseBean != null
                                && msgResponseBean.code == 0) {

                            if (msgResponseBean.code == 0) {
                                item.hasFollowed = 0;
                                item.beFollowUserCount = item.beFollowUserCount - 1;

                                notifyDataSetChanged();
                            }

                        } else { // 失败

                            // On a non-zero code, the server's message is shown only when data and
                            // its msg are both present. Otherwise the failure is silent and the
                            // model is unchanged.
                            if (msgResponseBean.data != null
                                    && !TextUtils.isEmpty(msgResponseBean.data.msg)) {
                                ToastFactory
                                        .showToast(context, msgResponseBean.data.msg);
                            }
                        }

                    }

                    @Override
                    public void onFailed(String msg) {
                        ((BaseCustomTitleActivity) context).closeLoadingDialog();
                    }

                    @Override
                    public void onNoNet() {
                        ((BaseCustomTitleActivity) context).closeLoadingDialog();
                    }
                });
    }

    /**
     * 听取
     */
    private void followAnswerer(final ZDAnswerer item, final View convertView) {
        ((BaseCustomTitleActivity) context).showLoadingDialog();

        // Mirrors unfollowAnswerer. On code 0 it marks the answerer followed and adds one
        // follower, for example 12 to 13, then rebinds so the button shows the followed style.
        ZDFollowRequestBean paramBean = new ZDFollowRequestBean();
        paramBean.uid = item.uid;
        RequestManager.getInstance().request(ApiUrls.FOLLOW_ANSWERER, paramBean,
                MsgResponseBean.class, null, context, new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        MsgResponseBean msgResponseBean = (MsgResponseBean) obj;
                        handleFollowResult(msgResponseBean);
                    }

                    public void handleFollowResult(MsgResponseBean msgResponseBean) {
                        ((BaseCustomTitleActivity) context).closeLoadingDialog();
                        if (msgResponseBean != null
                                && msgResponseBean.code == 0) { // 成功

                            if (msgResponseBean.code == 0) {
                                item.hasFollowed = 1;
                                item.beFollowUserCount = item.beFollowUserCount + 1;

                                notifyDataSetChanged();
                            }

                        } else { // 失败

                            if (msgResponseBean.data != null
                                    && !TextUtils.isEmpty(msgResponseBean.data.msg)) {
                                ToastFactory
                                        .showToast(context, msgResponseBean.data.msg);
                            }
                        }

                    }

                    @Override
                    public void onFailed(String msg) {
                        ((BaseCustomTitleActivity) context).closeLoadingDialog();
                    }

                    @Override
                    public void onNoNet() {
                        ((BaseCustomTitleActivity) context).closeLoadingDialog();
                    }
                });
    }

    /**
     * 屏蔽问题
     */
    private void shieldQuestionById(final int questionId, final int position) {
        // Sends the shield request with type 0 and the question id. No loading dialog is shown,
        // and the failure and no-network callbacks do nothing, so in those cases the row simply
        // stays.
        ZdShieldQuestionRequestBean reqBean = new ZdShieldQuestionRequestBean();
        reqBean.type = 0;
        reqBean.questionId = questionId;
        RequestManager.getInstance().request(ApiUrls.SHIELD_QUESTION, reqBean,
                AppraiseResponseBean.class, null, context, new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        AppraiseResponseBean respBean = (AppraiseResponseBean) obj;
                        handleShieldResult(respBean);

                    }

                    public void handleShieldResult(AppraiseResponseBean respBean) {
                        if (respBean != null
                                && respBean.code == 0) {
                            if (respBean.code == 0) {

                                // The removed row is the no-answer row whose question id matches
                                // the shielded one.
                                for (int i = 0; i < items.size(); i++) {
                                    // Only type-3 entries are checked, so an answered row of the
                                    // same question stays in the list. The loop stops at the first
                                    // match, so only one duplicate is removed per call.
                                    ZDHomeQAModel3 row = items.get(i).content.type == 3
                                            ? items.get(i).content.getContent(ZDHomeQAModel3.class) : null;
                                    if (row != null && row.questionId == questionId) {
                                        items.remove(i);
                                        break;
                                    }
                                }
                                notifyDataSetChanged();

                            }
                        } else {
                            // A non-zero code shows the server's message when data is present, and
                            // the list is left as it was.
                            if (respBean.data != null) {
                                ToastFactory.showToast(context, respBean.data.msg);
                            }
                        }
                    }

                    @Override
                    public void onNoNet() {

                    }

                    @Override
                    public void onFailed(String arg0) {

                    }

                });
    }

    /**
     * followType records which request was sent: 0 for follow, 1 for unfollow. On code 0 the
     * callback sets hasFollowQues to the opposite value and rebinds, which swaps the concern
     * button between its two styles. Code 1 shows the server's message, and any other code changes
     * nothing.
     */
    private void followQuestion(int questionId, String url, final int followType, final ZDHomeQAModel1 item) {

        FollowQuestionRequestBean param = new FollowQuestionRequestBean();
        param.questionId = questionId;
        RequestManager.getInstance().request(url,
                param, FollowResponseBean.class, null, context, new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleFollowQuestionResult((FollowResponseBean) obj);

                    }

                    public void handleFollowQuestionResult(FollowResponseBean respBean) {
                        if (respBean.code == 0) {
                            if (followType == 0) {
                                item.hasFollowQues = 1;
                            } else if (followType == 1) {
                                item.hasFollowQues = 0;
                            }
                            notifyDataSetChanged();
                        } else if (respBean.code == 1) {
                            ToastFactory.showToast(context, respBean.data.msg);
                        }
                        // The response is then passed to HttpCallback's own onSuccess, after the
                        // model has been updated.
                        super.onSuccess(respBean);
                    }

                    @Override
                    public void onFailed(String arg0) {
                        super.onFailed(arg0);
                    }

                });
    }

    /**
     * 点赞与取消点赞(QA)
     */
    public void praiseAnswer(PraiseRequestBean param, String url, final ZDHomeQAModel1 item) {

        // The new state is not taken from the URL. On code 0 hasPraise is flipped from its current
        // value, so praise and cancel both rely on the model still matching the counter that was
        // visible when the user tapped.
        RequestManager.getInstance().request(url, param,
                AppraiseResponseBean.class, null, context, new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        handlePraiseResult((AppraiseResponseBean) obj);

                    }

                    public void handlePraiseResult(AppraiseResponseBean respBean) {
                        if (respBean.code == 0) {
                            // The flip happens before the branch, so the branch tests the new
                            // state: 1 means a praise was just added, 0 means it was just removed.
                            item.hasPraise = item.hasPraise == 1 ? 0 : 1;
                            if (item.hasPraise == 1) {// 点赞
                                item.praiseCount = item.praiseCount + 1;
                                if (praiseEvent == null) {
                                    praiseEvent = new ZdPraiseEvent();
                                }
                                praiseEvent.praiseOrNot = 1;
                                praiseEvent.qanswerId = item.qanswerId;
                            } else if (item.hasPraise == 0) {// 取消点赞
                                // Decrementing never goes below zero: a count of 3 becomes 2,
                                // while 1 and 0 both become 0.
                                item.praiseCount = item.praiseCount - 1 > 0 ? item.praiseCount - 1
                                        : 0;
                                if (praiseEvent == null) {
                                    praiseEvent = new ZdPraiseEvent();
                                }
                                praiseEvent.praiseOrNot = 0;
                                praiseEvent.qanswerId = item.qanswerId;
                            }
                            notifyDataSetChanged();
                            // Posts the shared event, with praiseOrNot and qanswerId already set,
                            // to the default EventBus after the list has been asked to rebind.
                            EventBus.getDefault().post(praiseEvent);
                        } else if (respBean.code == 1) {
                            ToastFactory.showToast(context, respBean.data.msg);
                        }
                        super.onSuccess(respBean);
                    }

                    @Override
                    public void onFailed(String arg0) {
                        super.onFailed(arg0);
                    }

                });
    }

    /**
     * 展开菜单
     */
    private void showQuestionMenu(final ZDHomeQAModel1 item) {
        // Building or showing the dialog is wrapped so that an exception is printed and saved
        // through CrashHandler instead of reaching the click handler.
        try {
            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
                    context);
            String[] TIME_ITEMS = new String[] {
                    "屏蔽问题", "分享", "取消"
            };

            // The dialog is titled with the question text, and the three choices map to the
            // indexes used in the switch below.
            builder.setTitle(item.questionContent);
            builder.setItems(TIME_ITEMS, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Index 0 shields the question, index 1 shares it, and the cancel entry falls
                    // into default. The dialog is dismissed after any choice.
                    switch (which) {
                        case 0:
                            shieldQuestion(item);
                            break;
                        case 1:
                            shareQuestion(item);
                            break;
                        default:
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
     * 分享问题
     */
    public void shareQuestion(ZDHomeQAModel1 item) {
        // Requests share info with shareType 2 and the question id through ShareInfoHelper. The
        // same shareType value is used by the play model in bindQuestionItem.
        ZDGetShareInfoRequestBean requstBean = new ZDGetShareInfoRequestBean();
        requstBean.shareType = 2;
        requstBean.questionId = item.questionId; // 分享问题

        ShareInfoHelper helper = ShareInfoHelper.getInstance(context);
        helper.requestShareInfo(requstBean);
    }

    /**
     * 屏蔽问题
     */
    public void shieldQuestion(ZDHomeQAModel1 item) {
        // Uses the same endpoint and type 0 as shieldQuestionById. Here the removal is by position
        // instead of by question id.
        ZdShieldQuestionRequestBean param = new ZdShieldQuestionRequestBean();
        param.type = 0;
        param.questionId = item.questionId;
        // The position is copied when the request is sent, so a later tap that changes
        // selectedPosition cannot change which row this reply removes.
        final int position = selectedPosition;
        RequestManager.getInstance().request(ApiUrls.SHIELD_QUESTION, param,
                AppraiseResponseBean.class, null, context, new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        AppraiseResponseBean respBean = (AppraiseResponseBean) obj;
                        handleDeleteResult(respBean);

                    }

                    public void handleDeleteResult(AppraiseResponseBean respBean) {
                        if (respBean.code == 0) {
                            // The row removed is the one at selectedPosition as it stood when the
                            // request was sent, recorded when the share menu was opened, not one
                            // looked up by questionId.
                            items.remove(position);
                            notifyDataSetChanged();
                        } else if (respBean.code == 1) {
                            if (respBean.data != null) {
                                ToastFactory.showToast(context, respBean.data.msg);

                            }
                        }
                        // The response is handed on to HttpCallback's own onSuccess after the list
                        // has been updated.
                        super.onSuccess(respBean);
                    }

                    @Override
                    public void onFailed(String arg0) {
                        super.onFailed(arg0);
                    }

                });
    }
}
