/*
 * Screen shown after a job application succeeds: it reads the job id, apply count and flags from
 * the launching intent, posts a JobInfoRefreshEvent, then asks the server which recommendation
 * tabs to show. It builds up to three SimilarJobFragment pages in a ViewPager in a fixed order.
 * The deliver button applies to the jobs selected on the current page with a multi-apply request.
 * The response comes back through EventBus to onEventMainThread, which is why the activity
 * registers in onCreate and unregisters in onDestroy. Success opens DeliverResultActivity, and
 * codes -200 and -100 prompt the user to complete the resume.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.adapters.FragmentTabAdapter;
import com.cytavo.official.bean.JobDetailTabResposBean;
import com.cytavo.official.bean.JobInfoRefreshEvent;
import com.cytavo.official.bean.LbsSendJobRequestBean;
import com.cytavo.official.bean.MultiApplyResponseBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.chat.R;
import com.cytavo.official.common.UserInfoStore;
import com.cytavo.official.dialogs.AutoApplyDialog;
import com.cytavo.official.dialogs.ResumeIncompleteDialog;
import com.cytavo.official.fragments.SimilarJobFragment;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.notify.NoticeDialogManager;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.stickynav.ScrollableFragmentListener;
import com.cytavo.official.widget.stickynav.ScrollableListener;
import com.cytavo.official.widget.stickynav.StickyNavLayout;
import com.cytavo.official.widget.tabindicator.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragments report their scrollable views through ScrollableFragmentListener, so StickyNavLayout
 * can coordinate its sticky header with the scrolling of the current page.
 */
public class DeliverSuccessActivity extends BaseCustomTitleActivity implements
		ScrollableFragmentListener {

	private ViewPager mViewPager;
	private TabPageIndicator mTabPageIndicator;
	private FragmentTabAdapter mAdapter;
	private List<Fragment> mFragemnts;
	private LinearLayout deliverBtn;
	private LinearLayout btnBack;
	private ImageView icon_right;
	private LinearLayout no_tab_allview;
	private LinearLayout tab_all_view;
	private TextView applyCount, applyCount1;
	private String jobId;// 投递成功界面的jid
	private int count = 0;// 投递成功界面的apply
	private int popApplyFlag;// 投递成功弹出"自动投递"的标记
	/**
	 * Set by the page-change listener and read by deliver() to pick which fragment's selection to
	 * submit; starts at page 0.
	 */
	public int currentPage;
	private TabRequestBean tabRequestBean;
	private StickyNavLayout mStickyNavLayout;
	// 当前选中的职位，多个之间用“，”分隔
	private String selectJobId;
	@SuppressWarnings("unused")
	private int flag;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.deliver_success_activity, "投递成功");
		// EventBus refuses to register a subscriber that is already registered, so the check
		// guards against a second registration.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// initViews must run first: it reads jobId from the intent and finds the views that
		// setListener and loadJobDetail use.
		initViews();
		setListener();
		// 获取投递成功界面 tab 接口
		loadJobDetail();

	}

	private void loadJobDetail() {
		// jid is null when the intent carried no "jobId" extra; the request is still sent.
		tabRequestBean = new TabRequestBean();
		tabRequestBean.jid = jobId;
		showLoadingDialog();
		RequestManager.getInstance().postRequest(ApiUrls.DELIVER_SUCCESS_TABS, tabRequestBean,
				JobDetailTabResposBean.class, null, mContext,
				new HttpCallback() {

					@Override
					public void onSuccess(Object obj) {
						JobDetailTabResposBean bean = (JobDetailTabResposBean) obj;
						handleResponse(bean);
					}

					public void handleResponse(JobDetailTabResposBean bean) {
						closeLoadingDialog();
						// Only code 0 builds tabs; any other code hides the tabs and the deliver
						// button and shows the empty view. onNoNet and onFailed only close the
						// loading dialog and leave the layout unchanged.
						if (bean.code == 0) {
							buildTabs(bean);
						} else {
							mTabPageIndicator.setVisibility(View.GONE);
							tab_all_view.setVisibility(View.GONE);
							deliverBtn.setVisibility(View.GONE);
							no_tab_allview.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onNoNet() {
						closeLoadingDialog();
					}

					@Override
					public void onFailed(String msg) {
						closeLoadingDialog();
					}
				});

	}

	private void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		mStickyNavLayout = (StickyNavLayout) findViewById(R.id.stickynav_layout);
		mTabPageIndicator = (TabPageIndicator) findViewById(R.id.id_stickynavlayout_indicator);
		jobId = getIntent().getStringExtra("jobId");
		// Missing extras default to 0, so the counters show "0" and the auto-apply dialog is not
		// scheduled.
		count = getIntent().getIntExtra("count", 0);
		popApplyFlag = getIntent().getIntExtra("popApply", 0);
		flag = getIntent().getIntExtra("flag", 0);
		applyCount = (TextView) findViewById(R.id.applyCount);
		applyCount1 = (TextView) findViewById(R.id.applyCount1);
		applyCount.setText(String.valueOf(count));
		applyCount1.setText(String.valueOf(count));
		deliverBtn = (LinearLayout) findViewById(R.id.btnDeliver);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		no_tab_allview = (LinearLayout) findViewById(R.id.no_tab_allview);
		tab_all_view = (LinearLayout) findViewById(R.id.tab_all_view);
		icon_right = (ImageView) findViewById(R.id.iv_right);
		// 通知职位信息刷新
		JobInfoRefreshEvent event = new JobInfoRefreshEvent();
		event.jobid = jobId;
		// Posted after jobId is read, so subscribers receive the id of the job just applied to.
		EventBus.getDefault().post(event);
		NoticeDialogManager mNoticeDialogManager = new NoticeDialogManager(this);
		mNoticeDialogManager.showCommitDialog();// 投递成功后弹出

	}

	// 对控件进行监听
	private void setListener() {
		// 投递后弹出自动投递（延时一秒）
		if (popApplyFlag == 1) {
			// The Handler is created on the main thread, so the dialog is shown on the UI thread
			// 1000 ms after setListener runs.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					new AutoApplyDialog(mContext).show();
				}
			}, 1000L);
		}

		mTabPageIndicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						// arg0 is the zero-based index of the selected page, matching the index
						// into mFragemnts.
						currentPage = arg0;
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});

		// 投递当前职位
		deliverBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deliver();
			}

		});

	}

	// 根据 tab 接口的结果创建 tab 页
	private void buildTabs(JobDetailTabResposBean bean) {

		// A new list is made on each call, so fragments from an earlier response are not reused.
		mFragemnts = new ArrayList<Fragment>();

		// If the bean, its data or isShowMap is null, nothing is built and the visibility of the
		// views stays as it was.
		if (bean == null || bean.data == null || bean.data.isShowMap == null)
			;
		else {

			if (mAdapter == null)
				mAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
						mFragemnts);
			/*
			 * 显示和刷新
			 */
			if (bean.data.isShowMap.SIMILARITY == false
					&& bean.data.isShowMap.RECOMMEND == false
					&& bean.data.isShowMap.CORP_RECRUITING == false) {
				mTabPageIndicator.setVisibility(View.GONE);
				tab_all_view.setVisibility(View.GONE);
				deliverBtn.setVisibility(View.GONE);
				no_tab_allview.setVisibility(View.VISIBLE);
			} else {
				mTabPageIndicator.setVisibility(View.VISIBLE);
				tab_all_view.setVisibility(View.VISIBLE);
				deliverBtn.setVisibility(View.VISIBLE);
				no_tab_allview.setVisibility(View.GONE);
			}

			// Each title goes to the next free slot, so titles line up with fragment order. For
			// example, SIMILARITY false and RECOMMEND and CORP_RECRUITING true put the recommend
			// tab at index 0 and the company tab at index 1, giving two pages.
			if (bean.data.isShowMap.SIMILARITY == true) {
				tabTitles[0] = "相似职位";
				SimilarJobFragment similar = new SimilarJobFragment();
				similar.tabType = 0;
				similar.jobId = jobId;
				mFragemnts.add(similar);
			}
			if (bean.data.isShowMap.RECOMMEND == true) {
				if (bean.data.isShowMap.SIMILARITY == true)
					tabTitles[1] = "推荐职位";
				else
					tabTitles[0] = "推荐职位";
				SimilarJobFragment recommend = new SimilarJobFragment();
				recommend.tabType = 1;
				recommend.jobId = jobId;
				mFragemnts.add(recommend);
			}
			if (bean.data.isShowMap.CORP_RECRUITING == true) {
				if (bean.data.isShowMap.SIMILARITY == true
						&& bean.data.isShowMap.RECOMMEND == true)
					tabTitles[2] = "该公司在招职位";
				else if ((bean.data.isShowMap.SIMILARITY == true && bean.data.isShowMap.RECOMMEND == false)
						|| (bean.data.isShowMap.SIMILARITY == false && bean.data.isShowMap.RECOMMEND == true))
					tabTitles[1] = "该公司在招职位";
				else
					tabTitles[0] = "该公司在招职位";
				SimilarJobFragment similar = new SimilarJobFragment();
				similar.tabType = 2;
				similar.jobId = jobId;
				mFragemnts.add(similar);
			}

			// The adapter is rebuilt over the new list, and the indicator is re-bound so that it
			// reflects the new pages.
			mAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
					mFragemnts);
			mAdapter.setTitles(tabTitles);
			mViewPager.setAdapter(mAdapter);
			mTabPageIndicator.setViewPager(mViewPager);
			mTabPageIndicator.setCurrentItem(0);
		}
	}

	private String[] tabTitles = new String[3];

	@Override
	public void onFragmentAttached(ScrollableListener scrollableListener,
			int position) {
		if (mStickyNavLayout != null) {
			// Listeners are keyed by page position so that the sticky layout can query the page's
			// scrollable view; onFragmentDetached removes the same key.
			mStickyNavLayout.getScrollableListenerArrays().put(position,
					scrollableListener);
		}

	}

	@Override
	public void onFragmentDetached(ScrollableListener scrollableListener,
			int position) {
		if (mStickyNavLayout != null) {
			mStickyNavLayout.getScrollableListenerArrays().remove(position);
		}
	}

	/**
	 * 当投递一个职位的时候，调用这个方法。
	 */
	private void deliver() {
		// The index is checked against the list size. The cast holds because buildTabs only adds
		// SimilarJobFragment instances. If no page qualifies, selectJobId keeps its previous
		// value, which is null at first.
		if (mFragemnts != null && !mFragemnts.isEmpty() && mFragemnts.size() > currentPage)
			selectJobId = ((SimilarJobFragment) mFragemnts.get(currentPage)).selectedJobIds
					.toString();
		LbsSendJobRequestBean request = new LbsSendJobRequestBean();
		request.jid = selectJobId;

		// With no selection, the user gets a toast and no request is sent.
		if (TextUtils.isEmpty(request.jid)) {
			ToastFactory.showToast(mContext, "还没选择职位哦");
			return;
		}
		if (request.jid.contains(",")) {
			request.isBatch = 1;
		} else {
			request.isBatch = 1;
		}

		showLoadingDialog();
		request.isInvitation = false;

		// The sender's own toast is turned off; onEventMainThread shows response.msg itself.
		RequestOptions options = new RequestOptions();
		options.showToast = false;
		// Passing this lets the response carry this activity's class as callerClass, which
		// onEventMainThread checks.
		mHttpExecutor.sendRequest(ApiUrls.API_HOST
				+ ApiUrls.MULTI_APPLY, request, MultiApplyResponseBean.class,
				this, options);
	}

	/**
	 * Under EventBus's naming rule, this method runs on the main thread for each posted
	 * MultiApplyResponseBean.
	 */
	public void onEventMainThread(MultiApplyResponseBean response) {

		// Other registered screens may receive the same response type, so only responses whose
		// request came from this class are handled.
		if (response == null || this.getClass() != response.requestParams.callerClass)
			return;
		else {

			closeLoadingDialog();
			// On code 0 the result screen gets successCount and this screen finishes; the message
			// toast below is still shown in every case.
			if (response.code == 0) {
				Intent intent = new Intent(mContext, DeliverResultActivity.class);
				intent.putExtra("count", response.successCount);
				startActivity(intent);
				finish();
			}
			ToastFactory.showToast(mContext, response.msg);

			// Both -200 and -100 lead to the same resume prompt.
			if (response.code == -200) {
				showIncompleteResumeDialog(false);
			}
			if (response.code == -100) {
				showIncompleteResumeDialog(false);
			}

		}

	}

	/**
	 * Nothing is shown when no user info is stored, when resumeStatus is null, or when
	 * hasCompleted is 1.
	 */
	private void showIncompleteResumeDialog(boolean isFirst) {
		final ResumeIncompleteDialog dialog = new ResumeIncompleteDialog(
				mContext);
		SimpleUserInfo user = UserInfoStore.loadUserInfo(mContext);

		if (user != null && user.resumeStatus != null) {
			if (user.hasCompleted == 1) {
				return;
			}
			dialog.setResumeStatus(user.resumeStatus);
			dialog.setOnConfirmClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent
							.onEvent(mContext, mContext.getResources()
									.getString(
											R.string.profile_imperfect_notification_to_com));
					Intent intent = new Intent(mContext, ResumeActivity.class);
					// Opens the resume editor with request code 102 and closes the dialog.
					startActivityForResult(intent, 102);
					dialog.dismiss();
				}
			});
			dialog.setOnCancelClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			dialog.show();
			// This analytics event is logged each time the dialog is shown; the confirm button
			// logs a separate event.
			MobclickAgent.onEvent(mContext, mContext.getResources().getString(
					R.string.profile_imperfect_notification));
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes directly, so the default back handling is not used.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onCreate, so a destroyed activity no longer receives
		// apply responses.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	/**
	 * Request body for the tab query; jid carries the id of the job just applied to.
	 */
	public class TabRequestBean extends BaseRequest {
		public String jid;
	}
}
