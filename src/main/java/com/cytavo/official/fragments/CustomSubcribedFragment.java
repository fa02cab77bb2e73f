/*
 * Shows a paged list of SchoolBean items for one of three subscription types, which is read from
 * the "type" argument into subscribeType. loadData builds a page request and sends it to an API
 * chosen by that type, and the results come back through the onEventMainThread handlers. The
 * shared fields loadMode and pageNo steer those handlers: default mode (1) clears the list and
 * replaces it, while mode 2 appends to it. Creation, pull-to-refresh and a ConditionChangedEvent
 * all reset to page 1, and a tap on the footer moves to the next page. An empty first page shows
 * an empty view whose action depends on hasCustomFilter and the type, and network or request
 * failures show a retry view.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.adapters.SchoolListAdapter;
import com.cytavo.official.bean.CustomSubscribedResponseBean;
import com.cytavo.official.bean.SchoolBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.main.subscribe.SubscribeSetActivity;
import com.cytavo.official.eventbus.ConditionChangedEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CampusDetailUI;
import com.cytavo.official.ui.NewSubscribeActivity;
import com.cytavo.official.ui.ShoolProDetailUI;
import com.cytavo.official.ui.SubscribedChancesActivity;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.EmptyViewFactory;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

/**
 * 已订阅列表。没有数据时：hasCustomFilter字段=1 跳转到订阅设置页面；hasCustomFilter字段=0 跳转到已订阅机会页面
 */
public class CustomSubcribedFragment extends NewBaseFragment {

	/**
	 * 小职位
	 * */
	public static final String TYPE_XIAOZHAO = "xiaozhao";
	/**
	 * 宣讲会已申请
	 * */
	public static final String TYPE_XUANJIANGHUI_SUBSCRIBED = "xuanjianghui_subscribed";
	/**
	 * 宣讲会已报名
	 * */
	public static final String TYPE_XUANJIANGHUI_SIGN = "xuanjianghui_sign";
	/**
	 * success code
	 * */
	public static final int CODE_SUCCESS = 1;
	/**
	 * fail code
	 * */
	public static final int CODE_FAILURE = 2;
	/**
	 * 宣讲会id
	 */
	public static final String EXTRA_SCHOOL_ID = "school_id";
	/**
	 * 无加载状态
	 */
	private static final int MODE_NONE = 0;
	/**
	 * 默认加载
	 */
	private static final int MODE_DEFAULT = 1;

	/**
	 * listview
	 * */
	private ListView listView;
	/**
	 * adapter
	 * */
	private SchoolListAdapter adapter;
	/**
	 * empty view
	 * */
	private FrameLayout emptyView;
	/**
	 * bottom more view
	 * */
	private View footerView;
	/**
	 * content in footer
	 * */
	private View footerContent;
	/**
	 * progress bar in footer
	 * */
	private View footerProgress;
	/**
	 * text TextView in footer
	 * */
	private TextView footerMoreText;
	/**
	 * data set
	 * */
	private ArrayList<SchoolBean> schools = new ArrayList<SchoolBean>();
	/**
	 * 加载模式，默认或者更多等
	 */
	private int loadMode = MODE_DEFAULT;
	/**
	 * pageNo
	 * */
	private int pageNo = 1;
	/**
	 * pageSize
	 * */
	private int pageSize = 30;
	/**
	 * 标识已订阅的类型
	 * */
	public String subscribeType;

	/**
	 * The views, adapter and listeners must exist before the first loadData, because the response
	 * handlers write to the footer, the list and the empty view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_subscribed_layout);
		initViews();
		setupAdapter();
		bindListeners();

		// Uses the same reset as pull-to-refresh and ConditionChangedEvent, so the first response
		// replaces the list instead of appending to it.
		loadMode = MODE_DEFAULT;
		pageNo = 1;
		loadData();
	}

	private void initViews() {
		emptyView = (FrameLayout) findView(R.id.empty_view);
		// The empty view stays hidden until a response or an error decides what it shows.
		emptyView.setVisibility(View.GONE);
		refreshListView = (PullToRefreshListView) findView(R.id.listView);
		listView = refreshListView.getRefreshableView();
		// The list stays invisible until a non-empty page arrives and the handler makes it
		// visible.
		listView.setVisibility(View.INVISIBLE);

		// 底部更多
		footerView = LayoutInflater.from(context).inflate(
				R.layout.item_footer, null);
		// The footer switches between its "more" text and its progress bar while a next page
		// loads.
		footerContent = footerView.findViewById(R.id.footer);
		footerProgress = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
	}

	private void setupAdapter() {
		adapter = new SchoolListAdapter(context, schools);
		// The footer is added before setAdapter, and a tap on it loads the next page.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
	}

	private void bindListeners() {
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A pull starts again from page 1 in replace mode, so the rows already
						// loaded are cleared when the response arrives.
						loadMode = MODE_DEFAULT;
						pageNo = 1;
						loadData();
					}
				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The position indexes schools directly, and a null entry is ignored.
				SchoolBean bean = schools.get(position);
				if (bean == null){
					return;
				}
				// subscribeType may still be unset here, so it is read from the "type" argument in
				// the same way loadData reads it.
				if (TextUtil.isEmpty(subscribeType) && getArguments() != null) {
					subscribeType = getArguments().getString("type");
				}

				if (!TextUtil.isEmpty(subscribeType)) {
					Intent in = new Intent();
					// Both career-talk types open CampusDetailUI. Applied talks pass
					// getCareerTalkId as the school id, while signed talks pass the bean's own
					// getId.
					if (TYPE_XUANJIANGHUI_SUBSCRIBED.equals(subscribeType)) {
						// 已申请的
						in.putExtra(EXTRA_SCHOOL_ID, bean.getCareerTalkId());
						in.putExtra("logourl", bean.getLogoUrl());
						in.putExtra("companyname", bean.getCompanyName());
						in.setClass(context, CampusDetailUI.class);
					} else if (TYPE_XUANJIANGHUI_SIGN.equals(subscribeType)) {
						// 已报名的
						in.putExtra(EXTRA_SCHOOL_ID, bean.getId());
						in.putExtra("logourl", bean.getLogoUrl());
						in.putExtra("companyname", bean.getCompanyName());
						in.setClass(context, CampusDetailUI.class);
					} else if (TYPE_XIAOZHAO.equals(subscribeType)) {
						// For xiaozhao, a non-empty H5 url opens the web view with a share button.
						// Otherwise the project detail page opens with getProjectId as the school
						// id.
						if (bean.getH5Url() != null && !"".equals(bean.getH5Url())) {
							in.setClass(context, WebViewActivity.class);
							in.putExtra("url", bean.getH5Url());
							in.putExtra("hasShareBtn", true);
						}else{
							in.putExtra(EXTRA_SCHOOL_ID,
									bean.getProjectId());
							in.putExtra("logourl", bean.getLogoUrl());
							in.setClass(context, ShoolProDetailUI.class);
							in.putExtra("hasShareBtn", true);
						}
					}
					startActivity(in);
				}

			}

		});

		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The footer text is swapped for the progress bar, and every response handler
				// swaps them back.
				footerMoreText.setVisibility(View.GONE);
				footerProgress.setVisibility(View.VISIBLE);

				// 加载更多
				loadMode = 2;
				// Mode 2 means append. For example, after page 1 a tap requests page 2, and its
				// rows are added after the first 30.
				pageNo++;
				loadData();
			}
		});
	}

	/**
	 * load 数据
	 * */
	private void loadData() {
		// The loading indicator is hidden by the response, network-error or request-failure
		// handlers.
		showLoading();
		if (TextUtil.isEmpty(subscribeType) && getArguments() != null) {
			subscribeType = getArguments().getString("type");
		}

		// The request carries the current pageNo and the fixed page size of 30.
		CustomRequestBean bean = new CustomRequestBean();
		bean.page = pageNo;
		bean.pageSize = pageSize;

		// These options are passed only with the signed-talks request, which turns off the toast
		// and sets the response type to ArrayList<SchoolBean>. The other two requests pass null.
		RequestOptions options = new RequestOptions();
		options.showToast = false;
		options.responseType = new TypeToken<ArrayList<SchoolBean>>() {
		}.getType();

		// A type that matches none of the three sends no request.
		if (TYPE_XIAOZHAO.equals(subscribeType)) {
			// 小职位
			requestManager.request(ApiUrls.CUSTOM_SUBSCRIBED_CAMPUS, bean, CustomSubscribedResponseBean.class, getActivity(), null);
		} else if (TYPE_XUANJIANGHUI_SUBSCRIBED.equals(subscribeType)) {
			// 宣讲会已申请
			requestManager.request(ApiUrls.CUSTOM_SUBSCRIBED_CAREER_TALKS, bean, CustomSubscribedResponseBean.class, getActivity(), null);
		} else if (TYPE_XUANJIANGHUI_SIGN.equals(subscribeType)) {
			// 宣讲会已报名
			requestManager
					.request(ApiUrls.SIGNED_CAREER_TALKS, bean, SchoolBean.class, getActivity(), options);
		}
	}

    /**
     * Handles the campus and applied career-talk responses. The loading state and the footer are
     * reset before the target check, so they reset even for events addressed to other screens.
     */
    public void onEventMainThread(CustomSubscribedResponseBean response){
        hideLoading();
        footerProgress.setVisibility(View.GONE);
        footerMoreText.setVisibility(View.VISIBLE);
        // Only responses whose target class equals the host activity's class are used here.
        if (response == null || response.requestParams.targetClass != this.getActivity().getClass()) {
            return;
        }
        if (response.requestParams.apiUrl.equals(ApiUrls.CUSTOM_SUBSCRIBED_CAMPUS)
                || response.requestParams.apiUrl.equals(ApiUrls.CUSTOM_SUBSCRIBED_CAREER_TALKS)) {
            final CustomSubscribedResponseBean.CustomSubscribedItem data = response.getData();
            if (data.getList() != null
                    && data.getList().size() > 0) {
                emptyView.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
                // Default mode clears the old rows before adding the new ones, while mode 2 keeps
                // them and appends.
                if (loadMode == MODE_DEFAULT) {
                    // 刷新
                    schools.clear();
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                }
                // A nonzero value from getIsLastPage removes the footer. A value of 0 keeps
                // exactly one footer, through addFooterOnce.
                if (data.getIsLastPage() != 0) {
                    listView.removeFooterView(footerView);
                } else {
                    addFooterOnce(footerView);
                }
                schools.addAll(data.getList());
                adapter.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
            } else {
                // On an empty page the footer is removed. In default mode the empty view is shown;
                // in mode 2 a "no more data" toast is shown instead.
                listView.removeFooterView(footerView);
                if (loadMode == MODE_DEFAULT) {
                    schools.clear();
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                    adapter.notifyDataSetChanged();
                    // With hasCustomFilter equal to 1, the empty view leads to the subscription
                    // settings with filter_type 3 for xiaozhao and 2 for applied career talks.
                    // Signed talks never reach this handler.
                    if (data.getHasCustomFilter() == 1) {
                        emptyView.removeAllViews();
                        emptyView.addView(EmptyViewFactory.createEmptyView(context, 1, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (TYPE_XIAOZHAO.equals(subscribeType)) {
                                    Intent subscribeIntent = new Intent(context, SubscribeSetActivity.class);
                                    subscribeIntent.putExtra("filter_type", 3);
                                    subscribeIntent.putExtra("subscribe_condition_quick_back", true);
                                    startActivity(subscribeIntent);
                                } else if (TYPE_XUANJIANGHUI_SUBSCRIBED.equals(subscribeType)) {
                                    Intent subscribeIntent = new Intent(context, SubscribeSetActivity.class);
                                    subscribeIntent.putExtra("subscribe_condition_quick_back", true);
                                    subscribeIntent.putExtra("filter_type", 2);
                                    startActivity(subscribeIntent);
                                }
                            }
                        }));
                    } else if (data.getHasCustomFilter() == 0) {
                        // With hasCustomFilter equal to 0, the empty view links to
                        // SubscribedChancesActivity. It uses empty-view style 110 for xiaozhao and
                        // 111 for the other type.
                        View.OnClickListener ocl = new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent in = new Intent();
                                in.setClass(context, SubscribedChancesActivity.class);
                                startActivity(in);
                            }
                        };
                        emptyView.removeAllViews();
                        if (TYPE_XIAOZHAO.equals(subscribeType)) {
                            emptyView.addView(EmptyViewFactory.createEmptyView(context, 110, ocl));
                        } else {
                            emptyView.addView(EmptyViewFactory.createEmptyView(context, 111, ocl));
                        }
                    }
                    // If hasCustomFilter is neither 1 nor 0, the empty view is shown with whatever
                    // content it already held.
                    emptyView.setVisibility(View.VISIBLE);
                    refreshListView.setVisibility(View.GONE);
                } else if (loadMode == 2) {
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Handles the signed career-talk list, which is filtered by the same host-activity target
     * check as the other handler.
     */
    public void onEventMainThread(NewResponseListBean<SchoolBean> response) {
        hideLoading();
        footerProgress.setVisibility(View.GONE);
        footerMoreText.setVisibility(View.VISIBLE);
        if (response == null || response.requestParams.targetClass != this.getActivity().getClass()) {
            return;
        }
        if (response.requestParams.apiUrl.equals(ApiUrls.SIGNED_CAREER_TALKS)) {
            if (response.responseList != null
                    && !response.responseList.isEmpty()) {
                emptyView.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
                if (loadMode == MODE_DEFAULT) {
                    // 刷新
                    schools.clear();
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                }
                // This block runs only for SIGNED_CAREER_TALKS, so the first test always holds.
                // The footer is therefore removed after every non-empty page, and the size check
                // is never reached.
                if (response.requestParams.apiUrl
                        .equals(ApiUrls.SIGNED_CAREER_TALKS)) {
                    listView.removeFooterView(footerView);
                } else if (response.responseList.size() < pageSize) {
                    listView.removeFooterView(footerView);
                }
                schools.addAll(response.responseList);
                adapter.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
            } else {// 如果没有宣讲会 显示空页面
                // The footer is removed when there are no rows. In default mode the empty view is
                // shown; in mode 2 a "no more data" toast is shown instead.
                listView.removeFooterView(footerView);
                if (loadMode == MODE_DEFAULT) {
                    schools.clear();
                    refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                    adapter.notifyDataSetChanged();
                    emptyView.removeAllViews();
                    // Empty-view style 11 links to NewSubscribeActivity.
                    emptyView.addView(EmptyViewFactory.createEmptyView(context, 11, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 去逛逛
                            Intent in = new Intent();
                            in.setClass(context, NewSubscribeActivity.class);
                            startActivity(in);
                        }
                    }));
                    emptyView.setVisibility(View.VISIBLE);
                    refreshListView.setVisibility(View.GONE);
                } else if (loadMode == 2) {
                    Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

	/**
	 * Reloads from the first page in default mode.
	 */
	public void onEventMainThread(ConditionChangedEvent event) {
		loadMode = MODE_DEFAULT;
		pageNo = 1;
		loadData();
	}

	/**
	 * There is no target-class check here, so any NetworkErrorEvent replaces the list with a retry
	 * view and marks the refresh as failed.
	 */
	public void onEventMainThread(NetworkErrorEvent errorEvent) {
		hideLoading();
		emptyView.removeAllViews();
		emptyView.addView(EmptyViewFactory.createEmptyView(
				context, -1,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The retry keeps the current loadMode and pageNo, so after a failed
						// load-more the same page is requested again.
						loadData();
					}
				}));
		emptyView.setVisibility(View.VISIBLE);
		refreshListView.setVisibility(View.GONE);
		refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
	}

	@Override
	public void onEventMainThread(RequestStateEvent event) {
		if (event.requestParams == null
				|| event.requestParams.targetClass != getActivity().getClass()) {
			return;
		}

		switch (event.state) {
		case 1:
			if (null != refreshListView) {
				refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
			}
			break;
		case 2:
			hideLoading();

			emptyView.removeAllViews();
			emptyView.addView(EmptyViewFactory.createEmptyView(
					context, -1,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadData();
						}
					}));
			emptyView.setVisibility(View.VISIBLE);
			if (null != refreshListView) {
				// 隐藏listview
				refreshListView.setVisibility(View.GONE);
				refreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * addFooterView once
	 * 
	 * @param footerView
	 */
	private void addFooterOnce(View footerView) {
		// Adds the footer only when the list has no footers, so repeated non-last pages never
		// stack a second copy.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 请求参数
	 * */
	class CustomRequestBean extends BaseRequest {
		/**
		 * Filled from pageNo and pageSize before each request.
		 */
		int page;
		int pageSize;
	}
}
