/*
 * Shows one strategy passed in through the intent, with its comment list, a reply box, a favorite
 * toggle, a share action and links to company screens. onCreate wires the views, fills the header
 * from the StrategyBean, then requests the first comment page. Network callbacks do not touch
 * views themselves: they post message codes to StrategyHandler, which updates the list, icons,
 * dialogs and toasts. CommentListCallback writes each fetched page into pageComments and
 * totalCount before posting MSG_LOAD_COMMENTS, and the handler merges that page into comments
 * according to the request mode. A successful reply broadcasts strategy_info_Send, which this
 * activity's own receiver turns into a reload of page 1.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.TopicCommentAdapter;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.CommentInfosBean;
import com.cytavo.official.bean.ListCommentsBean;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.bean.StrategyBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.event.ShareDialog;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.RequestCallback2;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.ViewReleaser;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyDetailsUI extends BaseCustomTitleActivity implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Codes for messages handled by StrategyHandler; the handler dispatches on what alone, so
	 * every code here must stay distinct from the others.
	 */
	private static final int MSG_NETWORK_NULL = 888888;
	private static final int MSG_DATA_NULL = 777777;
	private static final int MSG_HIDE_ERROR_VIEW = 666666;

	private static final int MSG_COLLECT_SUCCESS = 1;
	private static final int MSG_COLLECT_FAILED = 2;
	private static final int MSG_UNCOLLECT_SUCCESS = 4;
	private static final int MSG_UNCOLLECT_FAILED = 55;

	/**
	 * Posted by refreshReceiver; the handler reloads from page 1 in mode 1 without a loading
	 * dialog.
	 */
	private static final int MSG_REFRESH_COMMENTS = 3;

	public static final int TAB_STRATEGY = 0;
	public static final int TAB_COMMENTS = 1;
	public static final int TAB_REPLIES = 2;

	// 读取type
	public static final String TAB_INDEX_KEY = "tab_index";

	/**
	 * Intent extra keys; initData reads the StrategyBean from STRATEGY_CONTENT_KEY, so a caller
	 * must put a serializable StrategyBean under it.
	 */
	public static final String STRATEGY_CONTENT_KEY = "strategy_content";
	public static final String TOPIC_ID_KEY = "TopicId";

	private static final int MSG_HIDE_SHARE_ICON = 5;
	private static final int MSG_SHOW_SHARE_ICON = 6;
	private static final int MSG_REPLY_SUCCESS = 100;
	private static final int MSG_REPLY_FAILED = 101;

	/**
	 * Request modes, passed to CommentListCallback and on to the handler as arg1: MODE_INIT (0) is
	 * the first load, 1 is a refresh that replaces the list, and 2 is load-more that appends.
	 */
	private static final int MODE_INIT = 0;

	private static final int MSG_SHOW_LOADING = 17001;
	private static final int MSG_LOAD_COMMENTS = 17002;
	private static final int MSG_SYSTEM_ERROR = 17003;
	private static final int MSG_CLOSE_LOADING = 17004;
	private static final int MSG_LOAD_MORE_START = 17005;
	private static final int MSG_LOAD_MORE_END = 17006;

	private static final int MSG_NETWORK_ERROR = 999999;

	/**
	 * Created in the field initializer, so it binds to the looper of the thread that constructs
	 * the activity; every network callback reaches the views through it.
	 */
	private StrategyHandler handler = new StrategyHandler();

	private NetworkManager requestManager;
	private boolean loading;
	/**
	 * Mirrors the favorite state: refreshFavState seeds it from the strategy, the collect handlers
	 * flip it, and onClick uses it to choose between add and cancel.
	 */
	private boolean isFav;

	//捷报来源展示头部
	private TextView  companyNameView;
	// 当前分页
	private int startPage = 1;
	// 每页数量
	private int pageSize = 30;

	// 评论数
	TextView countText;
	// 总评论数
	private int totalCount;
	// 当前页评论
	private ArrayList<CommentInfosBean> pageComments;
	/**
	 * The adapter is handed the comments list object once in initData, and the handler edits that
	 * list in place before calling notifyDataSetChanged.
	 */
	private TopicCommentAdapter commentAdapter;
	// 页脚
	private View footerView;
	private RequestListBean requestListBean;
	/**
	 * Query reused across requests; its page field is the current page, raised by load-more,
	 * rolled back on a failed load-more and reset to 1 on refresh.
	 */
	private RequestData requestData;
	private ArrayList<CommentInfosBean> comments;
	private ListView commentListView;

	// 记录底部状态
	private boolean hasMoreComments;
	private TextView loadMoreText;
	private View loadMoreProgress;
	private View loadMoreView;

	// 回复输入框
	private EditText inputEdit;
	private Button sendButton;
	private String pendingText;
	private TextView networkErrorView;
	private Context context;
	// 顶部信息
	private RelativeLayout rootLayout;
	private ImageView shareIcon;
	private AppPreferences userManager;
	private ImageView strategyImage;
	private StrategyBean strategy;
	private TextView titleText;
	//捷报来源
	private TextView companyLinkText;
	private TextView contentText;
	private TextView createTimeText;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private ImageView favButton;
	/**
	 * Comment the next send replies to; set by onItemClick, cleared after a successful reply, and
	 * null means a top-level comment.
	 */
	private CommentInfosBean replyTarget;

	/**
	 * Order matters: initHeaderView needs commentListView from initViews, and initData writes into
	 * header views and sets the strategy that loadComments then reads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_strategy_detail,
				getString(R.string.strategy_title));
		context = this;
		userManager = AppPreferences.getInstance(context);

		initViews();
		initHeaderView();

		initData();

		loadComments(requestData, MODE_INIT, true);
		// Paired with unregisterReceiver in onDestroy.
		registerRefreshReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records an analytics event each time the screen comes to the foreground, using a trimmed
		// string resource as the event id.
		MobclickAgent.onEvent(context, context.getResources()
				.getString(R.string.CHECK_STRATEGY).trim());
	}

	private void registerRefreshReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("strategy_info_Send");
		context.registerReceiver(refreshReceiver, intentFilter);
	}

	/**
	 * Listens for strategy_info_Send, which MSG_REPLY_SUCCESS broadcasts, so a posted reply leads
	 * to a comment reload here and in any other receiver of that action.
	 */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("strategy_info_Send")) {
				handler.sendEmptyMessage(MSG_REFRESH_COMMENTS);
			}
		}
	};

	private View headerView;

	/**
	 * Inflates the list header holding the strategy details and comment count; it scrolls with the
	 * comments as list position 0, which onItemClick skips.
	 */
	private void initHeaderView() {
		headerView = getLayoutInflater().inflate(
				R.layout.head_strategy_detail, null);
 
		countText = (TextView) headerView.findViewById(R.id.countShu);
		companyNameView = (TextView)headerView.findViewById(R.id.tv_company);
		companyNameView.setOnClickListener(this);
		strategyImage = (ImageView) headerView.findViewById(R.id.strategy_img);
		contentText = (TextView) headerView
				.findViewById(R.id.strategy_content_tv);
		titleText = (TextView) headerView.findViewById(R.id.strategy_title_tv);
		companyLinkText = (TextView) headerView.findViewById(R.id.querytext);
		createTimeText = (TextView) headerView
				.findViewById(R.id.strategy_creattiem_tv);
		
		//查询捷报来源
		companyLinkText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				 intent.setClass(context, CompanyStrategyActivity.class);
				 // corpId is passed as a long, so the receiving activity must read it as a long
				 // extra.
				 intent.putExtra("corpId", (long) strategy.getCorpId());
				 StrategyDetailsUI.this.startActivity(intent);
			}
		});
		
		// Added before initData calls setAdapter, which older Android versions require for header
		// views.
		commentListView.addHeaderView(headerView);
	}

	/**
	 * Posts the comment-list request for requestData's current page; mode picks how the result is
	 * merged and needLoading whether a loading dialog shows when the request starts.
	 */
	private void loadComments(RequestData requestData, int mode,
			boolean needLoading) {
		// 初始化时去调用
		if (mode == MODE_INIT) {
			// A fresh load hides a visible network error view before the request goes out.
			if (networkErrorView.getVisibility() == View.VISIBLE) {
				networkErrorView.setVisibility(View.INVISIBLE);
			}
		}
		// topicId is overwritten on every call from the strategy, falling back to the fixed value
		// when the strategy has none.
		if (!TextUtil.isEmpty(strategy.getTopicId())) {
			requestData.topicId = strategy.getTopicId();
		} else {
			requestData.topicId = "150";
		}
		NetworkManager requestManager = NetworkManager.getInstance(context);
		requestManager.requestSimple(ApiUrls.au + ApiUrls.fP,
				JsonUtil.toJson(requestData), new CommentListCallback(mode,
						needLoading));

	}

	/**
	 * Finds the main views and sets listeners; the footer is only inflated here and is attached
	 * later by setFooterVisible.
	 */
	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.rl_rootview);

		// 分享按钮
		title_btn_save.setBackgroundResource(R.drawable.topbar_share_selector);
		// The title bar's save button is reused as the share button; its clicks arrive in onClick
		// as ll_title_btn_save.
		title_btn_save.setVisibility(View.VISIBLE);
		ll_title_btn_save.setOnClickListener(this);

		requestManager = NetworkManager.getInstance(context);
		commentListView = (ListView) findViewById(R.id.listComments);
		networkErrorView = (TextView) findViewById(R.id.network_error_attention);
		commentListView.setDivider(null);
		commentListView.setDividerHeight(0);
		commentListView.setSelector(R.drawable.bg_list_item_background_selector);
		networkErrorView.setOnClickListener(this);

		inputEdit = (EditText) findViewById(R.id.input_edit);
		inputEdit.addTextChangedListener(this);
		sendButton = (Button) findViewById(R.id.send_btn);
		sendButton.setOnClickListener(this);
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		loadMoreView = footerView.findViewById(R.id.footer);
		loadMoreProgress = footerView.findViewById(R.id.search_progressBar);
		loadMoreText = (TextView) footerView.findViewById(R.id.search_more);
		loadMoreView.setOnClickListener(this);

		favButton = (ImageView) findViewById(R.id.oldPare);
		favButton.setOnClickListener(this);
	}

	/**
	 * Reads the StrategyBean from the intent, fills the header, and sets up the adapter and the
	 * page-1 query.
	 */
	private void initData() {
		strategy = new StrategyBean();
		// The getSerializableExtra result replaces the bean created on the previous line; if the
		// extra is missing, strategy is null and the header is left blank.
		strategy = (StrategyBean) getIntent().getSerializableExtra(STRATEGY_CONTENT_KEY);
		if (strategy != null) {
			// Image tags are stripped from the contents before display.
			if (!TextUtil.isEmpty(strategy.getContents()))
				contentText.setText(TextUtil.removeImageTags(strategy
						.getContents()));
			companyNameView.setText(strategy.getCompanyName());
			titleText.setText(strategy.getTitle());
			// The check reads getCreateTime, but the label is formatted from getCreateTimeInMain
			// and prefixed with the tip_time string.
			if (strategy.getCreateTime() >= 0) {
				createTimeText
						.setText(getResources().getString(R.string.tip_time)
								+ DateUtil.formatTime(strategy.getCreateTimeInMain()));
			}
			// The image loader and options are set up only when a logo URL exists; the listener
			// sets the decoded bitmap on strategyImage itself.
			if (!TextUtil.isEmpty(strategy.getLogoUrl())) {
				imageLoader = ImageLoader.getInstance();
				displayOptions = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(
								R.drawable.icon_avatar_male)
						.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
				imageLoader.displayImage(
						strategy.getLogoUrl(), strategyImage,
						displayOptions, new ImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								strategyImage.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}
						});
			}

		}

		requestListBean = new RequestListBean();
		// 评论数据
		comments = new ArrayList<CommentInfosBean>();
		// 评论型适配器
		commentAdapter = new TopicCommentAdapter(context, comments);
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnItemClickListener(this);
		// 初始化查询对象
		requestData = new RequestData();
		// This page size must match pageSize, which the handler uses to decide whether a full page
		// means more may follow.
		requestData.page = 1;
		requestData.pagesize = 30;
		requestData.topicId = strategy.getTopicId();

		// Start with the error view and footer hidden; the footer appears only after a full page
		// arrives.
		networkErrorView.setVisibility(View.GONE);
		setFooterVisible(false);
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setVisibility(View.VISIBLE);	
	}

	/**
	 * Adds or removes footerView at most once, using the footer count as the guard, so repeated
	 * calls with the same value do nothing.
	 */
	private void setFooterVisible(boolean visible) {
		if (visible) {
			if (commentListView.getFooterViewsCount() == 0) {
				commentListView.addFooterView(footerView);
			}
		}
		if (!visible) {
			if (commentListView.getFooterViewsCount() > 0) {
				commentListView.removeFooterView(footerView);
			}
		}
	}

	/**
	 * Called on the first successful comment load (mode 0) to seed isFav from the strategy, reveal
	 * rootLayout and pick the saved or unsaved icon.
	 */
	public void refreshFavState() {
		isFav = strategy.isFav();
		rootLayout.setVisibility(View.VISIBLE);
		if (isFav) {
			favButton.setBackgroundResource(R.drawable.position_saved);
		} else {
			favButton.setBackgroundResource(R.drawable.position_unsaved);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The matching registerReceiver call is in onCreate.
		context.unregisterReceiver(refreshReceiver);
		ViewReleaser.clearList(comments);

		// Drops queued messages so no pending callback updates views after destruction.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 加载更多
		case R.id.footer: {
			// A visible progress bar means a load-more request is running, so a second tap is
			// ignored.
			if (loadMoreProgress.getVisibility() == View.VISIBLE) {
				return;
			}
			LogUtil.logInfo("footView", "click");
			loadMoreText.setVisibility(View.GONE);
			loadMoreProgress.setVisibility(View.VISIBLE);
			// The page advances only once some load has succeeded and at least one comment is
			// shown; for example page 1 becomes 2 and a mode-2 request appends its results.
			if (hasMoreComments) {
				// 是否有加载更多功能
				if (comments.size() > 0) {
					requestData.page++;
					loadComments(requestData, 2, false);
				}
			}
		}
			break;
		// 右上角分享按钮
		case R.id.ll_title_btn_save:
			// Shares the title wrapped in # signs, followed by recommendation text and a link
			// built from the site URL, corpId, /discuss/ and topicId; the same link is also passed
			// as the target URL along with the logo.
			ShareDialog shareDialog = new ShareDialog(this, 0);
			shareDialog.setShareContent(
					strategy.getCompanyName() + "求职攻略",
					"#"
							+ strategy.getTitle()
							+ "#"
							+ getResources().getString(
									R.string.tuijian_gl)
							+ getResources().getString(
									R.string.weburl_gs_www)
							+ strategy.getCorpId() + "/discuss/"
							+ strategy.getTopicId(), strategy.getLogoUrl(),
					getResources().getString(R.string.weburl_gs_www)
							+ strategy.getCorpId() + "/discuss/"
							+ strategy.getTopicId(),

					new UMShareListener() {

						@Override
						public void onCancel(SHARE_MEDIA arg0) {
						}

						@Override
						public void onError(SHARE_MEDIA arg0, Throwable arg1) {
							Toast.makeText(StrategyDetailsUI.this, "分享失败",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onResult(SHARE_MEDIA arg0) {
							Toast.makeText(StrategyDetailsUI.this, "分享成功",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onStart(SHARE_MEDIA arg0) {
						}
					});
			shareDialog.show();
			break;
		// 添加/取消收藏
		case R.id.oldPare:
			// The choice follows isFav; the analytics event is recorded only when adding.
			if (isFav) {
				cancelFavorite(strategy.getTopicId() + "");
			} else {
				addFavorite(strategy.getTopicId() + "");
				MobclickAgent.onEvent(context, context.getResources()
						.getString(R.string.SAVE_JOB).trim());
			}
			break;
		case R.id.send_btn:
			// Whitespace-only input counts as empty and sends nothing.
			String content = inputEdit.getText().toString().trim();
			if (TextUtil.isEmpty(content)) {
				return;
			}
			// topicId stays -1 when the strategy has none, and then no request is sent.
			int topicId = -1;
			if (!TextUtils.isEmpty(strategy.getTopicId())) {
				topicId = Integer.valueOf(strategy.getTopicId());
			}
			DissRequestBean dissRequestBean = new DissRequestBean();
			if (topicId >= 0) {
				dissRequestBean.topicId = topicId;
				dissRequestBean.content = content;
				dissRequestBean.anonymous = 1;
				// repliedId 0 marks a top-level comment; otherwise it carries the target comment's
				// id.
				if (replyTarget == null) {
					dissRequestBean.repliedId = 0;
					sendReply(dissRequestBean, 0);
				} else {
					dissRequestBean.repliedId = replyTarget.getCommentId();
					sendReply(dissRequestBean, 1);
				}
			}
			break;
		case R.id.tv_company:
			Intent intent = new Intent(context, CompanyIndexUI.class);
			intent.putExtra("corpId", (long) strategy.getCorpId());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the remove request to ApiUrls.aS + ApiUrls.gc with favType 2; code 0 in the parsed
	 * response posts MSG_UNCOLLECT_SUCCESS, and anything else posts the failure toast plus a
	 * data-null toast.
	 */
	private void cancelFavorite(String id) {
		CollectionRequest request = new CollectionRequest();
		request.id = id;
		request.favType = 2;
		NetworkManager requestManager = NetworkManager.getInstance(this);

		requestManager.requestSimple(ApiUrls.aS
				+ ApiUrls.gc, JsonUtil.toJson(request),
				new ResponseListener() {
					// Set by markFailed so that onWait leaves the error view as it is after a
					// rejected response.
					private boolean failed = false;

					@Override
					public void onStart2() {
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onComplete() {
						handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
					}

					@Override
					public void onError2(NetworkException cause) {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					@Override
					public void onResult2(String result) {
						LogUtil.logInfo("json", "json=" + result);
						// Success is judged only by code 0 from parseHttpResponse; a completed
						// HTTP call with another code still counts as failure.
						if (JsonUtil.parseHttpResponse(result).getCode() == 0) {
							handler.sendEmptyMessage(MSG_UNCOLLECT_SUCCESS);
						} else {
							Message message = handler.obtainMessage();
							message.what = MSG_UNCOLLECT_FAILED;
							handler.sendMessage(message);
							markFailed();
						}
					}

					@Override
					public void onWait() {
						handler.sendEmptyMessage(MSG_CLOSE_LOADING);
						if (!failed) {
							handler.sendEmptyMessage(MSG_HIDE_ERROR_VIEW);
						}
					}

					private void markFailed() {
						failed = true;
						handler.sendEmptyMessage(MSG_DATA_NULL);
					}

				});
	}

	/**
	 * Same flow as cancelFavorite, sent to ApiUrls.gb and reported through MSG_COLLECT_SUCCESS or
	 * MSG_COLLECT_FAILED.
	 */
	private void addFavorite(String id) {
		CollectionRequest request = new CollectionRequest();
		request.id = id;
		request.favType = 2;
		NetworkManager requestManager = NetworkManager.getInstance(this);

		requestManager.requestSimple(ApiUrls.aS
				+ ApiUrls.gb, JsonUtil.toJson(request),
				new ResponseListener() {
					private boolean failed = false;

					@Override
					public void onStart2() {
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onComplete() {
						handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
					}

					@Override
					public void onError2(NetworkException cause) {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();

					}

					@Override
					public void onResult2(String result) {
						LogUtil.logInfo("json", "json=" + result);

						if (JsonUtil.parseHttpResponse(result).getCode() == 0) {
							handler.sendEmptyMessage(MSG_COLLECT_SUCCESS);
						} else {
							Message message = handler.obtainMessage();
							message.what = MSG_COLLECT_FAILED;
							handler.sendMessage(message);
							markFailed();
						}
					}

					@Override
					public void onWait() {
						handler.sendEmptyMessage(MSG_CLOSE_LOADING);
						if (!failed) {
							handler.sendEmptyMessage(MSG_HIDE_ERROR_VIEW);
						}
					}

					private void markFailed() {
						failed = true;
						handler.sendEmptyMessage(MSG_DATA_NULL);
					}

				});
	}

	/**
	 * Posts the comment to ApiUrls.au + ApiUrls.fO; success means a top-level code field equal to
	 * the string "0", and a JSON parse error counts as failure.
	 */
	private void sendReply(DissRequestBean dissRequestBean, int type) {
		NetworkManager requestManager = NetworkManager.getInstance(context);
		requestManager.requestSimple(ApiUrls.au
				+ ApiUrls.fO, JsonUtil.toJson(dissRequestBean),
				new RequestCallback2() {
					@Override
					public void handleResult(String json) {
					}

					@Override
					public void onStart2() {
						// setRunning and finished belong to RequestCallback2; finished lets onWait
						// skip closing the dialog when onResume has already closed it.
						setRunning(true);
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onResult2(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
							if (!TextUtil.isEmpty(code)
									&& code.equals("0")) {
								handler.sendEmptyMessage(MSG_REPLY_SUCCESS);
							} else {
								handler.sendEmptyMessage(MSG_REPLY_FAILED);
							}
						} catch (JSONException e) {
							CrashHandler.handleException(e);
							handler.sendEmptyMessage(MSG_REPLY_FAILED);
						}
					}

					@Override
					public void onWait() {
						setRunning(false);
						if (!finished) {
							handler.sendEmptyMessage(MSG_CLOSE_LOADING);
						}
					}

					@Override
					public void onComplete() {
						handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
						// Calls the callback's own onResume below, not the activity lifecycle
						// method; it closes the loading dialog and shows a data-null toast.
						onResume();
					}

					@Override
					public void onError2(NetworkException cause) {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
						onResume();
					}

					@Override
					public void onResume() {
						setRunning(false);
						finished = true;
						handler.sendEmptyMessage(MSG_CLOSE_LOADING);
						handler.sendEmptyMessage(MSG_DATA_NULL);
					}
				});
	}

	/**
	 * The single place where message codes become view changes, toasts and broadcasts.
	 */
	class StrategyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;
			case MSG_COLLECT_SUCCESS:
				Toast.makeText(
						StrategyDetailsUI.this,
								getResources().getString(
										R.string.coll_succuss),
						Toast.LENGTH_SHORT).show();
				isFav = true;
				favButton.setBackgroundResource(R.drawable.position_saved);
				// Broadcasts the new favorite state with an isfav extra so other screens listening
				// for this action can update.
				Intent addIntent = new Intent();
				addIntent.putExtra("isfav", true);
				addIntent
						.setAction("com.cytavo.campus.refresh.strategy_collect");
				StrategyDetailsUI.this.sendBroadcast(addIntent);
				break;
			case MSG_COLLECT_FAILED:
				Toast.makeText(
						StrategyDetailsUI.this,
								getResources().getString(
										R.string.coll_failed),
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_UNCOLLECT_SUCCESS:
				Toast.makeText(
						StrategyDetailsUI.this,
								getResources().getString(R.string.
										recr_detail_uncolect_success),
						Toast.LENGTH_SHORT).show();
				isFav = false;
				Intent cancelIntent = new Intent();
				cancelIntent.putExtra("isfav", false);
				cancelIntent
						.setAction("com.cytavo.campus.refresh.strategy_collect");
				StrategyDetailsUI.this.sendBroadcast(cancelIntent);
				favButton.setBackgroundResource(R.drawable.position_unsaved);
				break;
			case MSG_UNCOLLECT_FAILED:
				Toast.makeText(
						StrategyDetailsUI.this,
								getResources().getString(
										R.string.cancle_coll_failed),
						Toast.LENGTH_SHORT).show();
				break;

			case MSG_REFRESH_COMMENTS:
				// A refresh always restarts from page 1 and replaces the list.
				requestData.page = 1;
				loadComments(requestData, 1, false);
				break;
			case MSG_REPLY_SUCCESS:
				closeLoadingDialog();
				inputEdit.setText("");
				replyTarget = null;
				ToastFactory.getToast(context,
						getString(R.string.strategy_pinglun_repl)).show();
				// Triggers refreshReceiver in this activity, which reloads the comments so the new
				// one appears.
				Intent intent = new Intent();
				intent.setAction("strategy_info_Send");
				StrategyDetailsUI.this.sendBroadcast(intent);
				break;
			case MSG_REPLY_FAILED:
				closeLoadingDialog();
				ToastFactory.getToast(context,
						getString(R.string.dis_faile)).show();
				break;
			case MSG_SHOW_SHARE_ICON:
				shareIcon.setVisibility(View.VISIBLE);
				break;
			case MSG_HIDE_SHARE_ICON:
				shareIcon.setVisibility(View.GONE);
				break;
			case MSG_DATA_NULL:
				ToastFactory.getToast(context,
						getString(R.string.data_null)).show();
				break;
			case MSG_NETWORK_NULL:
				ToastFactory.getToast(context,
						getString(R.string.network_null)).show();
				break;
			case MSG_NETWORK_ERROR:
				ToastFactory.getToast(context,
						getString(R.string.network_error)).show();
				break;
			case MSG_HIDE_ERROR_VIEW:
				networkErrorView.setVisibility(View.GONE);
				break;
			case MSG_CLOSE_LOADING:
				closeLoadingDialog();
				break;
			case MSG_SYSTEM_ERROR:
				ToastFactory.getToast(context,
						getString(R.string.system_error)).show();
				break;
			case MSG_LOAD_COMMENTS: {
				// 全部评论
				switch (msg.arg1) {
				// Cases fall through on purpose: mode 0 also refreshes the favorite icon, modes 0
				// and 1 clear the list, and all three append the fetched page.
				case MODE_INIT:
					refreshFavState();
					// 继续执行刷新逻辑
				case 1:// 刷新评论
					if (comments == null) {
						comments = new ArrayList<CommentInfosBean>();
					} else {
						comments.clear();
					}
					// 继续执行填充逻辑
				case 2: {
					if (pageComments != null)
						comments.addAll(pageComments);
					// The count label shows the server total, not the number of rows loaded.
					countText.setText(totalCount + "");// 将评论条数刷新
					commentAdapter.notifyDataSetChanged();
					// The footer shows when the page is full: with pageSize 30, a page of 30
					// comments shows it and a page of 12 hides it.
					if (pageComments != null
							&& (pageComments == null || pageComments.size() >= pageSize)) {
						// 当前页已满，显示加载更多
						setFooterVisible(true);
					} else {
						setFooterVisible(false);
					}
				}
					break;
				default:
					break;
				}
			}
				break;

			case MSG_LOAD_MORE_END:
				loadMoreProgress.setVisibility(View.GONE);
				loadMoreText.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Handles one comment-list request; mode and showLoading are fixed per request, and failed
	 * decides what onWait does once the request ends.
	 */
	class CommentListCallback implements ResponseListener {
		private int mode;
		private boolean showLoading;
		private boolean failed = false;

		public CommentListCallback(int mode, boolean showLoading) {
			// 用于记录调用的模式
			this.mode = mode;
			this.showLoading = showLoading;
		}

		@Override
		public void onResult2(String json) {
			LogUtil.logInfo("json", json);
			ListCommentsBean mlistCommentBean = JsonUtil
					.parseListComments(json);
			// On a parsed response the shared fields are overwritten before the message is posted,
			// so the handler reads the latest page.
			if (mlistCommentBean != null) {
				// ListCommentBean委托给pageComments
				pageComments = mlistCommentBean
						.getCommentInfos();
				// 拿到当前条数
				totalCount = mlistCommentBean.getCount();
				Message loadMsg = handler.obtainMessage();
				loadMsg.what = MSG_LOAD_COMMENTS;
				loadMsg.arg1 = mode;
				handler.sendMessage(loadMsg);
			} else {
				// An empty or unparsable response counts as a failure. Once pageComments holds
				// data, the list is kept and a system error toast is also shown.
				if (pageComments == null) {
					handleFailure();
				} else {
					handleFailure();
					handler.sendEmptyMessage(MSG_SYSTEM_ERROR);
				}
			}
		}

		@Override
		public void onStart2() {
			if (showLoading) {
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		@Override
		public void onComplete() {
			handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
		}

		@Override
		public void onError2(NetworkException cause) {
			handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
			handleFailure();
		}

		/**
		 * If the request did not fail, marks that more comments may exist, hides the error view
		 * and finishes the UI for the mode: mode 0 closes the dialog and mode 2 restores the
		 * footer text.
		 */
		@Override
		public void onWait() {
			if (!failed) {
				hasMoreComments = true;
				handler.sendEmptyMessage(MSG_HIDE_ERROR_VIEW);
				switch (mode) {
				case MODE_INIT:
					handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					break;
				case 1: {
					Message msg = handler.obtainMessage();
					// 进行刷新
					msg.what = MSG_LOAD_MORE_START;
					handler.sendMessage(msg);
				}
					break;
				case 2:
					handler.sendEmptyMessage(MSG_LOAD_MORE_END);
					break;
				default:
					break;
				}
			}
		}

		/**
		 * Records the failure so onWait does nothing. Shows a data-null toast only while nothing
		 * has loaded yet, and undoes the page step of a failed load-more.
		 */
		private void handleFailure() {
			failed = true;
			// 没有评论数据时提示数据为空
			if (!hasMoreComments && comments.size() == 0) {
				handler.sendEmptyMessage(MSG_DATA_NULL);
			}
			switch (mode) {
			case MODE_INIT:
				handler.sendEmptyMessage(MSG_CLOSE_LOADING);
				break;
			case 1: {
				Message msg = handler.obtainMessage();
				// 进行刷新
				msg.what = MSG_LOAD_MORE_START;
				handler.sendMessage(msg);
			}
				break;
			case 2:
				// 失败后回退页码
				if (requestData.page > 1) {
					// Example: a failed request for page 3 sets page back to 2, so the next tap
					// asks for page 3 again; page 1 stays 1.
					requestData.page--;
				} else {
					requestData.page = 1;
				}
				handler.sendEmptyMessage(MSG_LOAD_MORE_END);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Request body passed to JsonUtil.toJson for the comment list.
	 */
	class RequestData extends BaseRequest {
		String topicId;
		int page;
		int pagesize;

	}

	/**
	 * Request body for sendReply; onClick always sets anonymous to 1.
	 */
	class DissRequestBean extends BaseRequest {
		int topicId;
		String content;
		int anonymous;
		int repliedId;

	}

	// 评论item条目点击事件
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long itemId) {
		if (position == 0) {// safely ignore headerView
			return;
		}
		// The header occupies position 0, so list position p maps to comments index p - 1;
		// position 3 selects comments.get(2).
		if (comments != null && comments.size() > 0) {
			CommentInfosBean comment = comments.get(position - 1);

			if (comment == null) {
				return;
			}
			// Comments without a positive id cannot be replied to and are ignored.
			if (comment.getCommentId() <= 0) {
				return;
			}

			String name = null;
			// anonymous equal to 1 shows the user name; any other value shows the niming string.
			if (comment.getAnonymous() == 1) {
				name = comment.getUserName();
			} else {
				name = getResources().getString(R.string.niming);
			}
			if (!TextUtil.isEmpty(name)) {
				String replyTip = context
						.getResources()
						.getString(R.string.discussion_detail_reply) + name
						+ ":";
				// Prefills the box with the reply prefix and name, and puts the cursor after the
				// colon.
				inputEdit.setText(replyTip);
				inputEdit.setSelection(replyTip.length());
			}
			replyTarget = comment;
			showSoftInput2();
		}
	}

	/**
	 * Asks the input method to show the keyboard for inputEdit.
	 */
	private void showSoftInput2() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputEdit, 0);
	}

	/**
	 * Send is enabled only while the box has text; a lone space still enables it, but onClick
	 * trims it and sends nothing.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		sendButton.setEnabled(!TextUtils.isEmpty(s));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
}
