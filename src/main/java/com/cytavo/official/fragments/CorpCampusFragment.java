/*
 * Shows the detail page for one company's campus recruitment project inside a view pager. loadData
 * takes the project id from the hosting CompanyIndexUI, and loadProject posts it and parses the
 * reply into project. The main-thread handler then calls showProjectDetail, which fills the title,
 * the three-stage timeline, the HTML body and the footer. Taps either open an apply page or add or
 * remove a favorite through collect and cancelCollect. Network callbacks reach the views only by
 * posting what codes to messageHandler, and onDestroy drops any pending messages.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.PositionRequestBean;
import com.cytavo.official.bean.SchoolProBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.OnlineApplyJobsActivity;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.DateTimeUtils;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.MyProgressBar;
import com.cytavo.official.widget.ToastFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * 单一校招项目详情fragment<br/>
 * 
 */
public class CorpCampusFragment extends BaseViewPagerFragment implements View.OnClickListener {

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_project_detail);
		// initViews must run first, because bindListeners dereferences saveLayout and bgLayout,
		// which are set there.
		initViews();
		bindListeners();
	}

	private void initViews() {
		// The cast needs context to be an Activity, or it throws ClassCastException. Touching
		// outside the dialog does not close it, so it stays up until MSG_HIDE_LOADING arrives.
		loadingDialog = new LoadingDialog((Activity) context);
		loadingDialog.setCanceledOnTouchOutside(false);

		progressBar = (MyProgressBar) findViewById(R.id.project_progressbar);
		processLayout = findViewById(R.id.layout_process);

		onlineApplyLayout = findViewById(R.id.layout_wangshen);
		writtenTestLayout = findViewById(R.id.layout_bishi);
		interviewLayout = findViewById(R.id.layout_mianshi);

		titleText = (TextView) findViewById(R.id.info_title);
		onlineApplyText = (TextView) findViewById(R.id.tv_wangshen);
		onlineApplyTime = (TextView) findViewById(R.id.tv_wangshen_time);
		writtenTestText = (TextView) findViewById(R.id.tv_bishi);
		writtenTestTime = (TextView) findViewById(R.id.tv_bishi_time);
		interviewText = (TextView) findViewById(R.id.tv_mianshi);
		interviewTime = (TextView) findViewById(R.id.tv_mianshi_time);
		// 公司介绍
		contentWebView = (WebView) findViewById(R.id.project_detail_webview);
		// 底部
		footLayout = findViewById(R.id.rl_foot);
		saveText = (TextView) findViewById(R.id.tv_save);
		saveLayout = findViewById(R.id.layout_save);
		// The save toggle starts hidden. showProjectDetail and the handler change its icon and
		// text but never its visibility.
		saveLayout.setVisibility(View.GONE);
		applyText = (TextView) findViewById(R.id.company_introducea);
		saveIcon = (ImageView) findViewById(R.id.iv_save);

		bgLayout = findViewById(R.id.layout_bg);
	}

	/**
	 * bgLayout shares the apply branch of onClick with the apply text id.
	 */
	private void bindListeners() {
		saveLayout.setOnClickListener(this);
		bgLayout.setOnClickListener(this);
	}

	/**
	 * 进度条
	 */
	private MyProgressBar progressBar;
	/**
	 * 流程视图
	 */
	private View processLayout;
	/**
	 * 网申
	 */
	private View onlineApplyLayout;
	/**
	 * 笔试
	 */
	private View writtenTestLayout;
	/**
	 * 面试
	 */
	private View interviewLayout;
	/**
	 * 标题
	 */
	private TextView titleText;
	/**
	 * Each stage has a label and a time text. updateStageStyle colors both together, and
	 * showProjectDetail writes the time.
	 */
	private TextView onlineApplyText;
	private TextView onlineApplyTime;
	private TextView writtenTestText;
	private TextView writtenTestTime;
	private TextView interviewText;
	private TextView interviewTime;

	private static final int DEFAULT_LIMIT = 18;
	
	/**
	 * The id string read from CompanyIndexUI.proId. loadData parses it to an int for the project
	 * request, while collect and cancelCollect send it unchanged as the favorite id.
	 */
	private String corpId;

	private WebView contentWebView;

	/**
	 * 当前处理阶段<br>
	 * 1为网申<br>
	 * 2为笔试<br>
	 * 3为面试
	 */
	private int currentStage;

	private View footLayout;

	// 是否已经收藏
	private boolean favorited;
	// 是否已经申请
	private boolean applied;
	// 收藏
	private View saveLayout;
	private TextView saveText;
	// 申请
	private TextView applyText;
	private ImageView saveIcon;
	private View bgLayout;
	/**
	 * 数据
	 */
	private SchoolProBean project;
	// 等待dialog
	private LoadingDialog loadingDialog;
	/**
	 * 编码
	 */
	public static final String CHARSET_UTF8 = "utf-8";
	/**
	 * 类型
	 */
	public static final String MIME_TYPE_HTML = "text/html";

	/**
	 * Message codes that the network callbacks post to messageHandler. Each one selects a single
	 * branch in handleMessage.
	 */
	private final int MSG_SHOW_DETAIL = 1001;
	private final int MSG_NETWORK_ERROR = 1002;
	private final int MSG_SHOW_LOADING = 1003;
	private final int MSG_HIDE_LOADING = 1004;
	private final int MSG_UNCOLLECT_SUCCESS = 1005;
	private final int MSG_UNCOLLECT_FAILED = 1006;
	private final int MSG_NETWORK_NULL = 1007;
	private final int MSG_COLLECT_SUCCESS = 1008;
	private final int MSG_COLLECT_FAILED = 1009;

	// 按钮点击回调
	@Override
	public void onClick(View v) {
		// The apply branch matches both the apply text id and the background layout id. The save
		// branch matches only the save layout.
		int id = v.getId();
		// 现在申请
		if (id == R.id.company_introducea || id == R.id.layout_bg) {
			// An apply URL takes priority over online apply, and with neither the tap does
			// nothing. Before project has loaded the tap also does nothing.
			if (project == null) {
				return;
			}
			// An apply URL wins over online apply. For example, a project with a URL and
			// getIsOnlineApply true opens WebViewActivity. With neither, the tap does nothing.
			if (!TextUtils.isEmpty(project.getApplyUrl())) {
				Intent intent = new Intent();
				intent.setClass(context, WebViewActivity.class);
				intent.putExtra("url", project.getApplyUrl());
				startActivity(intent);
			} else if (project.getIsOnlineApply()) {
				Intent intent = new Intent();
				intent.setClass(context, OnlineApplyJobsActivity.class);
				intent.putExtra("corpid",project.getCorpId());
				startActivity(intent);
			}
		// 收藏
		} else if (id == R.id.layout_save) {
			// favorited flips only when a success message is handled. A second tap before the
			// reply arrives therefore sends the same request again.
			if (favorited) {
				cancelCollect(corpId);
			} else {
				collect(corpId);
				// The analytics event is logged on every add tap, before the server result is
				// known. Removing a favorite logs nothing.
				MobclickAgent.onEvent(
						context,
						context.getResources().getString(R.string.SAVE_PROJECT)
								.trim());
			}
		}
	}

	/*
	 * 信息
	 */
	private void showProjectDetail() {
		// The method runs from MSG_SHOW_DETAIL after project has been parsed. A response code of
		// 106 leaves every view as it was.
		if (project == null) {
			return;
		}
		if (project.getCode() == 106) {
			return;
		}
		// 标题
		titleText.setText(project.getTitle());
		// 流程
		if (project.getStatusList() != null && project.getStatusList().size() != 0) {
			// A null entry hides the whole timeline and stops the loop. Stages styled before it
			// keep their styling. Entry names must match exactly, and unknown names are skipped.
			for (SchoolProBean.CampusProjectStatus status : project.getStatusList()) {
				if (status == null) {
					processLayout.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					break;
				} else {
					// 流程
					processLayout.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
				}
				if (status.name.equals("网申")) {
					// 网申
					updateStageStyle(1, status.status);
					// The same three-way choice is used for every stage. A zero start shows only
					// "待定" whatever the end is. A set start with a zero end shows "start 至 待定".
					// Otherwise the full range is shown.
					if (status.startDate == 0) {
						// 网申开始时间
						onlineApplyTime.setText("待定");
					} else if (status.endDate == 0) {
						// 网申开始时间待定结束时间
						onlineApplyTime.setText(DateTimeUtils.formatMonthDayOrPending(status.startDate) + " 至 待定");
					} else {
						// 网申开始结束时间都正常
						onlineApplyTime.setText(DateTimeUtils.formatMonthDayOrPending(status.startDate) + " 至 "
								+ DateTimeUtils.formatMonthDayOrPending(status.endDate));
					}
				} else if (status.name.equals("笔试")) {
					updateStageStyle(2, status.status);
					// 笔试
					if (status.startDate == 0) {
						writtenTestTime.setText("待定");
					} else if (status.endDate == 0) {
						writtenTestTime.setText(DateTimeUtils.formatMonthDayOrPending(status.startDate) + " 至 待定");
					} else {
						writtenTestTime.setText(DateTimeUtils.formatMonthDayOrPending(status.startDate) + " 至 "
								+ DateTimeUtils.formatMonthDayOrPending(status.endDate));
					}
				} else if (status.name.equals("面试")) {
					// 面试
					updateStageStyle(3, status.status);
					if (status.startDate == 0) {
						interviewTime.setText("待定");
					} else if (status.endDate == 0) {
						interviewTime.setText(DateTimeUtils.formatMonthDayOrPending(status.startDate) + " 至 待定");
					} else {
						interviewTime.setText(DateTimeUtils.formatMonthDayOrPending(status.startDate) + " 至 "
								+ DateTimeUtils.formatMonthDayOrPending(status.endDate));
					}
				}
			}
			// currentStage was set by updateStageStyle during the loop, and the progress value is
			// in pixels. For example, with a screen width of 1080 and density 3, 44dp is 132 and
			// 16dp is 48. Stage 2 gives 540 − 48 = 492, and stage 3 gives 1080 − 96 − 132 = 852.
			// With no current stage, no case matches and the progress is left as it was.
			switch (currentStage) {
			case 1:
				progressBar.setProgress(DensityUtil.dip2px(this.getActivity(), 44));  
				break;
			case 2:
				progressBar.setProgress(CytavoApp.screenWidth / 2 - DensityUtil.dip2px(this.getActivity(), 16));
				break;
			case 3:
				progressBar.setProgress(CytavoApp.screenWidth - DensityUtil.dip2px(this.getActivity(), 16) * 2 - DensityUtil.dip2px(this.getActivity(), 44));
				break;
			}
		} else {
			processLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
		
		// Empty content shows a fixed string resource in the WebView instead of the project body.
		if (TextUtils.isEmpty(project.getContent())) {
			contentWebView.loadDataWithBaseURL("", getString(R.string.company_introduce_no_recr), MIME_TYPE_HTML, CHARSET_UTF8, "");
		} else {
			String html = "";
			String content = project.getContent();
			// Content without a head section is wrapped in a page that adds a viewport meta, a
			// charset meta and an onload script. The script sets every element's font size to
			// 18px. Content that already has "</head>" is loaded as it is.
			if (!content.contains("</head>")) {
				html = "<!doctype html>\n" + 
			      "<html><head>" + 
			      "<meta charset=\"GBK\" />" + 
			      "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes,initial-scale=1.0\" />" + 
			      "</head>" +
			      "<script>window.onload=function(){var aEles=document.getElementsByTagName('*');for(var i=0;i<aEles.length;i++){aEles[i].style.fontSize=\"18px\";}}</script>"
			      + "<body>";
			      html = html + content;
			      html = html + "</body></html>";
			}  else {
				html = html + content;
			}
			// An empty base URL and history URL are passed, so the page has no origin to resolve
			// relative links against.
			contentWebView.loadDataWithBaseURL("", html, MIME_TYPE_HTML, CHARSET_UTF8, "");
		}
		
		// The footer is shown only when at least one apply route exists, matching the two branches
		// in onClick.
		if (project.getIsOnlineApply() || !TextUtil.isEmpty(project.getApplyUrl())) {
			footLayout.setVisibility(View.VISIBLE);
		} else {
			footLayout.setVisibility(View.GONE);
		}
		// 收藏
		favorited = project.isFav();
		// The initial favorite state comes from the server. Later changes are applied by the
		// handler on collect or uncollect success.
		if (favorited) {
			saveIcon.setBackgroundResource(R.drawable.position_saved);
			saveText.setTextColor(getResources().getColor(R.color.collet_bright));
			saveText.setText("已收藏");
		} else {
			saveIcon.setBackgroundResource(R.drawable.position_unsaved);
			saveText.setTextColor(getResources().getColor(R.color.collet_gray));
			saveText.setText("收藏");
		}
		// 申请
		applied = project.isApply();
		// The label only reflects whether the user has already applied. It does not change what a
		// tap does.
		if (applied) {
			applyText.setText(getResources().getString(R.string.send_already_s));
		} else {
			applyText.setText(getResources().getString(R.string.now_apply));
		}
		// With no apply URL the apply text is disabled and greyed, even when online apply is on.
		// The online-apply branch of onClick can then only be reached through bgLayout.
		if (TextUtil.isEmpty(project.getApplyUrl())) {
			applyText.setEnabled(false);
			applyText.setTextColor(context.getResources().getColor(R.color.enablecolor));
		}
	}

	/**
	 * 加载
	 * 
	 * @param projectId
	 */
	private void loadProject(int projectId) {
		// The request body is the JSON form of a PositionRequestBean carrying only projectId.
		PositionRequestBean requestBean = new PositionRequestBean();
		requestBean.projectId = projectId;
		NetworkManager.getInstance(getActivity()).requestSimple((ApiUrls.projectBaseUrl + ApiUrls.projectDetail), JsonUtil.toJson(requestBean),
				new ResponseListener() {

					@Override
					public void onStart2() {
						// Loading is shown on start and hidden on onWait.
						messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onResult2(String response) {
						LogUtil.logInfo("json", "json=" + response);
						// project is assigned on the callback thread and only shown once the
						// handler runs. A null parse result posts nothing, so the page stays blank
						// with no message.
						project = JsonUtil.parseSchoolPro(context, response);
						if (project != null) {
							messageHandler.sendEmptyMessage(MSG_SHOW_DETAIL);
						}
					}

					@Override
					public void onWait() {
						messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
					}
					

					@Override
					public void onComplete() {
						// onComplete posts the same network error toast as onError2 here. In
						// collect and cancelCollect it posts MSG_NETWORK_NULL instead.
						messageHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();

					}

					@Override
					public void onError2(NetworkException e) {
						messageHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					private void handleFailure() {}
				});
	}

	/**
	 * 分流程
	 * 
	 * @param stage
	 * @param status
	 *            0为当前，1为将来
	 */
	private void updateStageStyle(int stage, int status) {
		// stage 1 to 3 picks the view trio. A status of −1 or −2 gets the past style, 0 gets the
		// current style and records currentStage, and 1 gets the future style. Any other stage or
		// status leaves the views unchanged.
		switch (stage) {
		case 1:
			switch (status) {
			// 已经发生
			case -1:
			case -2:
				onlineApplyLayout.setBackgroundResource(R.drawable.happen_bg);
				onlineApplyText.setTextColor(getResources().getColor(R.color.pro_late_text));
				onlineApplyTime.setTextColor(getResources().getColor(R.color.pro_late_text));
				break;
			// 现在流程所在
			case 0:
				onlineApplyLayout.setBackgroundResource(R.drawable.in_bg);
				onlineApplyText.setTextColor(getResources().getColor(R.color.pro_now_text));
				onlineApplyTime.setTextColor(getResources().getColor(R.color.pro_now_text));
				currentStage = 1;
				break;
			// 未来将要发生
			case 1:
				onlineApplyLayout.setBackgroundResource(R.drawable.future_bg);
				onlineApplyText.setTextColor(getResources().getColor(R.color.pro_normal_text));
				onlineApplyTime.setTextColor(getResources().getColor(R.color.pro_normal_text));
				break;
			}
			break;

		case 2:
			switch (status) {
			// 已经发生
			case -1:
			case -2:
				writtenTestLayout.setBackgroundResource(R.drawable.happen_bg);
				writtenTestText.setTextColor(getResources().getColor(R.color.pro_late_text));
				writtenTestTime.setTextColor(getResources().getColor(R.color.pro_late_text));
				break;
			// 现在流程所在
			case 0:
				writtenTestLayout.setBackgroundResource(R.drawable.in_bg);
				writtenTestText.setTextColor(getResources().getColor(R.color.pro_now_text));
				writtenTestTime.setTextColor(getResources().getColor(R.color.pro_now_text));
				currentStage = 2;
				break;
			// 未来将要发生
			case 1:
				writtenTestLayout.setBackgroundResource(R.drawable.future_bg);
				writtenTestText.setTextColor(getResources().getColor(R.color.pro_normal_text));
				writtenTestTime.setTextColor(getResources().getColor(R.color.pro_normal_text));
				break;
			}
			break;

		case 3:
			switch (status) {
			// 已经发生
			case -1:
			case -2:
				interviewLayout.setBackgroundResource(R.drawable.happen_bg);
				interviewText.setTextColor(getResources().getColor(R.color.pro_late_text));
				interviewTime.setTextColor(getResources().getColor(R.color.pro_late_text));
				break;
			// 现在流程所在
			case 0:
				interviewLayout.setBackgroundResource(R.drawable.in_bg);
				interviewText.setTextColor(getResources().getColor(R.color.pro_now_text));
				interviewTime.setTextColor(getResources().getColor(R.color.pro_now_text));
				currentStage = 3;
				break;
			// 未来将要发生
			case 1:
				interviewLayout.setBackgroundResource(R.drawable.future_bg);
				interviewText.setTextColor(getResources().getColor(R.color.pro_normal_text));
				interviewTime.setTextColor(getResources().getColor(R.color.pro_normal_text));
				break;
			}
			break;
		}
	}

	/**
	 * Replaces the campus layout with the no-data tip. It is used when the id is empty or cannot
	 * be parsed.
	 */
	private void showNoData() {
		View noDataTipLayout = findViewById(R.id.no_data_layout);
		TextView msgText = (TextView)findViewById(R.id.error_tip_tv);
		msgText.setText("该公司还没有任何校招项目");
		noDataTipLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.campus_layout).setVisibility(View.GONE);
	}

	// 取消收藏
	private void cancelCollect(String id) {
		// The body is identical to collect's, with the same id and favType 1. Only the endpoint
		// differs.
		CollectionRequest requestBean = new CollectionRequest();
		requestBean.id = id;
		requestBean.favType = 1;
		NetworkManager.getInstance(getActivity()).requestSimple(
				(ApiUrls.favoriteBaseUrl + ApiUrls.cancelFavorite),
				JsonUtil.toJson(requestBean),
				new ResponseListener() {

					@Override
					public void onStart2() {
						messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onResult2(String response) {
						LogUtil.logInfo("json", "json=" + response);
						// A parsed code of 0 counts as success, and any other code posts the
						// failure message.
						if (JsonUtil.parseHttpResponse(response).getCode() == 0) {
							messageHandler.sendEmptyMessage(MSG_UNCOLLECT_SUCCESS);
						} else {
							Message msg = messageHandler.obtainMessage();
							msg.what = MSG_UNCOLLECT_FAILED;
							messageHandler.sendMessage(msg);
							handleFailure();
						}
					}

					@Override
					public void onWait() {
						messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
					}

					@Override
					public void onError2(NetworkException e) {
						messageHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					// This posts the "network null" toast rather than the network error one.
					@Override
					public void onComplete() {
						messageHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
					}

					private void handleFailure() {}
				});
	}

	// 收藏
	private void collect(String id) {
		CollectionRequest requestBean = new CollectionRequest();
		requestBean.id = id;
		requestBean.favType = 1;
		// Mirrors cancelCollect, calling the add endpoint and posting the COLLECT message codes.
		NetworkManager.getInstance(getActivity()).requestSimple(
				(ApiUrls.favoriteBaseUrl + ApiUrls.addFavorite),
				JsonUtil.toJson(requestBean),
				new ResponseListener() {
					private boolean finished = false;

					@Override
					public void onStart2() {
						messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onResult2(String response) {
						LogUtil.logInfo("json", "json=" + response);
						// Success is judged the same way as in cancelCollect, with code 0 meaning
						// success.
						if (JsonUtil.parseHttpResponse(response).getCode() == 0) {
							messageHandler.sendEmptyMessage(MSG_COLLECT_SUCCESS);
						} else {
							Message msg = messageHandler.obtainMessage();
							msg.what = MSG_COLLECT_FAILED;
							messageHandler.sendMessage(msg);
							handleFailure();
						}
					}

					@Override
					public void onWait() {
						messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
					}

					@Override
					public void onError2(NetworkException e) {
						messageHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
					}

					@Override
					public void onComplete() {
						messageHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
					}

					private void handleFailure() {}
				});
	}

	/**
	 * Created without a Looper argument, so it runs messages on the looper of the thread that
	 * built the fragment. Network callbacks can therefore post from any thread.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_DETAIL:
				// isAdded guards every branch that uses resources or getActivity, since a detached
				// fragment would throw there. The loading branches check only that the dialog is
				// not null.
				if (isAdded()) {
					showProjectDetail();
				}
				break;
			case MSG_NETWORK_ERROR:
				if (isAdded()) {
					ToastFactory.getToast(context, getString(R.string.network_error)).show();
				}
				break;
			case MSG_SHOW_LOADING:
				if (loadingDialog != null) {
					loadingDialog.show();
				}
				break;
			case MSG_HIDE_LOADING:
				if (loadingDialog != null) {
					loadingDialog.close();
				}
				break;
			case MSG_UNCOLLECT_SUCCESS:
				if (isAdded()) {
					Toast.makeText(getActivity(),
							getResources().getString(R.string.recr_detail_uncolect_success),
							Toast.LENGTH_SHORT).show();

					// The icon, the text and favorited are updated together so the next tap picks
					// the right request. The broadcast tells other screens to refresh their saved
					// lists.
					saveIcon.setBackgroundResource(R.drawable.position_unsaved);
					saveText.setTextColor(getResources().getColor(R.color.collet_gray));
					saveText.setText("收藏");
					favorited = false;
					Intent broadcast = new Intent();
					broadcast.setAction("com.cytavo.campus.refresh.job_collect");
					getActivity().sendBroadcast(broadcast);
				}
				break;
			case MSG_UNCOLLECT_FAILED:
				if (isAdded()) {
					Toast.makeText(getActivity(), getResources().getString(R.string.cancle_coll_failed), Toast.LENGTH_SHORT).show();
				}
				break;
			case MSG_NETWORK_NULL:
				if (isAdded()) {
					ToastFactory.getToast(getActivity(), getString(R.string.network_null)).show();
				}
				break;
			case MSG_COLLECT_SUCCESS:
				if (isAdded()) {
					Toast.makeText(getActivity(), getResources().getString(R.string.coll_succuss), Toast.LENGTH_SHORT).show();

					// The inverse of the uncollect branch. It sets the saved icon, the bright
					// color and favorited = true, then sends the same refresh broadcast.
					saveIcon.setBackgroundResource(R.drawable.position_saved);
					saveText.setTextColor(getResources().getColor(R.color.collet_bright));
					saveText.setText("已收藏");
					favorited = true;
					Intent broadcasts = new Intent();
					broadcasts.setAction("com.cytavo.campus.refresh.job_collect");
					getActivity().sendBroadcast(broadcasts);
				}
				break;
			case MSG_COLLECT_FAILED:
				if (isAdded()) {
					Toast.makeText(getActivity(), getResources().getString(R.string.coll_failed), Toast.LENGTH_SHORT).show();
				}
				break;

			}
		}
	};

	/**
	 * Pending messages are dropped here, but requests already in flight are not cancelled. Their
	 * later messages still arrive and depend on the isAdded checks.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
		}
	}
	
	@Override
	protected void loadData() {
		// The host activity must be a CompanyIndexUI, or the cast throws. An id of "12" loads
		// project 12. A non-numeric id such as "abc" fails to parse, and the error is logged
		// before the no-data view is shown.
		corpId = ((CompanyIndexUI) getActivity()).proId;
		if (!TextUtil.isEmpty(corpId)) {
			try {
				loadProject(Integer.parseInt(corpId));
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
				showNoData();
			}
		} else {
			showNoData();
		}
    }
}
