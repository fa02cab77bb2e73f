/*
 * Shows one company's home page and lets the user follow it or share it. onCreate sends a data
 * request for the company named by the "corpId" extra and, separately, fetches a banner for the
 * share panel. The network callbacks change no views themselves: they post message codes to
 * CompanyIndexMessageHandler, which toggles the loading dialog, switches between the empty/retry
 * view and the sticky tab layout, and binds the header (name, logo, rating, info line, follow
 * button). companyInfo is the shared state filled by the data response; the bindings, the share
 * dialogs and the follow logic all read it, so the guarded paths return early until it arrives.
 * Pager fragments register their scroll listeners with the sticky layout, and a red-packet icon
 * slides in or out on CorpRenCaiEvent.
 */
package com.cytavo.official.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.CompanyPagerAdapter;
import com.cytavo.official.bean.AttentionCompanyBean;
import com.cytavo.official.bean.CompanyIndexBeanNew;
import com.cytavo.official.bean.CorpOpenTalentEvent;
import com.cytavo.official.bean.CorpRenCaiEvent;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.dialogs.SharePanelDialog;
import com.cytavo.official.eventbus.CompanyFollowEvent;
import com.cytavo.official.eventbus.CompanyIntrestedEvent;
import com.cytavo.official.eventbus.MeCountChangeEvent;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.event.ShareDialog;
import com.cytavo.official.event.SharePanelBannerApi;
import com.cytavo.official.event.ShareUtil;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CommonTitleView;
import com.cytavo.official.widget.MyImageView;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.stickynav.ScrollableFragmentListener;
import com.cytavo.official.widget.stickynav.ScrollableListener;
import com.cytavo.official.widget.stickynav.StickyNavLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

public class CompanyIndexUI extends BaseTitleActivity implements ScrollableFragmentListener {
	/**
	 * Share type sent to SharePanelBannerApi so the banner service returns the banner for company
	 * pages.
	 */
	public static final int SHARE_TYPE_COMPANY = 2;

	public static final String TAB_ID_EXTRA = "INTENT_KEY_TAB_ID";
	public static final int TAB_MODE_FOLLOW = 4;
	public static final int TAB_MODE_TALENT = 5;
	public static final int TAB_MODE_OTHER = 8;
	private static final String LOG_TAG = "CompanyIndexUI";
	/**
	 * Codes dispatched by CompanyIndexMessageHandler. Network callbacks post these codes instead
	 * of touching views directly.
	 */
	private static final int MSG_SHOW_LOADING = 17001;
	private static final int MSG_SHOW_CONTENT = 17002;
	private static final int MSG_SYSTEM_ERROR = 17003;
	private static final int MSG_HIDE_LOADING = 17004;
	private static final int MSG_RESERVED_FIRST = 17005;
	private static final int MSG_RESERVED_SECOND = 17006;
	private static final int MSG_LOAD_FAILED = 999999;
	private static final int MSG_NETWORK_ERROR = 888888;
	private static final int MSG_DATA_EMPTY = 777777;
	private static final int MSG_IGNORED = 666666;
	private static final int MSG_UNFOLLOW_SUCCESS = 22;
	private static final int MSG_FOLLOW_SUCCESS = 23;
	private StickyNavLayout stickyNavLayout;
	private MyImageView companyLogo;
	private TextView companyNameView;
	private TextView companyInfoView;
	private RatingBar scoreBar;
	private Button followButton;
	private ViewPager viewPager;
	private CompanyPagerAdapter pagerAdapter;
	private TabLayout tabLayout;
	private ImageView redPacketView;
	private AnimationDrawable redPacketAnimation;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private long corpId;
	private int tabId;
	/**
	 * Request body kept as a field so the retry button can resend exactly the same corpId and
	 * "from" values.
	 */
	private RequestData requestData;// 请求数据
	private CompanyIndexBeanNew companyInfo;
	/**
	 * Copied from the response in bindFollowState and also writable through setTalentLibState.
	 */
	private int talentLibState; // 是否在人才库
	/**
	 * The value 1 hides the follow button; see bindFollowState.
	 */
	private int corpOpenTalentState; // 是否开通人才库

	private View emptyView;
	private View retryView;
	private Context context;
	private ShareDialog shareDialog;

	/**
	 * Banner that arrived before any share dialog was open. showShareDialog hands it to the next
	 * dialog it creates.
	 */
	private SharePanelBannerResBean bannerShareRes;

	private CompanyIndexBeanNew.ShareInfo shareInfo;

	public int getTalentLibState() {
		return talentLibState;
	}

	public int getCorpOpenTalentState() {
		return corpOpenTalentState;
	}

	public void setTalentLibState(int state) {
		this.talentLibState = state;
	}

	public long getCorpId() {
		return corpId;
	}

	/**
	 * Returns an empty string, not null, while the company data has not loaded yet.
	 */
	public String getCompanyName() {
		if (companyInfo != null) {
			return companyInfo.getName();
		}
		return "";
	}

	public CompanyIndexBeanNew getCompanyInfo() {
		return companyInfo;
	}

	/**
	 * Created with the no-argument Handler constructor during construction, so it is bound to the
	 * looper of the thread that builds the activity.
	 */
	private CompanyIndexMessageHandler messageHandler = new CompanyIndexMessageHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.company_page_index);
        context = this;
        // The right-hand title icon opens the share dialog; the left one acts as the back key.
        titleView.initWhiteTitle(this,"公司主页",R.drawable.icon_share2);
        titleView.setOnSideClickListener(new CommonTitleView.AbstractOnTitleClickCallBack(){
            @Override
            public void onLeftClick(View v) {
                super.onLeftClick(v);
                onBackPressed();
            }

            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                showShareDialog();
            }
        });

        imageLoader = ImageLoader.getInstance();
        // The same placeholder shows while the logo loads, when the URL is empty and when loading
        // fails.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .showImageOnFail(R.drawable.bg_no_logo).cacheOnDisk(true)
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // A missing extra gives corpId 0, and that 0 is still sent in the request.
        corpId = getIntent().getLongExtra("corpId", 0);
        tabId = getIntent().getIntExtra(TAB_ID_EXTRA, 0);

        initViews();

        bindClickListeners();
        Intent data = getIntent();
        String from = null;
        if (data != null) {
            from = data.getStringExtra("from");
        }
        requestData = new RequestData();
        requestData.corpId = corpId;
        // "from" goes into the request only when the caller supplied a non-empty value; otherwise
        // it keeps the field's default.
        if (!TextUtils.isEmpty(from)) {
            requestData.from = from;
        }
        // Page type 0, with the loading dialog shown. The banner request below runs in parallel
        // and does not wait for this one.
        requestCompanyData(requestData, 0, true);


        loadShareBanner();
    }


    /**
     * Requests the share banner for this company. If a share dialog is already showing, the banner
     * goes straight into it; otherwise it is stored in bannerShareRes for the next dialog. A null
     * result changes nothing.
     */
    private void loadShareBanner(){
        SharePanelBannerApi bannerApi = new SharePanelBannerApi();
        bannerApi.requestBanner(this, SHARE_TYPE_COMPANY, String.valueOf(corpId), new HttpCallback() {

            @Override
            public void onSuccess(Object object) {
                handleBanner((SharePanelBannerResBean) object);
            }

            public void handleBanner(SharePanelBannerResBean obj) {
                super.onSuccess(obj);
                if(obj!=null){
                    if(shareDialog != null && shareDialog.isShowing()){
                        shareDialog.loadBanner(obj);
                    }else{
                        bannerShareRes = obj;
                    }

                }
            }
        });
    }





	/**
	 * Looks up the views once and keeps them in fields. The sticky layout starts invisible and is
	 * revealed only by MSG_SHOW_CONTENT.
	 */
	private void initViews() {
		emptyView = findViewById(R.id.emtytext);
		retryView = findViewById(R.id.btn_rerty);
		// tab+viewpager布局
		stickyNavLayout = (StickyNavLayout) findViewById(R.id.stickynav_layout);
		companyLogo = (MyImageView) findViewById(R.id.company_logo);
		companyNameView = (TextView) findViewById(R.id.company_name);
		companyInfoView = (TextView) findViewById(R.id.company_info);
		scoreBar = (RatingBar) findViewById(R.id.my_rating_bar);
		followButton = (Button) findViewById(R.id.company_follow_btn);
		viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		pagerAdapter = new CompanyPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		redPacketView = (ImageView) findViewById(R.id.gif_red_packet);
		// The cast requires the red-packet image's drawable to be an AnimationDrawable;
		// animateRedPacket starts it and onDestroy stops it.
		redPacketAnimation = (AnimationDrawable) redPacketView.getDrawable();

		tabLayout = (TabLayout) findViewById(R.id.id_stickynavlayout_indicator);
		// Ties the tabs to the pager so the tab titles follow the adapter's pages.
		tabLayout.setupWithViewPager(viewPager);
		stickyNavLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Runs only from MSG_SHOW_CONTENT, after onResult2 has made sure companyInfo is non-null.
	 */
	private void bindCompanyData() {
		bindFollowState();
		bindCompanyInfoText();
		companyNameView.setText(companyInfo.getName());
		if (companyInfo.isVip()){
			companyNameView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_vip01,0);
		} else {
			companyNameView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		}
		imageLoader.displayImage(companyInfo.getLogo11Large(), companyLogo,
				displayOptions);
		// The score is treated as a fraction scaled onto 0..100: 0.85 becomes progress 85. A
		// negative score leaves the bar unchanged.
		if (companyInfo.getScorePersent() >= 0) { // 当没有评级的时候，就不显示

			scoreBar.setMax(100);
			scoreBar.setProgress((int) (companyInfo.getScorePersent() * 100));

		}
	}

	/**
	 * Builds the line "industries | city | scale", leaving out empty parts. With several industry
	 * names, each non-empty one is prepended, so the list ["IT", "", "Finance"] becomes
	 * "Finance,IT". Adding city "Beijing" and scale "100-499" gives "Finance,IT | Beijing |
	 * 100-499". With no industries and no city, the result is just the scale.
	 */
	private void bindCompanyInfoText() {
		if (companyInfo == null) {
			return;
		}
		String info = "";
		if (companyInfo.getPositionIndustryNames() != null) {
			int count = 0;
			// A single name is used as it is, even when it is empty.
			if (companyInfo.getPositionIndustryNames().size() == 1) {
				info = companyInfo.getPositionIndustryNames().get(0);
			} else if (companyInfo.getPositionIndustryNames().size() > 1) {
				for (int i = 0; i < companyInfo.getPositionIndustryNames()
						.size(); i++) {
					if (TextUtil.isEmpty(companyInfo.getPositionIndustryNames()
							.get(i))) {
						continue;
					}
					if (count == 0) {
						info = companyInfo.getPositionIndustryNames().get(i);
						count++;
					} else {
						info = companyInfo.getPositionIndustryNames().get(i)
								+ "," + info;
					}
				}
			}
		}
		String city = companyInfo.getCityName();

		// The " | " separator is added only when text already precedes it, so the line never
		// starts with one.
		if (!TextUtils.isEmpty(info) && !TextUtils.isEmpty(city)) {
			info += (" | " + city);
		} else if (!TextUtils.isEmpty(city)) {
			info += city;
		}
		String size = companyInfo.getScaleName();
		if (!TextUtils.isEmpty(info) && !TextUtils.isEmpty(size)) {
			info += (" | " + size);
		} else if (!TextUtils.isEmpty(size)) {
			info += size;
		}
		companyInfoView.setText(info);
	}

	/**
	 * 设置关注按钮
	 */
	private void bindFollowState() {
		// Copies the talent-library flags and share info from the response, then broadcasts the
		// flags in a CorpOpenTalentEvent so any subscribers get the same state.
		talentLibState = companyInfo.isUserInTalentLib;
		corpOpenTalentState = companyInfo.isCorpOpenTalentLib;
		shareInfo = companyInfo.shareInfo;
		CorpOpenTalentEvent event = new CorpOpenTalentEvent();
		event.isInTalentLib = talentLibState;
		event.isCorpOpenTalentLib = corpOpenTalentState;
		EventBus.getDefault().post(event);
		if (corpOpenTalentState == 1) {
			followButton.setVisibility(View.GONE);
		} else {
			followButton.setVisibility(View.VISIBLE);
		}
		if (companyInfo.isIsfollowed()) {
			setFollowButton(R.drawable.shape_company_followed,
					R.color.white, "已关注");
		} else {
			setFollowButton(R.drawable.shape_company_follow,
					R.color.white, "关注");
		}

		// The listener reads companyInfo when clicked, not when bound. Because followCompany flips
		// isfollowed on success, each click sends the opposite of the last confirmed state.
		followButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (companyInfo.isIsfollowed()) { // 选中状态
					// Type 1 asks the server to unfollow, type 0 to follow; followCompany's result
					// handler uses the same meaning.
					followCompany(companyInfo.getCorpId() + "", 1);
				} else { // 未选中 提交关注
					followCompany(companyInfo.getCorpId() + "", 0);
				}
			}
		});
	}

	private void setFollowButton(int resId, int color, String text) {
		followButton.setBackgroundResource(resId);
		// The color argument is a resource id and is resolved here, not a color value.
		followButton.setTextColor(getResources().getColor(color));
		followButton.setText(text);
	}

	private void bindClickListeners() {
		retryView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Resends the stored request with the loading dialog. A successful reply hides the
				// empty view again through MSG_SHOW_CONTENT.
				requestCompanyData(requestData, 0, true);

			}
		});
		redPacketView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share panel opens only after the company data has loaded and only if it
				// carried shareInfo; otherwise the click does nothing.
				if(companyInfo !=null){
					SharePanelDialog dialog = new SharePanelDialog(CompanyIndexUI.this);
					if(companyInfo.shareInfo == null) return;
					dialog.setShareContent(companyInfo.shareInfo.title, companyInfo.shareInfo.content,
							companyInfo.shareInfo.picUrl, companyInfo.shareInfo.shortUrl, new UMShareListener() {
								@Override
								public void onResult(SHARE_MEDIA share_media) {
									ToastFactory.showToast(context,"分享成功");
								}

								@Override
								public void onError(SHARE_MEDIA share_media, Throwable throwable) {
									ToastFactory.showToast(context,"分享失败");
								}

								@Override
								public void onCancel(SHARE_MEDIA share_media) {

								}

								@Override
								public void onStart(SHARE_MEDIA share_media) {
									// The share is recorded when sharing starts, not when it
									// succeeds.
									recordShare();
								}
							});
					dialog.show();
				}

			}
		});
	}

	/**
	 * Opens the share dialog with texts built from the company name and the logo as the image. It
	 * passes whatever banner has been stored so far, which may be null. The dialog is kept in
	 * shareDialog before show(), so a banner that arrives later can still be loaded into it.
	 */
	private void showShareDialog(){
		if (companyInfo == null){
			return;
		}
		String title = "想进入" + companyInfo.getName() + "的朋友点进来！";
		String content = "工资高加班少，好工作在" + companyInfo.getName() + "找！";
		String url2=  companyInfo.cardShareInfo.url;
		shareDialog= new ShareDialog(this,0);
		shareDialog.setShareContentWithBanner(title, content, companyInfo.getLogo11Large(),R.drawable.goodcorp, url2, bannerShareRes, new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA share_media) {
				Toast.makeText(CompanyIndexUI.this,"分享成功",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {
				Toast.makeText(CompanyIndexUI.this,"分享失败",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media) {

			}

			@Override
			public void onStart(SHARE_MEDIA share_media) {
			}
		});
		shareDialog.show();
	}

	/**
	 * Stores each pager fragment's scroll listener under its page position, so the sticky layout
	 * can find the scroll state of the page being shown. The null checks cover callbacks that
	 * arrive before initViews has assigned the layout.
	 */
	@Override
	public void onFragmentAttached(ScrollableListener scrollableListener, int position) {
		if (stickyNavLayout != null)
			stickyNavLayout.getScrollableListenerArrays().put(position, scrollableListener);
	}

	@Override
	public void onFragmentDetached(ScrollableListener scrollableListener, int position) {
		if (stickyNavLayout != null)
			stickyNavLayout.getScrollableListenerArrays().remove(position);
	}


	/**
	 * Posts RequestData as JSON to the company index URL. The callback carries pageType and
	 * showLoading.
	 */
	private void requestCompanyData(RequestData data, int pageType,
			boolean showLoading) {

		NetworkManager.getInstance(context).requestSimple(
				ApiUrls.URL_PROFESSIONAL_CORP_SERVER + ApiUrls.URL_CORP_INDEX,
				JsonUtil.toJson(data),
				new CompanyIndexRequestCallback(pageType, showLoading));
	}

	/**
	 * Turns the data request's lifecycle into handler messages. A parsed response shows the
	 * content, an unparsable one only closes the loading dialog, and an error shows the
	 * empty/retry view.
	 */
	class CompanyIndexRequestCallback implements ResponseListener {

		private int pageType;
		private boolean showLoading;
		private boolean finished = false;

		public CompanyIndexRequestCallback(int pageType, boolean showLoading) {
			this.pageType = pageType;
			this.showLoading = showLoading;
		}

		@Override
		public void onStart2() {
			if (showLoading)
				messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
		}

		@Override
		public void onWait() {
			// finished starts false and nothing here sets it, so every onWait call posts
			// MSG_HIDE_LOADING.
			if (!finished) {
				messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
			}
		}

		@Override
		public void onResult2(String json) {
			// companyInfo is replaced before the message is posted, so the handler binds from the
			// new response.
			companyInfo = JsonUtil.parseCompanyIndex(json);
			if (companyInfo != null) {
				proId = companyInfo.getProId();
				messageHandler.sendEmptyMessage(MSG_SHOW_CONTENT);
			} else {
				hideLoading();
			}
		}

		@Override
		public void onError2(NetworkException error) {
			messageHandler.obtainMessage(MSG_LOAD_FAILED).sendToTarget();
		}

		@Override
		public void onComplete() {
			// Posts the same view change as a load failure: the empty view is shown and the sticky
			// layout is hidden.
			messageHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
		}

		private void hideLoading() {
			messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);

		}

	}

	/**
	 * Runs every UI effect of the network callbacks. Messages are handled in the order they were
	 * posted.
	 */
	class CompanyIndexMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SHOW_LOADING:
					showLoadingDialog();
					break;
				case MSG_SHOW_CONTENT:
					// Reveals the tab layout before binding, so the header fills in while it is
					// already visible.
					emptyView.setVisibility(View.GONE);
					stickyNavLayout.setVisibility(View.VISIBLE);
					bindCompanyData();
					break;
				case MSG_SYSTEM_ERROR:
					ToastFactory
							.getToast(context,
									getString(R.string.system_error)).show();
					break;
				case MSG_HIDE_LOADING:
					closeLoadingDialog();
					break;
				case MSG_DATA_EMPTY:
					ToastFactory
							.getToast(context, getString(R.string.data_null))
							.show();
					break;
				// This case and MSG_LOAD_FAILED have the same effect: the empty/retry view
				// replaces the whole tab layout.
				case MSG_NETWORK_ERROR:
					emptyView.setVisibility(View.VISIBLE);
					stickyNavLayout.setVisibility(View.GONE);
					break;
				case MSG_LOAD_FAILED:
					emptyView.setVisibility(View.VISIBLE);
					stickyNavLayout.setVisibility(View.GONE);
					break;
				case MSG_IGNORED:// 什么时候都不会有的状态
					break;
				// Resets the button, then tells the rest of the app: a "non_guanzhu" broadcast
				// carrying the company, a followed-company count change of -1, an interest event
				// with flag false, a request to refetch slide counts of type 15, and a
				// CompanyFollowEvent(false).
				case MSG_UNFOLLOW_SUCCESS:
					closeLoadingDialog();
					ToastFactory
							.getToast(context,
									getString(R.string.attion_cancle)).show();
					setFollowButton(R.drawable.shape_company_follow,
							R.color.white, "关注");
					AttentionCompanyBean bean = new AttentionCompanyBean();
					// The cast to int keeps only the low 32 bits of corpId.
					bean.corp_id = (int) corpId;
					bean.isFollowed = 0;
					bean.logo11Large = companyInfo.getLogo11Large();
					bean.corp_name = companyInfo.getName();
					Intent intent = new Intent();
					intent.putExtra("company_bean", bean);
					intent.setAction("non_guanzhu");
					sendBroadcast(intent);
					MeCountChangeEvent event = new MeCountChangeEvent();
					event.followCorpChangeCnt = -1;
					EventBus.getDefault().post(event);
					CompanyIntrestedEvent companyIntrestedEvent = new CompanyIntrestedEvent();
					companyIntrestedEvent.company_id = (int) corpId;
					companyIntrestedEvent.flag = false;
					EventBus.getDefault().post(companyIntrestedEvent);
					RegetSlideCountsEvent countsEvent = new RegetSlideCountsEvent();
					countsEvent.countsType = 15;
					EventBus.getDefault().post(countsEvent);

					EventBus.getDefault().post(new CompanyFollowEvent(false));
					break;
				// Mirror of the unfollow case: a "guanzhu" broadcast, a count change of +1, the
				// same count refetch, CompanyFollowEvent(true) and an interest event with flag
				// true.
				case MSG_FOLLOW_SUCCESS:
					closeLoadingDialog();
					ToastFactory
							.getToast(context,
									getString(R.string.attion_success)).show();
					setFollowButton(R.drawable.shape_company_followed,
							R.color.white, "已关注");
					AttentionCompanyBean bean1 = new AttentionCompanyBean();
					bean1.corp_id = (int) corpId;
					bean1.isFollowed = 1;
					bean1.logo11Large = companyInfo.getLogo11Large();
					bean1.corp_name = companyInfo.getName();
					Intent intent1 = new Intent();
					intent1.putExtra("company_bean", bean1);
					intent1.setAction("guanzhu");
					sendBroadcast(intent1);

					MeCountChangeEvent event1 = new MeCountChangeEvent();
					event1.followCorpChangeCnt = 1;
					EventBus.getDefault().post(event1);
					RegetSlideCountsEvent countsEvent2 = new RegetSlideCountsEvent();
					countsEvent2.countsType = 15;
					EventBus.getDefault().post(countsEvent2);

					EventBus.getDefault().post(new CompanyFollowEvent(true));

					CompanyIntrestedEvent companyIntrestedEvent1 = new CompanyIntrestedEvent();
					companyIntrestedEvent1.company_id = (int) corpId;
					companyIntrestedEvent1.flag = true;
					EventBus.getDefault().post(companyIntrestedEvent1);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Taken from the latest parsed company response in onResult2; it stays null until then.
	 */
	public String proId;

	/**
	 * Sends a follow (type 0) or unfollow (type 1) request for the given company ids. The local
	 * follow flag is flipped only after a response with code 0, so a failed request leaves the
	 * button's next action unchanged.
	 */
	public void followCompany(String corp_ids, final int type) {

		YesOrNo no = new YesOrNo();
		no.corpIds = corp_ids;
		no.type = type;

		NetworkManager.getInstance(context).requestSimple(
				ApiUrls.URL_SEARCH_SERVER + ApiUrls.URL_FOLLOW_CORPS,
				JsonUtil.toJson(no), new ResponseListener() {

					@Override
					public void onStart2() {
						messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
					}

					@Override
					public void onError2(NetworkException e) {
						// Closes the loading dialog before the error toast so the dialog does not
						// stay up after a failed follow request.
						messageHandler.sendEmptyMessage(MSG_HIDE_LOADING);
						messageHandler.sendEmptyMessage(MSG_SYSTEM_ERROR);
					}

					@Override
					public void onComplete() {
						// A finished follow request posts MSG_LOAD_FAILED, which shows the empty
						// view and hides the tab layout.
						messageHandler.sendEmptyMessage(MSG_LOAD_FAILED);
					}

					@Override
					public void onWait() {

					}

					@Override
					public void onResult2(String json) {
						LogUtil.logDebug("json", "json=" + json);
						BaseResponse response = JsonUtil
								.parseHttpResponse(json);
						if (response != null && response.getCode() == 0) {
							if (type == 1) { // 取关
								// The flag is set before the message is posted, so the next click
								// already sees the new state.
								companyInfo.setIsfollowed(false);
								messageHandler
										.sendEmptyMessage(MSG_UNFOLLOW_SUCCESS);
							} else
							// 关注
							{
								companyInfo.setIsfollowed(true);
								messageHandler
										.sendEmptyMessage(MSG_FOLLOW_SUCCESS);
							}

						} else {

							// A reply with a non-zero code, or one that could not be parsed, also
							// posts MSG_LOAD_FAILED.
							messageHandler.sendEmptyMessage(MSG_LOAD_FAILED);
						}
					}

					private void handleEmpty() {

					}
				});

	}

	/**
	 * JSON body for the follow endpoint: comma-free company id text plus the type, 1 meaning
	 * unfollow and 0 meaning follow.
	 */
	class YesOrNo extends BaseRequest {
		String corpIds;
		int type;
	}

	/**
	 * JSON body for the company index request; from stays at its default unless onCreate sets it.
	 */
	class RequestData extends BaseRequest {
		long corpId;
		String from;
	}

	@Override
	protected void onDestroy() {
		// Drops pending messages first, so that no queued message touches views or context after
		// the activity is destroyed.
		if (messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
		if (redPacketAnimation != null){
			redPacketAnimation.stop();
			redPacketAnimation = null;
		}
		context = null;
	}

	/**
	 * With greenrobot EventBus's naming, this runs on the main thread. Flag 1 slides the red
	 * packet up 80 units, but only when the loaded data has share info. Flag 2 moves it to +80 and
	 * hides it right away, so the downward slide is not seen.
	 */
	public void onEventMainThread(CorpRenCaiEvent event) {
		if (event.flag == 1 && companyInfo.shareInfo !=null){
			animateRedPacket(-80);
		}
		else if (event.flag == 2) {
			animateRedPacket(80);
			redPacketView.setVisibility(View.GONE);
		}

	}

	/**
	 * TranslationY is an absolute target, not an offset: -80 and 80 always give the same two
	 * positions, however often they are called. The value goes through DensityUtil.toPixels and is
	 * animated over 300 ms; the view is made visible first and the frame animation is restarted.
	 */
	public void animateRedPacket(int scalar){
		redPacketView.setVisibility(View.VISIBLE);
		ObjectAnimator animator = ObjectAnimator.ofFloat(redPacketView, "TranslationY", DensityUtil.toPixels(context, scalar));
		animator.setDuration(300);
		animator.start();

		if (redPacketAnimation != null){
			redPacketAnimation.start();
		}
	}

	/**
	 * Tells the server that this company page was shared. The toast is turned off and the response
	 * is ignored, so failures stay silent.
	 */
	private void recordShare(){
		CorpRequestBean requestBean = new CorpRequestBean();
		requestBean.corpId = corpId;
		RequestOptions options = new RequestOptions();
		options.showToast = false;
		RequestManager.getInstance().postRequest(
				ApiUrls.URL_RECORD_CANDIDATE_CORP_INDEX_SHARE, requestBean,
				BaseResponse.class, options, CytavoApp.getInstance(),
				new HttpCallback() {
					@Override
					public void onSuccess(Object object) {
						handleResponse((BaseResponse) object);
					}

					public void handleResponse(BaseResponse obj) {
					}
					@Override
					public void onNoNet() {
						super.onNoNet();

					}
					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
	public class CorpRequestBean extends BaseRequest{
		long corpId;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to ShareUtil so it can handle results coming back from the share flow.
		ShareUtil.onActivityResult3(this,requestCode,resultCode,data);
	}

	public interface ContentViewProvider {
		View getView();
	}
}
