/*
 * Shows stopped job positions as a paged, pull-to-refresh list. Pages come from PositionApi and
 * are merged into the shared positions list that the adapter renders. The adapter's delete and
 * edit listeners lead to server calls. Edit first checks the remaining publish quota, then
 * republishes the job, and certain rejection codes offer to edit it in PubPositionActivity.
 * EventBus events either remove one row by index or reload from page one. The empty-state header,
 * the network error layout and the tips banner are switched from the same response and failure
 * paths.
 */
package com.cytavo.official.chat.position.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.business.widget.CustomDialog;
import com.cytavo.business.widget.LoadMoreListView;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.fragment.CandidateBaseFragment;
import com.cytavo.official.chat.position.PositionApi;
import com.cytavo.official.chat.position.PositionDialogs;
import com.cytavo.official.chat.position.adapter.PositionStoppedAdapter;
import com.cytavo.official.chat.position.activity.PubPositionActivity;
import com.cytavo.official.chat.position.bean.event.RefreshReleasedPositionListEvent;
import com.cytavo.official.chat.position.bean.event.RefreshStoppedPositionListEvent;
import com.cytavo.official.chat.position.bean.event.RefreshTalentEvent;
import com.cytavo.official.chat.position.bean.event.ShowPositionTipsEvent;
import com.cytavo.official.chat.position.bean.request.EditPositionDetailRequestBean;
import com.cytavo.official.chat.position.bean.request.JudgeRequestBean;
import com.cytavo.official.chat.position.bean.request.PositionRequestBean;
import com.cytavo.official.chat.position.bean.response.DeleteOrRepublishPositionResponseBean;
import com.cytavo.official.chat.position.bean.response.JudgeForPublishResponseBean;
import com.cytavo.official.chat.position.bean.response.PositionResponseBean;
import com.cytavo.official.chat.position.bean.response.PositionResponseBean.InnerPositionResponseBean.PositionProperty;
import com.cytavo.official.chat.talentsearch.activity.ErSearchActivity;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.wheelview.MarqueeTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onCreate and unregisters only in onDestroy, so the event handlers
 * below also run while the fragment is created but not visible.
 */
public class PositionStoppedFragment extends CandidateBaseFragment {

	public static final String TAG = "PositionStoppedFragment";

	// list view
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Reaching the end of this list calls loadPositions(false), which fetches the page in
	 * pageIndex and appends it.
	 */
	private LoadMoreListView listView;
	/**
	 * The empty state is a list header rather than a separate view; a header count of 0 or 1 is
	 * checked everywhere as the flag for whether it is attached.
	 */
	private View emptyHeaderView;
	private TextView emptyHintText;
	private Button publishButton;
	private Button searchTalentButton;

	private LinearLayout contentLayout;
	private LinearLayout errorLayout;
	
	/**
	 * Tips banner whose visibility is recomputed from res.data.isShowTips on every successful
	 * load.
	 */
	private RelativeLayout hintLayout;
	private ImageView hintCloseButton;
	private MarqueeTextView hintText;

	private PositionStoppedAdapter adapter;
	/**
	 * The adapter holds this same list instance, so it is mutated in place and followed by
	 * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
	 */
	private List<PositionProperty> positions = new ArrayList<PositionProperty>();

	/**
	 * Next page to request; reloadPositions resets it to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Created on the first load and reused, so page and publishType are overwritten on each call;
	 * it is also the body sent by dismissPositionTips.
	 */
	private PositionRequestBean requestBean;
	/**
	 * Parent fragment, cast in initViews; consulted only to know whether its authorize tip is
	 * showing.
	 */
	private PositionFragment positionFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.djb_position_stoped);

		// EventBus throws if the same subscriber registers twice, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// Order matters: the adapter needs listView from initViews, and setListeners needs both
		// the adapter and the header buttons.
		initViews();
		initAdapter();
		setListeners();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads from page one every time the fragment starts, including on return from the
		// publish or edit screens.
		reloadPositions();
	}

	@Override
	protected void onUserVisible() {
		super.onUserVisible();
		// Logs an analytics event each time the tab becomes visible, then reloads from page one.
		MobclickAgent.onEvent(context, getString(R.string.JobStop));
		reloadPositions();
	}

	private void initViews() {
		positionFragment = (PositionFragment) getParentFragment();
		
		contentLayout = (LinearLayout) findView(R.id.ll_content);
		contentLayout.setVisibility(View.VISIBLE);
		errorLayout = (LinearLayout) findView(R.id.ll_network_error);
		errorLayout.setVisibility(View.GONE);
		
		hintLayout = (RelativeLayout) findView(R.id.rl_position_hint);
		hintLayout.setVisibility(View.GONE);
		hintCloseButton = (ImageView) findView(R.id.iv_close_hint);
		hintText = (MarqueeTextView) findView(R.id.tv_position_hint);
		
		swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setColorSchemeResources(R.color.main_theme_color);
		
		listView = (LoadMoreListView) findView(R.id.list_view);
		// Inflated without a parent and kept in a field so the same view can be attached and
		// detached repeatedly.
		emptyHeaderView = LayoutInflater.from(context).inflate(R.layout.djb_position_empty, null);
		listView.addHeaderView(emptyHeaderView);
		// Net effect is zero headers before setAdapter, so the empty state stays hidden until a
		// load finds no rows.
		listView.removeHeaderView(emptyHeaderView);

		emptyHintText = (TextView) emptyHeaderView.findViewById(R.id.tv_empty_hint);
		emptyHintText.setText(R.string.no_stopped_jobs_hint);

		publishButton = (Button) emptyHeaderView.findViewById(R.id.btn_pub);
		searchTalentButton = (Button) emptyHeaderView.findViewById(R.id.btn_search_talent);
	}

	private void initAdapter() {
		adapter = new PositionStoppedAdapter(context, positions);
		listView.setAdapter(adapter);
	}

	private void setListeners() {
		adapter.setDeleteListener(new PositionStoppedAdapter.OnDeleteListener() {

			@Override
			public void onDelete(PositionProperty position) {
				deletePosition(position);
			}
		});
		
		adapter.setEditListener(new PositionStoppedAdapter.OnEditListener() {

			@Override
			public void onEdit(int location, PositionProperty position) {
				// Editing a stopped row starts with a quota check rather than opening the editor;
				// the editor is reached only if republishing is rejected.
				checkPublishQuota(location, position);
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				reloadPositions();
			}
		});

		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// No reset here, so the response is appended after the existing rows.
				loadPositions(false);
			}
		});

		publishButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PositionDialogs.startPublish(getActivity());
			}
		});

		searchTalentButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ErSearchActivity.class);
				intent.putExtra("INTENT_SEARCH_TYPE", 6);
				startActivity(intent);
			}
		});
		
		errorLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the error layout retries from page one with the loading indicator shown.
				showLoading();
				reloadPositions();
			}
		});
		
		hintCloseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the banner locally right away; the server call's outcome is not awaited.
				dismissPositionTips();
				hintLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The refresh flag only controls the spinner; whether the list is replaced depends on
	 * pageIndex at call time. Example: reloadPositions sets pageIndex to 1, the response clears
	 * the list, and hasNext moves pageIndex to 2; the next load-more then requests page 2 and
	 * appends.
	 */
	private void loadPositions(final boolean refresh) {
		if (refresh) {
			setRefreshing(true);
		}

		if (requestBean == null) {
			requestBean = new PositionRequestBean();
		}

		requestBean.page = pageIndex;
		// Captured so the callback knows which page it answers, even if a reload changes pageIndex
		// while this request is in flight.
		final int requestedPage = pageIndex;
		// stopped positions
		requestBean.publishType = 3;
		PositionApi.loadHichatJobs(context, requestBean, new HttpCallback() {

			@Override
			public void onSuccess(Object obj) {
				PositionResponseBean res = (PositionResponseBean) obj;
				onLoaded(res);
			}

			public void onLoaded(PositionResponseBean res) {
				hideLoading();
				// A null response or null data returns before setLoadComplete and showContentView,
				// leaving the list state as it was.
				if (res == null || res.data == null) {
					return;
				}

				listView.setLoadComplete();

				// 显示位置提示
				if (positionFragment != null && !positionFragment.isAuthorizeTipVisible() && res.data.isShowTips) {
					hintLayout.setVisibility(View.VISIBLE);
				} else {
					hintLayout.setVisibility(View.GONE);
				}

				// pageIndex is the next page to fetch and only grows when hasNext is true. A response
				// to page 1 replaces the list and restarts paging from there.
				if (requestedPage == 1) {
					pageIndex = 1;
					positions.clear();
				}

				if (res.data.lists != null && !res.data.lists.isEmpty()) {
					if (res.data.hasNext) {
						pageIndex++;
						listView.setCanLoadMore();
					} else {
						listView.setLoadNoMoreData();
					}

					positions.addAll(res.data.lists);

					// 移除空布局
					if (listView.getHeaderViewsCount() == 1) {
						listView.removeHeaderView(emptyHeaderView);
					}

					adapter.notifyDataSetChanged();

					// pageIndex is 2 only right after a first page that has more data, so a fresh
					// first page scrolls back to the top row.
					if (res.data.hasNext && pageIndex == 2) {
						listView.setSelection(0);
					}
				} else {
					// An empty page stops further load-more requests.
					listView.setLoadNoMoreData();

					// pageIndex stays 1 until some page returns rows with hasNext, so an empty
					// first page attaches the empty header. An empty later page, for example page
					// 2 after page 1 had rows, keeps the rows and detaches the header.
					if (pageIndex == 1) {
						if (listView.getHeaderViewsCount() == 0) {
							showEmptyView();
							listView.addHeaderView(emptyHeaderView);
						}
					} else {
						if (listView.getHeaderViewsCount() == 1) {
							listView.removeHeaderView(emptyHeaderView);
						}
					}

					adapter.notifyDataSetChanged();
				}
				
				showContentView();
			}

			@Override
			public void onFinish() {
				hideLoading();
				setRefreshing(false);
				hintText.requestFocus();
			}

			@Override
			public void onFailed(String msg) {
				hideLoading();
				setRefreshing(false);
				listView.setLoadError();
				
				// On failure the existing rows stay; the empty header is attached only when
				// nothing is listed.
				if (adapter.getCount() == 0) {
					showEmptyView();
					
					if (listView.getHeaderViewsCount() == 0) {
						listView.addHeaderView(emptyHeaderView);
					}
				}

				super.onFailed(msg);
			}

			@Override
			public void onNoNet() {
				hideLoading();
				setRefreshing(false);
				listView.setLoadError();
				
				if (adapter.getCount() == 0) {
					// With no network and no rows, the whole content area is swapped for the error
					// layout, whose click retries.
					showErrorView();
				}
			}
		});
	}

	private void setRefreshing(final boolean refreshing) {
		// Posted to the view's queue rather than set directly, so the change runs after the
		// current call returns and any pending layout is done.
		swipeRefreshLayout.post(new Runnable() {

			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(refreshing);
			}
		});
	}

	/**
	 * Resetting before loading makes the response replace the list instead of appending to it.
	 */
	private void reloadPositions() {
		pageIndex = 1;
		loadPositions(true);
	}

	/**
	 * On a code-0 response, removes the row locally without reloading and posts RefreshTalentEvent
	 * for other subscribers. A rejection shows the server's data.msg when present, otherwise a
	 * fixed message; network failures only hide the loading indicator.
	 */
	private void deletePosition(final PositionProperty position) {
		showLoading();

		EditPositionDetailRequestBean requestBean = new EditPositionDetailRequestBean();
		requestBean.jid = position.jid;

		PositionApi.deleteJob(context, requestBean, new HttpCallback() {

			@Override
			public void onSuccess(Object obj) {
				DeleteOrRepublishPositionResponseBean res = (DeleteOrRepublishPositionResponseBean) obj;
				onDeleteResponse(res);
			}

			public void onDeleteResponse(DeleteOrRepublishPositionResponseBean res) {
				if (res != null) {
					if (res.code == 0) {
						ToastFactory.showToast(context, "职位已删除成功");

						EventBus.getDefault().post(new RefreshTalentEvent());

						// remove(Object) drops the first element equal to position.
						positions.remove(position);
						adapter.notifyDataSetChanged();
						
						if (positions.isEmpty()) {
							showEmptyView();
							
							if (listView.getHeaderViewsCount() == 0) {
								listView.addHeaderView(emptyHeaderView);
							}
						}
					} else if (res.data != null
							&& !TextUtil.isEmpty(res.data.msg)) {
						ToastFactory.showToast(context, res.data.msg);
					} else {
						ToastFactory.showToast(context, "删除失败");
					}
				} else {
					ToastFactory.showToast(context, "删除失败");
				}
			}

			@Override
			public void onFinish() {
				hideLoading();
			}

			@Override
			public void onFailed(String msg) {
				hideLoading();
			}

			@Override
			public void onNoNet() {
				hideLoading();
			}
		});
	}
	
	/**
	 * Same flow as deletePosition: a code-0 response removes the row, since the job is no longer
	 * stopped. The location is kept only to pass on to the edit dialog.
	 */
	private void republishPosition(final int location, final PositionProperty position) {
		showLoading();

		EditPositionDetailRequestBean req = new EditPositionDetailRequestBean();
		req.jid = position.jid;

		PositionApi.republishJob(context, req, new HttpCallback() {

			@Override
			public void onSuccess(Object obj) {
				DeleteOrRepublishPositionResponseBean res = (DeleteOrRepublishPositionResponseBean) obj;
				onRepublishResponse(res);
			}

			public void onRepublishResponse(DeleteOrRepublishPositionResponseBean res) {
				if (res != null) {
					if (res.code == 0) {
						Toast.makeText(context, "该职位已重新发布", Toast.LENGTH_SHORT).show();

						EventBus.getDefault().post(new RefreshTalentEvent());

						positions.remove(position);
						adapter.notifyDataSetChanged();
						
						if (positions.isEmpty()) {
							showEmptyView();
							
							if (listView.getHeaderViewsCount() == 0) {
								listView.addHeaderView(emptyHeaderView);
							}
						}
					} else if (res.data != null) {

						// Data codes 4 or 5 offer the edit dialog instead of a toast; any other
						// code shows the server message, or the fixed failure text when that
						// message is empty.
						if (res.data.code == 4
								|| res.data.code == 5) {
							showEditDialog(location, position);
						} else {
							String msg = "职位发布失败";
							if (!TextUtil.isEmpty(res.data.msg)) {
								msg = res.data.msg;
							}
							ToastFactory.showToast(context, msg);
						}
					} else {
						ToastFactory.showToast(context, "职位发布失败");
					}
				} else {
					ToastFactory.showToast(context, "职位发布失败");
				}
			}

			@Override
			public void onFinish() {
				hideLoading();
			}

			@Override
			public void onFailed(String msg) {
				hideLoading();
			}

			@Override
			public void onNoNet() {
				hideLoading();
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshStoppedPositionListEvent event) {
		// An int location calls List.remove(int), so it must be a valid index into positions. Any
		// negative value triggers a full reload instead.
		if (event.location > -1) {
			positions.remove(event.location);
			adapter.notifyDataSetChanged();
			
			if (positions.isEmpty()) {
				showEmptyView();
				
				if (listView.getHeaderViewsCount() == 0) {
					listView.addHeaderView(emptyHeaderView);
				}
			}
		} else {
			reloadPositions();
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshReleasedPositionListEvent event) {
		// Reloads unless the event names this fragment's TAG and carries a property. In that case
		// only a non-negative location removes a row; a negative location with a property does
		// nothing.
		if (!TAG.equals(event.tab) || event.property == null) {
			reloadPositions();
		} else if (event.property != null && event.location > -1) {
			positions.remove(event.location);
			adapter.notifyDataSetChanged();
			
			if (positions.isEmpty()) {
				showEmptyView();
				
				if (listView.getHeaderViewsCount() == 0) {
					listView.addHeaderView(emptyHeaderView);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate so the bus drops its reference to this fragment.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/**
	 * Only sets the header's content; callers attach emptyHeaderView themselves when the header
	 * count is 0.
	 */
	private void showEmptyView() {
		emptyHintText.setText(R.string.no_stopped_jobs_hint);
		publishButton.setVisibility(View.VISIBLE);
		searchTalentButton.setVisibility(View.GONE);
	}
	
	/**
	 * Hides the whole content area, list included, in favor of the error layout.
	 */
	private void showErrorView() {
		errorLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
	}
	
	private void showContentView() {
		contentLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}
	
	private void dismissPositionTips() {
		// The response is ignored: every callback body is empty.
		PositionApi.loadCloseTip(context, requestBean, new HttpCallback() {
			
			@Override
			public void onSuccess(Object obj) {
				BaseResponse res = (BaseResponse) obj;
				onCloseTipResponse(res);
			}
			
			public void onCloseTipResponse(BaseResponse res) {
			}
			
			@Override
			public void onFinish() {
			}
			
			@Override
			public void onFailed(String msg) {
			}
		});
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ShowPositionTipsEvent event) {
		// Any ShowPositionTipsEvent hides the banner; it never shows it.
		hintLayout.setVisibility(View.GONE);
	}
	
	/**
	 * The request is sent without a loading indicator. restCount above 0 proceeds to
	 * republishPosition, and otherwise the publish-limit dialog opens. A null response, null data
	 * or failure shows nothing.
	 */
	private void checkPublishQuota(final int location, final PositionProperty position) {
		JudgeRequestBean req = new JudgeRequestBean();
		PositionApi.judgePublish(context, req, new HttpCallback() {

			@Override
			public void onSuccess(Object obj) {
				JudgeForPublishResponseBean res = (JudgeForPublishResponseBean) obj;
				onJudgeResponse(res);
			}

			public void onJudgeResponse(JudgeForPublishResponseBean res) {
				if (res != null && res.data != null) {
					if (res.data.restCount > 0) {
						republishPosition(location, position);
					} else {
						PositionDialogs.showPositionLimit(context, false);
					}
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailed(String msg) {
			}
		});
	}
	
	/**
	 * Opens PubPositionActivity with the row's kind, jid, the item itself and its list location.
	 * The "from" extra equals TAG, the same value the RefreshReleasedPositionListEvent handler
	 * compares with event.tab.
	 */
	private void showEditDialog(final int location, final PositionProperty position) {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle("请修改职位信息后再发布");
        dialog.setPositiveButton("修改", new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PubPositionActivity.class);
                intent.putExtra("INTENT_KEY_POSITION_KIND", position.kind);
                intent.putExtra("INTENT_KEY_POSITION_JOB_ID", position.jid);
                intent.putExtra("INTENT_KEY_FROM", "PositionStoppedFragment");
                intent.putExtra("INTENT_KEY_POSITION_ITEM", position);
                intent.putExtra("INTENT_KEY_POSITION_ITEM_LOCATION", location);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
