/*
 * Shows one answered question whose id arrives in the "qAnswerId" intent extra. onCreate inflates
 * the layout, binds the views and posts a detail request. The callback stores the returned content
 * in the shared field answer and sends a message to messageHandler, which switches the screen
 * between the question-deleted, answer-deleted and full-answer layouts. Clicks use the same answer
 * state: praise and cancel-praise requests flip answer.hasPraise and the count, then post a
 * refresh message. The text area either plays the answer or reveals its text, and the avatars open
 * the answerer's profile.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.AnswerDetailRequestBean;
import com.cytavo.official.bean.AnswerDetailResponseBean1;
import com.cytavo.official.bean.AppraiseResponseBean;
import com.cytavo.official.bean.ZDPlayAndShareModel;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.AudioPlayHelper;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Screen for a single answer. The fields below are bound once in initViews and then changed only
 * by messageHandler and the click handlers.
 */
public class AnsweredDetailActivity1 extends BaseCustomTitleActivity implements
		View.OnClickListener {
	/**
	 * These codes are private to this screen. They sit beside the public codes 100 and 200, which
	 * equal the response codes checked in handleAnswerDetail.
	 */
	private static final int MSG_REFRESH_PRAISE = 1000;
	private static final int MSG_SHOW_ANSWER = 1001;

	private View backButton, headDivider, textDivider;
	private TextView questionTextView, questionerNameView, answererNameView,
			answererTitleView, numberTextView, readCountView;
	private LinearLayout questionLayout, textLayout, answerTextLayout;
	private RelativeLayout questionDeleteLayout;
	private ImageView errorImage;
	private TextView errorTipTextView, emptyButton;
	private CircleImageView avatarImage, hiddenAvatarImage;
	private TextView timeTextView;
	private View playBackground;
	private View textAnswerIndicator;
	private TextView playTextView;
	private ProgressBar progressBar;

	private TextView praiseCountView, praisedCountView;

	private TextView answerDetailTextView;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	/**
	 * Stays null until a detail response with content arrives. messageHandler, refreshPraiseState
	 * and onClick all read it.
	 */
	private AnswerDetailResponseBean1.Content answer;
	/**
	 * answererUid is compared as a string with the session tag, to tell whether the viewer wrote
	 * the answer. answerId is reused for the praise and playback requests.
	 */
	private int answererUid, answerId;
	public static final int MSG_QUESTION_DELETED = 100;
	public static final int MSG_ANSWER_DELETED = 200;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so every
	 * view change posted here runs on the UI thread.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Question removed: both content areas are hidden and only the error panel and its
			// button to the home screen remain.
			case MSG_QUESTION_DELETED:
				questionLayout.setVisibility(View.GONE);
				answerTextLayout.setVisibility(View.GONE);
				questionDeleteLayout.setVisibility(View.VISIBLE);
				errorImage.setBackgroundResource(R.drawable.bg_weikong_cry);
				errorTipTextView.setText("抱歉，提问内容被举报\n涉嫌违反相关法律法规，已被系统删除");
				emptyButton.setVisibility(View.VISIBLE);
				emptyButton.setText("前往职答首页");
				break;
			// Answer removed: the question header is still filled in when content came back, while
			// the answer area is replaced by the error panel.
			case MSG_ANSWER_DELETED:
				if (answer != null) {
					textLayout.setVisibility(View.GONE);
					questionLayout.setVisibility(View.VISIBLE);
					questionTextView.setText(answer.questionContent);
					questionerNameView.setText(answer.questionerName + "的提问");
					answererNameView.setText(answer.answererName);
					answererTitleView.setText(" · " + answer.userTitle);
					// The read count is shown only when positive; zero or a negative count hides
					// the label.
					if (answer.readCount > 0) {
						readCountView.setVisibility(View.VISIBLE);
						readCountView.setText(String.valueOf(answer.readCount)
								+ "人阅读");
					} else {
						readCountView.setVisibility(View.GONE);
					}
				}
				answerTextLayout.setVisibility(View.GONE);
				questionDeleteLayout.setVisibility(View.VISIBLE);
				errorImage.setBackgroundResource(R.drawable.bg_weikong_cry);
				errorTipTextView.setText("抱歉，答案内容被举报\n涉嫌违反相关法律法规，已被系统删除");
				emptyButton.setVisibility(View.VISIBLE);
				emptyButton.setText("前往职答首页");
				break;
			// Full answer: the question, author, avatar and an answer control chosen by answerType
			// are shown.
			case MSG_SHOW_ANSWER:
				if (answer != null) {
					answerTextLayout.setVisibility(View.VISIBLE);
					textLayout.setVisibility(View.VISIBLE);
					questionLayout.setVisibility(View.VISIBLE);
					questionTextView.setText(answer.questionContent);
					questionerNameView.setText(answer.questionerName + "的提问");
					answererNameView.setText(answer.answererName);
					answererTitleView.setText(" · " + answer.userTitle);
					if (answer.readCount > 0) {
						readCountView.setVisibility(View.VISIBLE);
						readCountView.setText(String.valueOf(answer.readCount)
								+ "人阅读");
					} else {
						readCountView.setVisibility(View.GONE);
					}

					imageLoader.displayImage(answer.avatar, avatarImage,
							displayOptions);
					// The VIP mark is only ever set to true here and is never cleared.
					if (answer.vip == 1) {
						avatarImage.setVip(true);
					}

					// Type 0 shows a play control whose label is mediaLength followed by "s", so a
					// length of 42 reads "42s".
					if (answer.answerType == 0) {
						textLayout.setVisibility(View.VISIBLE);
						if (TextUtils.equals(CytavoApp.getInstance()
								.getSessionTag(),
								String.valueOf(answererUid))) {
							playTextView.setText("立即播放");
						} else {
							playTextView.setText("立即播放");
						}
						playBackground
								.setBackgroundResource(R.drawable.zd_circle_bg_shape_sound);
						progressBar.setVisibility(View.VISIBLE);
						playTextView
								.setBackgroundResource(R.drawable.bg_voice_shadow);
						timeTextView.setText(answer.mediaLength + "s");
						textAnswerIndicator.setVisibility(View.GONE);
					} else if (answer.answerType == 1) {
						imageLoader.displayImage(answer.avatar,
								hiddenAvatarImage, displayOptions);
						if (answer.vip == 1) {
							hiddenAvatarImage.setVip(true);
						}
						// Type 1 shown to the answerer reveals the HTML text at once. Anyone else
						// sees a teaser labelled with answerContent.length(). Because that is
						// measured on the raw string before fromHtml, markup characters are
						// counted too.
						if (TextUtils.equals(CytavoApp.getInstance()
								.getSessionTag(),
								String.valueOf(answererUid))) {
							textLayout.setVisibility(View.GONE);
							answerDetailTextView.setVisibility(View.VISIBLE);
							hiddenAvatarImage.setVisibility(View.VISIBLE);
							answerDetailTextView.setText(Html
									.fromHtml(answer.answerContent));
						} else {
							playTextView.setText("偷瞄一下");
							playBackground
									.setBackgroundResource(R.drawable.zd_circle_bg_shape_text);
							progressBar.setVisibility(View.GONE);
							playTextView
									.setBackgroundResource(R.drawable.bg_text_shadow);
							timeTextView.setText(answer.answerContent.length()
									+ "字");
							textAnswerIndicator.setVisibility(View.VISIBLE);
							hiddenAvatarImage.setVisibility(View.GONE);
							answerDetailTextView.setVisibility(View.GONE);
							textLayout.setVisibility(View.VISIBLE);
						}
					}
				}
				// Praise views are redrawn after every full display, because initViews leaves both
				// of them hidden.
				refreshPraiseState();
				break;
			case MSG_REFRESH_PRAISE:
				refreshPraiseState();
				break;
			}
		};
	};

	/**
	 * Shows exactly one of the two praise views based on hasPraise; any value other than 0 or 1
	 * leaves both views as they are. The count is written only when positive, so a zero count
	 * keeps whatever text the view already had. answer must be non-null here.
	 */
	private void refreshPraiseState() {
		if (answer.hasPraise == 0) {
			praiseCountView.setVisibility(View.VISIBLE);
			praisedCountView.setVisibility(View.GONE);
			if (answer.praiseCount > 0) {
				praiseCountView.setText("" + answer.praiseCount);
			}
		} else if (answer.hasPraise == 1) {
			praiseCountView.setVisibility(View.GONE);
			praisedCountView.setVisibility(View.VISIBLE);
			if (answer.praiseCount > 0) {
				praisedCountView.setText("" + answer.praiseCount);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_answer_detail1, "问题详情");
		// A missing extra yields 0, and the request is then sent with id 0.
		answerId = getIntent().getIntExtra("qAnswerId", 0);

		initViews();

		requestAnswerDetail();
	}

	private void requestAnswerDetail() {
		// The matching closeLoadingDialog runs at the top of the callback.
		showLoadingDialog();
		AnswerDetailRequestBean requestBean = new AnswerDetailRequestBean();
		requestBean.qanswerId = answerId;
		RequestManager.getInstance().postRequest(ApiUrls.ANSWER_DETAIL_URL, requestBean,
				AnswerDetailResponseBean1.class, null, this, new HttpCallback() {
					@Override
					public void onSuccess(Object t) {
						handleAnswerDetail((AnswerDetailResponseBean1) t);
					};

					public void handleAnswerDetail(
							AnswerDetailResponseBean1 bean) {
						// The message is obtained before the checks; on an early return it is
						// simply never sent.
						android.os.Message msg = messageHandler
								.obtainMessage();
						// The dialog is closed before any check, so it also closes when the bean
						// is null or carries an ignored code.
						closeLoadingDialog();
						if (bean == null) {
							return;
						}
						// Code 100 is tested before data is read, so the deleted-question panel
						// appears even when the response has no content.
						if (bean.code == 100) {
							msg.what = MSG_QUESTION_DELETED;
							messageHandler.sendMessage(msg);
							return;
						}
						if (bean.code == 1) {
							return;
						}
						if (bean.data == null) {
							return;
						}
						if (bean.data.content == null) {
							return;
						}
						// answer must be stored before the message is sent, because the handler
						// reads it.
						answererUid = bean.data.content.answererUid;
						answer = bean.data.content;
						// A code other than 0 or 200 leaves what at 0, which matches no case in
						// the handler, so the screen stays as it is.
						if (bean.code == 200) {
							msg.what = MSG_ANSWER_DELETED;
						} else if (bean.code == 0) {
							msg.what = MSG_SHOW_ANSWER;
						}
						messageHandler.sendMessage(msg);
						// The parent callback is reached only when content was present and a
						// message was sent.
						super.onSuccess(bean);
					}
				});
	}

	private void initViews() {
		backButton = findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);

		headDivider = findViewById(R.id.head_divider);
		// The dividers and the number label stay hidden on this screen; nothing here shows them
		// again.
		headDivider.setVisibility(View.GONE);
		textDivider = findViewById(R.id.text_divider);
		textDivider.setVisibility(View.GONE);

		questionTextView = (TextView) findViewById(R.id.question);
		questionerNameView = (TextView) findViewById(R.id.name);
		numberTextView = (TextView) findViewById(R.id.number);
		numberTextView.setVisibility(View.GONE);
		readCountView = (TextView) findViewById(R.id.readCount);
		readCountView.setVisibility(View.GONE);
		avatarImage = (CircleImageView) findViewById(R.id.iv_avatar);

		answerTextLayout = (LinearLayout) findViewById(R.id.answer_text_layout);
		textLayout = (LinearLayout) findViewById(R.id.text_layout);
		// Hidden until MSG_SHOW_ANSWER makes it visible, so it cannot be clicked before answer is
		// set.
		textLayout.setVisibility(View.GONE);
		questionLayout = (LinearLayout) findViewById(R.id.question_layout);
		hiddenAvatarImage = (CircleImageView) findViewById(R.id.text_hidden_avatar);
		answererNameView = (TextView) findViewById(R.id.text_answer_name);
		answererTitleView = (TextView) findViewById(R.id.text_answer_title);

		praiseCountView = (TextView) findViewById(R.id.praiseCount);
		praiseCountView.setVisibility(View.GONE);
		praisedCountView = (TextView) findViewById(R.id.praiseCount_praised);
		praisedCountView.setVisibility(View.GONE);

		answerDetailTextView = (TextView) findViewById(R.id.answer_detail_text);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		playBackground = findViewById(R.id.zd_play_bg);
		textAnswerIndicator = findViewById(R.id.v_miao);
		playTextView = (TextView) findViewById(R.id.tv_play);
		timeTextView = (TextView) findViewById(R.id.tv_time);

		questionDeleteLayout = (RelativeLayout) findViewById(R.id.question_delete_layout);
		errorImage = (ImageView) findViewById(R.id.error_img);
		errorTipTextView = (TextView) findViewById(R.id.error_tip_tv);
		emptyButton = (TextView) findViewById(R.id.zd_empty_btn);

		imageLoader = ImageLoader.getInstance();
		// The default avatar is shown while loading and for an empty URI; images are cached in
		// memory and on disk and are not scaled.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_avatar)
				.showImageForEmptyUri(R.drawable.ic_avatar).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).build();

		// Every clickable view routes to onClick, which dispatches on the view id.
		praiseCountView.setOnClickListener(this);
		praisedCountView.setOnClickListener(this);
		textLayout.setOnClickListener(this);
		avatarImage.setOnClickListener(this);
		hiddenAvatarImage.setOnClickListener(this);
		emptyButton.setOnClickListener(this);
	}

	@Override
	public void setContentView(int layoutResID, String titleText) {
		// Inflating with a null parent drops the root element's layout_* attributes, so
		// contentContainer adds the view with default layout params.
		rootView = getLayoutInflater().inflate(layoutResID, null);
		contentContainer.addView(rootView);
		titleTextView.setText(titleText);

		// The empty view is inflated only once and reused if the method is called again.
		if (emptyViewViewLayoutView == null) {
			emptyViewViewLayoutView = LayoutInflater.from(this).inflate(
					R.layout.empty_view, null);
			emptyView = (TextView) emptyViewViewLayoutView.findViewById(R.id.emptyT);
		}
	}

	@Override
	public void onBackPressed() {
		// When the question screen was opened from the square and is still alive, the main screen
		// is started first so it remains on the back stack.
		if (QuestionDetailActivity.isFromSquare && null != QuestionDetailActivity.instance) {
			Intent intent = new Intent();
			intent.setClass(this, ZhiDaMainActivity.class);
			startActivity(intent);
		}
		// Finishes the question detail screen and clears its static reference, so a later back
		// press does not try to finish it again.
		if(QuestionDetailActivity.instance != null && !QuestionDetailActivity.instance.isFinishing()) {
			QuestionDetailActivity.instance.finish();
			QuestionDetailActivity.instance = null;
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// A request bean is built on every click, though only the two praise cases send it.
		PraiseRequestBean requestBean = new PraiseRequestBean();
		requestBean.qanswerId = answerId;
		switch (v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;
		case R.id.iv_avatar:
		case R.id.text_hidden_avatar:
			// Avatar clicks do nothing until the detail response has set answer.
			if (answer == null) {
				break;
			}
			Intent intent0 = new Intent();
			intent0.putExtra("zduid", answer.answererUid);
			intent0.setClass(mContext, ZdAnswerPersonDetailActivity.class);
			mContext.startActivity(intent0);
			break;
		case R.id.praiseCount:
			sendPraise(requestBean, ApiUrls.PRAISE_URL);
			break;
		case R.id.praiseCount_praised:
			sendPraise(requestBean, ApiUrls.CANCEL_PRAISE_URL);
			break;
		// Type 0 hands a model to AudioPlayHelper with shareType 2 and empty content. Type 1 asks
		// the helper for the detail, then reveals the stored text here without waiting for that
		// call.
		case R.id.text_layout:
			if (answer.answerType == 0) {
				ZDPlayAndShareModel mode = new ZDPlayAndShareModel();
				mode.convertView= textLayout;
				mode.shareType= 2;
				mode.qAnswerId= answerId;
				mode.answerType= answer.answerType;
				mode.answerUrl= answer.answerUrl;
				mode.mediaLength= answer.mediaLength;
				mode.uid= String.valueOf(answererUid);
				mode.answerContent= "";
				AudioPlayHelper.createInstance(this).playAnswer(mode);
			} else if (answer.answerType == 1) {
				AudioPlayHelper.requestAnswerDetail(answerId, answer.answerType, this);

				textLayout.setVisibility(View.GONE);
				hiddenAvatarImage.setVisibility(View.VISIBLE);
				answerDetailTextView.setVisibility(View.VISIBLE);
				answerDetailTextView.setText(Html
						.fromHtml(answer.answerContent));
			}
			break;
		case R.id.zd_empty_btn:
			Intent i = new Intent();
			i.setClass(mContext, ZhiDaMainActivity.class);
			// The home screen receives mSecondIndex 1, and this screen then finishes so back does
			// not return to the removed content.
			i.putExtra("mSecondIndex", 1);
			startActivity(i);
			finish();
			break;
			
		default:
			break;
		}
	}

	/**
	 * The url decides whether the answer is praised or un-praised; both endpoints share this bean
	 * and response handling.
	 */
	public void sendPraise(PraiseRequestBean requestBean, String url) {
		RequestManager.getInstance().postRequest(url, requestBean,
				AppraiseResponseBean.class, null, this, new HttpCallback() {
					@Override
					public void onSuccess(Object t) {
						handlePraiseResponse((AppraiseResponseBean) t);
					};

					public void handlePraiseResponse(AppraiseResponseBean bean) {
						// Code 0 updates the local state instead of fetching again. For example,
						// hasPraise 1 with count 1 becomes 0 with count 0. The clamp keeps an
						// un-praise at zero from going to -1.
						if (bean.code == 0) {
							// toggle the praise state and adjust the count, never below zero
							answer.hasPraise = answer.hasPraise == 1 ? 0 : 1;
							if (answer.hasPraise == 1) {
								answer.praiseCount = answer.praiseCount + 1;
							} else if (answer.hasPraise == 0) {
								answer.praiseCount = answer.praiseCount - 1 > 0 ? answer.praiseCount - 1
										: 0;
							}
						} else if (bean.code == 1) {
							// Code 1 shows the message the server put in bean.data.msg.
							ToastFactory.showToast(mContext, bean.data.msg);
						}
						// The refresh is posted for every response code, so the views always
						// redraw from the current answer state.
						android.os.Message msg = messageHandler
								.obtainMessage();
						msg.what = MSG_REFRESH_PRAISE;
						messageHandler.sendMessage(msg);

						super.onSuccess(bean);
					}

					@Override
					public void onFailed(String error) {
						super.onFailed(error);
					}
				});
	}

	/**
	 * Inner request bean that carries only the answer id, used by both praise URLs.
	 */
	class PraiseRequestBean extends BaseRequest {
		int qanswerId;
	}

}
