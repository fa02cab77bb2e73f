/*
 * Shows one discussion topic as a list header (author, company, title, text) above a paged list of
 * its comments, and lets the user reply, post a comment, share the topic and open company or
 * author pages. onCreate reads the topic from one of two serializable extras, builds the title
 * bar, list and header, then requests page 1. Each list request gets its own ListCommentsCallback,
 * which stores the parsed page in newComments and totalCount and posts messages to
 * CommentsHandler; the handler merges them into comments on the main thread. Load mode 0 is the
 * first load, 1 is a refresh and 2 is load-more, and page is kept in step with requestData.page. A
 * successful post broadcasts an action that this activity's own receiver turns into a page-1
 * refresh.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.TopicCommentAdapter;
import com.cytavo.official.bean.CommentInfosBean;
import com.cytavo.official.bean.DisCompanyBean;
import com.cytavo.official.bean.ListCommentsBean;
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.bean.RequestListBean;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讨论帖列表
 */
public class DissListCommentsUI extends BaseCustomTitleActivity
		implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Created during field initialisation with the no-argument Handler constructor, so it binds to
	 * the looper of the thread that constructs the activity, and handleMessage runs there.
	 */
	private CommentsHandler handler = new CommentsHandler();
	private ListView listView;
	/**
	 * The adapter holds this same list instance, so the handler clears and refills it rather than
	 * assigning a new list.
	 */
	private ArrayList<CommentInfosBean> comments;
	/**
	 * Holds the most recently parsed page until MSG_LIST_LOADED is handled. onResult2 also uses
	 * it: while it is still null, no page has ever parsed.
	 */
	private ArrayList<CommentInfosBean> newComments;
	private int totalCount;
	private Context context;
	private AppPreferences preferences;
	/**
	 * One-based page number. A footer click increments it, a refresh resets it to 1, and a failed
	 * or empty load-more steps it back. Each change is copied into requestData.page.
	 */
	private int page = 1;
	/**
	 * Sent to the server as pagesize. The footer test in the handler compares against a literal
	 * 30, so the two values must match.
	 */
	private int pageSize = 30;
	private NetworkManager networkManager;
	private boolean requesting;
	private TopicCommentAdapter adapter;
	private RequestListBean requestListBean;
	private RequestData requestData;
	/**
	 * Becomes true in the first onWait that runs before showEmptyState. Footer clicks only request
	 * more once it is set, and showEmptyState uses it to decide whether to show the empty-data
	 * toast.
	 */
	private boolean loadCompleted;
	private View footerView;
	private View footer;
	private View footerProgress;
	private TextView footerMoreText;
	private TextView networkErrorView;
	private TextView companyText;
	private String topicTitle;
	private ImageView topImage;
	private EditText inputEdit;
	private Button sendButton;
	/**
	 * The comment the user tapped to reply to. A send uses its commentId as repliedId, and a
	 * successful post clears it back to a new top-level comment.
	 */
	private CommentInfosBean replyTarget;

	private LinearLayout allTopicsLayout;
	private View headerView;
	/**
	 * Resolved in onCreate, where the last source found wins: disCompany, then topic, then the
	 * commentId extra.
	 */
	private int topicId;
	private DisCompanyBean disCompany;
	// 加载图片
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;
	private String companyName;

	// 消息类型
	private static final int NO_ACTION = 0;
	/**
	 * These codes only need to be distinct from one another inside CommentsHandler.
	 */
	private static final int MSG_SHOW_LOADING = 17001;
	private static final int MSG_LIST_LOADED = 17002;
	private static final int MSG_SYSTEM_ERROR = 17003;
	private static final int MSG_CLOSE_LOADING = 17004;
	private static final int MSG_REFRESH_DONE = 17005;
	private static final int MSG_LOAD_MORE_DONE = 17006;
	private static final int MSG_NETWORK_ERROR = 999999;
	private static final int MSG_NO_NETWORK = 888888;
	private static final int MSG_DATA_EMPTY = 777777;
	private static final int MSG_HIDE_ERROR_VIEW = 666666;
	private static final int MSG_HIDE_TOP_IMAGE = 5;
	private static final int MSG_SHOW_TOP_IMAGE = 6;
	private static final int MSG_REFRESH = 7; // 刷新评论列表
	private static final int MSG_DIS_FAILED = 8;
	private static final int MSG_COMMENT_SUCCESS = 100; // 表明提交评论成功
	private static final int MSG_COMMENT_FAILED = 101; // 表明提交评论失败
	public final static int TAB_FIRST = 0;
	public final static int TAB_SECOND = 1;
	public final static int TAB_THIRD = 2;
	public final static String EXTRA_TAB_INDEX = "tab_index";

	TextView countText, authorNameText, titleText, contentText, createTimeText, checkAllText;
	ImageView authorAvatar, logoImage;
	LinearLayout disLayout;

	public final static int TYPE_NEW = 0;
	public final static int TYPE_DISCUSSING = 1;
	public final static int TYPE_HOTTEST = 2;
	public final static int TYPE_LATEST = 3;
	public final static int TYPE_MINE = 4;
	public final static String EXTRA_INFO = "infor";
	ListTopicsBean topic;
	/**
	 * 0 means not set yet. onCreate fills it from topic or the "corpId" extra, and a missing extra
	 * gives -1.
	 */
	public long corpId = 0;

	int flag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of steps matters. initTitleAndListView must run first because the header code
		// uses listView. The header is added before setAdapter in initListAndData, which older
		// Android versions require. requestComments needs networkErrorView and requestData to
		// exist already.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disslistcomments, getString(R.string.topic_detail));
		context = this;

		preferences = AppPreferences.getInstance(context);
		disCompany = (DisCompanyBean) getIntent().getSerializableExtra(EXTRA_INFO);
		topic = (ListTopicsBean) getIntent().getSerializableExtra("infor2");

		// If both extras are present, the topic branch below overwrites this topicId, and corpId
		// is only ever taken from topic.
		if (disCompany != null) {
			topicId = disCompany.getTopicId();

		}
		if (topic != null) {
			topicId = topic.getTopicId();
			corpId = topic.getCorpId();
			companyName = topic.getCompanyName();
		}

		if (corpId == 0) {
			corpId = getIntent().getLongExtra("corpId", -1);
		}

		if (TextUtil.isEmpty(companyName)) {
			companyName = getIntent().getStringExtra("company");
		}
		 
		// A non-empty commentId extra replaces topicId taken from either bean, and it is stored as
		// the topic id sent in every later request.
		String startcommentId = getIntent().getStringExtra("commentId");
		if (!TextUtil.isEmpty(startcommentId)) {
			try {
				topicId = TextUtil.parseIntSafe(startcommentId);
			} catch (NumberFormatException e) {
				CrashHandler.saveCrashLog(e);
			}
		}

		imageLoader = ImageLoader.getInstance();
		// The same drawable is shown while loading and when the URI is empty, and images are
		// scaled to exactly fit their views.
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc().cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
				.build();

		initTitleAndListView();
		initHeaderView();
		initListAndData();
		// First load uses mode 0 with the loading dialog shown.
		requestComments(requestData, 0, true);
		registerStrategyReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records an analytics event on every resume, not only when the activity is created.
		MobclickAgent.onEvent(context, context.getResources().getString(R.string.CHECK_DISCUSSION).trim());


	}

	private void initHeaderView() {  
		// 列表头布局
		headerView = getLayoutInflater().inflate(R.layout.disitemhead, null);
		allTopicsLayout = (LinearLayout) headerView.findViewById(R.id.queryAllTopcis);
		countText = (TextView) headerView.findViewById(R.id.countShu);
		companyText = (TextView) headerView.findViewById(R.id.tv_company);

		authorNameText = (TextView) headerView.findViewById(R.id.authorName);
		titleText = (TextView) headerView.findViewById(R.id.title);
		contentText = (TextView) headerView.findViewById(R.id.contents);
		createTimeText = (TextView) headerView.findViewById(R.id.createTime);

		authorAvatar = (ImageView) headerView.findViewById(R.id.authorAvatar);
		logoImage = (ImageView) headerView.findViewById(R.id.logoUrl);
		checkAllText = (TextView) headerView.findViewById(R.id.textval);
		checkAllText.setText(getResources().getString(R.string.check_all_dis));

		disLayout = (LinearLayout) headerView.findViewById(R.id.dislayout);
		disLayout.setVisibility(View.GONE);

		authorAvatar.setOnClickListener(this);
		companyText.setOnClickListener(this);

		if (disCompany != null) {

			// Saved for the all-topics link below; it stays 0 when neither extra was supplied.
			topicCorpId = disCompany.getCorpId();
			if (disCompany.getIsAnonymous() == 1) {
				authorNameText.setText(disCompany.getAuthorName());
				imageLoader.displayImage(disCompany.getAuthorAvatar(), authorAvatar, imageOptions);
			} else {
				authorNameText.setText(getResources().getString(R.string.niming));
				authorAvatar.setImageResource(R.drawable.ic_avatar);
			}

			companyText.setText(disCompany.getCompanyName());
			titleText.setText(disCompany.getTitle());
			contentText.setText(TextUtil.removeImageTags(disCompany.getContents()));
			createTimeText.setText("发布于" + DateUtil.formatDate(disCompany.getCreateTimeInMain()));
			imageLoader.displayImage(disCompany.getLogoUrl(), logoImage, imageOptions);
		} else if (topic != null) {

			topicCorpId = topic.getCorpId();
			if (topic.getIsAnonymous() == 1) {
				authorNameText.setText(topic.getAuthorName());
				imageLoader.displayImage(topic.getAuthorAvatar(), authorAvatar, imageOptions);
			} else {
				authorNameText.setText(getResources().getString(R.string.niming));
				authorAvatar.setImageResource(R.drawable.ic_avatar);
			}

			companyText.setText(topic.getCompanyName());
			titleText.setText(topic.getTitle());
			contentText.setText(TextUtil.removeImageTags(topic.getContents()));
			createTimeText.setText("发布于" + DateUtil.formatDate(topic.getCreateTimeInMain()));
			imageLoader.displayImage(topic.getLogoUrl(), logoImage, imageOptions);
		} 
		// companyName, from topic or the "company" extra, overrides the company text that either
		// bean set.
		if (!TextUtil.isEmpty(companyName)) {
			companyText.setText(companyName);
		}

		allTopicsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Sends topicCorpId rather than corpId, so this link depends on initHeaderView
				// having found one of the two beans.
				intent.putExtra("corpId", topicCorpId);
				intent.setClass(context, DissListByTopicIdUI.class);
				startActivity(intent);
			}
		});
		// The header takes adapter position 0, which is why onItemClick subtracts one to index
		// comments.
		listView.addHeaderView(headerView);
	}

	/**
	 * 注册评论发送广播
	 */
	private void registerStrategyReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("strategy_info_Send");
		// Registered on the activity itself; onDestroy unregisters it, and that pairing is needed
		// to avoid leaking the receiver.
		context.registerReceiver(strategyReceiver, filter);
	}

	// 收到评论发送广播后刷新列表
	private BroadcastReceiver strategyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("strategy_info_Send")) {
				// This activity also sends this broadcast after its own comment
				// succeeds, so posting reloads page 1.
				handler.sendEmptyMessage(MSG_REFRESH);
			}
		}
	};

	/**
	 * 请求讨论帖评论列表数据
	 * 
	 * @param data
	 * @param mode
	 */
	private void requestComments(RequestData data, int mode, boolean showDialog) {
		// 隐藏网络错误提示
		if (mode == 0 && networkErrorView.getVisibility() == View.VISIBLE) {
			networkErrorView.setVisibility(View.INVISIBLE);
		}

		// topicId is copied in on every call, so a change made after initListAndData, for example
		// by the share branch of onClick, reaches the next request. Mode 0 also hides the network
		// error view beforehand. The mode is handed to the callback and decides whether the page
		// replaces the list (0, 1) or is appended to it (2).
		data.topicId = topicId;
		// The body is the JSON form of the shared requestData, whose page field the caller has
		// already set.
		NetworkManager.getInstance(context).requestSimple(ApiUrls.baseUrl + ApiUrls.discussListUrl,
				JsonUtil.toJson(data), new ListCommentsCallback(mode, showDialog));
	}

	/**
	 * 构建标题栏和列表控件
	 */
	private void initTitleAndListView() {
		// The title bar's save button is reused as the share button; its click arrives in onClick
		// as ll_title_btn_save.
		this.title_btn_save.setBackgroundResource(R.drawable.topbar_share_selector);
		this.title_btn_save.setVisibility(View.VISIBLE);
		ll_title_btn_save.setOnClickListener(this);

		networkManager = NetworkManager.getInstance(context);

		listView = (ListView) this.findViewById(R.id.listComments);
		networkErrorView = (TextView) this.findViewById(R.id.network_error_attention);

		listView.setDivider(null);
		listView.setDividerHeight(0);

		listView.setSelector(R.drawable.selector_career_talk_item);
		networkErrorView.setOnClickListener(this);


		inputEdit = (EditText) this.findViewById(R.id.input_edit);
		sendButton = (Button) this.findViewById(R.id.send_btn);
		sendButton.setOnClickListener(this);

		// The footer is inflated once here and only attached or detached later through
		// setFooterVisible.
		footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
		footer = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);

		footer.setOnClickListener(this);
		inputEdit.addTextChangedListener(this);

		this.findViewById(R.id.zanLayout).setVisibility(View.GONE);

	}

	/**
	 * 构建数据
	 */
	private void initListAndData() {
		requestListBean = new RequestListBean();
		comments = new ArrayList<CommentInfosBean>();

		// The adapter and the activity share the comments list, so notifyDataSetChanged is enough
		// to show merged pages.
		adapter = new TopicCommentAdapter(context, comments);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// This single RequestData instance is reused for every list request, with only page and
		// topicId changed in place.
		requestData = new RequestData();
		requestData.page = page;
		requestData.pagesize = pageSize;
		requestData.topicId = topicId;

		networkErrorView.setVisibility(View.GONE);
		// The footer stays detached until a full page arrives in MSG_LIST_LOADED.
		setFooterVisible(false);
		footerProgress.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置底部动态视图显示与否
	 * 
	 * @param visible
	 */
	private void setFooterVisible(boolean visible) {
		// Checking the footer count stops the view from being added twice or removed when absent;
		// this assumes footerView is the list's only footer.
		if (visible && listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}
		if (!visible && listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footerView);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate. Removing queued messages then stops
		// pending handler work from touching views after destruction.
		context.unregisterReceiver(strategyReceiver);
		ViewReleaser.clearList(comments);

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 评论列表请求回调
	 */
	class ListCommentsCallback implements ResponseListener {
		// 加载模式
		private int loadMode;
		private boolean showDialog;
		// 是否完成了请求流程
		private boolean finished = false;

		/**
		 * One instance is created per list request. loadMode is 0 for the first load, 1 for a
		 * refresh and 2 for load-more. finished is set only by showEmptyState, which lets onWait
		 * skip the clean-up that showEmptyState has already done.
		 */
		public ListCommentsCallback(int loadMode, boolean showDialog) {
			super();
			this.loadMode = loadMode;
			this.showDialog = showDialog;
		}

		@Override
		public void onStart2() {
			// Only requests made with showDialog true post the loading message; every request in
			// the shown code passes true.
			if (showDialog) {
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		@Override
		public void onResult2(String json) {
			LogUtil.logInfo("json", json);
			// A non-null parse result always goes through MSG_LIST_LOADED, even if its comment
			// list is empty or null. A null result counts as empty only when no page has ever
			// parsed; otherwise it shows a system-error toast.
			ListCommentsBean listComments = JsonUtil.parseListComments(json);
			if (listComments != null) {

				newComments = listComments.getCommentInfos();
				totalCount = listComments.getCount();
				Message m = handler.obtainMessage();
				m.what = MSG_LIST_LOADED;
				// The load mode travels in arg1 so the handler knows whether to replace or append.
				m.arg1 = loadMode;
				handler.sendMessage(m);
			} else {
				if (newComments == null) {
					showEmptyState();
				} else {
					status = 0;
					handler.sendEmptyMessage(MSG_SYSTEM_ERROR);
				}
			}
		}

		@Override
		public void onError2(NetworkException e) {
			handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
			// A failed load-more steps back the page the footer advanced.
			if (loadMode == 2) {
				requestData.page = --page;
			}
		}

		@Override
		public void onWait() {
			// Skipped after showEmptyState, which already closed the dialog or reset the footer
			// for this request. Setting loadCompleted here is what first allows footer clicks to
			// load more.
			if (!finished) {
				loadCompleted = true;
				handler.sendEmptyMessage(MSG_HIDE_ERROR_VIEW);
				switch (loadMode) {
				case 0:
					handler.sendEmptyMessage(MSG_CLOSE_LOADING);
					break;
				case 1:
					Message m = handler.obtainMessage();
					m.what = MSG_REFRESH_DONE;
					handler.sendMessage(m);
					break;
				case 2:
					handler.sendEmptyMessage(MSG_LOAD_MORE_DONE);
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void onComplete() {
			// Posts MSG_NO_NETWORK, which the handler shows as the network_null toast.
			handler.obtainMessage(MSG_NO_NETWORK).sendToTarget();
		}

		/**
		 * 显示空数据界面
		 */
		private void showEmptyState() {
			// Marks this request finished so a later onWait does not repeat the mode-specific
			// clean-up.
			finished = true;
			// The empty-data toast appears only if no earlier request completed and the list is
			// still empty.
			if (!loadCompleted && comments.size() == 0) {
				// 展示空数据提示
				handler.sendEmptyMessage(MSG_DATA_EMPTY);
			}
			switch (loadMode) {
			case 0:
				handler.sendEmptyMessage(MSG_CLOSE_LOADING);
				break;
			case 1:
				Message m = handler.obtainMessage();
				m.what = MSG_REFRESH_DONE;
				handler.sendMessage(m);
				break;
			case 2:
				// Rolls back the page that the footer click advanced, without going below 1. For
				// example, page 3 becomes 2, while page 1 stays 1.
				int pageNo = page;
				if (pageNo > 1) {
					page = --pageNo;
					requestData.page = pageNo;
				} else {
					page = 1;
					requestData.page = 1;
				}
				handler.sendEmptyMessage(MSG_LOAD_MORE_DONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 评论列表刷新界面处理
	 */
	class CommentsHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the handler's thread, so every list and view change from the network
			// callbacks happens here.
			switch (msg.what) {
			case MSG_NETWORK_ERROR:
				// 提示网络异常
				ToastFactory.getToast(context, getString(R.string.network_error)).show();
				break;
			case MSG_NO_NETWORK:
				ToastFactory.getToast(context, getString(R.string.network_null)).show();
				break;
			case MSG_DATA_EMPTY:
				// 空数据提示
				ToastFactory.getToast(context, getString(R.string.data_null)).show();
				break;
			case MSG_HIDE_ERROR_VIEW:
				networkErrorView.setVisibility(View.GONE);
				break;
			case MSG_HIDE_TOP_IMAGE:
				topImage.setVisibility(View.GONE);
				break;
			case MSG_SHOW_TOP_IMAGE:
				topImage.setVisibility(View.VISIBLE);
				break;
			case MSG_REFRESH:
				// 刷新数据
				page = 1;
				requestData.page = page;
				requestComments(requestData, 1, true);
				break;
			case MSG_DIS_FAILED:
				closeLoadingDialog();
				ToastFactory.getToast(context, getString(R.string.dis_faile)).show();
				break;
			case MSG_COMMENT_SUCCESS:
				closeLoadingDialog();
				// Clearing the input and replyTarget makes the next send a new top-level comment.
				// The broadcast below reaches this activity's own receiver.
				inputEdit.setText("");
				replyTarget = null;
				// 提示评论提交成功
				ToastFactory.getToast(context, getString(R.string.strategy_pinglun_repl)).show();
				Intent intent = new Intent();
				intent.setAction("strategy_info_Send");
				sendBroadcast(intent);
				break;
			case MSG_COMMENT_FAILED:
				closeLoadingDialog();
				ToastFactory.getToast(context, getString(R.string.dis_faile)).show();
				break;
			case MSG_SHOW_LOADING: {
				// 显示加载界面
				showLoadingDialog();

			}
				break;
			case MSG_LIST_LOADED: {
				// 关闭加载界面
				closeLoadingDialog();
				// Modes 0 and 1 replace the contents and mode 2 appends them. Any other mode
				// returns early, leaving the count and adapter untouched.
				switch (msg.arg1) {
				case 0:
				case 1:
					if (comments != null) {

						comments.clear();
					} else {
						comments = new ArrayList<CommentInfosBean>();
					}
					if (newComments != null) {
						comments.addAll(newComments);
					}
					break;
				case 2:
					if (newComments != null) {
						comments.addAll(newComments);
					}
					break;

				default:
					return;
				}

				// Shows the server's total, not the number of rows loaded so far.
				countText.setText(String.valueOf(totalCount));

				adapter.notifyDataSetChanged();
				// The footer appears only when the page is non-null and has at least 30 items. For
				// example, 30 items keeps it shown and 12 hides it. A final page of exactly 30
				// keeps it up, and the next, shorter page hides it.
				if (newComments != null && (newComments == null || newComments.size() >= 30)) {
					setFooterVisible(true);
				} else {
					setFooterVisible(false);
				}
			}
				break;
			case MSG_SYSTEM_ERROR: {
				// 提示系统错误
				ToastFactory.getToast(context, getString(R.string.system_error)).show();
			}
				break;
			case MSG_CLOSE_LOADING:
				// 关闭加载界面
				closeLoadingDialog();
				break;
			case MSG_REFRESH_DONE:
				break;
			case MSG_LOAD_MORE_DONE: {
				// Returns the footer from its spinner to the "more" text after a load-more ends,
				// whether it succeeded or not.
				footerProgress.setVisibility(View.GONE);
				footerMoreText.setVisibility(View.VISIBLE);
			}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.authorAvatar:

			// The uid comes from whichever bean is present. A value of 0 in isAnonymous breaks out
			// early, so anonymous authors open no profile.
			String uid = "";
			if (disCompany != null) {
				uid = Long.toString(disCompany.getAuthorId());
				if (disCompany.getIsAnonymous() == 0) {
					break;
				}
			} else if (topic != null) {
				uid = Long.toString(topic.getAuthorId());
				if (topic.getIsAnonymous() == 0) {
					break;
				}
			}

			// An empty uid or "0" is ignored. If the uid matches the current session tag, the
			// user's own card opens without a uid extra; otherwise the parsed id is passed.
			if (!TextUtil.isEmpty(uid) && !"0".equals(uid)) {
				if (CytavoApp.getInstance().getSessionTag().equals(uid)) {
					Intent selfCardIntent = new Intent(context, SelfCardActivity.class);
					context.startActivity(selfCardIntent);
				} else {
					int id = Integer.parseInt(uid);
					Intent intent = new Intent(context, SelfCardActivity.class);
					intent.putExtra("uid", id);
					context.startActivity(intent);
				}
			}
			break;
		case R.id.footer: {// 有更多页
			// While the spinner is showing, a request is already running, so further taps are
			// ignored.
			if (footerProgress.getVisibility() == View.VISIBLE) {
				break;
			}

			LogUtil.logInfo("footView", "click");
			footerMoreText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);
			// The page is pre-incremented only once a load has completed and the list is
			// non-empty; a failure rolls it back in the callback.
			if (loadCompleted && comments.size() > 0) {
				requestData.page = ++page;
				requestComments(requestData, 2, true);
			}
		}
			break;
		case R.id.ll_title_btn_save:// 分享

			// Both beans are checked independently. The share text and link end with weburl_gs_www
			// + corpId + "/discuss/" + topicId, and topicId is reset to the bean's value, which
			// the next list request will send.
			if (disCompany != null) {
				topicId = disCompany.getTopicId();
				ShareDialog shareDailog = new ShareDialog(this, 0);

				shareDailog.setShareContent("#" + disCompany.getCompanyName() + "#讨论帖", "#" + disCompany.getTitle() + "#" + context.getResources().getString(R.string.tuijian_tl) + context.getResources().getString(R.string.weburl_gs_www) + disCompany.getCorpId() + "/discuss/" + disCompany.getTopicId() , disCompany.getLogoUrl(), context.getResources().getString(R.string.weburl_gs_www) + disCompany.getCorpId() + "/discuss/" + disCompany.getTopicId(), new UMShareListener() {

					@Override
					public void onStart(SHARE_MEDIA share_media) {

					}

					@Override
					public void onResult(SHARE_MEDIA share_media) {
						Toast.makeText(DissListCommentsUI.this,"分享成功",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {
						Toast.makeText(DissListCommentsUI.this,"分享失败",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {

					}
				});
				shareDailog.show();
			}
			if (topic != null) {
				topicId = topic.getTopicId();
				ShareDialog shareDailog = new ShareDialog(this, 0);
				shareDailog.setShareContent("#" + topic.getCompanyName() + "#讨论帖", "#" + topic.getTitle() + "#" + context.getResources().getString(R.string.tuijian_tl) + context.getResources().getString(R.string.weburl_gs_www) + topic.getCorpId() + "/discuss/" + topic.getTopicId(), topic.getLogoUrl(), context.getResources().getString(R.string.weburl_gs_www) + topic.getCorpId() + "/discuss/" + topic.getTopicId(), new UMShareListener() {
					@Override
					public void onStart(SHARE_MEDIA share_media) {

					}

					@Override
					public void onResult(SHARE_MEDIA share_media) {
						Toast.makeText(DissListCommentsUI.this,"分享成功",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(SHARE_MEDIA share_media, Throwable throwable) {
						Toast.makeText(DissListCommentsUI.this,"分享失败",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel(SHARE_MEDIA share_media) {

					}
				});
				shareDailog.show();
			}


			break;
		case R.id.send_btn: {// 提交评论
			// Whitespace-only input is ignored after trimming. Any reply prefix written by
			// onItemClick stays in the text and is sent as part of content.
			String content = inputEdit.getText().toString().trim();
			if (TextUtil.isEmpty(content)) {
				break;
			}
			DissRequestBean request = new DissRequestBean();
			// Every comment is sent with anonymous set to 1. repliedId is 0 for a new comment,
			// otherwise the tapped comment's id.
			if (topicId >= 0) {
				request.topicId = topicId;
				request.content = content;
				request.anonymous = 1;

				if (replyTarget == null) {
					request.repliedId = 0;
					sendComment(request, 0);
				} else {
					request.repliedId = replyTarget.getCommentId();
					sendComment(request, 1);
				}
			}

		}
			break;
		case R.id.tv_company:{//企业详情
			Intent intent = new Intent(context, CompanyIndexUI.class);
			// Sends the field corpId, which may be -1 when neither topic nor the extra supplied
			// it.
			intent.putExtra("corpId", corpId);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Set by initHeaderView from whichever bean is present and read by the all-topics link.
	 */
	long topicCorpId = 0;
	private int status = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, and comment rows start at 1.
		if (position == 0) {
			return;
		}

		if (comments == null || comments.size() <= 0) {
			return;
		}

		// Stops taps beyond the last comment, such as the footer. With 30 comments the footer sits
		// at position 31, and 30 < 31 returns.
		if (comments.size() < position) {
			return;
		}

		CommentInfosBean m = comments.get(position - 1);
		if (m == null) {
			return;
		}
		// Follows the same convention as the header: anonymous == 1 shows the real user name,
		// otherwise the anonymous label. The input gets the reply prefix and the name with the
		// cursor at the end, and replyTarget is set even if no name was found.
		if (m.getCommentId() > 0) {
			String name;
			if (m.getAnonymous() == 1) {
				name = m.getUserName();
			} else {
				name = getResources().getString(R.string.niming);
			}

			if (!TextUtil.isEmpty(name)) {
				String talking = context.getResources().getString(R.string.discussion_detail_reply);
				String talkTo = talking + name + ":";
				inputEdit.setText(talkTo);
				inputEdit.setSelection(talkTo.length());
			}
			replyTarget = m;
			showSoftKeyboard();
		}

	}

	/**
	 * 发送评论
	 */
	private void sendComment(DissRequestBean rq, final int type) {
		// The server's "code" field decides the result: 0 means posted, 100 shows the blacklist
		// toast on the UI thread, and any other value or a JSON parse error posts
		// MSG_COMMENT_FAILED.
		NetworkManager.getInstance(context).requestSimple(ApiUrls.baseUrl + ApiUrls.discussCommentUrl, JsonUtil.toJson(rq), new RequestCallback2() {

			@Override
			public void onStart2() {
				// 显示加载
				showLoadingDialog();
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}

			@Override
			public void onResult2(String result) {
				JSONObject json;
				try {
					json = new JSONObject(result);
					int code = json.getInt("code");
					if (code == 0) {

						handler.sendEmptyMessage(MSG_COMMENT_SUCCESS);
					} else if (code == 100) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								closeLoadingDialog();

								ToastFactory.showToast(context, context.getResources().getString(R.string.comment_in_blacklist));

							}
						});
					} else {
						handler.sendEmptyMessage(MSG_COMMENT_FAILED);
					}
				} catch (JSONException e) {
					handler.sendEmptyMessage(MSG_COMMENT_FAILED);
					CrashHandler.saveCrashLog(e);
				}

			}

			@Override
			public void onWait() {
				// 加载完成
				closeLoadingDialog();
				if (!finished) {
					handler.sendEmptyMessage(MSG_CLOSE_LOADING);
				}
			}

			@Override
			public void handleResult(String result) {
			}

			@Override
			public void onComplete() {
				// 无网络
				handler.obtainMessage(MSG_NO_NETWORK).sendToTarget();
				onFailure();
			}

			@Override
			public void onError2(NetworkException e) {
				// 网络请求异常
				handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
				onFailure();
			}


			// Closes the dialog and sets finished, so the onWait in this callback does not post
			// MSG_CLOSE_LOADING again.
			public void onFailure() {
				// 请求失败
				closeLoadingDialog();
				finished = true;
			}
		});
	}

	/**
	 * 显示软键盘
	 */
	private void showSoftKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(inputEdit, 0);
	}

	/**
	 * Body of every list request; one instance is reused and changed in place.
	 */
	class RequestData extends BaseRequest {
		int topicId;
		int page;
		int pagesize;

	} 

	/**
	 * Body of a comment post. repliedId selects between a new comment and a reply.
	 */
	class DissRequestBean extends BaseRequest {
		int topicId; 
		/** 0为新评论 否则回复的评论id */
		int repliedId;
		String content;
		int anonymous;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Enables sending for any non-empty text, including spaces only; the send handler trims
		// the text and drops empty content.
		sendButton.setEnabled(!TextUtils.isEmpty(s));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}




}
