/*
 * Shows a company's interview-experience list as a pull-to-refresh list, pages of 30 at a time.
 * requestQuizList posts the JSON of requestData through NetworkManager. A ListLoadCallback is
 * built for each request and only posts message codes to UiMessageHandler, which does every view
 * change. The callback and the handler share pendingList, totalCount, countBuilder and
 * requestData.page. initViews must run before initData, which needs the list and footer views, and
 * both run in onCreate before loadData starts the first load.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.InterviewExpListAdapter;
import com.cytavo.official.bean.MianJinEventBus;
import com.cytavo.official.bean.MianJinListBean;
import com.cytavo.official.bean.MianJingResponseBean;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.MianJinDetailUI;
import com.cytavo.official.ui.PubQuizUI;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.widget.LoadingDialog;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Fragment holding the company's interview-experience list. It also provides the publish footer
 * and updates a row's counts when a MianJinEventBus event arrives.
 */
public class CorpInterviewExpFragment extends ListViewFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/** 显示加载对话框 */
	private static final int MSG_SHOW_LOADING = 17001;

	/** 加载数据成功 */
	private static final int MSG_LOAD_SUCCESS = 17002;

	/** 无数据*/
	private static final int MSG_LOAD_EMPTY = 17003;

	/** 隐藏加载对话框 */
	private static final int MSG_HIDE_LOADING = 17004;

	/** 刷新动画结束 */
	private static final int MSG_REFRESH_COMPLETE = 17005;

	/** 脚步还原成加载更多 */
	private static final int MSG_FOOTER_RESET = 17006;

	/** 网络异常 */
	private final static int MSG_NETWORK_ERROR = 999999;

	/** 无网络 */
	private final static int MSG_NULL_RESPONSE = 888888;

	/** 无数据 */
	private final static int MSG_DATA_NULL = 777777;

	/** 隐藏网络错误View */
	private final static int MSG_HIDE_ERROR_VIEW = 666666;

	/** 初始加载 */
	public static final int MODE_INIT = 0;

	/** 刷新 */
	public static final int MODE_REFRESH = 1;

	/** 加载更多 */
	public static final int MODE_LOAD_MORE = 2;

	public static final String TAB_INDEX_KEY = "tab_index";

	public static final int STATE_IDLE = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_LOADED = 2;
	public static final int STATE_ERROR = 3;
	public static final int STATE_EMPTY = 4;

	private static final int MSG_HIDE_ICON = 5;
	private static final int MSG_SHOW_ICON = 6;

	/** 上下文 */
	private Context context;

	/** 面经ListView */
	private ListView listView;

	/** 面经Adapter */
	private InterviewExpListAdapter adapter;

	/** 列表集合 */
	private ArrayList<MianJinListBean> quizList;

	/** 消息处理 */
	private UiMessageHandler messageHandler = new UiMessageHandler();

	/** 对话框 */
	private LoadingDialog loadingDialog;

	/** 当前页数 */
	private int currentPage = 1;

	/** 每页条数 */
	private int pageSize = 30;

	/** 待定列表 */
	private ArrayList<MianJinListBean> pendingList;

	/** 网络错误视图 */
	private TextView networkErrorView;

	/** 页脚布局 */
	private View listFooterView;

	/**
	 * Tappable area of the list footer; onClick treats a tap on it as a request for the next page.
	 */
	private View footerContainer;

	/** 搜索文字 */
	private TextView footerMoreText;

	/** 进度条 */
	private View footerProgress;

	/** 请求bean */
	private RequestListBean pageRequest;

	/** 是否开始加载 */
	private boolean loadStarted;

	/** 面经数 */
	private TextView countText;

	/**
	 * Total reported by the latest non-null response; zero or less hides countText on the next
	 * successful load.
	 */
	private int totalCount;

	/** 请求实体 */
	private RequestData requestData;

	private ImageView topIcon;

	/**
	 * Company id read from the host CompanyIndexUI; it is sent in each list request and passed to
	 * PubQuizUI.
	 */
	long corpId;

	/**
	 * Publish button in the footer from createFooterView; a tap on it opens PubQuizUI.
	 */
	private View publishButton;

	/** 底部发布面经布局 */
	private View expFooterView;

	/**
	 * Shown instead of the list when the first page comes back with no rows.
	 */
	LinearLayout emptyLayout;

	/**
	 * Replaced by the callback on each non-null response and read by the handler, so the count
	 * text matches the latest response.
	 */
	StringBuilder countBuilder = new StringBuilder();

	/**
	 * Runs on the thread that created the fragment, so the callbacks can send codes from any
	 * thread and only this class touches views.
	 */
	class UiMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_LOADING:
				if(loadingDialog != null){
					loadingDialog.show();
				}
				break;
			case MSG_HIDE_LOADING:
				if (loadingDialog != null) {
					loadingDialog.close();
				}
				break;
			case MSG_REFRESH_COMPLETE:
				// Ends the pull-to-refresh animation; used after both a pull-down and a pull-up
				// load.
				refreshListView.onRefreshComplete();
				break;
			case MSG_LOAD_SUCCESS:
				// For example, a count of 12 shows the text built in onResult2, while a count of 0
				// hides the label.
				if(totalCount<=0){
					countText.setVisibility(View.GONE);
				}else{
					countText.setText(countBuilder.toString());
					countText.setVisibility(View.VISIBLE);
				}
				switch (msg.arg1) {
				// MODE_INIT and MODE_REFRESH have no break: they empty quizList and then fall into
				// the MODE_LOAD_MORE code, which appends pendingList. A refresh therefore replaces
				// the rows, and a load-more adds to them.
				case MODE_INIT:
				case MODE_REFRESH:
					if (quizList != null) {
						quizList.clear();
					} else {
						quizList = new ArrayList<MianJinListBean>();
					}
				case MODE_LOAD_MORE:
					footerProgress.setVisibility(View.GONE);
					footerMoreText.setVisibility(View.VISIBLE);

					if(pendingList != null){
						quizList.addAll(pendingList);
					}

					adapter.notifyDataSetChanged();
					// Removes and re-adds the footer so that it is attached exactly once after
					// rows arrive.
					setFooterVisible(true);
					break;
				}
				break;
			case MSG_FOOTER_RESET:
					footerProgress.setVisibility(View.GONE);
					footerMoreText.setVisibility(View.VISIBLE);
				break;
			case MSG_NETWORK_ERROR:
				if(isAdded()){
					ToastFactory.getToast(context,getString(R.string.network_error)).show();
				}
				break;
			case MSG_NULL_RESPONSE:
				if(isAdded()){
					ToastFactory.getToast(context,getString(R.string.network_null)).show();
				}
				break;
			case MSG_DATA_NULL:
				if(isAdded()){
					ToastFactory.getToast(context,getString(R.string.data_null)).show();
				}
				break;
			case MSG_LOAD_EMPTY:
				// page only grows after a successful load, so 1 here means no page has loaded
				// since the last reset. The empty layout replaces the list in that case; otherwise
				// the end of the list has been reached.
				if (requestData.page == 1) {
					refreshListView.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					if (pendingList == null || pendingList.size() == 0) {
						Toast.makeText(context, "已经没有更多数据了", Toast.LENGTH_SHORT)
								.show();
						refreshListView.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
						setFooterVisible(false);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case MSG_HIDE_ERROR_VIEW:
				networkErrorView.setVisibility(View.GONE);
				break;
			case MSG_HIDE_ICON:
				topIcon.setVisibility(View.GONE);
				break;
			case MSG_SHOW_ICON:
				topIcon.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * 加载数据回调
	 */
	class ListLoadCallback implements ResponseListener {

		/**
		 * One of the MODE_* values; it picks which loading indicator onWait and handleLoadEnd
		 * close and how MSG_LOAD_SUCCESS merges rows.
		 */
		private int loadMode;

		/**
		 * When true, onStart2 opens the loading dialog; only the initial load passes true.
		 */
		private boolean showLoading;

		/** 完成 */
		private boolean finished = false;

		/**
		 * A new instance is made for each request, so finished and loadMode belong to one request
		 * only.
		 */
		public ListLoadCallback(int loadMode, boolean showLoading) {
			super();
			this.loadMode = loadMode;
			this.showLoading = showLoading;
		}

		/**
		 * Runs off the UI thread. It stores the parsed rows in pendingList for the handler to
		 * merge. A parse result of null goes to handleLoadEnd, and an empty list goes to
		 * MSG_LOAD_EMPTY.
		 */
		@Override
		public void onResult2(final String json) {

			LogUtil.logInfo("json", json);
			MianJingResponseBean responseBean = JsonUtil
					.parseMianJing(json);
			if(responseBean!=null){
				pendingList = responseBean.getBaseInfoList();
				totalCount=responseBean.getCount();
				countBuilder=new StringBuilder();
				countBuilder.append("共有").append(totalCount).append("条面试经验");
			}else{
				pendingList = null;
			}
			// null (no parsable response) and an empty list are told apart. Only null ends the
			// request through handleLoadEnd, while an empty list lets the handler decide between
			// the empty layout and the end-of-list toast.
			if (pendingList == null || pendingList.size() <= 0) {
				if (pendingList == null) {// null
					handleLoadEnd();
				} else {// no data
					messageHandler.sendEmptyMessage(MSG_LOAD_EMPTY);
				}
				return;
			}
			// Moves to the next page before the UI is told. For example, a successful page 1 makes
			// the next pull-up or footer tap ask for page 2.
			requestData.page+=1;
			Message.obtain(messageHandler, MSG_LOAD_SUCCESS, loadMode, 0)
					.sendToTarget();


		}

		/**
		 * Shows the dialog only for requests that asked for it; MODE_INIT closes it again in
		 * onWait or handleLoadEnd.
		 */
		@Override
		public void onStart2() {
			if (showLoading) {
				messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		/**
		 * Skipped once handleLoadEnd has set finished. Otherwise it marks that a load has started,
		 * which unlocks pull-up loading, hides the network error view and closes the indicator
		 * this mode opened.
		 */
		@Override
		public void onWait() {
			if (!finished) {
				loadStarted = true;
				messageHandler.sendEmptyMessage(MSG_HIDE_ERROR_VIEW);
				switch (loadMode) {
				case MODE_INIT:
					messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
					break;
				case MODE_REFRESH:
					messageHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
					break;
				case MODE_LOAD_MORE:
					messageHandler.sendEmptyMessage(MSG_FOOTER_RESET);
					messageHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
					break;
				}
			}
		}

		/**
		 * Only a toast is posted; the indicator is left to onWait or handleLoadEnd.
		 */
		@Override
		public void onError2(NetworkException e) {
			messageHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}


		/**
		 * Posts the network_null toast whenever the request manager calls this.
		 */
		@Override
		public void onComplete() {
			messageHandler.obtainMessage(MSG_NULL_RESPONSE).sendToTarget();
		}

		/**
		 * Marks this callback finished, so a later onWait does nothing. It shows the data_null
		 * toast only if no load has ever started and the list is empty. It then closes the
		 * indicator for the mode.
		 */
		private void handleLoadEnd() {
			finished = true;
			// 首次请求返回空数据
			if (!loadStarted && quizList.size() == 0) {
				messageHandler.sendEmptyMessage(MSG_DATA_NULL);
			}
			switch (loadMode) {
			case MODE_INIT:
				messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
				break;
			case MODE_REFRESH:
				messageHandler.obtainMessage(MSG_REFRESH_COMPLETE).sendToTarget();
				break;
			case MODE_LOAD_MORE:
				// 设置回前一页
				int pageNo = pageRequest.getPageNo();
				// Never goes below page 1; for example, page 3 becomes 2, and page 1 stays 1.
				if (pageNo > 1) {
					pageRequest.setPageNo(pageNo - 1);
					pageRequest.setPageIndex(pageNo - 1);
				} else {
					pageRequest.setPageNo(1);
					pageRequest.setPageIndex(1);
				}
				messageHandler.sendEmptyMessage(MSG_FOOTER_RESET);
				break;
			}
		}
	}

	/**
	 * 刷新监听器
	 */
	class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		/**
		 * A pull-down starts again from page 1; MSG_LOAD_SUCCESS then clears quizList before the
		 * new rows are added.
		 */
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			requestData.page=1;
			requestQuizList(requestData, MODE_REFRESH, false);
		}

		/**
		 * Pull-up only requests the next page once some load has reached onWait; before that it
		 * just stops the animation.
		 */
		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			if(loadStarted){
				requestQuizList(requestData, MODE_LOAD_MORE, false);
			}else{
				refreshListView.onRefreshComplete();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity is kept as context; later code casts it to Activity and
		// CompanyIndexUI.
		this.context=getActivity();
		setContentLayout(R.layout.layout_corp_page_home_pra_postion);
		initViews();
		initData();
	}


	@Override
	protected void loadData() {
		requestQuizList(requestData,MODE_INIT,true);
	}


	/**
	 * 初始化数据
	 */
	private void initData() {
		// The host must be a CompanyIndexUI, or this cast throws.
		corpId = ((CompanyIndexUI) getActivity()).getCorpId();
		pageRequest = new RequestListBean();
		quizList = new ArrayList<MianJinListBean>();
		// The adapter holds this same list object, and later loads clear it or add to it in place
		// rather than replacing it.
		adapter = new InterviewExpListAdapter(context, quizList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		requestData = new RequestData();
		// Requests start at page 1 with 30 rows each.
		requestData.page = currentPage;
		requestData.pageSize = pageSize;
		requestData.type = 8;
		requestData.corpId = corpId;
		networkErrorView.setVisibility(View.GONE);
		// The footer stays off until the first rows arrive.
		setFooterVisible(false);
		footerProgress.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化组件
	 */
	private void initViews() {
		emptyLayout=(LinearLayout)findView(R.id.emtytext);
		refreshListView = (PullToRefreshListView) findView(R.id.attention_company_lv);
		listView = refreshListView.getRefreshableView();
		networkErrorView = (TextView) findView(R.id.network_error_attention);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.bg_list_item_background_selector);
		networkErrorView.setOnClickListener(this);
		refreshListView.setOnRefreshListener(new RefreshListener());
		loadingDialog = new LoadingDialog((Activity) context);
		loadingDialog.setCanceledOnTouchOutside(false);
		// The footer is added to the list here, before initData sets the adapter.
		listFooterView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_footer, null);
		footerContainer = listFooterView.findViewById(R.id.footer);
		footerProgress = listFooterView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) listFooterView.findViewById(R.id.search_more);
		footerContainer.setOnClickListener(this);
		listView.addFooterView(listFooterView);
		countText=(TextView)findView(R.id.count_tv);
	}

	/**
	 * 请求面经列表
	 */
	private void requestQuizList(RequestData requestData, final int mode,final boolean needLading) {
		// On the initial load, a visible network error view is made INVISIBLE before the request
		// goes out.
		if (mode == MODE_INIT
				&& networkErrorView.getVisibility() == View.VISIBLE) {
			networkErrorView.setVisibility(View.INVISIBLE);
		}
		NetworkManager.getInstance(context).requestSimple(
				ApiUrls.BASE_URL+ApiUrls.CORP_INTERVIEW_EXP_LIST,
				JsonUtil.toJson(requestData),
				new ListLoadCallback(mode, needLading));
	}


	/**
	 * 设置ListViewFooter是否显示
	 */
	private void setFooterVisible(boolean isVisible) {
		// Removing first keeps the footer from being added twice; an error while removing is
		// logged, and the footer is still added.
		if (isVisible) {
			try {
				listView.removeFooterView(listFooterView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(listFooterView);
		}
		if (isVisible == false) {
			listView.removeFooterView(listFooterView);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts the list's header rows, so they are subtracted before it indexes
		// quizList. An empty list or a negative position is ignored.
		position -= listView.getHeaderViewsCount();
		if (quizList == null || quizList.size() <= 0 || position < 0) {
			return;
		}
		MianJinListBean bean = quizList.get(position);
		if (bean == null) {
			return;
		}
		Intent intent = new Intent(context, MianJinDetailUI.class);
		intent.putExtra("INTENT_KEY_QUIZ_ID", bean.getInterviewExpId());
		intent.putExtra("index", position);
		intent.putExtra("isAnonymous",bean.getIsAnonymous());
		startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.footer:
			// A visible spinner means a load-more is already running, so repeated taps are ignored
			// until MSG_FOOTER_RESET or MSG_LOAD_SUCCESS restores the text.
			if (footerProgress.getVisibility() == View.VISIBLE) {
				return;
			}
			LogUtil.logInfo("footView", "click");
			footerMoreText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);
			// A next-page request is sent only when the list already has rows.
			if (quizList != null && quizList.size() > 0) {
				requestQuizList(requestData, MODE_LOAD_MORE,false);
			}
			break;
		case R.id.btn_pub:
			Intent iPosition = new Intent(context,PubQuizUI.class);
			iPosition.putExtra("corpId", corpId);
			// Requires the host to be a CompanyIndexUI for the company name.
			iPosition.putExtra("INTENT_KEY_CORP_NAME",getActivityAs(CompanyIndexUI.class).getCompanyName());
			startActivity(iPosition);
			break;
		}
	}

	@Override
	public View createFooterView() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		expFooterView = inflater
				.inflate(R.layout.layout_corp_fragment_footer_exp, null);
	 	publishButton = (LinearLayout) expFooterView.findViewById(R.id.btn_pub);
		publishButton.setOnClickListener(this);
		return expFooterView;
	}


	/**
	 * Applies changes made on the detail screen to the row at bus.index, the position passed in
	 * onItemClick; an index outside quizList is ignored. A positive commentCount is added. A
	 * praise change moves the appreciation count by one: for example, praised with 10, and an
	 * event with praise false, gives 9 and not praised.
	 */
	public void onEventMainThread(MianJinEventBus bus){
		int index = bus.index;
		int count = bus.commentCount;
		boolean isPraise=bus.praise;
		if (index >= 0 && index < quizList.size()) {
			if (count > 0
					|| quizList.get(index).isPraise() != isPraise) {
				if (count > 0) {
					quizList.get(index).setCommentCount(
							quizList.get(index).getCommentCount() + count);
				}
				if (quizList.get(index).isPraise() && !isPraise) {
					quizList.get(index).setAppreciationCount(
							quizList.get(index).getAppreciationCount() - 1);
					quizList.get(index).setPraise(isPraise);
				}
				if (!quizList.get(index).isPraise() && isPraise) {
					quizList.get(index).setAppreciationCount(
							quizList.get(index).getAppreciationCount() + 1);
					quizList.get(index).setPraise(isPraise);
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Fields are sent as the request JSON through JsonUtil.toJson. page is increased by the
	 * callback and reset to 1 by pull-down.
	 */
	class RequestData extends BaseRequest {
		long corpId;
		int type;
		int page;
		int pageSize;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
		}
	}
}
