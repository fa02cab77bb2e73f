/*
 * Shows companies in swipeable tabs: an optional "已关注" tab holding the user's followed companies,
 * followed by industry tabs loaded from the server. Each network callback posts a message code to
 * AttentionHandler, which runs on the main thread, fills the shared lists (industries,
 * displayedCompanies) and refreshes the pager adapter and tab indicator. onCreate starts either
 * with loadFollowedCompanies, which on first load chains into loadIndustries, or with
 * loadIndustries directly. MSG_UPDATE_TABS then builds the tabs and either selects a tab or loads
 * the first industry. Follow changes arrive from the adapter callback and from the "guanzhu"
 * broadcast, and both keep followedCompanies and attentionCount in step for the broadcast sent on
 * back press.
 */
package com.cytavo.official.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cytavo.official.adapters.AttentionCorpListAdapter;
import com.cytavo.official.adapters.IndustryPagerAdapter;
import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.bean.HangYeBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.tabindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 已关注公司及行业公司列表界面
 */
public class AttentionUI2 extends BaseCustomTitleActivity implements View.OnClickListener,
		AttentionCorpListAdapter.OnCompanyChangeListener {

	public static final int PAGE_SIZE = 5;

	private static final int MSG_CLOSE_LOADING = 11;

	private static final int MSG_UPDATE_LIST = 22;

	private static final int MSG_UPDATE_TABS = 33;

	private static final int MSG_SHOW_LOADING = 444;

	private static final int MSG_TOAST = 555555;

	private static final int MSG_REQUEST_FINISHED = 666666;

	private static final int MSG_DATA_NULL = 777777;

	private static final int MSG_NETWORK_NULL = 888888;

	private static final int MSG_NETWORK_ERROR = 999999;

	private TabPageIndicator indicator;

	private ViewPager pager;

	// 初始选中的tab位置
	private int selectedIndex = 0;

	/**
	 * 是否第一次加载
	 **/
	private boolean isFirstLoad = true;

	/**
	 * 是否从首页过来
	 **/
	private boolean fromIndexFragment = false;

	// 已关注公司数量,返回时通过广播传出
	private int attentionCount = 0;

	/**
	 * Created while the activity's fields are set up, so it is bound to the main looper; every
	 * network callback reaches the views only through this handler.
	 */
	private AttentionHandler handler = new AttentionHandler();

	/**
	 * Receives each parsed industry response in loadIndustries; MSG_UPDATE_TABS copies it into
	 * industries. It is only posted when non-empty, so industries.get(0) there has an element.
	 */
	ArrayList<HangYeBean> industryTabs = new ArrayList<HangYeBean>();

	/**
	 * 行业tab数据
	 **/
	private ArrayList<HangYeBean> industries;

	/**
	 * 已关注公司数据
	 **/
	private ArrayList<AttentionCompanyBean> followedCompanies;

	/**
	 * 当前显示的公司数据
	 **/
	private ArrayList<AttentionCompanyBean> displayedCompanies;

	/**
	 * 适配器
	 **/
	private IndustryPagerAdapter adapter;

	public class IndustryGroup {
		public HangYeBean industry;

		public ArrayList<AttentionCompanyBean> companies;

		public IndustryGroup(HangYeBean industry) {
			this.industry = industry;
		}
	}

	/**
	 * 关注变更接收器.
	 **/
	private BroadcastReceiver followReceiver = new BroadcastReceiver() {

		// The bean must carry both corp_id and isFollowed, because the followed list and the
		// visible row are both updated from it.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}

			if (intent.getAction().equals("guanzhu")) {
				AttentionCompanyBean bean = (AttentionCompanyBean) intent
						.getSerializableExtra("company_bean");
				// The followed list is updated before the visible row, so a later
				// markFollowedCompanies pass on a new tab already sees this change.
				updateFollowState(bean);
				refreshCompanyItem(bean);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_notice_tabs, "名企机会");
		// Registered here and unregistered in onDestroy, so the receiver's lifetime matches the
		// activity.
		registerFollowReceiver();

		fromIndexFragment = getIntent()
				.getBooleanExtra("intent_key_attention_int_index_fragment", false);
		selectedIndex = getIntent().getIntExtra("mIndex", 0);

		industries = new ArrayList<HangYeBean>();
		displayedCompanies = new ArrayList<AttentionCompanyBean>();
		followedCompanies = new ArrayList<AttentionCompanyBean>();
		initViews();
		// From the home tab with mIndex 0, followed companies load first and, because isFirstLoad
		// is still true, loadIndustries follows on its own; in every other case the tabs load
		// first.
		if (fromIndexFragment) {
			// 是从首页我的关注tab跳转
			if (selectedIndex == 0) {
				loadFollowedCompanies();
			} else {
				loadIndustries();
			}
		} else {
			// 非首页入口
			loadIndustries();
		}
	}

	private void registerFollowReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("guanzhu");
		this.registerReceiver(followReceiver, filter);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		unregisterReceiver(followReceiver);

		if (followedCompanies != null) {
			followedCompanies.clear();
		}

		if (displayedCompanies != null) {
			displayedCompanies.clear();
		}

		if (industries != null) {
			industries.clear();
		}

		if (handler != null) {
			// Drops messages already queued by network callbacks, so none of them touches views
			// after destroy.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onBackPressed() {

		// From the home page the current followed count is sent back by broadcast; from anywhere
		// else the main activity is started instead. Both paths then finish.
		if (fromIndexFragment) {
			// 通过广播通知首页我的关注tab更新数据
			Intent intent = new Intent("com.cytavo.official.attention.update");
			// attentionCount is set when the followed list loads non-empty and after each follow
			// or unfollow action.
			intent.putExtra("intent_key_attention_num", attentionCount);
			sendBroadcast(intent);
		} else {
			// 回到主界面
			Intent intent = new Intent();
			intent.setClass(AttentionUI2.this, NewCytavoOfficialMainActivity.class);
			startActivity(intent);
		}

		this.finish();
	}

	@Override
	public void onClick(View v) {

	}

	private void initViews() {
		industries = new ArrayList<HangYeBean>();
		displayedCompanies = new ArrayList<AttentionCompanyBean>();
		pager = (ViewPager) findViewById(R.id.pager);
		// The adapter is given these list instances; the handler changes them in place and calls
		// notifyDataSetChanged, and MSG_UPDATE_LIST also passes them again through setIndustries
		// and setCompanies.
		adapter = new IndustryPagerAdapter(this, industries, displayedCompanies, fromIndexFragment);
		adapter.setListener(this);
		pager.setAdapter(adapter);

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// After the first page selection, a followed-list response refreshes the list
				// instead of chaining loadIndustries, and MSG_UPDATE_LIST stops forcing the pager
				// to selectedIndex.
				if (fromIndexFragment && isFirstLoad) {
					isFirstLoad = false;
				}

				// Position 0 is the inserted followed tab only when fromIndexFragment is set;
				// otherwise pager positions match industries directly. For example, from the home
				// page, position 2 loads industries.get(2), which is the second server industry.
				if (fromIndexFragment && arg0 == 0) {
					// 刷新已关注
					loadFollowedCompanies();
				} else {
					// 刷新某个行业公司.
					loadCompaniesByIndustry(industries.get(arg0).getTagId());
				}

			}
		});
	}

	/**
	 * 请求已关注公司数据
	 **/
	public void loadFollowedCompanies() {
		// 请求
		BaseRequest request = new BaseRequest();

		// Posts a bare BaseRequest to the followed-list endpoint; results land in
		// followedCompanies and displayedCompanies.
		NetworkManager
				.getInstance(this)
				.requestSimple(
						ApiUrls.FOLLOW_HOST + ApiUrls.FOLLOWED_CORP_LIST,
						JsonUtil.toJson(request),
						new ResponseListener() {
							private boolean cancelled = false;

							private boolean finished = false;

							@Override
							public void onStart2() {
								handler.sendEmptyMessage(MSG_SHOW_LOADING);
							}

							@Override
							public void onResult2(String json) {
								if (cancelled) {
									return;
								}
								LogUtil.logInfo("json", "json=" + json);

								ArrayList<AttentionCompanyBean> followDatas = JsonUtil
										.parseAttentionCompanies(json);

								// Only a non-empty result replaces followedCompanies and
								// attentionCount; a null or empty one keeps the previous contents.
								// Each entry is marked isFollowed = 1, and because
								// displayedCompanies holds the same objects, the displayed rows
								// are marked too.
								if (followDatas != null && followDatas.size() > 0) {
									attentionCount = followDatas.size();
									followedCompanies.clear();
									followedCompanies.addAll(followDatas);

									displayedCompanies.clear();
									displayedCompanies.addAll(followedCompanies);
									for (AttentionCompanyBean attentionCompanyBean : followedCompanies) {
										attentionCompanyBean.isFollowed = 1;
									}
								}

								if (cancelled) {
									return;
								}

								// On the first load the tab request is chained here, so
								// MSG_UPDATE_TABS can check followedCompanies.size() when choosing
								// the start tab. Later loads recopy the list and post
								// MSG_UPDATE_LIST.
								if (isFirstLoad) {
									loadIndustries();
								} else {
									// 不是第一次加载则刷新
									displayedCompanies.clear();
									displayedCompanies.addAll(followedCompanies);
									handler.sendEmptyMessage(MSG_UPDATE_LIST);
								}
							}

							@Override
							public void onWait() {
								// AttentionHandler has no case for MSG_REQUEST_FINISHED, so its
								// switch drops this message.
								if (!finished) {
									handler.sendEmptyMessage(MSG_REQUEST_FINISHED);
								}
							}

							@Override
							public void onComplete() {
								// Posts MSG_NETWORK_NULL, and then finishRequest posts
								// MSG_DATA_NULL; each closes the loading dialog and shows its own
								// toast.
								handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
								finishRequest();
							}

							@Override
							public void onError2(NetworkException e) {
								handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
								finishRequest();
							}

							// Once finished is set, later onWait calls post nothing.
							private void finishRequest() {
								this.finished = true;
								handler.sendEmptyMessage(MSG_DATA_NULL);
							}
						});
	}

	/**
	 * 请求行业TAB
	 **/
	private void loadIndustries() {
		// 请求
		BaseRequest request = new BaseRequest();
		NetworkManager.getInstance(this).requestSimple(ApiUrls.CORP_HOST + ApiUrls.INDUSTRY_TAB_LIST,
				JsonUtil.toJson(request), new ResponseListener() {
					private boolean finished = false;

					@Override
					public void onStart2() {
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onResult2(String json) {
						LogUtil.logInfo("json", "json=" + json);
						// A null or empty tab list shows the network_null toast and leaves the
						// current tabs untouched.
						industryTabs = JsonUtil.parseHangYeList(json);
						// 结束加载框
						if (industryTabs == null || industryTabs.size() == 0) {
							handler.sendEmptyMessage(MSG_NETWORK_NULL);
							return;
						}
						handler.sendEmptyMessage(MSG_UPDATE_TABS);
					}

					@Override
					public void onWait() {
						if (!finished) {
							handler.sendEmptyMessage(MSG_REQUEST_FINISHED);
						}
					}

					@Override
					public void onComplete() {
						handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
						finishRequest();
					}

					@Override
					public void onError2(NetworkException e) {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
						finishRequest();
					}

					private void finishRequest() {
						this.finished = true;
						handler.sendEmptyMessage(MSG_DATA_NULL);
					}
				});
	}

	/**
	 * 根据TAB请求公司
	 * 
	 * @param industryId
	 */
	public void loadCompaniesByIndustry(int industryId) {
		// The industry id is sent as a string, so tag id 12 becomes "12".
		CompanyList list = new CompanyList();
		list.industryId = industryId + "";
		NetworkManager.getInstance(this).requestSimple(ApiUrls.CORP_HOST + ApiUrls.INDUSTRY_CORP_LIST,
				JsonUtil.toJson(list), new ResponseListener() {
					private boolean finished = false;

					@Override
					public void onStart2() {
						handler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onResult2(String json) {
						LogUtil.logInfo("json", "json=" + json);

						ArrayList<AttentionCompanyBean> followDatas = JsonUtil
								.parseAttentionCompanies(json);
						// Only a null parse aborts; an empty list still clears displayedCompanies,
						// so the tab shows no rows.
						if (followDatas == null) {
							handler.sendEmptyMessage(MSG_NETWORK_NULL);
							return;
						}

						// Follow flags are set before copying into displayedCompanies, so rows
						// render with their followed state.
						markFollowedCompanies(followDatas);

						displayedCompanies.clear();
						displayedCompanies.addAll(followDatas);
						handler.sendEmptyMessage(MSG_UPDATE_LIST);

					}

					@Override
					public void onWait() {
						if (!finished) {
							handler.sendEmptyMessage(MSG_REQUEST_FINISHED);
						}
					}

					@Override
					public void onComplete() {
						handler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
						finishRequest();
					}

					@Override
					public void onError2(NetworkException e) {
						handler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
						finishRequest();
					}

					private void finishRequest() {
						this.finished = true;
						handler.sendEmptyMessage(MSG_DATA_NULL);
					}
				});
	}

	class CompanyList extends BaseRequest {
		String industryId;
	}

	/**
	 * 标注关注的公司
	 **/
	private void markFollowedCompanies(ArrayList<AttentionCompanyBean> companies) {
		// Works on a shallow clone of followedCompanies. Matching goes through the bean's equals,
		// not corp_id, and a flag is only ever set to 1, never reset.
		ArrayList<AttentionCompanyBean> tmp = (ArrayList<AttentionCompanyBean>) followedCompanies
				.clone();
		for (AttentionCompanyBean attentionCompanyBean : companies) {
			if (tmp != null && tmp.contains(attentionCompanyBean)) {
				if (attentionCompanyBean != null) {
					attentionCompanyBean.isFollowed = 1;
				}
			}
		}

	}

	class AttentionHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// From the home page a synthetic tab (id 0, "已关注") is inserted at index 0. If no
			// companies are followed and tab 0 was requested, the start moves to tab 1; the size
			// check always passes after the insert. For example, mIndex 0 with an empty followed
			// list jumps to the first server industry. With selectedIndex 0 the followed rows are
			// already in displayedCompanies, so only the dialog closes.
			case MSG_UPDATE_TABS:
				industries.clear();
				industries.addAll(industryTabs);
				if (fromIndexFragment) {
					HangYeBean bean = new HangYeBean();
					bean.setTagId(0);
					bean.setTagName("已关注");
					industries.add(0, bean);

					if (followedCompanies.size() == 0 && selectedIndex == 0 && industries.size() > 0) {
						selectedIndex = 1;
					}
					if (selectedIndex == 0) {
						closeLoadingDialog();
					} else {
						adapter.notifyDataSetChanged();
						indicator.notifyDataSetChanged();
						pager.setCurrentItem(selectedIndex);
					}
				} else {
					// Outside the home-page flow the first industry's companies are requested
					// directly.
					loadCompaniesByIndustry(industries.get(0).getTagId());
				}
				adapter.notifyDataSetChanged();
				indicator.notifyDataSetChanged();
				break;
			case MSG_CLOSE_LOADING:
				closeLoadingDialog();
				break;
			// The selected index handed to the adapter is always the pager's current page. During
			// the first home-page load, the pager is also moved to selectedIndex.
			case MSG_UPDATE_LIST:
				closeLoadingDialog();
				adapter.setIndustries(industries);
				adapter.setCompanies(displayedCompanies);
				if (fromIndexFragment) {
					adapter.setSelectedIndex(pager.getCurrentItem());
				} else {
					adapter.setSelectedIndex(pager.getCurrentItem());
				}
				adapter.notifyDataSetChanged();
				indicator.notifyDataSetChanged();
				if (fromIndexFragment && isFirstLoad) {
					pager.setCurrentItem(selectedIndex);
				}
				break;
			case MSG_SHOW_LOADING:
				showLoadingDialog();
				break;
			// msg.obj must be a String; an empty tip closes the dialog without a toast.
			case MSG_TOAST:
				closeLoadingDialog();
				String tip = (String) msg.obj;
				if (!TextUtil.isEmpty(tip)) {
					ToastFactory.getToast(AttentionUI2.this, tip).show();
				}
				break;
			case MSG_DATA_NULL:
				closeLoadingDialog();
				ToastFactory.getToast(AttentionUI2.this, getString(R.string.data_null)).show();
				break;
			case MSG_NETWORK_NULL:
				closeLoadingDialog();
				ToastFactory.getToast(AttentionUI2.this, getString(R.string.network_null)).show();
				break;
			case MSG_NETWORK_ERROR:
				closeLoadingDialog();
				ToastFactory.getToast(AttentionUI2.this, getString(R.string.network_error)).show();
				break;
			}
		}
	}

	@Override
	public void onCompanyChanged(AttentionCompanyBean company) {
		updateFollowState(company);
	}

	/**
	 * 更新关注状态
	 **/
	private void updateFollowState(AttentionCompanyBean company) {

		if (followedCompanies == null) {
			return;
		}

		// Following inserts at the front without checking for duplicates. Unfollowing removes only
		// the first entry with the same corp_id. The count is recomputed either way: 3 followed,
		// minus one unfollow, gives 2.
		if (company.isFollowed == 1) {
			// 关注.
			followedCompanies.add(0, company);

		} else {
			// 取消关注.
			Iterator<AttentionCompanyBean> iterator = followedCompanies.iterator();
			while (iterator.hasNext()) {
				if (company.corp_id == iterator.next().corp_id) {
					iterator.remove();
					break;
				}
			}

		}
		attentionCount = followedCompanies.size();

	}

	/**
	 * 更新公司item
	 **/
	private void refreshCompanyItem(AttentionCompanyBean company) {
		if (displayedCompanies == null) {
			return;
		}
		// Every displayed row with a matching corp_id takes the new flag, and the adapter is
		// notified once per match.
		for (int i = 0; i < displayedCompanies.size(); i++) {
			if (displayedCompanies.get(i).corp_id == company.corp_id) {
				displayedCompanies.get(i).isFollowed = company.isFollowed;
				adapter.notifyDataSetChanged();
			}
		}
	}

}
