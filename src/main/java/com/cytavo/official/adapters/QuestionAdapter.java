/*
 * Shows a list of questions, each with one featured answer, and turns every row into controls for
 * praising, following, commenting, sharing, opening the answerer and playing a voice answer.
 * getView reuses or inflates the row layout and passes it to bindItemView, which fills child views
 * from the bean at that position and attaches click listeners that read the bean back from the
 * view's tag. Praise, follow and shield requests go through RequestManager. On a success code
 * their callbacks change the bean held in the shared items list, or remove it, and then call
 * notifyDataSetChanged so the rows are rebound from that state. Sharing goes through a two-item
 * dialog and then ShareInfoHelper.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.AppraiseResponseBean;
import com.cytavo.official.bean.FollowQuestionRequestBean;
import com.cytavo.official.bean.FollowResponseBean;
import com.cytavo.official.bean.PraiseRequestBean;
import com.cytavo.official.bean.ZDGetShareInfoRequestBean;
import com.cytavo.official.bean.ZDPlayAndShareModel;
import com.cytavo.official.bean.ZdHisListenerBean;
import com.cytavo.official.bean.ZdShieldQuestionRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.ZdAnswerPersonDetailActivity;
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
 * zd 问题列表的adapter
 */

public class QuestionAdapter extends BaseAdapter {

  /**
   * Compared with the row position so that the first row hides its divider.
   */
  public static final int ZERO_VALUE = 0;//数字0
  public static final int ONE_VALUE = 1;//数字1
  private Context context;
  /**
   * The constructor replaces this empty list with the caller's own list reference, so a removal
   * made by shieldQuestion is visible to the caller too; getCount calls size() on it, so it must
   * not be null.
   */
  private List<ZdHisListenerBean> items = new ArrayList<ZdHisListenerBean>();
  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;//imageLoader的缓存配置
  private int position;
  /**
   * Set to the tapped row's position by the share and praise click handlers.
   */
  private int selectedPosition; //点击菜单的子项position



  /**
   * @param context   上下文环境
   * @param questionList   数据源list
   */
  public QuestionAdapter(Context context, List<ZdHisListenerBean> questionList) {
    this.context = context;
    this.items = questionList;
    imageLoader = ImageLoader.getInstance();
    // Avatars are cached in memory and on disk and scaled exactly to the view; a null or empty uri
    // shows R.drawable.ic_avatar instead.
    displayOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.ic_avatar).cacheOnDisk(true).cacheInMemory(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .build();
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
    // The id is just the index, so after a shielded question is removed the rows below it take new
    // ids.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    // A layout is inflated only when the list offers no recycled row; passing false leaves
    // attaching the view to the list.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.zd_item_question,parent,false);
    }

    // Binding runs for new and recycled rows alike, so every field must be set here or a recycled
    // row keeps stale content.
    bindItemView(convertView, position);

    return convertView;
  }

  private void bindItemView(final View convertView,  final int position) {

    TextView tv_question_title = (TextView) ViewHolderFinder
        .findCachedView(convertView, R.id.tv_question_title);
    RelativeLayout noAnswer = (RelativeLayout) ViewHolderFinder
        .findCachedView(convertView, R.id.noAnswer);
    TextView master_message = (TextView) ViewHolderFinder
        .findCachedView(convertView, R.id.master_message);
    TextView tv_play = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_play);
    TextView tv_play1 = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_play1);
    View rl_play = ViewHolderFinder.findCachedView(convertView, R.id.rl_play);
    View item_devider = ViewHolderFinder.findCachedView(convertView, R.id.item_devider);
    TextView item_content = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.tv_time);
    TextView item_text_content = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.answerHint);
    RelativeLayout play_LinearLayout = (RelativeLayout) ViewHolderFinder
        .findCachedView(convertView, R.id.play_LinearLayout);
    CircleImageView icon = (CircleImageView) ViewHolderFinder.findCachedView(convertView, R.id.iv_avatar);

    ImageView concernImage = (ImageView) ViewHolderFinder.findCachedView(convertView, R.id.concern_image);
    //问题详情底部布局
    LinearLayout questionBottom = (LinearLayout) ViewHolderFinder.findCachedView(convertView, R.id.comment_bottom);
    TextView text = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.answer_detail_text);
    View text_layout = ViewHolderFinder.findCachedView(convertView, R.id.text_layout);
    LinearLayout concernLayout = (LinearLayout) ViewHolderFinder.findCachedView(convertView,R.id.concern_layout);
    TextView concernTextView = (TextView) ViewHolderFinder.findCachedView(convertView,R.id.concern_question_textview);
    LinearLayout commentZdLayout = (LinearLayout) ViewHolderFinder.findCachedView(convertView,R.id.comment_zd_layout);
    TextView praiseCount = (TextView) ViewHolderFinder.findCachedView(convertView,R.id.praiseCount);
    TextView praisedCount = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.praiseCount_praised);
    TextView comment_zd_txt = (TextView) ViewHolderFinder.findCachedView(convertView, R.id.comment_zd_txt);
    LinearLayout shareQuestionLayout = (LinearLayout)ViewHolderFinder.findCachedView(convertView,R.id.zd_share_question);
    // A null bean, or a null userAnswerBase below, hides the row and returns before anything is
    // bound, so a recycled view does not show the previous row's content.
    ZdHisListenerBean zd = items.get(position);
    if(zd == null){
      convertView.setVisibility(View.INVISIBLE);
      return;
    }
    final ZdHisListenerBean.AnswerItem userAnswerBase = zd.userAnswerBase;
    if(userAnswerBase == null){
      convertView.setVisibility(View.INVISIBLE);
      return;
    }
    // Needed because a recycled row may have been hidden by an earlier null bean.
    convertView.setVisibility(View.VISIBLE);

    // Both views show the same count, but only one is visible, chosen by hasPraise; that choice
    // also picks the request, e.g. hasPraise 1 shows praisedCount, whose click posts
    // CANCEL_PRAISE_ANSWER.
    praiseCount.setText(""+userAnswerBase.praiseCount);
    praisedCount.setText(""+userAnswerBase.praiseCount);
    if (userAnswerBase.hasPraise == 1) {
      praisedCount.setVisibility(View.VISIBLE);
      praiseCount.setVisibility(View.GONE);
    } else {
      praisedCount.setVisibility(View.GONE);
      praiseCount.setVisibility(View.VISIBLE);
    }
    comment_zd_txt.setText(userAnswerBase.commentCount +"评论");

    // A value of 1 shows the unfollow label and any other value shows the follow label; the click
    // handler sends a request only for 1 or 0.
    if (zd.hasFollowQues == 1) {
      concernImage.setBackgroundResource(R.drawable.icon_gray_add);
      concernTextView.setTextColor(context.getResources().getColor(R.color.cFF999999));
      concernTextView.setText("取消关注");
    }else{
      concernImage.setBackgroundResource(R.drawable.icon_concerned_problems);
      concernTextView.setTextColor(Color.parseColor("#00B6D7"));
      concernTextView.setText("关注问题");
    }
    //分享
    shareQuestionLayout.setTag(zd);
    // Each listener takes its bean from the tag, which is set again on every bind, so a recycled
    // row acts on the bean it now shows; the position it records is the one captured at bind time.
    shareQuestionLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        selectedPosition = position;
        ZdHisListenerBean zd = (ZdHisListenerBean) view.getTag();
        showShareMenu(zd);
      }
    });

    /******** 点赞 **********/
    praiseCount.setTag(zd);
    praisedCount.setTag(zd);
    praiseCount.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ZdHisListenerBean zd = (ZdHisListenerBean) view.getTag();
        PraiseRequestBean requestPraiseBean = new PraiseRequestBean();
        int qanswerId = zd.userAnswerBase.qanswerId;
        requestPraiseBean.qanswerId = qanswerId;
        selectedPosition = position;
        // The same sendPraise call serves both praise and cancel; only the url differs.
        sendPraise(requestPraiseBean, ApiUrls.PRAISE_ANSWER,zd);
      }
    });

    /******** 取消点赞 **********/
    praisedCount.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ZdHisListenerBean zd = (ZdHisListenerBean) view.getTag();
        selectedPosition = position;
        PraiseRequestBean requestPraiseBean = new PraiseRequestBean();
        requestPraiseBean.qanswerId = zd.userAnswerBase.qanswerId;
        sendPraise(requestPraiseBean,ApiUrls.CANCEL_PRAISE_ANSWER, zd);
      }
    });

    commentZdLayout.setTag(zd);
    commentZdLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ZdHisListenerBean zd = (ZdHisListenerBean) view.getTag();
        Intent intent = new Intent();
        // The comment list is keyed by the featured answer's qanswerId, not by the question id.
        intent.putExtra(ZdCommentListActivity.EXTRA_QUESTION_ANSWER_ID, zd.userAnswerBase.qanswerId);
        intent.setClass(context, ZdCommentListActivity.class);
        context.startActivity(intent);
      }
    });
    concernLayout.setTag(zd);
    concernLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ZdHisListenerBean zd = (ZdHisListenerBean) view.getTag();
        // followType mirrors the current flag: 1 unfollows and 0 follows, and followQuestion flips
        // the flag only after the server answers.
        if (zd.hasFollowQues == 1) {
          followQuestion(zd.questionId, ApiUrls.UNFOLLOW_QUESTION,1,zd);
        }else if(zd.hasFollowQues == 0){
          followQuestion(zd.questionId, ApiUrls.FOLLOW_QUESTION,0,zd);
        }
      }
    });

    //设置问题内容
    if (!TextUtils.isEmpty(zd.questionContent)) {
      tv_question_title.setText(zd.questionContent);
    } else {
      // Cleared explicitly so a recycled row never keeps the previous question's title.
      tv_question_title.setText("");
    }

    //设置答案类型
    if (userAnswerBase.answerType == 1) {
      text_layout.setVisibility(View.GONE);
      if (!TextUtils.isEmpty(userAnswerBase.answerContent)) {
        text.setVisibility(View.VISIBLE);
        text.setText(Html.fromHtml(userAnswerBase.answerContent));
      } else {
        text.setVisibility(View.VISIBLE);
        text.setText("");
      }
    }else if(userAnswerBase.answerType == 0){
      text_layout.setVisibility(View.VISIBLE);
      text.setVisibility(View.GONE);
      tv_play.setText("立即播放");
      tv_play.setBackgroundResource(R.drawable.bg_voice_shadow);
      item_content.setText(userAnswerBase.mediaLength+"s");
    }

    // With no answers, the share control, avatar, play block and bottom bar are hidden and the
    // no-answer hint is shown; its first wording is used when the app's session tag equals the
    // questioner uid as text, the second otherwise.
    if (zd.answerCount <= 0) {
      shareQuestionLayout.setVisibility(View.GONE);
      icon.setVisibility(View.GONE);
      play_LinearLayout.setVisibility(View.GONE);
      if(TextUtils.equals(CytavoApp.getInstance().getSessionTag(),String.valueOf(zd.questionerUid))) {
        tv_play1.setText("还没有人拯救你诶");
      }else{
        tv_play1.setText("还没有人拯救TA");
      }
      noAnswer.setVisibility(View.VISIBLE);
      questionBottom.setVisibility(View.GONE);
    } else {
      shareQuestionLayout.setVisibility(View.VISIBLE);
      icon.setVisibility(View.VISIBLE);
      noAnswer.setVisibility(View.GONE);
      questionBottom.setVisibility(View.VISIBLE);
      play_LinearLayout.setVisibility(View.VISIBLE);
    }
    // Name and title are joined with " · ", e.g. name X and title Y give "X · Y"; either one alone
    // is shown by itself, and with neither the label and hint are hidden.
    String answererName = "";
    if (!TextUtils.isEmpty(userAnswerBase.answererName) && !TextUtils
        .isEmpty(userAnswerBase.userTitle)) {
      answererName = userAnswerBase.answererName+" · "+ userAnswerBase.userTitle;
      master_message
          .setText(userAnswerBase.answererName + " · "+userAnswerBase.userTitle);
      master_message.setVisibility(View.VISIBLE);
      item_text_content.setVisibility(View.VISIBLE);

    } else if (!TextUtils.isEmpty(userAnswerBase.answererName) && TextUtils
        .isEmpty(userAnswerBase.userTitle)) {
      answererName = userAnswerBase.answererName;
      master_message.setText(userAnswerBase.answererName);
      master_message.setVisibility(View.VISIBLE);
      item_text_content.setVisibility(View.VISIBLE);

    } else if (TextUtils.isEmpty(userAnswerBase.answererName) && !TextUtils
        .isEmpty(userAnswerBase.userTitle)) {
      answererName = userAnswerBase.userTitle;
      master_message.setText(userAnswerBase.userTitle);
      master_message.setVisibility(View.VISIBLE);
      item_text_content.setVisibility(View.VISIBLE);

    } else {
      master_message.setVisibility(View.GONE);
      item_text_content.setVisibility(View.GONE);
    }

    // Sets the label again from answererName, which matches what the branch above set; in the
    // hidden case it clears the label to an empty string.
    master_message.setText(answererName);
    // Only a vip value of 1 marks the avatar as vip.
    if (userAnswerBase.vip == 1) {
      icon.setVip(true);
    } else {
      icon.setVip(false);
    }
    // An empty avatar shows the default image configured for an empty uri.
    if (!TextUtils.isEmpty(zd.userAnswerBase.avatar)) {
      imageLoader.displayImage(zd.userAnswerBase.avatar, icon,displayOptions);
    } else {
      imageLoader.displayImage(null, icon, displayOptions);
    }

    //第一个item不显示分割线
    if (position == ZERO_VALUE) {
      item_devider.setVisibility(View.GONE);
    } else {
      item_devider.setVisibility(View.VISIBLE);
    }
    rl_play.setTag(zd);
    // Tapping the play area plays voice answers only; a text answer does nothing here.
    rl_play.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ZdHisListenerBean zd = (ZdHisListenerBean) view.getTag();

        if (zd == null) {
          return;
        }
        //答案类型，0=语音，1=文本
        if (userAnswerBase.answerType == 0) {
          ZDPlayAndShareModel shareNodel = new ZDPlayAndShareModel();
          shareNodel.convertView = convertView;
          shareNodel.shareType = 2;
          shareNodel.answerType = userAnswerBase.answerType;
          shareNodel.answerContent = userAnswerBase.answerContent;
          shareNodel.answerUrl = userAnswerBase.answerUrl;
          shareNodel.uid = String.valueOf(userAnswerBase.answererUid);
          shareNodel.mediaLength = userAnswerBase.mediaLength;
          shareNodel.questionId = zd.questionId;
          shareNodel.qAnswerId = userAnswerBase.qanswerId;
          // The model carries the row view and shareType 2 to AudioPlayHelper along with the
          // answer's url, length and ids.
          AudioPlayHelper.createInstance(context).playAnswer(shareNodel);
        }  else if (userAnswerBase.answerType == 1){
        }
      }
    });

    icon.setTag(zd);
    icon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ZdHisListenerBean zd = (ZdHisListenerBean) view.getTag();
        Intent intent = new Intent();
        // The answerer detail screen receives the answerer uid under the "zduid" extra.
        intent.putExtra("zduid", zd.userAnswerBase.answererUid);
        intent.setClass(context, ZdAnswerPersonDetailActivity.class);
        context.startActivity(intent);
      }
    });
  }

  /**
   * 关注或取消关注问题
   * @param questionId
   * @param url
   * @param followType 0-关注 1-取消关注
   * @param question
   */
  private void followQuestion(int questionId, String url, final int followType, final ZdHisListenerBean question) {
    // Posts only the question id; the url decides whether it follows or unfollows, and the
    // response is parsed as FollowResponseBean.
    FollowQuestionRequestBean followQuestionRequestBean = new FollowQuestionRequestBean();
    followQuestionRequestBean.questionId = questionId;
    RequestManager.getInstance().postRequest(url, followQuestionRequestBean, FollowResponseBean.class, null, context, new HttpCallback() {
      @Override
      public void onSuccess(Object response) {
        handleFollow((FollowResponseBean) response);
      }

      public void handleFollow(FollowResponseBean response) {
        // On code 0 the flag becomes the opposite of followType (0 gives 1, 1 gives 0) on the very
        // bean the row was bound to, so the rebind shows the new label; code 1 shows the server
        // message, and other codes change nothing here.
        if (response.code == 0) {
          if (followType == 0){
            question.hasFollowQues = 1;
          } else if (followType == 1){
            question.hasFollowQues = 0;
          }
          notifyDataSetChanged();
        } else if (response.code == 1) {
          ToastFactory.showToast(context, response.data.msg);
        }
        // The base callback receives the response after the local state has been updated.
        super.onSuccess(response);
      }

      @Override
      public void onFailed(String resultMsg) {
        super.onFailed(resultMsg);
      }
    });
  }

  /**
   * Posts the praise request to the given url and, on code 0, updates the bean locally instead of
   * reloading the list; the flip depends only on the bean's current hasPraise, not on which url
   * was posted.
   */
  public void sendPraise(PraiseRequestBean requestPraiseBean,String urlSuffix, final ZdHisListenerBean zdHisListenerBean) {
    RequestManager.getInstance().postRequest(urlSuffix, requestPraiseBean,
        AppraiseResponseBean.class, null, context, new HttpCallback() {
          @Override
          public void onSuccess(Object response) {
            handleAppraise((AppraiseResponseBean) response);
          }

          public void handleAppraise(AppraiseResponseBean response) {
            if (response.code == 0) {
              // Toggles the flag; going from 0 to 1 then adds one to the count, e.g. 4 becomes 5.
              zdHisListenerBean.userAnswerBase.hasPraise = zdHisListenerBean.userAnswerBase.hasPraise == 1 ? 0:1;
              if (zdHisListenerBean.userAnswerBase.hasPraise == 1){
                zdHisListenerBean.userAnswerBase.praiseCount = zdHisListenerBean.userAnswerBase.praiseCount+1;
              } else if (zdHisListenerBean.userAnswerBase.hasPraise == 0){
                // Going from 1 to 0 subtracts one but never goes below zero: 3 becomes 2, 1
                // becomes 0, and 0 stays 0.
                zdHisListenerBean.userAnswerBase.praiseCount = zdHisListenerBean.userAnswerBase.praiseCount-1>0 ? zdHisListenerBean.userAnswerBase.praiseCount-1 : 0;
              }
              notifyDataSetChanged();
            } else if (response.code == 1) {
              // Code 1 shows the server message and leaves the bean unchanged.
              ToastFactory.showToast(context, response.data.msg);
            }
            super.onSuccess(response);
          }

          @Override
          public void onFailed(String resultMsg) {
            super.onFailed(resultMsg);
          }
        });
  }

  //显示分享菜单
  private void showShareMenu(final ZdHisListenerBean question) {
    // Any exception while building or showing the dialog is printed and saved through
    // CrashHandler, and no menu appears.
    try {
      CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(context);
      final String[] labels = new String[] { "分享", "取消" };
      // The dialog is titled with the question text.
      builder.setTitle(question.questionContent);
      builder.setItems(labels, new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Only index 0 shares; index 1 and any other choice just dismiss the dialog below.
          switch (which) {
            case 0:
              shareQuestion(question);
              break;
          }
          dialog.dismiss();
        }
      });

      CustomListAlertDialog alert = builder.create();
      alert.show();
    } catch (Exception e) {
      e.printStackTrace();
      CrashHandler.saveCrashLog(e);
    }

  }

  /**
   * 分享问题
   */
  public void shareQuestion(ZdHisListenerBean question){
    // Share type 2 is the same value the play model uses; the request carries the question id to
    // ShareInfoHelper.
    ZDGetShareInfoRequestBean getShareInfoRequestBean = new ZDGetShareInfoRequestBean();
    getShareInfoRequestBean.shareType = 2;
    getShareInfoRequestBean.questionId = question.questionId;
    ShareInfoHelper.getInstance(context).getShareInfo(getShareInfoRequestBean);
  }

  /*******************屏蔽接口******************/
  public void shieldQuestion(final ZdHisListenerBean question) {
    // Posts type 0 and the question id to SHIELD_QUESTION and reads the reply as
    // AppraiseResponseBean.
    ZdShieldQuestionRequestBean requestBean = new ZdShieldQuestionRequestBean();
    requestBean.type = 0;
    requestBean.questionId = question.questionId;
    RequestManager.getInstance().postRequest(ApiUrls.SHIELD_QUESTION, requestBean, AppraiseResponseBean.class, null, context, new HttpCallback() {
      @Override
      public void onSuccess(Object response) {
        handleShield((AppraiseResponseBean) response);
      }

      public void handleShield(AppraiseResponseBean response) {
        if (response.code == 0) {

          // Removes the question that was passed in, wherever it now sits in the list.
          items.remove(question);
          // The server message is shown on success as well as on code 1.
          ToastFactory.showToast(context, response.data.msg);
          // Rebinding after the removal shifts every later row up one position.
          notifyDataSetChanged();
        } else if (response.code == 1) {
          ToastFactory.showToast(context, response.data.msg);
        }
        super.onSuccess(response);
      }

      @Override
      public void onFailed(String resultMsg) {
        super.onFailed(resultMsg);
      }
    });
  }

  /**
   * Describes binding a row view at a given position, the same pair of arguments that bindItemView
   * takes.
   */
  public interface ItemViewBinder {
    /**
     * to bind view with data
     * @param convertView   convertView of item
     * @param position  position of item
     */
    public void bind(View convertView, int position);
  }

}
