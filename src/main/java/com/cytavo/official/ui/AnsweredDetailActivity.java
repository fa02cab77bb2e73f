/*
 * Shows one question and its answers, fetched page by page from the answer-detail endpoint.
 * onCreate reads the question and answer ids from the intent, builds the views, fills requestBean
 * and makes the first load. Pull-down refresh, the footer and a refresh event reuse the same
 * requestBean and change only its page. Each response callback stores the question, flags and
 * latest page in fields, then sends a message to resultHandler, which rebuilds the UI from those
 * fields. Two copies of the question views exist: a header inside the list, used when answers
 * exist, and a standalone block with an empty layout, used when none do.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.AnswerDetailAdapter;
import com.cytavo.official.bean.AnswerDetailInterBean;
import com.cytavo.official.bean.AnswerDetailRequestBean;
import com.cytavo.official.bean.AnswerDetailResponseBean;
import com.cytavo.official.bean.FollowQuestionRequestBean;
import com.cytavo.official.bean.FollowResponseBean;
import com.cytavo.official.bean.ZDGetShareInfoRequestBean;
import com.cytavo.official.bean.ZdConcernQuestionEvent;
import com.cytavo.official.bean.ZdRefreshCommentListEvent;
import com.cytavo.official.chat.R;
import com.cytavo.official.event.ShareUtil;
import com.cytavo.official.eventbus.UnAnsweredSuccessEvent;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.ShareInfoHelper;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AnsweredDetailActivity extends BaseCustomTitleActivity implements View.OnClickListener {
	/**
	 * The MSG_* values and QUESTION_DELETED go in Message.what, while the REQUEST_* values go in
	 * Message.arg1, so REQUEST_INIT and MSG_FOLLOW_CHANGED both being 1000 never collide.
	 */
	private static final int MSG_LOAD_SUCCESS = 1;
	private static final int MSG_LOAD_EMPTY = 2;
	private static final int MSG_NO_MORE = 3;
	private static final int MSG_LOAD_ERROR = 4;
	private static final int MSG_FOLLOW_CHANGED = 1000;
	/**
	 * Also the response code the server returns for a deleted question; loadAnswers forwards it
	 * unchanged as the message what.
	 */
	public static final int QUESTION_DELETED = 100;
	private static final int REQUEST_INIT = 1000;
	private static final int REQUEST_REFRESH = 1001;
	private static final int REQUEST_LOAD_MORE = 1002;

	/**
	 * Intent extra key for the question id; the same key passes the id on to the answer editor.
	 */
	public static String EXTRA_QUESTION_ID = "questionId";
	private ListView listView; // 实际操作的listview
	private AnswerDetailAdapter adapter;
	private AnswerDetailRequestBean requestBean;
	private AnswerDetailResponseBean.Question question;
	/**
	 * Holds only the page from the most recent response; it is replaced, possibly with null, on
	 * each successful response and read later by resultHandler.
	 */
	private List<AnswerDetailResponseBean.Answer> answers = new ArrayList<AnswerDetailResponseBean.Answer>();
	/**
	 * Cleared on init and refresh, and also cleared before the new page is added on load-more, so
	 * afterwards it holds only the newest page; its being non-empty is what the footer click and
	 * the message choice test.
	 */
	private List<AnswerDetailResponseBean.Answer> allAnswers = new ArrayList<AnswerDetailResponseBean.Answer>();
	/**
	 * Backing list of the adapter; on load-more it keeps earlier items and gains the new page, so
	 * it is what the list actually shows.
	 */
	private List<AnswerDetailInterBean> answerItems = new ArrayList<AnswerDetailInterBean>();

	/**
	 * Views inside the list header, filled when the question has answers.
	 */
	private TextView headerAnswerCountText;
	private TextView headerReadCountText;
	private TextView headerQuestionText;
	private TextView headerNameText;
	private LinearLayout headerFollowLayout;
	private CircleImageView headerAvatar;
	private TextView headerFollowText;
	private ImageView headerArsIcon;
	private ImageView headerFollowImg;
	private TextView headerAnswerButton;

	/**
	 * The same views in the activity layout, shown together with the empty layout when there are
	 * no answers.
	 */
	private LinearLayout followLayout;
	private TextView answerCountText;
	private TextView readCountText;
	private TextView questionText;
	private TextView nameText;
	private CircleImageView avatar;
	private TextView followText;
	private ImageView arsIcon;
	private ImageView followImg;
	private ImageView errorImage;
	private TextView errorTipText;
	
	private TextView answerButton;

	private DisplayImageOptions avatarOptions;
	private LinearLayout questionHeadLayout;
	private RelativeLayout answerCountLayout;
	private View headDivider;

	private int questionId;
	/**
	 * Compared with the logged-in uid to decide whether the viewer is the question's author.
	 */
	private int questionAuthorUid;
	/**
	 * 1 means the viewer follows the question and 0 means not; any other value makes a follow
	 * click do nothing.
	 */
	private int followStatus = 0;

	private LinearLayout emptyLayout;
	private RelativeLayout deleteLayout;
	private TextView emptyActionButton;
	private TextView emptyAnswerButton;
	private ImageLoader imageLoader;

	private View footerView;
	private View footer;
	private View headerDivider;
	
	/**
	 * From the server: 1 disables answering, 0 enables it, and other values leave the answer
	 * button as it was.
	 */
	private int hasAnswered = 0;
	
	/**
	 * From the server; 1 hides the footer, and footer clicks request another page only while this
	 * is 0.
	 */
	private int isLastPage = 0;
	private View progressbar;
	private TextView more;
	/**
	 * Sent as quesAnswerId in every answer-list request.
	 */
	private int qAnswerId;

	/**
	 * Created during construction on the main thread, so its messages run there; every UI change
	 * after a list or follow response goes through it.
	 */
	private ResultHandler resultHandler = new ResultHandler();

	/**
	 * Caller tag from the intent, checked in onBackPressed.
	 */
	private String fromClass = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_detail, "问题详情");

		// Missing extras default to 0.
		int questionId = getIntent().getIntExtra(EXTRA_QUESTION_ID, 0);
		this.questionId = questionId;
		this.qAnswerId = getIntent().getIntExtra("qAnswerId", 0);
		fromClass = getIntent().getStringExtra("fromClass");
		// initViews must come before bindListeners, which attaches listeners to the views it
		// finds, and initRequest before loadAnswers, which posts requestBean.
		initViews();
		bindListeners();
		initRequest();
		loadAnswers(true, REQUEST_INIT);
	}

	private void initViews() {

		emptyAnswerButton = (TextView) findViewById(R.id.to_answer_btn_empty);

		// Inflated with no parent; the same ids are looked up both in it and in the activity
		// layout, so header and standalone views share ids and onClick handles each pair in one
		// case.
		View headerView = LayoutInflater.from(this.mContext).inflate(R.layout.answer_detail_listview_header, null);
		headerAvatar = (CircleImageView) headerView.findViewById(R.id.iv_avatar);
		headerFollowText = (TextView) headerView.findViewById(R.id.follow_textview);
		headerFollowText.setText("关注问题");
		headerFollowImg = (ImageView) headerView.findViewById(R.id.follow_img);
		headerArsIcon = (ImageView) headerView.findViewById(R.id.icon_ars);
		headerFollowLayout = (LinearLayout) headerView.findViewById(R.id.follow_layout);
		headerAnswerButton = (TextView) headerView.findViewById(R.id.to_answer_question_textview);
		headerAnswerButton.setOnClickListener(this);
		headerAnswerButton.setClickable(true);

		avatar = (CircleImageView) findViewById(R.id.iv_avatar);
		followText = (TextView) findViewById(R.id.follow_textview);
		followImg = (ImageView) findViewById(R.id.follow_img);
		arsIcon = (ImageView) findViewById(R.id.icon_ars);
		answerCountLayout = (RelativeLayout) findViewById(R.id.ansNumvberRelyout);
		followText.setText("关注问题");
		followLayout = (LinearLayout) findViewById(R.id.follow_layout);
		answerButton = (TextView) findViewById(R.id.to_answer_question_textview);
		answerButton.setOnClickListener(this);
		answerButton.setClickable(true);

		// searchBt from the title bar is reused as the share button.
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setBackgroundResource(R.drawable.icon_share_white);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.answer_detail_listview);
		listView = mPullToRefreshListView.getRefreshableView();
		// Only pull-down is enabled; further pages are requested through the footer.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		questionHeadLayout = (LinearLayout) findViewById(R.id.question_head_layout);
		questionText = (TextView) findViewById(R.id.question);
		nameText = (TextView) findViewById(R.id.name);
		answerCountText = (TextView) findViewById(R.id.number);
		readCountText = (TextView) findViewById(R.id.readCount);
		headerDivider = findViewById(R.id.head_divider);

		emptyLayout = (LinearLayout) findViewById(R.id.answer_empty_layout);

		emptyLayout.setVisibility(View.GONE);
		// The standalone header and the empty layout start hidden until the first response picks
		// one of them.
		questionHeadLayout.setVisibility(View.GONE);

		// headDivider is first taken from the activity layout and then replaced by the header's
		// divider below; headerDivider keeps the activity one, so MSG_LOAD_EMPTY can hide both.
		headDivider = findViewById(R.id.head_divider);
		headerQuestionText = (TextView) headerView.findViewById(R.id.question);
		headerNameText = (TextView) headerView.findViewById(R.id.name);
		headerAnswerCountText = (TextView) headerView.findViewById(R.id.number);
		headerReadCountText = (TextView) headerView.findViewById(R.id.readCount);
		headDivider = headerView.findViewById(R.id.head_divider);
		listView.addHeaderView(headerView);
		// Footer row with a "more" text and a progress bar that swap while a page loads.
		footerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
		footer = footerView.findViewById(R.id.footer);
		progressbar = footerView.findViewById(R.id.search_progressBar);
		progressbar.setBackgroundColor(Color.parseColor("#f0f0f0"));
		more = (TextView) footerView.findViewById(R.id.search_more);
		more.setBackgroundColor(Color.parseColor("#f0f0f0"));
		listView.addFooterView(footerView);

		// The footer stays hidden until a response shows that more pages may exist.
		footer.setVisibility(View.GONE);
		adapter = new AnswerDetailAdapter(this.mContext, answerItems);
		adapter.setQuestionId(questionId);
		listView.setAdapter(adapter);

		// allAnswers is still empty here, so the list starts hidden; MSG_LOAD_SUCCESS shows it
		// once answers and a question arrive.
		if (allAnswers.size() > 0) {
		} else {
			mPullToRefreshListView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}

		deleteLayout = (RelativeLayout) findViewById(R.id.question_delete_layout);
		errorImage = (ImageView) findViewById(R.id.error_img);
		errorTipText = (TextView) findViewById(R.id.error_tip_tv);

		emptyActionButton = (TextView) findViewById(R.id.zd_empty_btn);
		emptyAnswerButton = (TextView) findViewById(R.id.to_answer_btn_empty);
		imageLoader = ImageLoader.getInstance();
		// Avatar options: placeholder while loading and for an empty URI, cached in memory and on
		// disk, no scaling.
		avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_avatar)
				.showImageForEmptyUri(R.drawable.ic_avatar).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).build();
	}

	private void bindListeners() {
		emptyAnswerButton.setOnClickListener(this);
		emptyActionButton.setOnClickListener(this);
		searchBt.setOnClickListener(this);
		footer.setOnClickListener(this);
		followLayout.setOnClickListener(this);
		headerFollowLayout.setOnClickListener(this);
		searchBt.setOnClickListener(this);
		// OnRefreshListener2 gives separate pull-down and pull-up callbacks; pull-up only ends the
		// refresh animation, since the mode allows pulling from the start only.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resets to the first page so the response replaces the list instead of appending.
				requestBean.page = 1;
				requestBean.pageSize = 24;
				loadAnswers(false, REQUEST_REFRESH);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}

	private void initRequest() {
		// An existing bean is kept; every call resets it to the first page of 24 for the current
		// ids.
		if (requestBean == null) {
			requestBean = new AnswerDetailRequestBean();
		}
		requestBean.page = 1;
		requestBean.pageSize = 24;
		requestBean.quesAnswerId = qAnswerId;
		requestBean.questionId = questionId;
	}

	@Override
	public void setContentView(int layoutResID, String title) {
		// Inflates the layout into the inherited content container and sets the title; the empty
		// view is inflated only once.
		rootView = getLayoutInflater().inflate(layoutResID, null);
		contentContainer.addView(rootView);
		titleTextView.setText(title);
		if (emptyViewViewLayoutView == null) {
			emptyViewViewLayoutView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
			emptyView = (TextView) emptyViewViewLayoutView.findViewById(R.id.emptyT);
		}
	}

	@Override
	public void onBackPressed() {
		// When opened from the square screen, the main activity is started before the normal back
		// handling finishes this one.
		if (!TextUtils.isEmpty(fromClass) && TextUtils.equals(fromClass, "SquareFragment2")) {
			Intent intent = new Intent();
			intent.setClass(this, ZhiDaMainActivity.class);
			startActivity(intent);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Shared id of followLayout and headerFollowLayout; the action flag tells followQuestion
		// which status to set on success.
		case R.id.follow_layout:
			if (followStatus == 1) { // 已经关注了
				followQuestion(questionId, ApiUrls.QUESTION_UNFOLLOW, 1);
			} else if (followStatus == 0) {
				followQuestion(questionId, ApiUrls.QUESTION_FOLLOW, 0);
			}
			break;
		case R.id.footer:
			// A visible progress bar means a load-more is already in flight, so repeated taps are
			// ignored.
			if (progressbar.getVisibility() == View.VISIBLE) {
				return;
			}
			more.setVisibility(View.GONE);
			progressbar.setVisibility(View.VISIBLE);
			// A new page is requested only when answers are already shown and the server has not
			// marked the last page; page is incremented before the request, so the request asks
			// for the next page.
			if (allAnswers != null && allAnswers.size() > 0) {
				if (isLastPage == 0) {
					requestBean.page++;
					loadAnswers(false, REQUEST_LOAD_MORE);
				}
			}
			break;
		case R.id.searchBt:
			// shareType 2 with the question id asks ShareInfoHelper for this question's share
			// content.
			ZDGetShareInfoRequestBean bean = new ZDGetShareInfoRequestBean();
			bean.shareType = 2;
			bean.questionId = questionId;
			ShareInfoHelper.getInstance(this).share(bean);
			break;
		case R.id.to_answer_btn_empty:
			Intent answerQuestion1 = new Intent();
			answerQuestion1.setClass(mContext, ZdEditorAnswerActivity.class);
			answerQuestion1.putExtra(EXTRA_QUESTION_ID, questionId);
			mContext.startActivity(answerQuestion1);
			break;
		// Shared id of answerButton and headerAnswerButton; resultHandler turns clickability off
		// for the author or after the viewer has answered.
		case R.id.to_answer_question_textview:
			 Intent answerQuestion2 = new Intent();
			 answerQuestion2.setClass(this, ZdEditorAnswerActivity.class);
			 answerQuestion2.putExtra(EXTRA_QUESTION_ID, questionId);
			 startActivity(answerQuestion2);
			break;
		// Button of the deleted-question screen: opens the main activity with mSecondIndex 1 and
		// closes this one.
		case R.id.zd_empty_btn:
			Intent intent = new Intent();
			intent.setClass(mContext, ZhiDaMainActivity.class);
			intent.putExtra("mSecondIndex", 1);
			startActivity(intent);
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 加关注或取消加注
	 * 
	 * @param url
	 * @param action
	 *            0:加关注 1：取消关注
	 */
	private void followQuestion(int questionId, String url, final int action) {
		// Only the question id is sent; whether this follows or unfollows is decided by url.
		FollowQuestionRequestBean bean = new FollowQuestionRequestBean();
		bean.questionId = questionId;
		RequestManager.getInstance().postRequest(url, bean, FollowResponseBean.class, null, this.mContext,
				new HttpCallback() {

					@Override
					public void onSuccess(Object responseObject) {
						FollowResponseBean response = (FollowResponseBean) responseObject;
						handleFollowResponse(response);
						super.onSuccess(responseObject);
					}

					// On code 0 followStatus becomes the state implied by action (0 gives 1, 1
					// gives 0) and resultHandler redraws both follow controls; code 1 shows the
					// server's message; other codes and failures leave the state unchanged.
					void handleFollowResponse(FollowResponseBean response) {
						if (response.code == 0) {
							if (action == 0) {
								followStatus = 1;
							} else if (action == 1) {
								followStatus = 0;
							}
							resultHandler.sendEmptyMessage(MSG_FOLLOW_CHANGED);
						} else if (response.code == 1) {
							ToastFactory.showToast(mContext, response.data.msg);
						}
					}

					@Override
					public void onFailed(String errorMessage) {
						super.onFailed(errorMessage);
					}
				});
	}

	private void setFooterVisible(boolean visible) {
		// Any exception while changing visibility is printed and saved through CrashHandler
		// instead of being thrown.
		try {
			if (visible) {
				footer.setVisibility(View.VISIBLE);
			} else {
				footer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * 请求回答列表
	 * 
	 * @param showLoadingDialog
	 * @param type
	 *            REQUEST_INIT初始化,REQUEST_REFRESH刷新,REQUEST_LOAD_MORE加载更多
	 */
	private void loadAnswers(boolean showLoadingDialog, final int type) {

		// Only the initial load shows the blocking dialog; refreshes rely on the pull-to-refresh
		// indicator and load-more on the footer progress bar.
		if (showLoadingDialog) {
			showLoadingDialog();
		}
		RequestManager.getInstance().postRequest(ApiUrls.ANSWER_DETAIL, requestBean, AnswerDetailResponseBean.class, null,
				this, new HttpCallback() {

					@Override
					public void onSuccess(Object responseObject) {
						AnswerDetailResponseBean response = (AnswerDetailResponseBean) responseObject;
						handleAnswersResponse(response);
					}

					void handleAnswersResponse(AnswerDetailResponseBean response) {
						// Every outcome first stops the refresh indicator and dialog, and for
						// load-more restores the footer's "more" text, so no spinner stays up even
						// when no message follows.
						mPullToRefreshListView.onRefreshComplete();
						closeLoadingDialog();
						if (type == REQUEST_LOAD_MORE) {
							resetFooterProgress();
						}
						// arg1 carries the request type so the handler knows whether to replace or
						// append.
						Message msg = resultHandler.obtainMessage();
						msg.arg1 = type;

						// A null response, missing data, or a nonzero code other than
						// QUESTION_DELETED sends no message and leaves the UI as it was.
						if (null == response) {
							return;
						}

						// Checked before data, so a deleted question is reported even when data is
						// null.
						if (response.code == QUESTION_DELETED) {
							msg.what = QUESTION_DELETED;
							resultHandler.sendMessage(msg);
							return;
						}

						if (response.data == null) {
							return;
						}

						if (response.code != 0) {
							return;
						}

						// 问题
						if (response.data.qcontent != null) {
							// A response without qcontent keeps the question, author and follow
							// status from earlier responses.
							questionAuthorUid = response.data.qcontent.uid;
							followStatus = response.data.qcontent.hasFollowQues;
							question = response.data.qcontent;
						}

						// These flags are read by resultHandler when it handles the message, not
						// copied into the message.
						hasAnswered = response.data.hasAnswered;

						isLastPage = response.data.isLastPage;
						
						// 回答列表
						answers = response.data.acontent;
						// Example: a pull-down refresh that returns zero answers while 24 are
						// shown is not a load-more, so it sends MSG_LOAD_EMPTY and the screen
						// switches to the empty layout.
						if (answers != null) {
							// The message depends on what came back. An empty load-more page after
							// earlier pages sends MSG_NO_MORE. Any non-empty page sends
							// MSG_LOAD_SUCCESS. Any other empty page sends MSG_LOAD_EMPTY. A null
							// acontent sends no message.
							if ((answers.size() > 0) || (allAnswers.size() > 0 && type == REQUEST_LOAD_MORE)) {
								// Inside the outer branch, an empty page can only be a load-more
								// that follows answers already shown.
								if (answers.size() == 0 && allAnswers.size() > 0) {
									msg.what = MSG_NO_MORE;
									resultHandler.sendMessage(msg);
								} else {
									msg.what = MSG_LOAD_SUCCESS;
									resultHandler.sendMessage(msg);
								}
							} else {
								msg.what = MSG_LOAD_EMPTY;
								resultHandler.sendMessage(msg);
							}
						}
					}

					@Override
					public void onFailed(String errorMessage) {
						// Failure and no-network send no message; they only stop the indicators,
						// so the list keeps what it already showed.
						mPullToRefreshListView.onRefreshComplete();
						closeLoadingDialog();
						if (type == REQUEST_LOAD_MORE) {
							resetFooterProgress();
						}
					}

					@Override
					public void onNoNet() {
						mPullToRefreshListView.onRefreshComplete();
						closeLoadingDialog();
						if (type == REQUEST_LOAD_MORE) {
							resetFooterProgress();
						}
					}
				});
	}

	/**
	 * Returns the footer to its idle state: spinner hidden, "more" text shown.
	 */
	private void resetFooterProgress() {
		progressbar.setVisibility(View.GONE);
		more.setVisibility(View.VISIBLE);
	}

	/**
	 * Wraps each answer in an item with isShow false; returns null rather than an empty list for
	 * null or empty input, and the handler calls it only after adding at least one answer.
	 */
	public List<AnswerDetailInterBean> toAnswerItems(List<AnswerDetailResponseBean.Answer> allAnswers2) {
		List<AnswerDetailInterBean> items = null;
		if (allAnswers2 != null && allAnswers2.size() > 0) {
			items = new ArrayList<AnswerDetailInterBean>();
			for (int i = 0; i < allAnswers2.size(); i++) {
				AnswerDetailInterBean interAnswer = new AnswerDetailInterBean();
				interAnswer.answer = allAnswers2.get(i);
				interAnswer.isShow = false;
				items.add(interAnswer);
			}
		}
		return items;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Reads the activity's fields at handling time rather than data in the message, so it uses
	 * whatever the callbacks stored last.
	 */
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sets both the header and standalone follow controls from followStatus, then posts
			// ZdConcernQuestionEvent on the default EventBus.
			case MSG_FOLLOW_CHANGED:
				if (followStatus == 1) {
					headerFollowImg.setImageResource(R.drawable.icon_gray_add);
					headerFollowText.setTextColor(mContext.getResources().getColor(R.color.cFF999999));
					headerFollowText.setText("取消关注");
				} else {
					headerFollowImg.setImageResource(R.drawable.icon_concerned_problems);
					headerFollowText.setTextColor(Color.parseColor("#00B6D7"));
					headerFollowText.setText("关注问题");
				}
				if (followStatus == 1) {
					followImg.setImageResource(R.drawable.icon_gray_add);
					followText.setTextColor(mContext.getResources().getColor(R.color.cFF999999));
					followText.setText("取消关注");
				} else {
					followImg.setImageResource(R.drawable.icon_concerned_problems);
					followText.setTextColor(Color.parseColor("#00B6D7"));
					followText.setText("关注问题");
				}
				ZdConcernQuestionEvent ev = new ZdConcernQuestionEvent();
				EventBus.getDefault().post(ev);
				break;
			case MSG_LOAD_SUCCESS:
				int type = msg.arg1;
				// Example: init or refresh clears both lists; a load-more of 24 after 24 shown
				// clears allAnswers, adds the new 24 to it and appends 24 items, so the adapter
				// shows 48 while allAnswers holds 24.
				if (type == REQUEST_REFRESH || type == REQUEST_INIT) {
					allAnswers.clear();
					answerItems.clear();
				} else if (type == REQUEST_LOAD_MORE) {
					allAnswers.clear();
				}
				if (answers != null && answers.size() > 0) {
					allAnswers.addAll(answers);
					// allAnswers now holds exactly the new page, so only new items are appended.
					answerItems.addAll(toAnswerItems(allAnswers));
				}

				// Header text fields are filled only when answers exist; the avatar and VIP mark
				// are set whenever a question is known.
				if (question != null) {

					if (allAnswers != null && allAnswers.size() > 0) {
						// With answers the question appears in the list header, so the standalone
						// block stays hidden.
						questionHeadLayout.setVisibility(View.GONE);

						headerQuestionText.setText(question.questionContent); // 提问内容
						if (!TextUtils.isEmpty(question.name)) {
							headerNameText.setText(question.name + "的提问");
						} else {
							headerNameText.setVisibility(View.GONE);
						}
						if (question.answerCount > 0) {
							headerAnswerCountText.setText("共有" + question.answerCount + "人回答");
						} else {
							headerAnswerCountText.setVisibility(View.GONE);
						}
						if (question.readCount > 0) {
							headerReadCountText.setText(question.readCount + "人阅读");
						} else {
							headerReadCountText.setVisibility(View.GONE);
						}
						mPullToRefreshListView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.VISIBLE);
					}
					imageLoader.displayImage(question.avatar, headerAvatar, avatarOptions);
					if (question.vip == 1) {
						headerAvatar.setVip(true);
					} else {
						headerAvatar.setVip(false);

					}
				}

				// 没有登录 或者登陆的不是提出问题的人则添加关注按钮，否则不显示
				if (TextUtils.equals(CytavoApp.getInstance().getUid(), String.valueOf(questionAuthorUid))) {
					headerFollowImg.setVisibility(View.GONE);
					headerFollowText.setText(question.followQuesCount + "人关注");
					headerFollowText.setTextColor(getResources().getColor(R.color.cFF999999));
					headerFollowLayout.setClickable(false);

				} else {
					headerFollowImg.setVisibility(View.VISIBLE);
					headerFollowLayout.setClickable(true);
					headerFollowText.setTextColor(Color.parseColor("#00B6D7"));

					if (followStatus == 1) {
						headerFollowImg.setImageResource(R.drawable.icon_gray_add);
						headerFollowText.setTextColor(mContext.getResources().getColor(R.color.cFF999999));
						headerFollowText.setText("取消关注");
					} else {
						headerFollowImg.setImageResource(R.drawable.icon_concerned_problems);
						headerFollowText.setTextColor(Color.parseColor("#00B6D7"));
						headerFollowText.setText("关注问题");
					}
				}

				// The author, and anyone who has already answered, get a grey non-clickable answer
				// button with the arrow icon hidden.
				if (TextUtils.equals(CytavoApp.getInstance().getUid(), String.valueOf(questionAuthorUid))) {
					headerAnswerButton.setTextColor(getResources().getColor(R.color.cFF999999));
					headerAnswerButton.setClickable(false);
					headerArsIcon.setVisibility(View.GONE);
				} else {
					if (hasAnswered == 1) { // 答过此问道 不能回答
						headerAnswerButton.setClickable(false);
						headerAnswerButton.setTextColor(getResources().getColor(R.color.cFF999999));
						headerAnswerButton.setText("已回答");
						headerArsIcon.setVisibility(View.GONE);

					} else if (hasAnswered == 0) { // 没有回答过 可以回答
						headerAnswerButton.setClickable(true);
						headerAnswerButton.setTextColor(Color.parseColor("#00B6D7"));
						headerAnswerButton.setText("回答此问题");
					}
				}

				// The footer is reset, then shown only when this page had answers and the server
				// did not mark it as the last.
				progressbar.setVisibility(View.GONE);
				more.setVisibility(View.VISIBLE);
				if (answers != null && isLastPage != 1) {
					setFooterVisible(true);
				} else {
					setFooterVisible(false);
				}
				// The adapter is notified once, after all list and header changes.
				adapter.notifyDataSetChanged();
				break;
			case MSG_LOAD_EMPTY:
				// Clearing both lists keeps the adapter consistent with the empty state even when
				// a refresh emptied a previously filled list.
				allAnswers.clear();
				answerItems.clear();
				adapter.notifyDataSetChanged();
				// 1.显示提问人的头像和名称
				questionText.setText(question.questionContent);
				// question is read here without a null check, so this branch relies on qcontent
				// having arrived in this or an earlier response.
				nameText.setText(question.name + "的提问");
				// The answer count row is shown only for a positive count.
				if (question.answerCount > 0) {
					answerCountText.setText("共有" + question.answerCount + "人回答");
					answerCountLayout.setVisibility(View.VISIBLE);
				} else {
					answerCountText.setVisibility(View.GONE);
					answerCountLayout.setVisibility(View.GONE);
				}
				imageLoader.displayImage(question.avatar, avatar, avatarOptions);
				// 2.隐藏分割线
				headerDivider.setVisibility(View.GONE);
				// headDivider here is the list header's divider, and headerDivider is the activity
				// layout's.
				headDivider.setVisibility(View.GONE);
				questionHeadLayout.setVisibility(View.VISIBLE);
				// 3.显示空白提示
				mPullToRefreshListView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);

				// 4.为问题人 关注按钮换样式
				if (TextUtils.equals(CytavoApp.getInstance().getUid(), String.valueOf(questionAuthorUid))) {
					followImg.setVisibility(View.GONE);
					followText.setText(question.followQuesCount + "人关注");
					followText.setTextColor(getResources().getColor(R.color.cFF999999));
					followLayout.setClickable(false);
				} else {
					// 没有登录 或者登陆的不是提出问题的人
					emptyAnswerButton.setVisibility(View.VISIBLE);
					// Non-authors get the empty-state answer button, which opens the answer editor
					// for this question.
					emptyAnswerButton.setText("我来回答");
					followImg.setVisibility(View.VISIBLE);
					followLayout.setClickable(true);
					followText.setTextColor(Color.parseColor("#00B6D7"));

					if (followStatus == 1) {
						followImg.setImageResource(R.drawable.icon_gray_add);
						followText.setTextColor(mContext.getResources().getColor(R.color.cFF999999));
						followText.setText("取消关注");
					} else {
						followImg.setImageResource(R.drawable.icon_concerned_problems);
						followText.setTextColor(Color.parseColor("#00B6D7"));
						followText.setText("关注问题");
					}
				}

				// The same author and hasAnswered rules as in the header apply to the standalone
				// answer button.
				if (TextUtils.equals(CytavoApp.getInstance().getUid(), String.valueOf(questionAuthorUid))) {
					// 没有答案，展示回答此问题
					answerButton.setTextColor(getResources().getColor(R.color.cFF999999));
					answerButton.setClickable(false);
					answerButton.setText("回答此问题");
					
					arsIcon.setVisibility(View.GONE);
				} else {
					if (hasAnswered == 1) {
						answerButton.setClickable(false);
						answerButton.setTextColor(getResources().getColor(R.color.cFF999999));
						answerButton.setText("已回答");
						arsIcon.setVisibility(View.GONE);
					} else if (hasAnswered == 0) {
						answerButton.setClickable(true);
						answerButton.setTextColor(Color.parseColor("#00B6D7"));
						answerButton.setText("回答此问题");
					}
					
				}

				break;
			case MSG_NO_MORE:
				// The visibility check makes the toast appear only once; hiding the footer stops
				// further load-more requests.
				if (footer.getVisibility() == View.VISIBLE) {
					footer.setVisibility(View.GONE);
					ToastFactory.showToast(mContext, "没有更多数据了");
				}
				break;
			//删除问题
			case QUESTION_DELETED:
				// A deleted question hides every other view and shows the error layout with a
				// button to the main screen.
				questionHeadLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.GONE);
				mPullToRefreshListView.setVisibility(View.GONE);
				deleteLayout.setVisibility(View.VISIBLE);
				errorImage.setBackgroundResource(R.drawable.bg_weikong_cry);
				errorTipText.setText("抱歉，提问内容被举报\n涉嫌违反相关法律法规，已被系统删除");
				emptyActionButton.setVisibility(View.VISIBLE);
				emptyActionButton.setText("前往职答首页");
				break;
			default:
				break;
			}
		}
	}

	
	/**
	 * UnAnsweredSuccessEvent事件方法
	 * @param event
	 */
	@SuppressWarnings("unused")
    public void onEventMainThread(UnAnsweredSuccessEvent event){
    	// An UnAnsweredSuccessEvent closes this screen.
    	finish();
    }
	
	/**
	 * ZdRefreshCommentListEvent事件方法
	 * @param event
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(ZdRefreshCommentListEvent event) {
		// Reloads the first page without the loading dialog, the same way a pull-down refresh
		// does.
		requestBean.page = 1;
		requestBean.pageSize = 24;
		loadAnswers(false, REQUEST_REFRESH);
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Every activity result is handed to ShareUtil after the default handling.
	    ShareUtil.onActivityResult3(this, requestCode, resultCode, data);
    }
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
	    if (resultHandler != null) {
	    	// Queued messages are dropped so resultHandler does not update views after the
	    	// activity is destroyed.
	    	resultHandler.removeCallbacksAndMessages(null);
	    }
    }
}
