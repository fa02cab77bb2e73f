/*
 * Shows a paged list of MianJinListBean items for the company whose corpId comes in the launching
 * intent, with pull-to-refresh, a tap-to-load-more footer and a title button that opens PubQuizUI.
 * Each load posts requestData as JSON through NetworkManager with a PageCallback tagged by its
 * mode. The callback parses the reply into newItems, advances requestData.page on a non-empty page
 * and posts message codes to MianJinHandler. The handler then updates items, the adapter, the
 * footer and the empty or error views. Praise and count changes made on the detail screen come
 * back through onEventMainThread by list position.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.MianJinListAdapter;
import com.cytavo.official.bean.MianJinEventBus;
import com.cytavo.official.bean.MianJinListBean;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.ViewReleaser;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 面经列表界面
 */
public class MianJinListUI extends BaseCustomTitleActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Message codes handled by MianJinHandler; they must stay distinct from each other and from
	 * the other MSG_ codes, because handleMessage switches on msg.what alone.
	 */
	private static final int MSG_SHOW_LOADING = 17001;
	private static final int MSG_LOAD_SUCCESS = 17002;
	private static final int MSG_NO_DATA = 17003;
	private static final int MSG_CLOSE_LOADING = 17004;
	private static final int MSG_STOP_REFRESH = 17005;
	private static final int MSG_FOOTER_DONE = 17006;


	private static final int MSG_HIDE_TIP = 5;
	private static final int MSG_SHOW_TIP = 6;
	/**
	 * 网络错误
	 */
	private static final int MSG_NETWORK_ERROR = 999999;

	/**
	 * 网络异常
	 */
	private static final int MSG_NETWORK_NULL = 888888;

	/**
	 * 没有取到数据
	 */
	private static final int MSG_DATA_NULL = 777777;
	/**
	 * 隐藏提示语句
	 */
	private static final int MSG_HIDE_ERROR_VIEW = 666666;

    public static final int TAB_ALL=0;
    
	/**
	 * 刷新
	 */
	public static final int MODE_REFRESH = 1;

	/**
	 * 加载更多
	 */
	public static final int MODE_LOAD_MORE = 2;
	public static final String KEY_TAB_INDEX = "tab_index";

	/**
	 * 初始状态
	 */
	public static final int STATE_NONE = 0;

	/**
	 * 正在加载中
	 */
	public static final int STATE_LOADING = 1;

	/**
	 * 加载完成
	 */
	public static final int STATE_DONE = 2;

	/**
	 * 加载出错
	 */
	public static final int STATE_ERROR = 3;

	/**
	 * 没有更多信息
	 */
	public static final int STATE_EMPTY = 4;
	
	public static final String KEY_INFO = "infor";
	/**
	 * The same list instance is handed to MianJinListAdapter, so it is cleared and refilled in
	 * place and each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<MianJinListBean> items;
	private MianJinListAdapter adapter;
	/**
	 * Holds the last parsed page, written by PageCallback.onResult2 and read by the handler when
	 * it processes MSG_LOAD_SUCCESS or MSG_NO_DATA.
	 */
	private ArrayList<MianJinListBean> newItems;
	private Context context;
	LinearLayout emptyLayout,moreLayout,errorLayout;
	ProgressBar progressBar;
	TextView praiseView,scoreView,nameView,emptyText;
	ImageView companyLogo;
	View headerView;
	long corpId;
	private MianJinHandler handler = new MianJinHandler();
	private ImageView tipView;
	private RequestData requestData;
	/**
	 * Set to true by PageCallback.onWait. Pull-up loading runs only once it is true, and
	 * handleEmpty shows the data-null toast only while it is still false.
	 */
	private boolean allLoaded;
	/**
	 * These seed requestData once in initData; later paging changes requestData.page, not this
	 * field.
	 */
	private int page = 1;
	private int pageSize = 30;
	/**
	 * Only its page number is adjusted, in handleEmpty for MODE_LOAD_MORE; it is not part of the
	 * body loadData sends.
	 */
	private RequestListBean listRequest;
	private ListView listView;
	private TextView networkErrorView;
	/**
	 * footerProgress and footerText alternate: a visible progress view means a load-more request
	 * is pending, and footer clicks are ignored until it is hidden again.
	 */
	private View footerView, footerClickView, footerProgress;
	private TextView footerText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_home_pra_postion,
                getString(R.string.company_list_jy));
		context = this;
		
        // The title save button is reused as an add button; its click, handled in onClick, opens
        // PubQuizUI for the same corpId.
        title_btn_save.setBackgroundResource(R.drawable.topbar_add_selector);
        title_btn_save.setVisibility(View.VISIBLE);
        ll_title_btn_save.setOnClickListener(this);
		// initViews must run before initData, which sets the adapter on the listView that
		// initViews looks up and hides the footer that initViews creates.
		initViews();
		initData();

		// STATE_NONE marks the first load: the handler clears items as on
		// refresh, and onWait closes the loading dialog that showLoading opened.
		loadData(requestData, STATE_NONE, true);
	}

	private void initHeader() {
		headerView= getLayoutInflater().inflate(
				R.layout.dianpinhead, null);
		listView.addHeaderView(headerView);
		nameView=(TextView)headerView.findViewById(R.id.name);
		progressBar=(ProgressBar)headerView.findViewById(R.id.scorePersent);
		praiseView=(TextView)headerView.findViewById(R.id.ceoPraise);
		companyLogo=(ImageView)headerView.findViewById(R.id.companyLogo);
	}

	/**
	 * On a first load (STATE_NONE), a visible network-error view is hidden first. The body is
	 * requestData serialized to JSON, so callers must set requestData.page before calling.
	 */
	private void loadData(RequestData requestData, int mode, boolean showLoading) {
		if (mode == STATE_NONE && networkErrorView.getVisibility() == View.VISIBLE) {

			networkErrorView.setVisibility(View.INVISIBLE);
		}

		NetworkManager.getInstance(context).requestSimple(
				ApiUrls.AC + ApiUrls.GET_CORP_QUIZS, JsonUtil.toJson(requestData),
				new PageCallback(mode, showLoading));
	}
	/**
	 * The footer is added here, before initData calls setAdapter, which keeps to the older
	 * ListView rule that header and footer views be added before an adapter is set.
	 */
	private void initViews() {

		emptyLayout = (LinearLayout) findViewById(R.id.emtytext);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.attention_company_lv);
		listView = mPullToRefreshListView.getRefreshableView();
		networkErrorView = (TextView) findViewById(R.id.network_error_attention);

		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.bg_list_item_background_selector);

		networkErrorView.setOnClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(new RefreshListener());

		// context is this activity, so the cast holds.
		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);

		footerClickView = footerView.findViewById(R.id.footer);

		footerProgress = footerView.findViewById(R.id.search_progressBar);

		footerText = (TextView) footerView.findViewById(R.id.search_more);

		footerClickView.setOnClickListener(this);

		listView.addFooterView(footerView);

	}
	private void initData() {
		
		// corpId defaults to 0 when the extra is absent; it is sent in every request and passed on
		// to PubQuizUI.
		corpId = getIntent().getLongExtra("corpId",0);
		listRequest = new RequestListBean();
		items = new ArrayList<MianJinListBean>();
		adapter = new MianJinListAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		requestData = new RequestData();
        requestData.page = page;
        requestData.pageSize = pageSize;
        requestData.type = 8;
        requestData.corpId=corpId;
        
		networkErrorView.setVisibility(View.GONE);
		// The footer stays removed until the first successful page; MSG_LOAD_SUCCESS adds it back.
		setFooterVisible(false);

		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
	}
	
	/**
     * 用于定义Footer是否可见
     * 
     * @param visible
     *            true为可见，false为不可见
     */
    private void setFooterVisible(boolean visible) {

        // Removing before adding keeps repeated calls with true from stacking footers; any
        // exception from the removal is only written to the crash log.
        if (visible) {

            try {

                listView.removeFooterView(footerView);

            } catch (Exception e) {

                CrashHandler.saveCrashLog(e);

            }

            listView.addFooterView(footerView);
        }

        if (!visible) {
            
            listView.removeFooterView(footerView);
        }
    }

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

		ViewReleaser.clearList(items);

		if (handler != null) {
			// Pending messages are dropped so that none reaches the views after destruction.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onClick(View v) {

		int vid = v.getId();
		switch (vid) {

        case R.id.ll_title_btn_save:
            Intent question=new Intent(context, PubQuizUI.class);
			question.putExtra("corpId", corpId);
			startActivity(question);
        	break;
		case R.id.footer:

            // A visible footer spinner means a load-more request is already pending, so a second
            // click does nothing.
            if (footerProgress.getVisibility() == View.VISIBLE) {

                return;
            }

            LogUtil.logInfo("footView", "click");

            footerText.setVisibility(View.GONE);

            footerProgress.setVisibility(View.VISIBLE);

            // Load-more uses requestData.page as advanced by the last non-empty result.
            if (items != null && items.size() > 0) {
                
				loadData(requestData, MODE_LOAD_MORE, false);
			}

			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position is used directly as an index into items, which matches because no header view
		// is added. It is also sent as "index", so a MianJinEventBus event from the detail screen
		// can point back at this row.
		if (items != null && items.size() > 0) {

			if (position < 0) {
				return;
			}

			MianJinListBean info = items.get(position);
			if (info == null) {
				return;
			}
			Intent intent = new Intent(context, MianJinDetailUI.class);
			intent.putExtra("INTENT_KEY_QUIZ_ID",info.getInterviewExpId());
			intent.putExtra("index", position);
			startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * Copies the praise state and counts from the event onto the row at event.index and refreshes
	 * the adapter. Out-of-range indexes are ignored, and a negative count leaves that count
	 * unchanged.
	 */
	public void onEventMainThread(MianJinEventBus event) {
		int index = event.index;

		if (index >= 0 && index < items.size()) {
			items.get(index).setPraise(event.praise);
			if (event.commentCount >= 0) {
				items.get(index).setCommentCount(event.commentCount);
			}
			if (event.praiseCount >= 0) {
				items.get(index).setAppreciationCount(event.praiseCount);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		}
	}
	/**
	 * One instance is made per request. It carries the mode so that the handler updates the list
	 * the right way. Its finished flag, set by handleEmpty, makes any later onWait on the same
	 * instance return at once.
	 */
	class PageCallback implements ResponseListener {

		/**
		 * 网络访问模式
		 */
		private int mode;

		/**
		 * 标志是否全部加载完成
		 */
		private boolean finished = false;

		/**
		 * 是否显示加载框
		 */
		private boolean showLoading;

		/**
		 * mode is STATE_NONE (0), MODE_REFRESH (1) or MODE_LOAD_MORE (2); the switches in onWait,
		 * handleEmpty and handleMessage rely on these three staying distinct.
		 */
		public PageCallback(int mode,
				boolean showLoading) {

			this.mode = mode;
			this.showLoading = showLoading;
		}

		@Override
		public void onStart2() {

			if (showLoading) {
				handler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}

		@Override
		public void onResult2(String result) {
			// 展示获得的数据
			LogUtil.logInfo("json", result);
			// A non-empty page advances requestData.page before the handler adds it, so the next
			// load-more asks for the following page; for example, a first load that returns 30
			// items leaves page at 2. A null result goes to handleEmpty; an empty list posts
			// MSG_NO_DATA.
			newItems = JsonUtil.parseMianJinList(result);
			if (newItems!=null&&newItems.size() > 0) {
				requestData.page++;
				Message message = handler.obtainMessage();
				message.what = MSG_LOAD_SUCCESS;
				message.arg1 = mode;
				handler.sendMessage(message);
			} else {
				if (newItems == null) {
					handleEmpty();
				} else {
					handler.sendEmptyMessage(MSG_NO_DATA);

				}
			}
		}

		@Override
		public void onWait() {

			if (finished) {
				return;
			}
			// Ends the UI state for this mode: refresh stops the pull indicator, load-more also
			// resets the footer, and the first load closes the loading dialog.
			allLoaded = true;
			handler.sendEmptyMessage(MSG_HIDE_ERROR_VIEW);
			switch (mode) {
			case MODE_REFRESH:

				Message message = handler.obtainMessage();
				message.what = MSG_STOP_REFRESH;
				handler.sendMessage(message);

				break;

			case MODE_LOAD_MORE:

				handler.sendEmptyMessage(MSG_STOP_REFRESH);
				handler.sendEmptyMessage(MSG_FOOTER_DONE);
				break;

			case STATE_NONE:

				handler.sendEmptyMessage(MSG_CLOSE_LOADING);
				break;
			}
		}

		@Override
		public void onError2(NetworkException e) {
			handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}

		@Override
		public void onComplete() {
			handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
		}

		private void handleEmpty() {

			finished = true;

			// The data-null toast appears only when nothing is listed yet and onWait has not set
			// allLoaded.
			if (!allLoaded && items.size() == 0) {

				handler.sendEmptyMessage(MSG_DATA_NULL);
			}
			switch (mode) {
			case MODE_REFRESH:

				Message message = handler.obtainMessage();
				message.what = MSG_STOP_REFRESH;
				handler.sendMessage(message);
				break;

			case MODE_LOAD_MORE:

				// Steps listRequest's page back by one, never below 1; for example, 3 becomes 2,
				// and 1 or 0 becomes 1.
				int page = listRequest.getPageNo();
				if (page > 1) {

					listRequest.setPageNo(page - 1);
					listRequest.setPageIndex(page - 1);

				} else {

					listRequest.setPageNo(1);
					listRequest.setPageIndex(1);
				}

				handler.sendEmptyMessage(MSG_FOOTER_DONE);
				break;

			case STATE_NONE:

				handler.sendEmptyMessage(MSG_CLOSE_LOADING);
				break;
			}
		}
	}

	class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {

            // Refresh restarts at page 1, and the MODE_REFRESH result clears items before the new
            // page is added.
            MianJinListUI.this.requestData.page = 1;

            loadData(MianJinListUI.this.requestData, MODE_REFRESH, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

            if (allLoaded) {

                loadData(requestData, MODE_LOAD_MORE, false);

            } else {

                // When not loading, the indicator is closed at once so the list is not left in its
                // refreshing state.
                mPullToRefreshListView.onRefreshComplete();
            }
        }
    }

	class MianJinHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case MSG_HIDE_ERROR_VIEW:
				networkErrorView.setVisibility(View.GONE);
				break;
			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;
			case MSG_CLOSE_LOADING:
				closeLoadingDialog();
				break;
			case MSG_NETWORK_ERROR:
				ToastFactory.getToast(context,
						getString(R.string.network_error)).show();
				break;
			case MSG_LOAD_SUCCESS:

				// STATE_NONE and MODE_REFRESH clear items and then fall through into
				// MODE_LOAD_MORE, so first loads and refreshes replace the rows while load-more
				// appends. For example, with 30 rows listed, a refresh returning 30 leaves 30,
				// while a load-more returning 12 leaves 42.
				switch (msg.arg1) {

				case STATE_NONE:
				case MODE_REFRESH:

					if (items != null) {

						items.clear();

					} else {

						items = new ArrayList<MianJinListBean>();
					}

				case MODE_LOAD_MORE:

					footerProgress.setVisibility(View.GONE);
					footerText.setVisibility(View.VISIBLE);

					if (newItems != null) {

						items.addAll(newItems);
					}

					adapter.notifyDataSetChanged();

					setFooterVisible(true);
					break;

				default:
					break;
				}

				break;

			case MSG_FOOTER_DONE:

				footerProgress.setVisibility(View.GONE);
				footerText.setVisibility(View.VISIBLE);
				break;

			case MSG_NO_DATA:

				// page is still 1 only when no non-empty page has arrived since the last reset, so
				// the list is swapped for the empty layout. Otherwise a toast reports that there
				// is no more data, and the footer is removed.
				if (requestData.page == 1) {

					mPullToRefreshListView.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				} else if (newItems == null || newItems.size() == 0) {

					Toast.makeText(context, "已经没有更多数据了", Toast.LENGTH_SHORT)
							.show();

					mPullToRefreshListView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					setFooterVisible(false);

					adapter.notifyDataSetChanged();
				}

				break;

			case MSG_DATA_NULL:
				ToastFactory.getToast(context, getString(R.string.data_null))
						.show();
				break;

			case MSG_NETWORK_NULL:
				ToastFactory.getToast(context,
						getString(R.string.network_null)).show();
				break;

			case MSG_STOP_REFRESH:
				mPullToRefreshListView.onRefreshComplete();
				break;

			case MSG_SHOW_TIP:
				tipView.setVisibility(View.VISIBLE);
				break;

			case MSG_HIDE_TIP:
				tipView.setVisibility(View.GONE);
				break;
			}
		}
	}
	class RequestData extends BaseRequest{
		int page;
		int pageSize;
		int type;
		long corpId;
	}

}
