/*
 * Shows one interview-experience post with its paged comment list and lets the user add a comment.
 * onCreate reads the post id and list position from the Intent, builds the header and footer, then
 * starts the detail request and the first comment page together. Because either request may return
 * first, contentShownCount, emptyShownCount and netErrorCount are counted up by both callbacks to
 * decide whether the content, empty or error view is shown. The footer loads further pages, and a
 * posted comment reloads page 1 and broadcasts the new comment count over EventBus.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.adapters.CommentAdapter;
import com.cytavo.official.bean.DianPingDetailEventBus;
import com.cytavo.official.bean.InterviewExpBean;
import com.cytavo.official.bean.InterviewExpCommentResp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CommonBottomInputView;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;
import com.cytavo.official.widget.InterviewExpView;
import com.cytavo.official.widget.RoundedImageView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 面筋评论详情
 */
public class MianJinDetailUI extends BaseTitleActivity implements
		View.OnClickListener {
	public static final String EXTRA_QUIZ_ID = "INTENT_KEY_QUIZ_ID";
	public static final String EXTRA_INDEX = "index";
	public static final String EXTRA_TAB_INDEX = "INTENT_KEY_TAB_INDEX";
	public static final String EXTRA_SOFT_INPUT = "INTENT_KEY_SOFT_INPUT";
	/**
	 * MODE_INIT fetches page 1 and drives the screen state, MODE_LOAD_MORE appends the next page,
	 * and MODE_AFTER_POST refetches page 1 behind a loading dialog and announces the new count.
	 */
	private static final int MODE_INIT = 1;
	private static final int MODE_LOAD_MORE = 2;
	private static final int MODE_AFTER_POST = 3;
	public static final String EXTRA_FROM_ZAN = "fromZan";

	public static final String EXTRA_ID = "id";
	private ListView listView;
	private Context context;
	private CommentAdapter adapter;

	private TextView networkErrorView; // 网络错误时显示
	private View headerView;
	private View footerView;
	private View footerLayout; // 加载更多点击区域
	private View progressBar; // 加载更多进度条
	private TextView moreText; // 加载更多

	private int currentPage; // 当前加载的页数
	/**
	 * When an Intent is present, onCreate replaces this with the extra, which defaults to 0.
	 */
	private int quizId = -1;

	public long commentId;
	/**
	 * Stays empty unless the Intent carries a positive EXTRA_ID; it is sent with the detail
	 * request.
	 */
	private String noticeIdStr = "";
	private boolean autoShowInput; // 是否自启输入框

	private InterviewExpView expView;
	private CommonBottomInputView bottomInputView;
	private TextView commentCountText; // 评论数

	private RoundedImageView avatarImage0;
	private RoundedImageView avatarImage1;
	private RoundedImageView avatarImage2;

	private RelativeLayout praisesLayout;

	/** 总评论数（回到列表后更新列表中的评论数） */
	private int totalCount;
	/**
	 * Both come from the Intent (default -1), go to the header view and are echoed back in the
	 * EventBus event after a comment is posted.
	 */
	private int index;
	private int tabIndex;

	/** contentShownCount为2时（详情与评论均已加载）才显示界面 */
	private int contentShownCount, emptyShownCount, netErrorCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.dianpinlistcomments, true);
		titleView.initWhiteTitle(this,
				getString(R.string.mianjin_detial_command));
		context = this;

		if (getIntent() != null) {
			index = getIntent().getIntExtra(EXTRA_INDEX, -1);
			tabIndex = getIntent().getIntExtra(EXTRA_TAB_INDEX, -1);
			quizId = getIntent().getIntExtra(EXTRA_QUIZ_ID, 0);
			// Without an int quiz id, a "commentId" string extra is parsed instead; if parsing
			// fails the crash is logged and quizId stays 0.
			if (quizId == 0) {
				String str = getIntent().getStringExtra("commentId");
				if (!TextUtil.isEmpty(str)) {
					try {
						quizId = TextUtil.parseInt(str);
					} catch (NumberFormatException e) {
						CrashHandler.saveCrashLog(e);
					}
				}
			}
			autoShowInput = getIntent().getBooleanExtra(EXTRA_SOFT_INPUT, false);
			long id = getIntent().getLongExtra(EXTRA_ID, 0);
			if (id > 0) {
				noticeIdStr = String.valueOf(id);
			}
		}

		// initViews must run before initAdapter, which changes the footer views it finds. The
		// header is added before setAdapter because older ListView versions reject addHeaderView
		// after an adapter is set.
		initViews();
		initHeader();
		initAdapter();
		// The two requests run concurrently and their callbacks meet in the shown/empty/error
		// counters.
		loadDetail();
		loadComments(MODE_INIT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(context,
				context.getResources().getString(R.string.CHECK_EXPERIENCE)
						.trim());
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listComments);
		networkErrorView = (TextView) findViewById(R.id.network_error_attention);
		networkErrorView.setOnClickListener(this);
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		progressBar = footerView.findViewById(R.id.search_progressBar);
		moreText = (TextView) footerView.findViewById(R.id.search_more);
		footerLayout.setOnClickListener(this);

		bottomInputView = (CommonBottomInputView) findViewById(R.id.cbv_review);
		bottomInputView.setOnSendClickListener(new CommonBottomInputView.OnSendClickListener() {

			@Override
			public void onSend(String content) {
				// An empty message is dropped without a request; posts are always sent with
				// anonymous set to 1.
				if (TextUtil.isEmpty(content)) {
					return;
				}

				DissMianRequest data = new DissMianRequest();
				data.quizId = quizId;
				data.anonymous = 1;
				data.comment = content;
				postComment(data);
			}
		});
	}

	private void initAdapter() {
		adapter = new CommentAdapter(context);
		listView.setAdapter(adapter);

		networkErrorView.setVisibility(View.GONE);
		// The footer stays hidden until a comment request's onFinish compares totalCount with the
		// adapter size.
		setFooterVisible(false);
		progressBar.setVisibility(View.GONE);
		moreText.setVisibility(View.VISIBLE);
	}

	private void initHeader() {
		headerView = getLayoutInflater().inflate(R.layout.layout_header_interview_exp, null);
		expView = (InterviewExpView) headerView.findViewById(R.id.crv_corp_review_detail);
		praisesLayout = (RelativeLayout) headerView.findViewById(R.id.rl_praises);
		commentCountText = (TextView) headerView.findViewById(R.id.tv_corp_review_count);

		expView.setViewConfig(true, index, tabIndex);
		praisesLayout.setOnClickListener(this);

		avatarImage0 = (RoundedImageView) headerView.findViewById(R.id.riv_quiz0);
		avatarImage1 = (RoundedImageView) headerView.findViewById(R.id.riv_quiz1);
		avatarImage2 = (RoundedImageView) headerView.findViewById(R.id.riv_quiz2);

		listView.addHeaderView(headerView);
	}

	private void loadDetail() {
		GetDetail data = new GetDetail();
		data.id = String.valueOf(quizId);

		data.type = 8;

		data.noticeId = noticeIdStr;
		RequestManager.getInstance().postRequest(ApiUrls.DETAIL_BASE_URL + ApiUrls.INTERVIEW_EXP_DETAIL, data,
				InterviewExpBean.class, null, this, new HttpCallback() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						InterviewExpBean bean = (InterviewExpBean) t;
						if (bean != null) {
							expView.setData(MianJinDetailUI.this, bean);
							// The header count is formatted with TextUtil.formatCount here, while
							// the refresh after a post writes the raw number.
							commentCountText.setText("评论（"
									+ TextUtil.formatCount(bean.getCommentCount()) + "）");

							if (bean.getAvatarList() != null
									&& bean.getAvatarList().size() > 0) {
								praisesLayout.setVisibility(View.VISIBLE);

								ImageLoader imageLoader = ImageLoader.getInstance();
								DisplayImageOptions options = new DisplayImageOptions.Builder()
										.showStubImage(R.drawable.bg_no_logo)
										.showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc().cacheOnDisc()
										.imageScaleType(ImageScaleType.EXACTLY).build();

								// Only the first three avatar URLs are used, and a slot is shown
								// only if the list reaches it. For example, a list of two hides
								// avatarImage2 and fills avatarImage1 and avatarImage0.
								if (bean.getAvatarList().size() >= 3) {
									imageLoader.displayImage(bean.getAvatarList().get(2),
											avatarImage2, options);
									avatarImage2.setVisibility(View.VISIBLE);
								} else {
									avatarImage2.setVisibility(View.GONE);
								}
								if (bean.getAvatarList().size() >= 2) {
									imageLoader.displayImage(bean.getAvatarList().get(1),
											avatarImage1, options);
									avatarImage1.setVisibility(View.VISIBLE);
								} else {
									avatarImage1.setVisibility(View.GONE);
								}
								if (bean.getAvatarList().size() >= 1) {
									imageLoader.displayImage(bean.getAvatarList().get(0),
											avatarImage0, options);
									avatarImage0.setVisibility(View.VISIBLE);
								} else {
									avatarImage0.setVisibility(View.GONE);
								}
							} else {
								praisesLayout.setVisibility(View.GONE);
							}
							showContent();
						} else {
							// A null detail counts as empty. If the comments were also empty the
							// empty view appears; otherwise this result counts toward showing the
							// content.
							if (!showEmptyIfNeeded()) {
								showContent();
							}
						}
					}

					@Override
					public void onFailed(String errMsg) {
						super.onFailed(errMsg);
						showNetError();
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						showNetError();
					}
				});
	}

	private void loadComments(final int mode) {
		RequestData data = new RequestData();
		// Initial and post-refresh loads restart at page 1, and load-more asks for currentPage +
		// 1. For example, after two pages it requests page 3.
		if (mode == MODE_INIT || mode == MODE_AFTER_POST) {
			data.page = 1;
		} else {
			data.page = currentPage + 1;
		}
		data.pageSize = 30;
		data.quizId = quizId;
		RequestManager.getInstance().postRequest(ApiUrls.COMMENT_BASE_URL + ApiUrls.INTERVIEW_EXP_COMMENT_LIST, data,
				InterviewExpCommentResp.class, null, this, new HttpCallback() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						InterviewExpCommentResp resp = (InterviewExpCommentResp) t;
						if (resp != null && resp.getCommentInfos() != null
								&& resp.getCommentInfos().size() > 0) {
							// totalCount and currentPage change only when the page holds comments,
							// so an empty page leaves paging where it was.
							totalCount = resp.getCount();
							if (mode == MODE_INIT) {
								adapter.setData(resp.getCommentInfos());
								currentPage = 1;
								showContent();
							} else if (mode == MODE_AFTER_POST) {
								adapter.setData(resp.getCommentInfos());
								currentPage = 1;

								commentCountText.setText("评论（" + resp.getCount()
										+ "）");
								// Carries index and tabIndex so the receiver can update the
								// comment count of the matching row.
								DianPingDetailEventBus bus = new DianPingDetailEventBus();
								bus.commentCount = totalCount;
								bus.index = index;
								bus.tabIndex = tabIndex;
								EventBus.getDefault().post(bus);
							} else {
								adapter.addData(resp.getCommentInfos());
								currentPage++;
							}
						} else {
							// In the other modes an empty result changes nothing, so after a post
							// the list keeps its old rows.
							if (mode == MODE_INIT) {
								if (!showEmptyIfNeeded()) {
									showContent();
								}
							}
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// Only the refresh after a post uses the dialog. The initial load relies
						// on the layout states and load-more on the footer progress bar.
						if (mode == MODE_AFTER_POST) {
							showLoadingDialog();
						}
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						// Errors affect the screen only for the initial load. A failed load-more
						// just restores the footer in onFinish.
						if (mode == MODE_INIT) {
							showNetError();
						}
					}

					@Override
					public void onFailed(String errMsg) {
						super.onFailed(errMsg);
						if (mode == MODE_INIT) {
							showNetError();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (mode == MODE_AFTER_POST) {
							closeLoadingDialog();
						}

						// Runs for every mode and turns the footer back into its "more" state. For
						// example, with 75 comments and 30 loaded the footer stays, and once all
						// 75 are loaded it is removed.
						progressBar.setVisibility(View.GONE);
						moreText.setVisibility(View.VISIBLE);
						if (totalCount > adapter.getCount()) { // 还有更多记录
							setFooterVisible(true);
						} else {
							setFooterVisible(false);
						}
					}

				});
	}

	/**
	 * The error view appears once the detail request and the first comment page have both had a
	 * result and at least one of them failed. Load-more failures never reach here.
	 */
	private void showNetError() {
		netErrorCount++;
		// For example, if the detail fails first, netErrorCount is 1 with no content and nothing
		// is shown yet. When the comments then arrive, showContent brings the sum to 2 and routes
		// back here.
		if (netErrorCount + contentShownCount == 2) {
			showNetErrorView(new CommonNetView.OnReloadClickListener() {

				@Override
				public void onReload() {
					// Counters are zeroed before both requests restart so the new results are
					// counted from scratch.
					contentShownCount = 0;
					emptyShownCount = 0;
					netErrorCount = 0;
					loadDetail();
					loadComments(MODE_INIT);
				}
			});
		}
	}

	/**
	 * loadDetail and loadComments both report here, so the count reaches 2 only after each request
	 * has had a result. At that point the layout is revealed and the soft input is opened if
	 * requested. These counters are reset only on a retry from the error view, so other calls after
	 * the second one change nothing. If the other request failed, the error view is shown instead.
	 */
	private void showContent() {
		contentShownCount++;
		if (contentShownCount == 2) {
			hideUnusualView();
			if (autoShowInput) {
				bottomInputView.showSoftInputFromWindow();
			}
		} else if (netErrorCount > 0 && contentShownCount + netErrorCount == 2) {
			// The decrement cancels this method's own increment, so the error already counted is
			// not counted twice. The sum is then 2 again, and the error view is shown even though
			// this request succeeded.
			netErrorCount--;
			showNetError();
		}
	}

	private boolean showEmptyIfNeeded() {
		emptyShownCount++;
		// The empty view needs two empty reports. The first one returns false so its caller counts
		// it as content instead.
		if (emptyShownCount == 2) {
			showEmptyView(new CommonEmptyView.OnReloadClickListener() {

				@Override
				public void onReload() {
					loadDetail();
					loadComments(MODE_INIT);
				}
			});
			return true;
		}
		return false;
	}

	private void setFooterVisible(boolean visible) {
		// Both checks keep at most one copy of the footer attached, so repeated calls with the
		// same value do nothing.
		if (visible && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}
		if (!visible && listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footerView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.footer:
			// The progress bar is visible only while a load-more request is running, and onFinish
			// hides it again.
			if (progressBar.getVisibility() == View.VISIBLE) { // 防止重复加载
				return;
			}
			moreText.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			loadComments(MODE_LOAD_MORE);
			break;
		case R.id.rl_praises:
			Intent intent = new Intent(this, PraisesActivity.class);
			// Opens the list of users who praised this post, keyed by quizId.
			intent.putExtra("id", quizId);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void postComment(DissMianRequest data) {
		RequestManager.getInstance()
				.postRequest(ApiUrls.COMMENT_BASE_URL + ApiUrls.INTERVIEW_EXP_COMMENT_ADD, data,
						BaseResponse.class, null, this, new HttpCallback() {

							@Override
							public void onSuccess(Object t) {
								super.onSuccess(t);
								BaseResponse resp = (BaseResponse) t;
								if (resp != null) {
									// Code 0 reloads page 1 and clears the input, and code 100
									// shows the blacklist message. Any other code, or a null
									// response, gives no feedback beyond the dialog closing.
									if (resp.code == 0) {
										ToastFactory
												.getToast(context,
														getString(R.string.dis_success))
												.show();
										loadComments(MODE_AFTER_POST);
										bottomInputView.clean();
									} else if (resp.code == 100) {
										ToastFactory
												.showToast(
														context,
														context.getResources()
																.getString(
																		R.string.comment_in_blacklist));
									}
								}
							}

							@Override
							public void onStart() {
								super.onStart();
								showLoadingDialog();
							}

							@Override
							public void onFinish() {
								super.onFinish();
								closeLoadingDialog();
							}
						});
	}

	/**
	 * Request body for the detail call, where id is quizId as text and noticeId may be empty.
	 */
	class GetDetail extends BaseRequest {
		int type;
		String id;
		String noticeId;
	}

	/**
	 * Paging request for the comment list, where page starts at 1 and pageSize is 30.
	 */
	class RequestData extends BaseRequest {
		int quizId;
		int page;
		int pageSize;
	}

	/**
	 * Body of the add-comment call. quizId is widened from the activity's int field.
	 */
	class DissMianRequest extends BaseRequest {
		long quizId; // 面筋id
		String comment; // 内容
		int anonymous; // 是否匿名
	}

}
