/*
 * Lists the members who share mutual interest with the user, 30 per page, and lets a row be swiped
 * away to end that mutual interest. requestPage sends the page request, and the
 * MyFeelingsResponseBean handler either replaces members or appends to it, depending on loadMode
 * (0 for refresh, 1 for load more). pageNo moves forward only after a load-more page arrives.
 * Removal runs through the confirm dialog, removeMember and the BaseResponse handler, which share
 * selectedUid. Failures and an empty first page show an empty state, whose button posts
 * IntentToDashanTabEvent and then closes the activity.
 */
package com.cytavo.official.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.MemberListAdapter;
import com.cytavo.official.bean.MutualMembersRequestBean;
import com.cytavo.official.bean.MyFeelingsResponseBean;
import com.cytavo.official.bean.RemoveMemberRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.IntentToDashanTabEvent;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.widget.CustomDialog;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;
import com.cytavo.official.widget.swipemenu.SwipeMenu;
import com.cytavo.official.widget.swipemenu.SwipeMenuCreator;
import com.cytavo.official.widget.swipemenu.SwipeMenuItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 互相感兴趣的人列表
 */
public class DashanBothInterestedListFragment extends NewBaseFragment {

	public static final int MODE_NORMAL = 0;
	public static final int MODE_ALT = 1;

	/** 网络错误 */
	private static final String TAG_NETWORK_ERROR = "network_error";
	/** 没有数据 */
	private static final String TAG_NO_DATA = "no_data";

	private MemberListAdapter adapter;

	private PullableListView listView;

	private PullToRefreshLayout refreshLayout;

	private View footerView;

	private View footerContent;

	private View footerProgress;

	private TextView footerMoreText;

	/**
	 * 0 replaces the list from page 1, and 1 appends the next page.
	 */
	private int loadMode = 0;

  /**
   * Holds the last page received. A load-more asks for pageNo + 1, and pageNo is raised only when
   * that page arrives.
   */
  private int pageNo = 1;

  private static final int PAGE_SIZE = 30;

	private List<MyFeelingsResponseBean.MyFeelings.MyFeelingsItem> members = new ArrayList<>();

	private ImageView emptyImage;

	private TextView emptyText;

	private Button actionButton;

	private View emptyView;

	/**
	 * Recorded from the swipe menu. The removal itself is keyed by selectedUid.
	 */
	private int selectedPosition = -1;

	/**
	 * Holds the uid of the latest removal request. The BaseResponse handler reads it to decide
	 * which rows to drop.
	 */
	private int selectedUid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_dashan_success);

		initViews();
		initExtras();
		setupAdapter();
		bindListeners();
		// When offline at creation, the network error state is shown and no request is sent.
		if (!AppUtils.isNetworkAvailable(context)) {
			showEmptyState(TAG_NETWORK_ERROR);
		} else {
			loadMode = 0;
			members.clear();
			adapter.notifyDataSetChanged();
			pageNo = 1;
			requestPage(pageNo, PAGE_SIZE);
		}
	}

	@Override
	public void onResume() {
    super.onResume();
	}

	private void initExtras() {
	}

	private void initViews() {
		listView = (PullableListView) findView(R.id.list_view);
		refreshLayout = (PullToRefreshLayout) findView(R.id.refresh_view);

		// 底部更多
		footerView = LayoutInflater.from(context).inflate(
				R.layout.item_footer, null);
		footerContent = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		// The footer stays hidden until the first page response makes it visible.
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);

		emptyView = findView(R.id.empty_view);
		emptyImage = (ImageView) findView(R.id.ivEmptyImage);
		emptyText = (TextView) findView(R.id.tvInfo);
		actionButton = (Button) findView(R.id.btnEvent);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, SelfCardActivity.class);
        // The position indexes members directly to get the uid for the card screen.
        intent.putExtra("uid", members.get(position).getUid());
				context.startActivity(intent);
			}

		});

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                loadMode = 0;
                pageNo = 1;
                requestPage(pageNo, PAGE_SIZE);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load-more only runs when at least one row exists. pageNo is unchanged until the
                // response arrives, so a failed load-more asks for the same page next time.
                if (members != null && members.size() > 0) {
                    loadMode = 1;
                    requestPage(pageNo + 1, PAGE_SIZE);
                }
            }
        });


		footerContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A visible progress bar means a load is already in flight, so the tap is ignored.
				if (footerProgress.getVisibility() == View.VISIBLE) {
					return;
				}
				// 加载更多
				if (members != null && members.size() > 0) {
					footerMoreText.setVisibility(View.GONE);
					footerProgress.setVisibility(View.VISIBLE);
					loadMode = 1;
					requestPage(pageNo + 1, PAGE_SIZE);
				}
			}
		});

		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentToDashanTabEvent event = new IntentToDashanTabEvent();
				EventBus.getDefault().post(event);
				// The tab event is posted first. After 500 ms the host activity finishes with
				// RESULT_OK, but only if the fragment is still attached.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (getActivity() != null) {
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
						}
					}
				}, 500);

			}
		});

		//左滑删除配置
		listView.setMenuCreator(new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(context);
				/** item背景颜色值 */
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				/** item的宽度px */
				openItem.setWidth(300);
				// The single swipe-menu item, 300 px wide, ends the mutual interest.
				openItem.setTitle("解除感兴趣");
				openItem.setTitleColor(Color.WHITE);
				openItem.setTitleSize(15);
				// add to menu
				menu.addMenuItem(openItem);
			}
		});

		// set MenuItemOnClickListener
		listView.setOnMenuItemClickListener(new PullableListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					// The menu holds one item, so index 0 is the only case. The position picks the
					// member to confirm; the remove callback matches its row by uid.
					selectedPosition = position;
					confirmRemove(selectedPosition);
					break;
				}

				return false;
			}
		});

		listView.setOnSwipeListener(new PullableListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});
	}

	private void setupAdapter() {
		adapter = new MemberListAdapter(context, members);

		listView.setAdapter(adapter);
	}

	/**
	 * The uid is stored before the request, so the response handler can tell which rows to drop.
	 */
	public void removeMember(int uid) {
		showLoading();
		selectedUid = uid;
		RemoveMemberRequestBean bean = new RemoveMemberRequestBean();
		bean.setUid(uid);
		requestManager.request(ApiUrls.REMOVE_MUTUAL_MEMBER, bean,	BaseResponse.class, this, null);
	}

	/** 移除回调 */
	public void onEventMainThread(BaseResponse event) {
		// Responses for other targets return before hideLoading, so they leave this screen's
		// loading state alone.
		if (getClass() != event.requestParams.targetClass) {
			return;
		}
		hideLoading();
		if (event.requestParams.apiUrl.equals(ApiUrls.REMOVE_MUTUAL_MEMBER)) {
			// Code 0 counts as success and any other code shows a "delete failed" toast. Every row
			// with the uid is removed, walking backward so removals do not shift the rows still to
			// be checked.
			if (event.code == 0) {
				// Rows are matched by uid, as the list may have changed, for example through a
				// refresh, between the request and its response.
				for (int i = members.size() - 1; i >= 0; i--) {
					if (members.get(i).getUid() == selectedUid) {
						members.remove(i);
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}
	}


  /**
   * The pageNo parameter shadows the field, and the field is not changed here.
   */
  private void requestPage(int pageNo, int pageSize) {
    showLoading();
    MutualMembersRequestBean bean = new MutualMembersRequestBean();
    bean.setPage(pageNo);
    bean.setPageSize(pageSize);
    requestManager.request(ApiUrls.MUTUAL_MEMBERS, bean, MyFeelingsResponseBean.class, this, null);
  }


	public void onEventMainThread(MyFeelingsResponseBean bean) {
		if (getClass() != bean.requestParams.targetClass) {
			return;
		}
		hideLoading();
		if (bean.requestParams.apiUrl.equals(ApiUrls.MUTUAL_MEMBERS)) {
			if (bean.getData() != null && bean.getData().getMyFeelings() != null) {
				// For example, after page 1 a load-more requests page 2, and on success pageNo
				// becomes 2 and the rows are appended. A refresh has already reset pageNo to 1, so
				// the list is cleared first.
				if (loadMode == 1) {
					pageNo++;
				}
				if (pageNo == 1) {
					members.clear();
					// An empty first page shows the no-data state. Because members stays empty,
					// the empty view is not hidden below.
					if (bean.getData().getMyFeelings().size() == 0) {
						showEmptyState(TAG_NO_DATA);
					}
				}
				members.addAll(bean.getData().getMyFeelings());
				if (!members.isEmpty()) {
					emptyView.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				// The footer is made visible, then kept for further pages or removed on the last
				// page.
				footerView.setVisibility(View.VISIBLE);
				if (bean.getData().isLastPage()) {
					setFooterVisible(false);
				} else {
					setFooterVisible(true);
				}
				listView.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void onEventMainThread(RequestStateEvent event) {
		if (event.requestParams == null
				|| event.requestParams.targetClass != getClass()) {
			return;
		}

		switch (event.state) {
		case 1:
			if (null != listView) {
				refreshLayout.refreshFinish(0);
			}

			hideLoading();
			footerProgress.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
			break;
		case 2:
			if (null != listView) {
				refreshLayout.refreshFinish(1);
			}

			hideLoading();
			footerProgress.setVisibility(View.GONE);
			footerMoreText.setVisibility(View.VISIBLE);
			if (event.requestParams.apiUrl.equals(ApiUrls.MUTUAL_MEMBERS)) {
				showEmptyState(TAG_NETWORK_ERROR);
			}
			break;

		default:
			break;
		}
	}

	public void onEventMainThread(NetworkErrorEvent errorEvent) {
		// Only errors for this fragment are handled. The refresh is finished with code 1, the
		// footer is restored and the network error state is shown.
		if (errorEvent.requestParams.targetClass != getClass()) {
			return;
		}

		if (null != listView) {
			refreshLayout.refreshFinish(1);
		}
		hideLoading();
		footerProgress.setVisibility(View.GONE);
		footerMoreText.setVisibility(View.VISIBLE);

		showEmptyState(TAG_NETWORK_ERROR);
	}

	/**
	 * Showing removes the footer before adding it, so it appears once at the end of the list. A
	 * failure while removing it is logged and ignored.
	 */
	private void setFooterVisible(boolean visible) {
		if (visible) {
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
				e.printStackTrace();
			}

			listView.addFooterView(footerView);
		}

		if (!visible) {
			listView.removeFooterView(footerView);
		}
	}

	/**
	 * The network error state hides the action button. The no-data state shows it to lead to the
	 * dashan tab. Either shows only while no rows are loaded; the refresh layout stays visible.
	 */
	private void showEmptyState(String emptyTag) {
		if (TAG_NETWORK_ERROR.equals(emptyTag)) {
			emptyImage.setImageResource(R.drawable.expression02);
			actionButton.setVisibility(View.GONE);
			emptyText.setText(R.string.network_error2);
		} else if (TAG_NO_DATA.equals(emptyTag)) {
			emptyImage.setImageResource(R.drawable.expression01);
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setBackgroundResource(R.drawable.button_accepted_bg);
			actionButton.setText("主动去搭讪");
			actionButton.setTextColor(Color.WHITE);
			emptyText.setText("还没有人与你互相感兴趣");
		}
		if (members.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		}
		// The pull-to-refresh layout stays visible so the user can pull to load again.
		refreshLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The positive slot carries the cancel label and only dismisses the dialog. The negative slot
	 * carries OK and starts the removal.
	 */
	private void confirmRemove(int pos) {
		final CustomDialog dialog = new CustomDialog(context);
		dialog.setMessage("确定与对方解除互相感兴趣？");
		dialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton(R.string.ok_btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The position is read when OK is tapped, so it uses whichever member is at that
				// row at that moment.
				removeMember(members.get(pos).getUid());
			}
		});
		dialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
