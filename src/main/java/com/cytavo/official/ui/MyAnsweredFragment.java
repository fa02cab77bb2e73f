/*
 * Lists the user's answered questions page by page in a pull-to-refresh list, with a tap-to-load
 * footer and an empty view. loadData posts the shared request bean. Its callback stops the
 * spinners, copies the counts, the page rows and the last-page flag into fields, and sends a
 * message to ResultHandler carrying the load mode in arg1. The handler then rebuilds items, the
 * list the adapter reads, and sets the footer or the empty view. request.page is the paging
 * cursor: refresh and the event handler set it to 1, a footer click raises it, and a load-more
 * that brings nothing lowers it again. onCreate must run initViews before setListeners, because
 * the listeners attach to views that initViews creates.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.AnsweredQuestionsAdapter;
import com.cytavo.official.bean.AnsweredQuestionRequestBean;
import com.cytavo.official.bean.AnsweredQuestionResponseBean;
import com.cytavo.official.bean.AnsweredQuestionResponseBean.Content;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.UnAnsweredSuccessEvent;
import com.cytavo.official.fragments.ListViewFragment;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyAnsweredFragment extends ListViewFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	private AnsweredQuestionsAdapter adapter;

	// 我回答的问题列表请求
	private AnsweredQuestionRequestBean request;

	// 网络返回的数据
	private List<AnsweredQuestionResponseBean.Content> responseContents;

	// 包含所有已加载数据的列表
	private List<AnsweredQuestionResponseBean.Content> loadedContents = new ArrayList<AnsweredQuestionResponseBean.Content>();

	// 包含有checked字段的item,负责listview的显示
	private List<AnsweredItem> items = new ArrayList<AnsweredItem>();

	// 控制数据的更新和显示
	private ResultHandler handler = new ResultHandler();

	// 空界面ui
	private TextView emptyButton;
	private ImageView emptyImage;
	private TextView emptyTip;
	/**
	 * 1 shows the empty view's button. Any other value hides it, including the default 0 when
	 * there are no arguments.
	 */
	private int emptyButtonFlag;

	private View footerView;
	private View footerLayout;
	private View footerProgress;
	private TextView footerText;

	// UnAnswered item counts;
	private int unAnsweredCount = 0;
	private int answeredCount = 0;

	private static final int MODE_INIT = 0;
	private static final int MODE_REFRESH = 1;
	private static final int MODE_LOAD_MORE = 2;

	private static final int MSG_SHOW_CONTENT = 1;
	private static final int MSG_SHOW_EMPTY = 2;
	private static final int MSG_NO_MORE = 3;
	private static final int MSG_NETWORK_ERROR = 4;

	/**
	 * Copied from each successful response. 0 lets the footer ask for the next page, and 1 hides
	 * the footer.
	 */
	private int isLastPage = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answered_fragment);
		initViews();
		resetRequest();
		setListeners();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops pending result messages, so handleMessage does not touch views after the
			// fragment is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 设置控件
	 */
	public void initViews() {

		// 空界面的底部按钮的，去最新提问(仅我回答的问题使用到)
		if (getArguments() != null) {
			emptyButtonFlag = getArguments().getInt("visibleorgone", 0);
		}

		footerView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);

		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerProgress.setBackgroundColor(Color.parseColor("#f0f0f0"));

		footerText = (TextView) footerView.findViewById(R.id.search_more);
		footerText.setBackgroundColor(Color.parseColor("#f0f0f0"));

		refreshListView = (PullToRefreshListView) findView(R.id.answered_frg_listview);
		listView = refreshListView.getRefreshableView();
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		// The footer row stays in the list for good. showFooter only toggles footerLayout, which
		// starts out GONE below.
		listView.addFooterView(footerView);
		// 绑定适配器
		adapter = new AnsweredQuestionsAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		footerLayout.setVisibility(View.GONE);

		// 设置空界面
		View emptyView = LayoutInflater.from(context).inflate(
				R.layout.zd_empty, null);
		emptyImage = (ImageView) (emptyView).findViewById(R.id.error_img);
		emptyTip = (TextView) emptyView.findViewById(R.id.error_tip_tv);
		emptyButton = (TextView) emptyView.findViewById(R.id.zd_empty_btn);
		emptyButton.setOnClickListener(this);
		refreshListView.setEmptyView(emptyView);
	}

	/**
	 * 重置请求参数
	 */
	private void resetRequest() {
		if (request == null) {
			request = new AnsweredQuestionRequestBean();
		}
		// Page numbers start at 1 and each page asks for 30 rows; onPullDownToRefresh sets the
		// same two values.
		request.page = 1;
		request.pageSize = 30;
	}

	/**
	 * 设置监听器
	 */
	public void setListeners() {

		footerLayout.setOnClickListener(this);

		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						request.page = 1;
						request.pageSize = 30;
						loadData(false, MODE_REFRESH);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The list pulls only from the start, so this just ends the gesture;
						// further pages come from the footer click.
						refreshListView.onRefreshComplete();
					}

				});
	}

	/**
	 * 显示或隐藏底部加载更多
	 * 
	 * @param show
	 */
	private void showFooter(boolean show) {
		try {
			if (show) {
				footerLayout.setVisibility(View.VISIBLE);
			} else {
				footerLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.report(e);
		}
	}

	/**
	 * A load-more that brought no page gives its page back and shows the footer text again.
	 */
	private void giveBackLoadMore() {
		// Example: a click that raised page from 2 to 3 and then failed puts it back to 2, so the
		// next click asks for page 3 again.
		request.page--;
		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
	}

	/**
	 * 用于刷新的加载数据
	 * 
	 * @param showDialog
	 *            是否显示对话框
	 * @param mode
	 *            加载模式
	 */
	private void loadData(boolean showDialog, final int mode) {
		if (showDialog) {
			showLoading();
		}
		RequestManager.getInstance().postRequest(
				ApiUrls.ANSWERED_QUESTION_LIST, request,
				AnsweredQuestionResponseBean.class, null, getActivity(),
				new HttpCallback() {
					@Override
					public void onSuccess(Object t) {
						handleResponse((AnsweredQuestionResponseBean) t);
					}

					public void handleResponse(AnsweredQuestionResponseBean t) {
						// 这里处理接口返回的数据
						// 刷新UI的按钮停止刷新
						refreshListView.onRefreshComplete();
						hideLoading();
						// A null body, a missing data block or a non-zero code leaves the counts,
						// the page flag and the list unchanged. Only the spinners are stopped, and a
						// load-more gives its page back and shows the footer text again.
						if (mode == MODE_LOAD_MORE && (t == null || t.data == null || t.code != 0)) {
							giveBackLoadMore();
						}
						if (t == null) {
							return;
						}
						if (t.data == null) {
							return;
						}
						if (t.code != 0) {
							return;
						}
						unAnsweredCount = t.data.unAnsweredCount;
						answeredCount = t.data.answeredCount;
						responseContents = t.data.content;
						isLastPage = t.data.isLastPage;

						Message message = handler.obtainMessage();
						message.arg1 = mode;

						// A null row list sends no message, so the list stays as it was.
						// MSG_SHOW_CONTENT is sent only when this page has rows. An empty page
						// sends MSG_NO_MORE if rows are already loaded, or MSG_SHOW_EMPTY if none
						// are.
						if (responseContents != null) {
							if (responseContents.size() > 0
									|| loadedContents.size() > 0) {
								// A refresh that returns no rows while rows are loaded also lands
								// here, so the old rows remain on screen.
								if (responseContents.size() == 0
										&& loadedContents.size() != 0) {
									message.what = MSG_NO_MORE;
									handler.sendMessage(message);
								} else {
									message.what = MSG_SHOW_CONTENT;
									handler.sendMessage(message);
								}
							} else {
								message.what = MSG_SHOW_EMPTY;
								handler.sendMessage(message);
							}

						}
					}

					@Override
					public void onFailed(String data) {
						refreshListView.onRefreshComplete();
						hideLoading();
						if (mode == MODE_LOAD_MORE) {
							giveBackLoadMore();
						}
					}

					@Override
					public void onNoNet() {
						refreshListView.onRefreshComplete();
						hideLoading();
						if (mode == MODE_LOAD_MORE) {
							giveBackLoadMore();
						}
						// Unlike onFailed, this also switches the empty view to the network error
						// text.
						handler.sendEmptyMessage(MSG_NETWORK_ERROR);
					}

				});
	}

	@Override
	protected void loadFirstPage() {
		// The first load shows the loading dialog and, like a refresh, replaces any rows when it
		// succeeds.
		loadData(true, MODE_INIT);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Content c = null;
		if (items != null && items.size() > 0) {
			AnsweredItem i = items.get(position);
			c = i.content;
		}
		if (c != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), AnsweredDetailActivity.class);
			intent.putExtra("questionId", c.questionId);
			intent.putExtra("qAnswerId", c.qanswerId);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 底部加载更多
		case R.id.footer:
			// While the progress bar is showing, a load is treated as running, so repeated clicks
			// do nothing.
			if (footerProgress.getVisibility() == View.VISIBLE) {
				break;
			}
			footerText.setVisibility(View.GONE);
			footerProgress.setVisibility(View.VISIBLE);
			// page is raised before the request, and a failed or empty load-more lowers it again
			// through giveBackLoadMore. When no rows are loaded or the last page is reached, no
			// request is sent and the progress bar stays.
			if (loadedContents != null && loadedContents.size() > 0 && isLastPage == 0) {
				request.page++;
				loadData(false, MODE_LOAD_MORE);
			}
			break;
		case R.id.zd_empty_btn:
			Intent intent = new Intent();
			intent.setClass(getActivity(), ZhiDaMainActivity.class);
			// mSecondIndex 1 is handed to the main screen, and this activity is finished so that
			// back does not return here.
			intent.putExtra("mSecondIndex", 1);
			startActivity(intent);
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 处理刷新数据后的刷新消息
	 */
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_CONTENT:
				// Example: an init or refresh with 30 rows empties both lists and leaves 30 items.
				// A following load-more with 12 rows cuts loadedContents down to those 12 and
				// appends them, giving 42 items.
				int i = msg.arg1;
				if (i == MODE_INIT || i == MODE_REFRESH) {
					items.clear();
					loadedContents.clear();
				} else if (i == MODE_LOAD_MORE) {
					loadedContents.clear();
				}
				if (responseContents != null) {
					// responseContents is non-empty on this path, so toItems does not return null
					// here.
					loadedContents.addAll(responseContents);
					items.addAll(toItems(loadedContents));
				}

				footerProgress.setVisibility(View.GONE);
				footerText.setVisibility(View.VISIBLE);

				// isLastPage 1 hides the footer; any other value keeps it, so another page can be
				// requested.
				if (responseContents != null && isLastPage != 1) {
					showFooter(true);
				} else {
					showFooter(false);
				}

				adapter.notifyDataSetChanged();
				break;

			case MSG_SHOW_EMPTY:
				emptyImage.setImageResource(R.drawable.bg_weikong_cry);
				emptyTip.setText("您还没有回答过任何问题呢");
				if (emptyButtonFlag == 1) {
					emptyButton.setVisibility(View.VISIBLE);
				} else {
					emptyButton.setVisibility(View.GONE);
				}
				emptyButton.setText("去最新提问看看吧!");
				break;

			case MSG_NO_MORE:

				// The toast shows only while the footer is visible. Once the footer is hidden,
				// later empty pages stay silent.
				if (footerLayout.getVisibility() == View.VISIBLE) {
					footerLayout.setVisibility(View.GONE);
					ToastFactory.showToast(context, "没有更多数据了");
				}
				break;
			case MSG_NETWORK_ERROR:
				// Changes only the empty view's content; rows that are already loaded stay in the
				// list.
				emptyImage.setImageResource(R.drawable.bg_weikong_cry);
				emptyTip.setText(R.string.network_error2);
				emptyButton.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * toItems always creates items unchecked.
	 */
	public class AnsweredItem {
		public Content content;
		public boolean checked;
	}

	public List<AnsweredItem> toItems(
			List<Content> pContents) {

		// Returns null, not an empty list, for null or empty input.
		List<AnsweredItem> res = null;

		if (pContents != null && pContents.size() > 0) {

			res = new ArrayList<AnsweredItem>();
			for (int i = 0; i < pContents.size(); i++) {
				AnsweredItem ai = new AnsweredItem();
				ai.content = pContents.get(i);
				ai.checked = false;
				res.add(ai);
			}
		}

		return res;

	}

	/**
	 * 事件处理
	 * 
	 * @param event
	 */
	public void onEventMainThread(UnAnsweredSuccessEvent event) {
		// Restarts from page 1 and replaces the list without the loading dialog.
		request.page = 1;
		loadData(false, MODE_INIT);
	}

}
