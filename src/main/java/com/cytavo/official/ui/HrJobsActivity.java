/*
 * Shows an HR user's card, with the profile, company and a paged list of that user's job postings,
 * for the uid passed in the launching Intent. onCreate builds the views and adapter, attaches
 * listeners, and then starts three separate requests: profile, first jobs page and share banner.
 * The profile and jobs callbacks each set a finished flag and a received flag. The root layout
 * appears once both requests have finished, and the list replaces the error view once both have
 * returned a response. Paging state (currentPage, loadMode) is shared by the pull handlers, the
 * footer tap and the jobs callback, which either replaces or appends to the one jobs list the
 * adapter holds.
 */
package com.cytavo.official.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.HrJobsAdapter;
import com.cytavo.official.bean.HrBaseRequestBean;
import com.cytavo.official.bean.HrBaseResponseBean;
import com.cytavo.official.bean.HrJobsBean;
import com.cytavo.official.bean.HrJobsRequestBean;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.bean.ShieldRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
import com.cytavo.official.dialogs.ActionSheetDialog;
import com.cytavo.official.dialogs.AddFriendsDialog;
import com.cytavo.official.event.EventTracker;
import com.cytavo.official.event.ShareDialog;
import com.cytavo.official.event.SharePanelBannerApi;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.NewResponseListBean;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.ToastFactory;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class HrJobsActivity extends BaseCustomTitleActivity {

	/**
	 * Footer row appended to the list, where loadingBar and moreText take turns showing while a
	 * further page is requested.
	 */
	private View footerView, footerLayout, loadingBar;
	private TextView moreText;

	/**
	 * Sent as the page size, and also used to detect the last page: a page returning fewer rows
	 * than this removes the footer.
	 */
	private static final int PAGE_SIZE = 30;

	/**
	 * The two values loadMode takes, read by the jobs callback to decide whether to replace or
	 * append the list.
	 */
	public static final int MODE_REFRESH = 0;
	public static final int MODE_LOAD_MORE = 1;

	ImageLoader imageLoader;
	DisplayImageOptions avatarOptions;
	DisplayImageOptions corpLogoOptions;

	private HrJobsAdapter adapter;

	/**
	 * The same list instance is handed to the adapter, so it is changed in place and followed by
	 * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
	 */
	private List<HrJobsBean> jobs =new ArrayList<HrJobsBean>();


	private RelativeLayout rootLayout;
	private View errorView;
	private LinearLayout headerView;
	private LinearLayout hrInfoLayout;
	private LinearLayout titleBar;
	private TextView titleText;
	private ImageView backButton, shareButton;

	private PullToRefreshListView pullListView;
	private ListView listView;

	private FrameLayout shareLayout, chatLayout;
	private LinearLayout bottomBar;

	private ImageView avatarView;
	private TextView nameView;
	private ImageView genderView;
	private ImageView officialView;
	private TextView positionView, hrInfoView;

	private ImageView corpLogoView;
	private TextView corpNameView, corpInfoView;
	private LinearLayout corpLayout;

	private AddFriendsDialog dialog;
	private ShareDialog shareDialog;

	/**
	 * Falls back to 0 when the Intent carries no "uid" extra.
	 */
	private int hrUid;
	private String hrName;
	private String avatarUrl;
	private long corpId;
	private boolean shield;
	private int buddyStatus;
	private boolean needPostScript;
	/**
	 * Filled from a successful profile response; until then the share button does nothing.
	 */
	private HrBaseResponseBean.Data.ShareInfoBean shareInfo;
	/**
	 * Holds a banner that arrived before the share dialog existed, so it can be passed in when the
	 * dialog is built.
	 */
	private SharePanelBannerResBean shareBanner;

	/**
	 * Set in each request's onFinish and never cleared, so once both pairs complete, later
	 * requests keep the root layout visible.
	 */
	private boolean profileFinished, jobsFinished;
	/**
	 * Set whenever a response reaches the result handler, even one with an error code, and used to
	 * swap the error view back out for the list.
	 */
	private boolean profileReceived, jobsReceived;

	/**
	 * Pages are 1-based; the page is raised before a load-more request and lowered again if that
	 * request fails while jobs are already shown.
	 */
	private int currentPage = 1;
	/**
	 * Starts as MODE_REFRESH, so the first page replaces the list instead of appending to it.
	 */
	private int loadMode =0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_hr_card);


		if (getIntent() != null) {
			hrUid = getIntent().getIntExtra("uid", 0);
			hrName = getIntent().getStringExtra("name");
		}

		// The views must exist before the adapter and listeners are attached, and the listeners
		// before the requests, because the callbacks touch these views.
		initViews();

		initAdapter();

		setListeners();

		loadProfile();

		loadJobs(hrUid, currentPage);

		loadShareBanner();

	}

	private void initViews() {
		imageLoader =ImageLoader.getInstance();
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_avatar)
				.showImageForEmptyUri(R.drawable.ic_avatar)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.build();
		corpLogoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.build();

		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		// Kept hidden until both the profile and jobs requests have finished, when showRootIfReady
		// reveals it.
		rootLayout.setVisibility(View.INVISIBLE);

		errorView = findViewById(R.id.fl_network_error);
		// The header is inflated without a parent and added to the list below; the height of its
		// HR info part is the scroll threshold for the title bar.
		headerView = (LinearLayout) getLayoutInflater().inflate(R.layout.header_hr_card, null, false);
		hrInfoLayout = (LinearLayout) headerView.findViewById(R.id.ll_hr_info);
		titleBar = (LinearLayout) findViewById(R.id.ll_title);
		titleText = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.iv_left);
		shareButton = (ImageView) findViewById(R.id.iv_right);

		pullListView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
		listView = pullListView.getRefreshableView();
		// Pulling is disabled, so further pages are normally requested by tapping the footer.
		pullListView.setMode(PullToRefreshBase.Mode.DISABLED);

		shareLayout = (FrameLayout) findViewById(R.id.fl_share);
		chatLayout = (FrameLayout) findViewById(R.id.fl_chat);
		bottomBar = (LinearLayout) findViewById(R.id.ll_bottom);

		avatarView = (ImageView) headerView.findViewById(R.id.iv_hr_avatar);
		nameView = (TextView) headerView.findViewById(R.id.tv_hr_name);
		genderView = (ImageView) headerView.findViewById(R.id.iv_hr_gender);
		officialView = (ImageView) headerView.findViewById(R.id.iv_hr_official);
		positionView = (TextView) headerView.findViewById(R.id.tv_hr_position);
		hrInfoView = (TextView) headerView.findViewById(R.id.tv_hr_info);
		corpLogoView = (ImageView) headerView.findViewById(R.id.iv_corp_logo);
		corpNameView = (TextView) headerView.findViewById(R.id.tv_corp_name);
		corpInfoView = (TextView) headerView.findViewById(R.id.tv_corp_info);
		corpLayout = (LinearLayout) headerView.findViewById(R.id.ll_corp);

		footerView = getLayoutInflater().inflate(R.layout.item_footer, null);
		footerLayout = footerView.findViewById(R.id.footer);
		loadingBar = footerView.findViewById(R.id.search_progressBar);
		moreText = (TextView) footerView.findViewById(R.id.search_more);
		// Hidden until the first successful jobs result makes it visible.
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);

		// Divider inset from the left by 15dp converted to pixels for the screen density, e.g.
		// 30px at density 2.0.
		InsetDrawable insetDrawable = new InsetDrawable(new ColorDrawable(getResources().getColor(R.color.color_divider)), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()), 0, 0, 0);
		listView.setDivider(insetDrawable);
		listView.setDividerHeight(1);

		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);

		// Passing false makes the header unselectable, so tapping it never reaches the item click
		// listener.
		listView.addHeaderView(headerView, null, false);

		// Runs here with the uid from the Intent, and again after the profile binds.
		refreshBottomBar();
	}

	private void initAdapter() {
		if (adapter == null) {
			adapter = new HrJobsAdapter(this, jobs);
			listView.setAdapter(adapter);
		}
	}

	private void setListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HrJobsActivity.this.onBackPressed();
			}
		});

		avatarView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only opens the image viewer once the profile has supplied an avatar URL.
				if (!TextUtils.isEmpty(avatarUrl)) {
					Intent intent = new Intent(mContext, ImageBrowserActivity.class);
					intent.putExtra("intent_image_value_type", 3);
					intent.putExtra("intent_image_value", avatarUrl);
					startActivity(intent);
				}
			}
		});

		corpLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// corpId stays 0 until a profile with company data is bound, so earlier taps are
				// ignored.
				if (corpId > 0) {
					Intent intent = new Intent(mContext, CompanyIndexUI.class);
					intent.putExtra("corpId", corpId);
					startActivity(intent);
				}
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// No share content exists until the profile request succeeds.
				if(shareInfo ==null){
					return;
				}
				// The dialog is built once with the content known at that moment; later taps reuse
				// it.
				if (shareDialog == null) {
					shareDialog = new ShareDialog(HrJobsActivity.this, 0);
					shareDialog.setShareContentWithBanner(shareInfo.shareTitle, shareInfo.text, shareInfo.shareImg, -1, shareInfo.url, shareBanner, new UMShareListener() {

						@Override
						public void onStart(SHARE_MEDIA arg0) {
						}

						@Override
						public void onResult(SHARE_MEDIA arg0) {
							ToastFactory.showToast(mContext, "分享成功");
						}

						@Override
						public void onError(SHARE_MEDIA arg0, Throwable arg1) {
							ToastFactory.showToast(mContext, "分享失败");
						}

						@Override
						public void onCancel(SHARE_MEDIA arg0) {

						}
					});
				}
				shareDialog.show();
			}
		});

		chatLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EventTracker.postEvent(mContext,mContext.getResources().getString(R.string.HrCard_chat));
				ChatActivity.openChatAfterPayCheck(mContext, hrUid);
			}
		});

		errorView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Retry resends all three requests; currentPage is unchanged, so the same jobs
				// page is asked for again.
				loadProfile();

				loadJobs(hrUid, currentPage);

				loadShareBanner();

			}
		});

		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				loadMode =MODE_REFRESH;
				loadJobs(hrUid, currentPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage = currentPage + 1;
				loadMode =MODE_LOAD_MORE;
				loadJobs(hrUid, currentPage);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Height and top of each row, keyed by adapter position and recorded when that row is
			// the first visible one; the scroll offset is rebuilt from these because ListView
			// gives no absolute offset.
			private SparseArray<ItemMetrics> itemMetrics = new SparseArray<ItemMetrics>(0);
			private int firstVisible = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				firstVisible = firstVisibleItem;
				View itemView = view.getChildAt(0);
				if (itemView != null) {
					ItemMetrics metrics = itemMetrics.get(firstVisibleItem);
					if (metrics == null) {
						metrics = new ItemMetrics();
					}
					metrics.height = itemView.getHeight();
					metrics.top = itemView.getTop();
					itemMetrics.append(firstVisibleItem, metrics);
					int scrollOffset = computeScrollOffset();
					// While the error view shows, the title bar keeps the opaque style set by
					// showStatus.
					if(errorView.getVisibility()!=View.VISIBLE){
						// The bar turns opaque once the HR info block has scrolled under it, e.g.
						// info height 600px and bar height 150px gives opaque from offset 450.
						if (scrollOffset >= hrInfoLayout.getHeight() - titleBar.getHeight()) {
							titleBar.setBackgroundColor(ContextCompat.getColor(HrJobsActivity.this, R.color.app));
							titleText.setText(hrName);
						} else {
							titleBar.setBackgroundResource(R.color.tran);
							titleText.setText("");
						}
					}
				}
			}

			// Adds the recorded heights of all rows above the first visible one, then subtracts
			// that row's top, which is zero or negative. E.g. row 0 at 800px with row 1 first
			// visible at top -100 gives 900. Rows never recorded count as zero.
			private int computeScrollOffset() {
				int result = 0;
				for (int i = 0; i < firstVisible; i++) {
					ItemMetrics metrics = itemMetrics.get(i);
					if (metrics != null) {
						result += metrics.height;
					}
				}
				ItemMetrics metrics = itemMetrics.get(firstVisible);
				if (metrics == null) {
					metrics = new ItemMetrics();
				}
				result -= metrics.top;
				return result;
			}

			class ItemMetrics {
				int height = 0;
				int top = 0;
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The adapter from the list includes the header and footer, so arg2 already counts
				// the header; the footer was added without data, so tapping it yields null and is
				// skipped.
				HrJobsBean jobBean = (HrJobsBean) arg0.getAdapter().getItem(arg2);
				if (jobBean != null) {
					Intent intent = new Intent(HrJobsActivity.this.mContext, PositionDetailActivity.class);
					intent.putExtra("jid", jobBean.jid);
					startActivity(intent);
				}
			}
			
		});
		footerLayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Ignores taps while a page is already loading.
				if (loadingBar.getVisibility() == View.VISIBLE) {
					return;
				}
				moreText.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				// Pages further only when at least one job is already loaded.
				if (jobs != null && jobs.size() > 0) {
					currentPage++;
					loadMode =MODE_LOAD_MORE;
					loadJobs(hrUid, currentPage);
				}
			}
		});
	}

	private void bindProfile(HrBaseResponseBean response){
		// An empty response leaves every field and view as it was.
		if (response == null || response.data == null) {
			return;
		}

		if (response.data.baseInfo != null) {
			HrBaseResponseBean.Data.BaseInfoBean baseInfoBean = response.data.baseInfo;

			// Kept in fields because other handlers read them: the name for the title bar, the URL
			// for the image viewer, and the shield flag for the shield toggle.
			hrName = baseInfoBean.name;
			avatarUrl = baseInfoBean.picUrl;
			shield = baseInfoBean.shield;
			needPostScript = baseInfoBean.isNeedPostScript;
			buddyStatus = baseInfoBean.buddyStatus;

			imageLoader.displayImage(baseInfoBean.picUrl, avatarView,
					avatarOptions);
			nameView.setText(baseInfoBean.name);

			// A sex value of 2 shows the female icon; any other value shows the male icon.
			if (baseInfoBean.sex == 2) {
				genderView.setImageResource(R.drawable.icon_female);
			} else {
				genderView.setImageResource(R.drawable.icon_male);
			}

			if(baseInfoBean.corpVerified){
				officialView.setVisibility(View.VISIBLE);
			}else{
				officialView.setVisibility(View.GONE);
			}

			positionView.setText(baseInfoBean.jobName);
			hrInfoView.setText("在招职位" + baseInfoBean.hrJobCnt + " | 简历处理率"
					+ baseInfoBean.hrResumeHandle);

			// Runs again now that the profile has arrived.
			refreshBottomBar();
		}

		if (response.data.corpVo != null) {
			HrBaseResponseBean.Data.CorpVoBean corpVoBean = response.data.corpVo;

			// A positive id enables the company click.
			corpId = corpVoBean.corpId;

			imageLoader.displayImage(corpVoBean.corpLogo,
					corpLogoView, corpLogoOptions);

			// A VIP company gets an icon at the right end of its name; 0 means no drawable.
			corpNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					corpVoBean.vip ? R.drawable.icon_vip01 : 0, 0);
			corpNameView.setText(corpVoBean.corpName);
			corpInfoView.setText(corpVoBean.companyStr);
		}
	}

	private void refreshBottomBar() {
		// The uid as text equal to the session tag means the card shown is the current user's own,
		// which hides the bottom bar.
		if (String.valueOf(hrUid).equals(CytavoApp.getInstance().getSessionTag())) {
			bottomBar.setVisibility(View.GONE);
			shareButton.setImageResource(R.drawable.icon_share_white);
		} else {
			bottomBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds a one-item action sheet whose label gains a prefix while the user is shielded;
	 * picking item 0 toggles the shield. Any exception while building is reported to the crash
	 * handler.
	 */
	private void showMoreDialog() {
		try {
			ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder(mContext);
			builder.setItems(new String[] { (shield ? "取消" : "") + "屏蔽" + hrName }, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					if (arg1 == 0) {
						toggleShield();
					}

					arg0.dismiss();
				}
			});
			builder.setTitle("更多操作");
			builder.create().show();
		} catch (Exception e) {
			CrashHandler.report(e);
		}
	}

	private void showRootIfReady(){
		// Both requests must have finished, whichever order they end in, before the loading dialog
		// closes and the content appears.
		if(profileFinished&&jobsFinished){
			closeLoadingDialog();
			rootLayout.setVisibility(View.VISIBLE);
		}
	}

	// status 2 means the request failed
	private void showStatus(int status){
		if(status ==2){
			errorView.setVisibility(View.VISIBLE);
			pullListView.setVisibility(View.INVISIBLE);
			// With the list hidden, the scroll listener no longer drives the title bar, so it is
			// made opaque with the name here.
			titleBar.setBackgroundColor(getResources().getColor(R.color.app));
			titleText.setText(hrName);
		}
	}

	private void showListIfReady(){
		// Needs a response from both requests before the error view is replaced by the list and
		// the title bar is made transparent again.
		if(profileReceived&&jobsReceived){
			errorView.setVisibility(View.GONE);
			pullListView.setVisibility(View.VISIBLE);
			titleBar.setBackgroundResource(R.color.tran);
			titleText.setText("");
		}
	}

	private void toggleShield() {
		// The endpoint follows the current shield state: unshield when shielded, shield otherwise.
		String url = shield ? ApiUrls.UNSHIELD : ApiUrls.SHIELD;
		ShieldRequestBean bean = new ShieldRequestBean();
		bean.desUid = hrUid;
		RequestManager.getInstance().postRequest(url, bean, BaseResponse.class, null, mContext, new HttpCallback() {

			@Override
			public void onSuccess(Object response) {
				onShieldResult((BaseResponse) response);
			}

			public void onShieldResult(BaseResponse response) {
				if (response != null && response.code == 0) {
					ToastFactory.showToast(mContext, shield ? "取消屏蔽成功" : "屏蔽成功");
					// The toast text is picked before the flag flips; the flag flips only on code
					// 0, so the next label and endpoint match the new state.
					shield = !shield;
				} else {
					ToastFactory.showToast(mContext, shield ? "取消屏蔽失败" : "屏蔽失败");
				}
			}
		});
	}

	private void loadShareBanner(){
		SharePanelBannerApi api = new SharePanelBannerApi();
		api.requestBanner(mContext, 5, String.valueOf(hrUid), new HttpCallback() {

			@Override
			public void onSuccess(Object response) {
				onBannerResult((SharePanelBannerResBean) response);
			}

			public void onBannerResult(SharePanelBannerResBean bannerBean) {
				super.onSuccess(bannerBean);
				// A banner that arrives once the dialog is built goes straight into it. Otherwise
				// it is kept for when the dialog is built.
				if (shareDialog != null) {
					shareDialog.loadBanner(bannerBean);
				} else {
					shareBanner = bannerBean;
				}
			}
		});
	}

	private void loadProfile(){
		// Closed only by showRootIfReady.
		showLoadingDialog();
		HrBaseRequestBean bean = new HrBaseRequestBean(hrUid);
		RequestManager.getInstance().postRequest(ApiUrls.HR_BASE_INFO, bean, HrBaseResponseBean.class, null, mContext, new HttpCallback() {

			@Override
			public void onSuccess(Object response) {
				onProfileResult((HrBaseResponseBean) response);
			}

			@Override
			public void onFailed(String errMsg) {
				showStatus(2);
			}

			@Override
			public void onFinish() {
				// Resets the pull indicator, whether the request succeeded or failed.
				pullListView.onRefreshComplete();
				profileFinished =true;
				showRootIfReady();
				showListIfReady();
			}

			@Override
			public void onNoNet() {
				showStatus(2);
			}

			public void onProfileResult(HrBaseResponseBean response) {
				profileReceived =true;
				if (response != null) {
					if (response.code == 0) {
						if(response.data != null){
							bindProfile(response);
							// Share content is stored only from a successful response that has
							// data.
							shareInfo = response.data.shareInfo;
						}
					} else {
						if (response.data != null) {
							ToastFactory.showToast(mContext, response.data.msg);
						}
						// A non-zero code is handled like a network failure, bringing up the error
						// view.
						onFailed(null);
					}

				}
			}
		});
	}

	private void loadJobs(int uid, int page){
		// A loading dialog opens for every page, and showRootIfReady closes it because the
		// finished flags are already set.
		showLoadingDialog();
		HrJobsRequestBean bean = new HrJobsRequestBean();
		bean.hrUid = uid;
		bean.page = page;
		bean.pageSize = PAGE_SIZE;

		RequestOptions options = new RequestOptions();
		// The anonymous TypeToken subclass keeps the generic element type at runtime, so the list
		// is parsed as HrJobsBean rows.
		options.responseType = new TypeToken<ArrayList<HrJobsBean>>() {}.getType();

		RequestManager.getInstance().postRequest(ApiUrls.HR_JOBS, bean, NewResponseListBean.class, options, mContext, new HttpCallback<NewResponseListBean>() {

			@Override
			public void onSuccess(NewResponseListBean response) {
				onJobsResult(response);
			}

			@Override
			public void onFailed(String errMsg) {
				// With nothing shown yet, the whole error view appears. Otherwise the page number
				// is rolled back so a footer tap asks again: page 3 fails, currentPage returns to
				// 2, and the next tap requests 3.
				if(jobs.isEmpty()){
					showStatus(2);
				}else{
					if (loadMode == MODE_LOAD_MORE) {
						currentPage--;
					}
					loadingBar.setVisibility(View.GONE);
					moreText.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish() {
				if (pullListView != null) {
					pullListView.onRefreshComplete();
				}
				jobsFinished =true;
				showRootIfReady();
				showListIfReady();

			}

			@Override
			public void onNoNet() {
				// Same handling as onFailed when there is no network.
				if(jobs.isEmpty()){
					showStatus(2);
				}else{
					if (loadMode == MODE_LOAD_MORE) {
						currentPage--;
					}
					loadingBar.setVisibility(View.GONE);
					moreText.setVisibility(View.VISIBLE);
				}
			}

			private void onJobsResult(NewResponseListBean response) {
				jobsReceived =true;
				// A null response or a non-zero code takes the failure path.
				if (response == null || response.code != 0) {
					onFailed(null);
				} else {
					if (response.responseList != null) {
						switch (loadMode) {
						case MODE_REFRESH:
							jobs.clear();
							jobs.addAll(response.responseList);
							break;
						case MODE_LOAD_MORE:
							jobs.addAll(response.responseList);
							break;

						default:
							break;
						}
						// Must follow the change to the shared list so the adapter redraws.
						adapter.notifyDataSetChanged();
						loadingBar.setVisibility(View.GONE);
						moreText.setVisibility(View.VISIBLE);
						footerView.setVisibility(View.VISIBLE);
						// A short page is taken as the last one: with 30 per page, 12 rows
						// returned removes the footer.
						if (response.responseList.size() < PAGE_SIZE) {
							setFooterVisible(false);
						}else{
							setFooterVisible(true);
						}
					}
				}
			}
		});
	}

	/**
	 * Showing removes the footer first, so repeated calls never add it twice; an exception from
	 * that removal is reported and the add still happens.
	 */
	private void setFooterVisible(boolean visible) {
		if(visible){
			try {
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.report(e);
			}
			listView.addFooterView(footerView);
		}
		if(!visible){
			listView.removeFooterView(footerView);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialogs keeps their windows from outliving the activity.
		if (shareDialog != null) {
			shareDialog.dismiss();
		}
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
