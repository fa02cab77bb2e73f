/*
 * Shows the users who praised one item, given by an id and a type read from the launch intent.
 * loadPraisers posts these values to the listpraiser endpoint, and its callback either fills the
 * adapter with the returned users or shows an empty view or network error view. The
 * pull-to-refresh gesture and the reload button on each of these views all call loadPraisers
 * again.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.cytavo.official.adapters.PraiseListAdapter;
import com.cytavo.official.bean.PraiseBean;
import com.cytavo.official.bean.PraisesResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞列表
 */
public class PraisesActivity extends BaseTitleActivity {

	public static final String EXTRA_ID = "id";
	public static final String EXTRA_TYPE= "type";  // 类型
	public static final int TYPE_SECOND = 1;
	public static final int PRAISE_TYPE_TWO=2;
	public static final int TYPE_DEFAULT = 0;
	public static final int PRAISE_TYPE_ONE = 1;

	private ListView listView;
	private PullToRefreshListView refreshListView;
	private PraiseListAdapter adapter;
	private int praiseId;
	private int praiseType;
	private List<PraiseBean> praisers = new ArrayList<>();// 点赞人员列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_praises, true);
		titleView.initWhiteTitle(this, "赞过的人");

		// Both extras fall back to 0 when the caller leaves them out, and that 0 is sent to the
		// server as it is.
		praiseId = getIntent().getIntExtra(EXTRA_ID, 0);
		praiseType = getIntent().getIntExtra(EXTRA_TYPE, 0);

		initViews();
		initRefresh();
		loadPraisers();
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.ptr_lv_praise);
		listView = refreshListView.getRefreshableView();
		adapter = new PraiseListAdapter(this);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 设置刷新
	 */
	private void initRefresh() {
		// A pull simply repeats the whole request and replaces the list, because the endpoint is
		// not paged.
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadPraisers();
			}
		});
	}

	/**
	 * 获取点赞列表
	 */
	private void loadPraisers() {
		// A new request object is built on each call, so it always sends the id and type read in
		// onCreate.
		RequestData reqData = new RequestData();
		reqData.id = praiseId;
		reqData.type = praiseType;

		RequestManager.getInstance()
				.postRequest(ApiUrls.PRAISE_BASE_URL + "listpraiser", reqData, PraisesResponseBean.class, null, this, new HttpCallback() {
					@Override
					public void onSuccess(Object response) {
						handleResponse((PraisesResponseBean)response);
					}

					public void handleResponse(PraisesResponseBean response) {
						super.onSuccess(response);
						// The server's user list replaces the current list as a whole. A null
						// response, null data, a null user list or an empty user list all lead to
						// the empty view with a reload button.
						if (response != null && response.data != null && response.data.users != null && response.data.users.size() > 0) {
							praisers = response.data.users;
							adapter.setPraises(response.data.users);
							refreshListView.onRefreshComplete();
							hideUnusualView();
						} else {
							showEmptyView(new CommonEmptyView.OnReloadClickListener() {
								@Override
								public void onReload() {
									loadPraisers();
								}
							});
						}

					}

					@Override
					public void onFailed(String result) {
						super.onFailed(result);
						// A failed request and a missing connection both show the network error
						// view, whose reload button repeats the same request.
						showNetErrorView(new CommonNetView.OnReloadClickListener() {
							@Override
							public void onReload() {
								loadPraisers();
							}
						});
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						showNetErrorView(new CommonNetView.OnReloadClickListener() {
							@Override
							public void onReload() {
								loadPraisers();
							}
						});
					}
				});
	}

	/**
	 * 获取点赞列表请求参数实体Bean
	 */
	class RequestData extends BaseRequest {
		/**
		 * The id and type are copied from the launch extras each time loadPraisers runs.
		 */
		int id;
		int type;
	}
}
