/*
 * Shows, for one user, the people who picked each of eight advantages, with one horizontal Gallery
 * tab per advantage. Each tab has its own refreshable ListView, adapter, user list and page
 * counter, kept in parallel arrays indexed by tab. onCreate reads the host id and calls
 * loadAllEvaluators, which fetches vote counts plus one evaluator entry per advantage into
 * evaluates and opens the tab with the most votes. Picking a tab refills its list from that cached
 * entry. Reaching a list footer calls loadMoreEvaluators, which appends the next page both to the
 * visible list and to the cache. Every callback reads the shared selectedTab to choose which list,
 * adapter and cache entry to change.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.EvaluateUserAdapter;
import com.cytavo.official.adapters.GalleryAdapter;
import com.cytavo.official.bean.AdvantagesEvaluateListResponseBean;
import com.cytavo.official.bean.AdvantagesEvaluateUserListResponseBean;
import com.cytavo.official.bean.AllEvaluatorsRequestBean;
import com.cytavo.official.bean.PageableEvaluatorsRequestBean;
import com.cytavo.official.bean.UserInfo;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.util.view.RefreshLayoutListView;
import com.cytavo.util.view.RefreshLayoutT;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示某用户的优势评价的详细信息，包括总共有8项优势，
 * 每项优势下的人数及他们对应的信息
 * 有两种方式打开该Activity 
 * 1. 通过intent传的了hostId，表示要查看的是该用户的优势
 * 2. hostId为0，表示是“我的优势”页面
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class AdvantagesEvaluateListActivity extends BaseCustomTitleActivity {

	// Read from the "uid" intent extra, defaulting to 0. Requests send it only when it is nonzero.
	private int hostId; // 主控用户的id
	// Set by onNoNet and cleared at the start of each full load. While it is true, onFinish leaves
	// the empty view alone.
	private boolean networkError;		// 标识网络 是否连通
	
	// Filled once from the first successful full load and never rebuilt, so a reload does not
	// change the tab percentages or the default tab.
	private int[] percents;				// 每个优势的票数
	private TextView peopleCountText;	// 多少人选择并点赞了这项优势
	private View dividerView;			// 分割线
	
	private View maskView;				// 蒙层
	private View emptyView;				// 空视图
	private TextView infoText;			// error文本 如：网络罢工了...
	private TextView reloadButton;		// 重新加载 按钮
	
	private Gallery tabGallery;			// 水平选项卡(用来切换优势)

	// Zero-based tab index, used as the index into every parallel array and into evaluates.
	// Requests send it plus one as the advantage type.
	private int selectedTab;			// 当前 选项卡 的 索引

	private GalleryAdapter galleryAdapter;
	private List<UserInfo> userList1 = new ArrayList<UserInfo>();
	private List<UserInfo> userList2 = new ArrayList<UserInfo>();
	private List<UserInfo> userList3 = new ArrayList<UserInfo>();
	private List<UserInfo> userList4 = new ArrayList<UserInfo>();
	private List<UserInfo> userList5 = new ArrayList<UserInfo>();
	private List<UserInfo> userList6 = new ArrayList<UserInfo>();
	private List<UserInfo> userList7 = new ArrayList<UserInfo>();
	private List<UserInfo> userList8 = new ArrayList<UserInfo>();
	// Holds the same list objects as userList1 to userList8. The adapters are built on those named
	// lists, so adding or clearing through this array changes what the adapters show.
	private List[] userLists = { userList1, userList2, userList3, userList4,
			userList5, userList6, userList7, userList8 };
	private EvaluateUserAdapter tabAdapter1, tabAdapter2, tabAdapter3,
			tabAdapter4, tabAdapter5, tabAdapter6, tabAdapter7, tabAdapter8;
	// Built while the named adapter fields are still null, so every slot starts null until
	// initViews fills it. Only the array slots are assigned, never the named fields, so code must
	// go through the array.
	private EvaluateUserAdapter[] tabAdapters = { tabAdapter1, tabAdapter2,
			tabAdapter3, tabAdapter4, tabAdapter5, tabAdapter6, tabAdapter7,
			tabAdapter8 };

	private RefreshLayoutListView refreshList1, refreshList2, refreshList3,
			refreshList4, refreshList5, refreshList6, refreshList7,
			refreshList8;
	// As with the adapters, the slots start null and initViews fills them by findViewById.
	private RefreshLayoutListView[] refreshLists = { refreshList1,
			refreshList2, refreshList3, refreshList4, refreshList5,
			refreshList6, refreshList7, refreshList8 };

	private ListView tabListView1, tabListView2, tabListView3, tabListView4,
			tabListView5, tabListView6, tabListView7, tabListView8;
	private ListView[] tabListViews = { tabListView1, tabListView2,
			tabListView3, tabListView4, tabListView5, tabListView6,
			tabListView7, tabListView8 };

	private int pageNo1 = 1;
	private int pageNo2 = 1;
	private int pageNo3 = 1;
	private int pageNo4 = 1;
	private int pageNo5 = 1;
	private int pageNo6 = 1;
	private int pageNo7 = 1;
	private int pageNo8 = 1;
	// The array copies the value 1 from each pageNo field. Only the array entries are incremented
	// later, so the named fields keep their starting value.
	private int[] pageNos = { pageNo1, pageNo2, pageNo3, pageNo4, pageNo5,
			pageNo6, pageNo7, pageNo8 };

	// Cache of the full-load response, one entry per tab in tab order. Load-more appends new users
	// to the matching entry and updates its flags, so switching back to a tab restores every page
	// loaded so far.
	private List<AdvantagesEvaluateListResponseBean.AllUserInfo.AdvantagesEvaluate> evaluates = new ArrayList<AdvantagesEvaluateListResponseBean.AllUserInfo.AdvantagesEvaluate>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advantages_evaluate_list, "优势评价");

		// The host id must be read before the first request, because loadAllEvaluators reads it.
		readHostId();

		initViews();
		bindListeners();

		loadAllEvaluators();
	}

	/**
	 * 求一个数组（整型）中的最大值所在的位置
	 */
	private int indexOfMax(int[] a) {
		// Returns 0 for a null or empty array.
		if (null == a || a.length == 0) {
			return 0;
		}
		int index = 0;
		// Starting from 0 means an array with no positive value returns index 0. A strict
		// greater-than keeps the first of equal maxima, e.g. {3, 7, 7, 2} gives 1.
		int max = 0;
		for (int pos = 0; pos < a.length; pos++) {
			if (a[pos] > max) {
				max = a[pos];
				index = pos;
			}
		}
		return index;
	}

	private void initViews() {
		tabGallery = (Gallery) findViewById(R.id.gallery);
		// Starts with eight zero percentages as placeholders. The real counts arrive through
		// setPercents after the first full load.
		galleryAdapter = new GalleryAdapter(this.mContext, new int[] { 0, 0, 0, 0, 0, 0, 0, 0 });
		tabGallery.setAdapter(galleryAdapter);
		tabGallery.setSpacing(DensityUtil.dip2px(mContext, 22.0F));
		// selectedTab is still 0 here. The tab with the most votes is selected later, once the
		// percentages are known.
		tabGallery.setSelection(selectedTab);
		
		peopleCountText = (TextView) findViewById(R.id.tv_people_count);

		dividerView = findViewById(R.id.view_horizontal_divider);

		maskView = findViewById(R.id.view_mask);
		emptyView = findViewById(R.id.empty_view);
		infoText = (TextView) findViewById(R.id.tvInfo);
		infoText.setText("糟糕，网络罢工了\n请检查网络设置或稍后重试");
		reloadButton = (Button) findViewById(R.id.btnEvent);
		reloadButton.setText("重新加载");

		// Each RefreshLayoutListView wraps the ListView with the same number, and index i in both
		// arrays is tab i.
		refreshLists[0] = (RefreshLayoutListView) findViewById(R.id.refreshLayoutListView1);
		tabListViews[0] = (ListView) findViewById(R.id.listview1);
		refreshLists[1] = (RefreshLayoutListView) findViewById(R.id.refreshLayoutListView2);
		tabListViews[1] = (ListView) findViewById(R.id.listview2);
		refreshLists[2] = (RefreshLayoutListView) findViewById(R.id.refreshLayoutListView3);
		tabListViews[2] = (ListView) findViewById(R.id.listview3);
		refreshLists[3] = (RefreshLayoutListView) findViewById(R.id.refreshLayoutListView4);
		tabListViews[3] = (ListView) findViewById(R.id.listview4);
		refreshLists[4] = (RefreshLayoutListView) findViewById(R.id.refreshLayoutListView5);
		tabListViews[4] = (ListView) findViewById(R.id.listview5);
		refreshLists[5] = (RefreshLayoutListView) findViewById(R.id.refreshLayoutListView6);
		tabListViews[5] = (ListView) findViewById(R.id.listview6);
		refreshLists[6] = (RefreshLayoutListView) findViewById(R.id.refreshLayoutListView7);
		tabListViews[6] = (ListView) findViewById(R.id.listview7);
		refreshLists[7] = (RefreshLayoutListView) findViewById(R.id.refreshLayoutListView8);
		tabListViews[7] = (ListView) findViewById(R.id.listview8);

		tabAdapters[0] = new EvaluateUserAdapter(mContext, userList1);
		tabAdapters[1] = new EvaluateUserAdapter(mContext, userList2);
		tabAdapters[2] = new EvaluateUserAdapter(mContext, userList3);
		tabAdapters[3] = new EvaluateUserAdapter(mContext, userList4);
		tabAdapters[4] = new EvaluateUserAdapter(mContext, userList5);
		tabAdapters[5] = new EvaluateUserAdapter(mContext, userList6);
		tabAdapters[6] = new EvaluateUserAdapter(mContext, userList7);
		tabAdapters[7] = new EvaluateUserAdapter(mContext, userList8);

		refreshLists[0].setListView(tabListViews[0]);
		// Pull-to-refresh is turned off, so lists grow only through the footer's load callback.
		refreshLists[0].setCanpull(false);
		refreshLists[0].addFooter();
		// Every tab's callback calls the same loadMoreEvaluators, which works on selectedTab
		// rather than on this list's index. Only the selected tab's list is made visible.
		refreshLists[0].setOnLoadListener(new RefreshLayoutT.OnLoadListener() {
			@Override
			public void onLoad() {
				loadMoreEvaluators();
			}
		});

		refreshLists[1].setListView(tabListViews[1]);
		refreshLists[1].setCanpull(false);
		refreshLists[1].addFooter();
		refreshLists[1].setOnLoadListener(new RefreshLayoutT.OnLoadListener() {
			@Override
			public void onLoad() {
				loadMoreEvaluators();
			}
		});

		refreshLists[2].setListView(tabListViews[2]);
		refreshLists[2].setCanpull(false);
		refreshLists[2].addFooter();
		refreshLists[2].setOnLoadListener(new RefreshLayoutT.OnLoadListener() {
			@Override
			public void onLoad() {
				loadMoreEvaluators();
			}
		});

		refreshLists[3].setListView(tabListViews[3]);
		refreshLists[3].setCanpull(false);
		refreshLists[3].addFooter();
		refreshLists[3].setOnLoadListener(new RefreshLayoutT.OnLoadListener() {
			@Override
			public void onLoad() {
				loadMoreEvaluators();
			}
		});

		refreshLists[4].setListView(tabListViews[4]);
		refreshLists[4].setCanpull(false);
		refreshLists[4].addFooter();
		refreshLists[4].setOnLoadListener(new RefreshLayoutT.OnLoadListener() {
			@Override
			public void onLoad() {
				loadMoreEvaluators();
			}
		});

		refreshLists[5].setListView(tabListViews[5]);
		refreshLists[5].setCanpull(false);
		refreshLists[5].addFooter();
		refreshLists[5].setOnLoadListener(new RefreshLayoutT.OnLoadListener() {
			@Override
			public void onLoad() {
				loadMoreEvaluators();
			}
		});

		refreshLists[6].setListView(tabListViews[6]);
		refreshLists[6].setCanpull(false);
		refreshLists[6].addFooter();
		refreshLists[6].setOnLoadListener(new RefreshLayoutT.OnLoadListener() {
			@Override
			public void onLoad() {
				loadMoreEvaluators();
			}
		});

		refreshLists[7].setListView(tabListViews[7]);
		refreshLists[7].setCanpull(false);
		refreshLists[7].addFooter();
		refreshLists[7].setOnLoadListener(new RefreshLayoutT.OnLoadListener() {
			@Override
			public void onLoad() {
				loadMoreEvaluators();
			}
		});

		tabListViews[0].setAdapter(tabAdapters[0]);
		tabListViews[1].setAdapter(tabAdapters[1]);
		tabListViews[2].setAdapter(tabAdapters[2]);
		tabListViews[3].setAdapter(tabAdapters[3]);
		tabListViews[4].setAdapter(tabAdapters[4]);
		tabListViews[5].setAdapter(tabAdapters[5]);
		tabListViews[6].setAdapter(tabAdapters[6]);
		tabListViews[7].setAdapter(tabAdapters[7]);
	}

	private void readHostId() {
		// Reads the same "uid" extra key that the item click handler puts when it opens
		// SelfCardActivity.
		hostId = getIntent().getIntExtra("uid", 0);
	}

	public int getListScrollY(ListView listView) {
		// Returns 0 when the list has no children yet.
		View c = listView.getChildAt(0);
		if (null == c) {
			return 0;
		}
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		// Estimates the scroll offset by assuming every row is as tall as the first visible one.
		// Example: first visible position 2, row height 100 and top -30 give 30 + 200 = 230.
		return -c.getTop() + firstVisiblePosition * c.getHeight();
	}

	private void bindListeners() {
		// 异常提示中的 重新加载 按钮
		reloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reruns the full load, which clears networkError and hides the mask and empty
				// view in onFinish if the request does not hit onNoNet.
				loadAllEvaluators();
			}
		});

		// 切换优势时 选中选项卡
		tabGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The selected tab is recorded before the early return, so a load that finishes
				// later still uses the tab the user chose.
				selectedTab = position;
				galleryAdapter.setSelectedPosition(position);

				// Before the first successful full load there is nothing cached to show, so only
				// the highlight changes.
				if (null == evaluates || evaluates.size() == 0) {
					return;
				}

				AdvantagesEvaluateListResponseBean.AllUserInfo.AdvantagesEvaluate evaluate = evaluates.get(position);
				int peopleCount = evaluate.peopleCount;
				peopleCountText.setText(peopleCount + "人选择了这项优势");
				if (peopleCount != 0) {
					dividerView.setVisibility(View.VISIBLE);
				} else {
					dividerView.setVisibility(View.INVISIBLE);
				}
				// Brings the footer in line with the cached last-page flag. A tab that still has
				// pages gets an active, enabled footer.
				if (evaluate.isLastPage) { // 是最后一页->已加载完全部
					refreshLists[selectedTab].completeLoadAll();
					refreshLists[selectedTab].enableFooter(false);
				} else {
					refreshLists[selectedTab].startLoad();
					refreshLists[selectedTab].enableFooter(true);
				}
				List<UserInfo> userInfoList = evaluate.userInfoList;
				if (null != userInfoList) {
					// Replaces rather than appends, because the cached list already holds every
					// page loaded for this tab. A null cached list leaves the tab's list and the
					// visible view unchanged.
					userLists[selectedTab].clear();
					userLists[selectedTab].addAll(userInfoList);
					tabAdapters[selectedTab].notifyDataSetChanged();
					// Only one of the eight stacked lists is visible at a time.
					for (int i = 0; i < refreshLists.length; i++) {
						refreshLists[i].setVisibility(View.INVISIBLE);
					}
					refreshLists[selectedTab].setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position is used directly as an index into the selected tab's list.
				if (null == userLists[selectedTab] || userLists[selectedTab].size() == 0) {
					return;
				}
				UserInfo userInfo = (UserInfo) userLists[selectedTab].get(position);
				// Tapping one's own entry opens SelfCardActivity without a uid extra. Any other
				// user is opened with their uid.
				if (CytavoApp.getCurrentUserId().equals(String.valueOf(userInfo.getUid()))) {
					Intent intent = new Intent(mContext, SelfCardActivity.class);
					mContext.startActivity(intent);
					return;
				}
				Intent intent = new Intent(mContext, SelfCardActivity.class);
				intent.putExtra("uid", userInfo.getUid());
				mContext.startActivity(intent);
			}
		};
		tabListViews[0].setOnItemClickListener(onItemClickListener);
		tabListViews[1].setOnItemClickListener(onItemClickListener);
		tabListViews[2].setOnItemClickListener(onItemClickListener);
		tabListViews[3].setOnItemClickListener(onItemClickListener);
		tabListViews[4].setOnItemClickListener(onItemClickListener);
		tabListViews[5].setOnItemClickListener(onItemClickListener);
		tabListViews[6].setOnItemClickListener(onItemClickListener);
		tabListViews[7].setOnItemClickListener(onItemClickListener);
	}

	//////////////////////////////// 获取加载数据  ///////////////////////////////////////
	private void loadAllEvaluators() {
		// Cleared first so that onFinish of this request can hide the error views unless onNoNet
		// sets the flag again.
		networkError = false;

		showLoadingDialog();
		RequestOptions requestOptions = new RequestOptions();
		requestOptions.showToast = false;

		AllEvaluatorsRequestBean request = new AllEvaluatorsRequestBean();
		// A host id of 0 is left off the request.
		if (hostId != 0) {
			request.setHostId(hostId);
		}

		RequestManager.getInstance().postRequest(ApiUrls.ALL_EVALUATORS_URL, request,
				AdvantagesEvaluateListResponseBean.class, requestOptions, CytavoApp.getInstance(),
				new HttpCallback() {

					@Override
					public void onSuccess(Object object) {
						AdvantagesEvaluateListResponseBean responseBean = (AdvantagesEvaluateListResponseBean) object;

						if (null == responseBean) {
							return;
						}

						if (responseBean.code != 0) {
							return;
						}

						if (null == responseBean.data) {
							return;
						}

						// The cache is replaced on every successful full load. Only the selected
						// tab's visible list is refilled below.
						evaluates.clear();
						evaluates.addAll(responseBean.data.allUserInfoList);
						// An empty list from the server stops here, leaving the spinner to
						// onFinish and the tabs unchanged.
						if (null == evaluates || evaluates.size() == 0) {
							return;
						}

						//percents只赋值一次
						if (null == percents) {
							// Each element is turned into a String and parsed, so the percents
							// accept either numbers or numeric strings. Any other element throws
							// NumberFormatException.
							Object[] objs = responseBean.data.percents.toArray();
							if (objs.length > 0) {
								percents = new int[objs.length];
								for (int index = 0; index < objs.length; index++) {
									int a = Integer.parseInt(String.valueOf(objs[index]));
									percents[index] = a;
								}

								// 选中 gallery 的 默认项
								selectedTab = indexOfMax(percents);
								galleryAdapter.setPercents(percents);
								tabGallery.setSelection(selectedTab);
								galleryAdapter.notifyDataSetChanged();
							}
						}

						// 初始化选中项的 点赞人数信息
						AdvantagesEvaluateListResponseBean.AllUserInfo.AdvantagesEvaluate evaluate = evaluates.get(selectedTab);
						// This uses selectedTab as set above or by an earlier tab selection, so it
						// must stay within the number of cached evaluates entries.
						int peopleCount = evaluate.peopleCount;
						peopleCountText.setText(peopleCount + "人选择了这项优势");
						if (peopleCount != 0) {
							dividerView.setVisibility(View.VISIBLE);
						} else {
							dividerView.setVisibility(View.INVISIBLE);
						}

						// 刷新选中项的 点赞人员信息
						if (evaluate.isLastPage) { // 是最后一页->已加载完全部
							refreshLists[selectedTab].completeLoadAll();
							refreshLists[selectedTab].enableFooter(false);
						}
						List<UserInfo> userInfoList = evaluate.userInfoList;
						if (null != userInfoList) {
							// Appends without clearing, so the list gains these users on top of
							// whatever it already holds.
							userLists[selectedTab].addAll(userInfoList);
						}

						tabAdapters[selectedTab].notifyDataSetChanged();
						// Unlike in onItemSelected, the visible list is switched even when the
						// cached user list is null.
						for (int i = 0; i < refreshLists.length; i++) {
							refreshLists[i].setVisibility(View.INVISIBLE);
						}
						refreshLists[selectedTab].setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeLoadingDialog();
						// Only the selected tab's loading state is stopped.
						if (null != refreshLists[selectedTab]) {
							refreshLists[selectedTab].stopRefreshingLoading();
						}
						// 隐藏 错误提示信息（如果没有出现异常的话）
						if (!networkError) {
							// When onNoNet has set the flag, the empty view it showed stays
							// visible. Otherwise the mask and any earlier error view are hidden.
							maskView.setVisibility(View.GONE);
							emptyView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onNoNet() {
						super.onNoNet();

						// Stays true until the next loadAllEvaluators, such as one started from
						// the reload button.
						networkError = true;

						closeLoadingDialog();
						maskView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);

						ToastFactory.showToast(mContext,
								getResources().getString(R.string.network_error));
					}
				}
		);
	}
	
	private void loadMoreEvaluators() {
		// The same dialog is closed in this request's onFinish.
		showLoadingDialog();
		
		RequestOptions requestOptions = new RequestOptions();
		requestOptions.showToast = false;
		
		PageableEvaluatorsRequestBean request = new PageableEvaluatorsRequestBean();
		if (hostId != 0) {
			request.setHostId(hostId);
		}
		// Asks for the page after the counter, so the first load-more on a tab asks for page 2.
		// The counter moves only once a page has been received.
		final int tab = selectedTab;
		request.setPageNo(pageNos[tab] + 1);
		// The advantage type is the one-based tab number, e.g. tab 0 is sent as type 1.
		request.setVantageType(selectedTab + 1);
		
		RequestManager.getInstance().postRequest(ApiUrls.PAGEABLE_EVALUATORS_URL, request, AdvantagesEvaluateUserListResponseBean.class,
				requestOptions, CytavoApp.getInstance(), new HttpCallback() {

					@Override
					public void onSuccess(Object object) {
						handleUserListResponse((AdvantagesEvaluateUserListResponseBean) object);
					}
					
					private void handleUserListResponse(AdvantagesEvaluateUserListResponseBean responseBean) {
						if (null == responseBean) {
							return;
						}
						
						if (responseBean.code != 0) {
							return;
						}
						
						AdvantagesEvaluateUserListResponseBean.PageableEvaluator data = responseBean.getData();
						if (null == data) {
							return;
						}
						// The captured tab's counter moves only on a response with data, so a
						// failed or rejected request asks for the same page again next time.
						// Everything below uses selectedTab as it is when the response arrives.
						pageNos[tab]++;
						
						List<UserInfo> userInfoList = data.getEvaluators();
						// The last-page flag is applied even when the page holds no users, which
						// turns the footer off.
						if (data.isLastPage()) { // 是最后一页->已加载完全部
							refreshLists[selectedTab].completeLoadAll();
							refreshLists[selectedTab].enableFooter(false);
						}
						// The people count and list change only when the page holds users. An
						// empty page leaves the count text as it was.
						if (null != userInfoList && userInfoList.size() != 0) {
							peopleCountText.setText(data.getPeopleCount() + "人选择了这项优势");
							if (data.getPeopleCount() != 0) {
								dividerView.setVisibility(View.VISIBLE);
							} else {
								dividerView.setVisibility(View.INVISIBLE);
							}
							
							// Adds to the visible list first, and then below to the cached entry,
							// so both stay equal for this tab.
							userLists[selectedTab].addAll(userInfoList);
							tabAdapters[selectedTab].notifyDataSetChanged();
						}
						
						AdvantagesEvaluateListResponseBean.AllUserInfo.AdvantagesEvaluate evaluate = evaluates.get(selectedTab);
						if (null != userInfoList && null != evaluate.userInfoList) {
							// A null cached list is not created here, so onItemSelected will not
							// restore this page for that tab.
							evaluate.userInfoList.addAll(userInfoList);
						}
						// Updating the cached flags lets onItemSelected set this tab's footer
						// state correctly when the user comes back to it.
						evaluate.isLastPage = data.isLastPage();
						evaluate.peopleCount = data.getPeopleCount();
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						// This closes the dialog opened in loadMoreEvaluators and stops the
						// footer's loading state, whether the request succeeded or failed.
						closeLoadingDialog();
						if (null != refreshLists[selectedTab]) {
							refreshLists[selectedTab].stopRefreshingLoading();
						}
					}
					
					@Override
					public void onNoNet() {
						super.onNoNet();
						// A network failure while loading more only shows a toast. The page
						// counter stays as it was and the empty view is not shown.
						ToastFactory.showToast(mContext,
								getResources().getString(R.string.network_error));
					}
				}
		);
	}

}
