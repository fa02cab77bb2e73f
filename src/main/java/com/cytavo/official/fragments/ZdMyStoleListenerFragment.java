/*
 * Shows a paged, pull-to-refresh list of listener items for the current session user, fetched 30
 * at a time from the ZD_MY_LISTENED_LIST endpoint. Pull-down, pull-up, a footer tap and
 * loadCurrentPage all call loadPage, which adds the user's uid to the request and sends it with
 * this fragment as the caller. onEventMainThread(ZdHisListenerResponseBean) fills the listeners
 * list that QuestionAdapter draws from, and it advances the page counter only for matching
 * responses. Request-state and network-error events stop the refresh animation, restore the footer
 * and set the empty view's message.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.QuestionAdapter;
import com.cytavo.official.bean.ZDAnswerer;
import com.cytavo.official.bean.ZdHisListenerBean;
import com.cytavo.official.bean.ZdHisListenerResponseBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.AnsweredDetailActivity;
import com.cytavo.official.ui.ZhiDaMainActivity;
import com.cytavo.official.log.CrashHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class ZdMyStoleListenerFragment extends ListViewFragment implements AdapterView.OnItemClickListener
	{

		private ListView listView;

		private View emptyLayout;
		private TextView errorTipView;
		private TextView emptyButton;

		/**
		 * Shared by reference with QuestionAdapter, so it is changed in place and then followed by
		 * notifyDataSetChanged.
		 */
		private ArrayList<ZdHisListenerBean> listeners = new ArrayList<ZdHisListenerBean>();
		private List<ZDAnswerer> answerers = new ArrayList<ZDAnswerer>();

		private AppPreferences loader;

		/**
		 * 1-based number of the next page to request: pull-down sets it to 1, and each accepted
		 * response adds 1 to it.
		 */
		private int page = 1;

		private View footerView;
		private View footerClickArea;
		private TextView footerMoreText;
		private View footerProgressBar;
		private QuestionAdapter adapter;

		private RelativeLayout titleLayout;

		private ImageView errorImage;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must come before initViews so that findViewById can find the title bar and list in
			// this layout.
			setContentLayout(R.layout.zd_my_answer_detail_fragment);
			initViews();
			// Depends on emptyButton, which initViews creates, so it must run after it.
			bindEmptyActions();
		}

		/**
		 * 绑定“空”操作
		 */
		private void bindEmptyActions()
		{
			emptyButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ZhiDaMainActivity.class);
					intent.putExtra("mSecondIndex", 2);
					startActivity(intent);
				}
			});
		}

		private void initViews()
		{

			titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
			titleLayout.setVisibility(View.GONE);

			// Fills the inherited refreshListView field, which the handlers use later to end the
			// refresh animation.
			refreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
			listView = refreshListView.getRefreshableView();
			refreshListView.setOnRefreshListener(new RefreshListener());
			View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.zd_empty, null);
			emptyLayout = emptyView.findViewById(R.id.no_data_layout);
			errorTipView = (TextView) emptyView.findViewById(R.id.error_tip_tv);
			errorImage = (ImageView) emptyView.findViewById(R.id.error_img);
			emptyButton = (TextView) emptyView.findViewById(R.id.zd_empty_btn);
			emptyButton.setText("现在去看看");
			// The ListView shows this view whenever the adapter is empty, so the handlers below
			// only change its text, image and button.
			listView.setEmptyView(emptyView);
			adapter = new QuestionAdapter(context, listeners);
			// The footer is created here but attached only by updateFooter, once a response
			// reports that more pages remain.
			initFooter();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);

		}

		/**
		 * 初始化footerview
		 */
		private void initFooter()
		{
			footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
			footerClickArea = footerView.findViewById(R.id.footer);
			footerProgressBar = footerView.findViewById(R.id.search_progressBar);
			footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
			footerClickArea.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Shows the progress bar in place of the "more" text; the response or error
					// handlers restore it.
					footerMoreText.setVisibility(View.GONE);
					footerProgressBar.setVisibility(View.VISIBLE);
					loadPage(page);
				}
			});
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ZdHisListenerBean listenerBean = null;
			// The click position indexes listeners directly, so nothing opens while the list is
			// empty.
			if (listeners != null && listeners.size() > 0) {
				listenerBean = listeners.get(position);
			}
			if (listenerBean != null)
			{
				Intent intent = new Intent();
				intent.setClass(getActivity(), AnsweredDetailActivity.class);
				intent.putExtra("questionId", listenerBean.questionId);
				startActivity(intent);
			}
		}

		/**
		 * 刷新的监听器 调用加载
		 */
		class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// With page at 1, the response handler clears the current rows before adding the
				// first page.
				page = 1;
				loadPage(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

				loadPage(page);

			}

		}

		/**
		 * 请求的参数
		 */
		class RequestData extends BaseRequest {

			/** 返回的数据的页数 **/
			int page;
			/** 每页几条数据 **/
			int pageSize;
			/** 用户的uid **/
			int uid;
		}

		/**
		 * 加载具体的页面
		 * 
		 * @param page
		 */
		private void loadPage(int page)
		{
			showLoading();
			RequestData requestData = new RequestData();
			requestData.page = page;
			requestData.pageSize = 30;
			// The session tag must be a decimal integer string, because Integer.parseInt throws
			// NumberFormatException on anything else, including null.
			requestData.uid = Integer.parseInt(CytavoApp.getInstance().getSessionTag());
			RequestOptions options = new RequestOptions();
			// Sends this as the caller, which is the class that the handlers check in
			// requestParams.callerClass.
			requestSender.send(ApiUrls.ZD_MY_LISTENED_LIST, requestData, ZdHisListenerResponseBean.class, this, options);

		}

		/**
		 * 处理我听过的列表的返回
		 * 
		 * @param response
		 */
		public void onEventMainThread(ZdHisListenerResponseBean response)
		{
			// Drops null responses and responses from other callers or URLs before any list or
			// page state changes.
			if (response != null && response.requestParams != null)// 1: requestParams 是否为空，2: class && action 解析数据
			{
				if (getClass() != response.requestParams.callerClass)
				{
					return;
				}
				if (!ApiUrls.ZD_MY_LISTENED_LIST.equals(response.requestParams.url))
				{
					return;
				}
			}
			else
			{
				return;
			}
			hideLoading();
			// Checked before the increment below, so page still names the page that was just
			// requested: 1 replaces the rows and later pages append.
			if (page == 1)
			{
				listeners.clear();
			}
			if (response.data != null && response.data.content != null)
			{
				ArrayList<ZdHisListenerBean> arrayList = response.data.content;
				listeners.addAll(arrayList);
			}

			// Example: after the page 1 response, page becomes 2 and the next pull-up requests
			// page 2. Errors skip this line, so a retry requests the same page.
			page++;

			// 更新翻页
			if (response.data != null)
			{
				// isLastPage 0 keeps the footer attached; any other value removes it.
				updateFooter(response.data.isLastPage);
			}

			// Reset first so the empty message appears only while listeners has no rows.
			emptyLayout.setVisibility(View.GONE);
			if (listeners.size() == 0)
			{
				emptyLayout.setVisibility(View.VISIBLE);
				errorTipView.setText("您还没有浏览过过任何答主");
				errorImage.setImageResource(R.drawable.bg_weikong_cry);
				emptyButton.setVisibility(View.GONE);

			}

			adapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			refreshListView.setVisibility(View.VISIBLE);

		}

		@Override
		public void onEventMainThread(RequestStateEvent event) {
			if (event.requestParams != null) {

				// class && action解析数据
				if (getClass() != event.requestParams.callerClass) {
					return;
				}

				// Only states 1 and 2 have effects; other values are ignored.
				switch (event.state) {

					case 1:// 请求完成
						if (refreshListView != null) {
							refreshListView.onRefreshComplete(true,
												LoadingLayout.RefreshState.SUCCESS);
						}
						break;
					case 2:// 请求失败
						if (refreshListView != null) {
							refreshListView.onRefreshComplete(true,
												LoadingLayout.RefreshState.FAIL);
						}

						hideLoading();

						// The footer and empty-view message are reset only when the failed request
						// was for this list's URL.
						if (event.requestParams.url.equals(ApiUrls.ZD_MY_LISTENED_LIST)) {
							refreshListView.setVisibility(View.VISIBLE);
							footerProgressBar.setVisibility(View.GONE);
							footerMoreText.setVisibility(View.VISIBLE);
							errorTipView.setText(context.getResources().getString(R.string.network_error2));
							errorImage.setImageResource(R.drawable.expression02);
							emptyButton.setVisibility(View.GONE);
						}

						break;
				}
			}

		}

		// 网络错误
		public void onEventMainThread(NetworkErrorEvent event) {
			if (event.requestParams.callerClass != getClass()) {
				return;
			}

			// Marks the pull refresh as failed and restores the footer so the user can tap it
			// again; page is kept for the retry.
			if (refreshListView != null) {
				refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
			}

			hideLoading();

			refreshListView.setVisibility(View.VISIBLE);
			footerProgressBar.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
			errorTipView.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
			errorImage.setImageResource(R.drawable.expression02);
			emptyButton.setVisibility(View.GONE);
		}

		/**
		 * 底部翻页
		 * 
		 * @param flag
		 *            是否为最后一页，0 时显示翻页，反之移除
		 * 
		 */
		private void updateFooter(int flag) {
			// A value of 0 removes any attached footer and then adds it, which keeps only one copy
			// attached across pages.
			if (flag == 0) {
				try {
					if (listView.getFooterViewsCount() > 0) {
						listView.removeFooterView(footerView);
					}
				} catch (Exception e) {
					// Removal errors are logged, and the footer is still added afterwards.
					CrashHandler.saveCrashLog(e);
				}
				listView.addFooterView(footerView);
			} else {
				listView.removeFooterView(footerView);
			}

		}

		@Override
		public void onDestroy()
		{
			super.onDestroy();
		}

		@Override
		protected void loadCurrentPage() {
			// Called by the base class to request the page held in page, which is the page after
			// the last one that loaded.
			loadPage(page);
		}


	}
