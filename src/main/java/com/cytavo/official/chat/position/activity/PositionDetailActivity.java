/*
 * Shows the full detail of one job position: it reads a job id and options from the launching
 * Intent, posts a detail request, stores the reply in detailBean and binds it into the views.
 * Calls run in the order onCreate → initViews → initListeners → initData → loadPositionDetail →
 * bindPositionData. initViews has to come first because both initListeners and initData reach into
 * the views it looks up. A sliding layout holds the detail on top and, once it is opened, up to
 * three recommendation tabs whose fragments are built lazily. For job seekers the screen handles
 * single and batch applications, favourites, chat, sharing and reporting. When the viewer is the
 * HR user who posted the job, it also shows edit, stop, republish and delete controls chosen by
 * the job's publish state, and most click handlers read whatever detailBean holds at the moment
 * they fire.
 */
package com.cytavo.official.chat.position.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.cytavo.business.widget.CustomDialog;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.PartTimeAdapter;
import com.cytavo.official.adapters.FragmentListPagerAdapter;
import com.cytavo.official.bean.ApplyPositionRequestBean;
import com.cytavo.official.bean.ApplyPositionResponseBean;
import com.cytavo.official.bean.CollectionRequest;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.bean.JobInfoRefreshEvent;
import com.cytavo.official.bean.LbsSendJobRequestBean;
import com.cytavo.official.bean.MultiApplyResponseBean;
import com.cytavo.official.bean.NewPositionDetailBean;
import com.cytavo.official.bean.PositionRequestBean;
import com.cytavo.official.bean.SendInviteSuccessRequestBean;
import com.cytavo.official.bean.ShareImageTipModle;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.bean.SimpleUserInfo;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.chat.main.conversation.ConversationApi;
import com.cytavo.official.chat.position.PositionApi;
import com.cytavo.official.chat.position.PositionDialogs;
import com.cytavo.official.chat.position.bean.event.RefreshReleasedPositionListEvent;
import com.cytavo.official.chat.position.bean.event.RefreshStoppedPositionListEvent;
import com.cytavo.official.chat.position.bean.event.RefreshTalentEvent;
import com.cytavo.official.chat.position.bean.request.EditPositionDetailRequestBean;
import com.cytavo.official.chat.position.bean.request.JudgeRequestBean;
import com.cytavo.official.chat.position.bean.request.StopPositionRequestBean;
import com.cytavo.official.chat.position.bean.response.DeleteOrRepublishPositionResponseBean;
import com.cytavo.official.chat.position.bean.response.JudgeForPublishResponseBean;
import com.cytavo.official.chat.position.bean.response.PositionResponseBean;
import com.cytavo.official.chat.position.bean.response.StopPositionResponseBean;
import com.cytavo.official.dialogs.MobileUnVerifyDialog;
import com.cytavo.official.dialogs.MobileUnVerifyDialog.VerifyActionListener;
import com.cytavo.official.dialogs.ResumeIncompleteDialog;
import com.cytavo.official.dialogs.SharePanelDialog;
import com.cytavo.official.event.ShareDialog;
import com.cytavo.official.event.SharePanelBannerApi;
import com.cytavo.official.fragments.JobDetailRecommendFragment;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.common.UserInfoStore;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.DeliverSuccessActivity;
import com.cytavo.official.ui.ResumeActivity;
import com.cytavo.official.ui.SlideDetailsController;
import com.cytavo.official.ui.WorkLocationActivity;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.util.DensityUtil;
import com.cytavo.official.util.StorageUtils;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.CustomSingleButtonDialog;
import com.cytavo.official.widget.JobDetailHrSimpleView;
import com.cytavo.official.widget.JobDetailHrView;
import com.cytavo.official.widget.JobDetailInfoView;
import com.cytavo.official.widget.MenuDialog;
import com.cytavo.official.widget.SlideDetailsLayout;
import com.cytavo.official.widget.SlideDetailsLayout.OnSlideDetailsListener;
import com.cytavo.official.widget.SlideDetailsLayout.Status;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SlideDetailsController so that openDetails and closeDetails can drive the
 * SlideDetailsLayout; the "next page" bar inside this class calls openDetails(false) itself.
 */
public class PositionDetailActivity extends BaseCustomTitleActivity implements SlideDetailsController {
	public static final String	EXTRA_UID							= "uid";
	public static final String	EXTRA_AVATAR						= "avatar";
	public static final String	EXTRA_TITLE							= "title";
	public static final String	EXTRA_POSITION_ITEM					= "position_item";
	/**
	 * The value matches the literal key that initData reads into mPositionLocation, and the edit
	 * and republish intents pass that key on again.
	 */
	public static final String	EXTRA_POSITION_LOCATION_KEY			= "INTENT_KEY_POSITION_ITEM_LOCATION";
	/**
	 * Request code shared by showResumeCompleteDialog, which starts ResumeActivity for a result,
	 * and onActivityResult, which retries the apply click when that activity returns RESULT_OK.
	 */
	public static final int		REQUEST_CODE_RESUME					= 0x65;
	/**
	 * The three tab keys serve both as TabHost tab tags and as entries of mTabKeys, where their
	 * index selects the matching ViewPager page.
	 */
	public static final String	TAB_SIMILAR							= "similar";
	public static final String	TAB_RECOMMEND						= "recommand";
	public static final String	TAB_CORP							= "gongsi";
	public static final String	EMPTY_TEXT							= "";
	private static final String	TAG									= "GoudaJobInfoUI";

	// 兼职标题
	private TextView			mPartTimeLabel;
	// 兼职列表
	private GridView			mPartTimeGrid;

	private ImageView			iv_corp_logo;

	private TextView			tv_corp_name;

	private TextView			tv_detail;

	private TextView			tv_corp_name_vip;

	// 加载图片用
	private DisplayImageOptions	mLogoOptions;
	// 加载图片
	private ImageLoader			mImageLoader;
	// 来源界面
	private String				mWhichActivity;
	// 整个公司详细信息
	private LinearLayout		ll_company_detail;
	// 按钮layout
	private RelativeLayout		rl_gouda_detail_buttons;

	private FrameLayout			layout_gouda_job_info;
	// 收藏标示符
	private boolean				isFavorite;
	// 互相感兴趣
	private LinearLayout		ll_interested_in_each_other;

	// 互相感兴趣右侧头像
	private CircleImageView		ivInterestedRight;
	// 互相感兴趣左侧头像
	private CircleImageView		ivInterestedLeft;
	// 立即聊
	private LinearLayout		ll_chat_now;
	private LinearLayout		ll_gouda_next;

	// 聊天提示
	private ImageView			remainder_chat;
	// 学历
	private TextView			tv_edu_level;

	// 职位名称
	private TextView			tv_job;
	// 地址
	private TextView			tv_address;
	// 日期
	private TextView			createDate;
	private TextView			hunter;
	// 标题栏
	private RelativeLayout		rl_job_detail_rel;

	// 红包
	private ImageView			gif_red_packet;

	// 上下滑动布局
	private SlideDetailsLayout	slidedetails;

	// 网络错误
	private LinearLayout		net_error_layout;
	// 附近职位
	private RelativeLayout		rl_nearby_job;
	// 地图
	private TextureMapView		bmapview		= null;
	private BaiduMap			mBaiduMap;
	/**
	 * Main-thread handler used for the delayed navigation after a batch apply and the delayed
	 * slide close after a refresh event; onDestroy removes every pending callback on it.
	 */
	Handler						mHandler		= new Handler();
	// 纬度
	private double				lat;
	// 经度
	private double				lng;
	// 工作地址
	private String				jobAddr;
	// 城市名字
	private String				cityName;
	private boolean				from_chance;
	// 当前页
	private int					currentTab;
	// 当前选项卡类型
	private int					tab_index;

	// 所有的view
	private LinearLayout		allView;
	// fragment
	private List<Fragment>		mFragments;
	private ViewPager			viewpager;
	// 选项卡
	private TabHost				tabhost;

	// 详情
	private TextView			tv_positionDetail;

	private RelativeLayout		rl_job_detail_share;
	// 显示图标
	private ImageView			iv_right;

	// 推荐职位fragment
	private JobDetailRecommendFragment	recommendFragment;

	// 从intent传入的职位
	GoudaJobResponseBean				goudaJob					= null;

	// 收藏
	private ImageView			mCollect;
	// 立即申请
	private LinearLayout		btnDeliver_linearlayout;

	// 选项卡key列表
	private List<String>		mTabKeys					= new ArrayList<String>();

	// 返回
	private LinearLayout		ll_Left;
	private LinearLayout		ll_Right;
	// 返回键
	private LinearLayout		btnBack;

	// 聊天
	private RelativeLayout		rl_job_detail_chat;
	// 删除职位
	private LinearLayout		ll_delete_position;

	private LinearLayout		ll_audit_failed_delete_position;
	private LinearLayout		ll_audit_failed_edit_position;

	// 重发或者编辑职位
	private TextView			tv_republish_or_edit_position;
	private ImageView			iv_republish_or_edit_position;

	private RelativeLayout		rl_position_detail_released_buttons;
	private RelativeLayout		rl_position_detail_stopped_buttons;
	private RelativeLayout		rl_position_detail_audit_failed_buttons;

	// 来源
	private String					mFrom;
	// 标示positionItem位于position列表中的哪个位置
	private int						mPositionLocation	= -1;
	// 重新发布职位时使用
	private int						mJobSeq;

	/**
	 * The Intent captured by initData. The mutual-interest buttons reuse it as the result Intent,
	 * adding operation=COLLECT before finishing.
	 */
	Intent							mIntent;

	/**
	 * Settings helper that owns the "first visit" flag for the chat tip and the resume prompt
	 * called in onCreate.
	 */
	AgentOnlineSettings				mChatTipHelper;

	// 当前用户id
	private String					mUid;

	private String					mJid;
	/**
	 * Defaults to 0 and is sent as a string in every detail request.
	 */
	private int						mInviteId;

	/**
	 * Latest detail response, null until the first successful load and replaced by each reload;
	 * nearly every handler null-checks it before reading nested parts.
	 */
	private NewPositionDetailBean	detailBean;
	
	private ImageView				mReportIcon;//举报
	private ImageView				mEduIcon;//学历图标
	
	private TextView				mDistanceText;//距离我的距离


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position_detail);
		// Read first because bindPositionData compares it with the HR uid, and it must not be null
		// by then.
		mUid = CytavoApp.getInstance().getSessionTag();
		// 初始化控件
		initViews();
		initListeners();
		// 初始化
		initData();
		// Sliding starts disabled; bindPositionData disables it again when the response offers no
		// recommendation section.
		slidedetails.setEnabled(false);
		// 单条职位信息
		if (!TextUtil.isEmpty(mJid)) {
			// The first load shows the loading dialog. Without a job id no request is made here,
			// and only the retry button can start one later.
			loadPositionDetail(mJid, true);
			Map<String, String> map = new HashMap<String, String>();
			map.put("joblist_jobid", mJid);
		}

		// For any caller except "GoudaChanceUI", the app-wide pendingIds list remembers job ids
		// already opened. The resume prompt helper is called only the first time an id shows up,
		// and the id is then recorded so later visits skip the prompt.
		if (!"GoudaChanceUI".equals(mWhichActivity)) {
			boolean hasApplied = false;
			for (String id : CytavoApp.getInstance().pendingIds) {
				if (id != null && id.equals(mJid)) {
					hasApplied = true;
					break;
				}
			}
			if (!hasApplied) {
				mChatTipHelper.maybeShowResumeDialog(this);
				CytavoApp.getInstance().pendingIds.add(mJid);
			}
		}
		// The share-panel banner is requested at the same time as the detail. Whichever of the
		// banner reply or the share dialog comes first, the code handles it: an open dialog gets
		// the banner directly, otherwise it is cached in mShareBanner for showShareDialog.
		SharePanelBannerApi api = new SharePanelBannerApi();
		api.requestBanner(this, 0, mJid, new HttpCallback() {

			@Override
			public void onSuccess(Object object) {
				SharePanelBannerResBean response = (SharePanelBannerResBean) object;
				super.onSuccess(response);
				if (response != null) {
					if (mShareDialog != null && mShareDialog.isShowing()) {
						mShareDialog.loadBanner(response);
					} else {
						mShareBanner = response;
					}
				}
			}
		});
		
		// Reports the job view to the conversation API; the empty callback means the reply is
		// ignored.
		ConversationApi.viewJob(mJid, new ResponseCallback<BaseResp>() {
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is required so that initData, which calls getIntent, reads the new extras
		// rather than those of the first launch.
		setIntent(intent);
		// 单击监听事件
		initListeners();
		// 初始化
		initData();
		if (!TextUtil.isEmpty(mJid)) {
			loadPositionDetail(mJid, true);
		}
	}

	@Override
	protected void onResume() {
		// The texture map view is resumed along with the activity, and onDestroy forwards destroy
		// to it in the same way.
		if (bmapview != null) {
			bmapview.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Hides the first-visit chat tip so it does not show again when the user returns to this
		// screen.
		remainder_chat.setVisibility(View.GONE);
		super.onStop();
	}

	private void initData() {
		// Reads every launch option in one pass; numeric extras default to 0 or -1 and string
		// extras to null when absent.
		mIntent = getIntent();
		mWhichActivity = mIntent.getStringExtra("whichActivity");
		from_chance = mIntent.getBooleanExtra("from_chance", false);
		mJid = mIntent.getStringExtra("");
		mInviteId = mIntent.getIntExtra("invitationId", 0);
		goudaJob = (GoudaJobResponseBean) mIntent.getSerializableExtra("bean");
		// The job id falls back to the serialized bean only when the id extra is missing or empty.
		if (null != goudaJob && TextUtils.isEmpty(mJid)) {
			mJid = goudaJob.getJid();
		}
		mFrom = mIntent.getStringExtra("from");
		mPositionLocation = mIntent.getIntExtra("INTENT_KEY_POSITION_ITEM_LOCATION", -1);
		mJobSeq = mIntent.getIntExtra("jobSeq", -1);
		// The bottom action bar shows only for the teacher identity; the slide listener later
		// hides it on OPEN and shows it on CLOSE whatever the identity.
		if (CytavoApp.getInstance().isTeacherIdentity()) {
			buttom_job_detail.setVisibility(View.VISIBLE);
		} else {
			buttom_job_detail.setVisibility(View.GONE);
		}
	}

	/**
	 * Passing a null parent to inflate is deliberate for a tab indicator, which is why the
	 * InflateParams lint warning is suppressed.
	 */
	@SuppressLint("InflateParams")
	private View createTabView(final String text) {
		// Each tab indicator gets its own inflated view with a fixed 14sp label, because TabHost
		// needs a distinct view per tab.
		View view = LayoutInflater.from(mContext).inflate(R.layout.indicator_title_tab_blue, null);
		((TextView) view.findViewById(R.id.tvType)).setText(text);
		((TextView) view.findViewById(R.id.tvType)).setTextSize(14);
		return view;
	}

	private void initViews() {
		// Only looks views up and configures widgets without reading data, so it can run before
		// any Intent or server data is available.
		baiduLine = findViewById(R.id.baiduLine);
		tvJobHeadCount = (TextView) findViewById(R.id.tvJobHeadCount);
		allView = (LinearLayout) findViewById(R.id.allView);
		rl_nearby_job = (RelativeLayout) findViewById(R.id.nearByJob);
		viewpager = (ViewPager) findViewById(R.id.pager);
		tabhost = (TabHost) findViewById(R.id.th);
		llContent = findViewById(R.id.th_content);
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		rl_job_detail_share = (RelativeLayout) findViewById(R.id.rl_job_detail_share);
		iv_right = (ImageView) findViewById(R.id.iv_right);

		btnBack.setVisibility(View.GONE);
		iv_right.setVisibility(View.GONE);

		jv_job_detail_info = (JobDetailInfoView) findViewById(R.id.view_job);
		jv_job_detail_hr = (JobDetailHrView) findViewById(R.id.view_hr);
		jv_job_detail_hr_simaple = (JobDetailHrSimpleView) findViewById(R.id.view_hr_simple);
		
		// 地址详情
		map_detail_lin = (LinearLayout) findViewById(R.id.map_detail_lin);
		hunter = (TextView) findViewById(R.id.hunter);
		// 展开
		tv_detail_close_lin = (LinearLayout) findViewById(R.id.tv_detail_close_lin);
		// 关闭
		tv_detail_open_lin = (LinearLayout) findViewById(R.id.tv_detail_open_lin);

		// 闭合布局
		open_detail_rel = (RelativeLayout) findViewById(R.id.open_detail_rel);
		// 关闭布局
		close_rel = (RelativeLayout) findViewById(R.id.close_rel);
		// 职位描述布局
		detail_relativeLayout = (RelativeLayout) findViewById(R.id.detail_relativeLayout);
		// 下一步布局
		next_page_relativ = (RelativeLayout) findViewById(R.id.next_page_relativ);

		// 地图view
		bmapview = (TextureMapView) findViewById(R.id.bmapview);
		// The map is made clickable, its zoom controls are hidden, and it is set to the normal map
		// type; it stays hidden until bindPositionData gets valid coordinates.
		bmapview.setClickable(true);
		mBaiduMap = bmapview.getMap();
		// 设置地图显示状态
		bmapview.showZoomControls(false);
		// 普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		// 学历
		tv_edu_level = (TextView) findViewById(R.id.edu_level);
		// 职位名
		tv_job = (TextView) findViewById(R.id.jobTitle);
		// 地址
		tv_address = (TextView) findViewById(R.id.jobAddress);
		// 日期
		createDate = (TextView) findViewById(R.id.createDate);

		// 上下滑动布局
		slidedetails = (SlideDetailsLayout) findViewById(R.id.slidedetails);
		rl_job_detail_rel = (RelativeLayout) findViewById(R.id.title_rel);

		// 刷新按钮
		btnEvent = (Button) findViewById(R.id.btnEvent);
		net_error_layout = (LinearLayout) findViewById(R.id.net_error_layout);

		gif_red_packet = (ImageView) findViewById(R.id.gif_red_packet);

		mReportIcon = (ImageView) findViewById(R.id.iv_ft_report);
		mEduIcon = (ImageView) findViewById(R.id.icon_edu);

		remainder_chat = (ImageView) findViewById(R.id.remainder_chat);

		layout_gouda_job_info = (FrameLayout) findViewById(R.id.layout_gouda_job_info);

		btnDeliver_linearlayout = (LinearLayout) findViewById(R.id.btnDeliver_linearlayout);

		btnDeliver = (LinearLayout) findViewById(R.id.btnDeliver);

		mCollect = (ImageView) findViewById(R.id.iv_collect);

		ll_Left = (LinearLayout) findViewById(R.id.ll_Left);

		ll_Right = (LinearLayout) findViewById(R.id.ll_Right);

		tv_applyTip = (TextView) findViewById(R.id.applyTip);
		//距离我的距离
		mDistanceText = (TextView) findViewById(R.id.distance);

		tv_positionDetail = (TextView) findViewById(R.id.tv_positionDetail);
		tv_positionDetail_xiao = (TextView) findViewById(R.id.tv_positionDetail_xiao);
		tv_pull_tip = (TextView) findViewById(R.id.pull_tip_txt);
		mPartTimeLabel = (TextView) findViewById(R.id.tv_partTime);
		mPartTimeGrid = (GridView) findViewById(R.id.gv_partTime);

		ll_company_detail = (LinearLayout) findViewById(R.id.ll_company_detail);
		rl_job_detail_chat = (RelativeLayout) findViewById(R.id.rl_job_detail_chat);
		iv_corp_logo = (ImageView) findViewById(R.id.iv_corp_logo);
		tv_corp_name = (TextView) findViewById(R.id.tv_corp_name);
		tv_detail = (TextView) findViewById(R.id.company_introduction);
		tv_corp_name_vip = (TextView) findViewById(R.id.tv_corp_name_vip);
		rl_gouda_detail_buttons = (RelativeLayout) findViewById(R.id.rl_gouda_detail_buttons);

		mImageLoader = ImageLoader.getInstance();
		// 图片显示选项
		mLogoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		// The settings singleton is given the application context rather than this activity.
		mChatTipHelper = AgentOnlineSettings.getInstance(mContext.getApplicationContext());

		ll_interested_in_each_other = (LinearLayout) findViewById(R.id.ll_interested_in_each_other);
		ivInterestedLeft = (CircleImageView) findViewById(R.id.ivInterestedLeft);
		ivInterestedRight = (CircleImageView) findViewById(R.id.ivInterestedRight);
		ll_chat_now = (LinearLayout) findViewById(R.id.ll_chat_now);
		ll_gouda_next = (LinearLayout) findViewById(R.id.ll_gouda_next);

		// The red-packet ImageView must hold an AnimationDrawable in the layout, or this cast
		// throws ClassCastException.
		anim = (AnimationDrawable) gif_red_packet.getDrawable();

		buttom_job_detail = (LinearLayout) findViewById(R.id.buttom_job_detail);
		// 点击修改职位
		ll_edit_position = (LinearLayout) findViewById(R.id.ll_edit_position);
		// 点击停止职位
		ll_stop_position = (LinearLayout) findViewById(R.id.ll_stop_position);
		// 点击重新发表或者修改职位
		ll_republish_or_edit_position = (LinearLayout) findViewById(R.id.ll_republish_or_edit_position);
		// 点击删除职位
		ll_delete_position = (LinearLayout) findViewById(R.id.ll_delete_position);
		// 点击重新发布或者修改职位
		tv_republish_or_edit_position = (TextView) findViewById(R.id.tv_republish_or_edit_position);
		// 显示重新发布或者修改职位icon
		iv_republish_or_edit_position = (ImageView) findViewById(R.id.iv_republish_or_edit_position);

		// 点击删除失败职位
		ll_audit_failed_delete_position = (LinearLayout) findViewById(R.id.ll_audit_failed_delete_position);
		// 点击编辑失败职位
		ll_audit_failed_edit_position = (LinearLayout) findViewById(R.id.ll_audit_failed_edit_position);

		rl_position_detail_released_buttons = (RelativeLayout) findViewById(R.id.rl_position_detail_released_buttons);
		rl_position_detail_stopped_buttons = (RelativeLayout) findViewById(R.id.rl_position_detail_stopped_buttons);
		rl_position_detail_audit_failed_buttons = (RelativeLayout) findViewById(R.id.rl_position_detail_audit_failed_buttons);
	}

	/**
	 * 初始化推荐职位选项卡
	 */
	private void initRecommendTabs() {
		// 初始化
		tabhost.setup();
		tabhost.setCurrentTab(0);
		// 清空选项卡
		tabhost.clearAllTabs();
		if (tabhost.getTabContentView().getChildCount() == 0) {
			tabhost.getTabContentView().addView(llContent);
		}
		// 删除fragment
		if (mFragments != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			for (Fragment fr : mFragments) {
				transaction.remove(fr);
			}
			transaction.commitAllowingStateLoss();
			getSupportFragmentManager().executePendingTransactions();
		}
		// 新建fragment列表
		mFragments = new ArrayList<Fragment>();
		mTabKeys.clear();
		// Each enabled flag adds a key, a tab and a fragment in the same order, keeping indexes
		// aligned. For example, with SIMILARITY off and RECOMMEND and CORP_RECRUITING on, mTabKeys
		// is [recommand, gongsi], so selecting "gongsi" gives currentTab 1.
		if(detailBean != null && detailBean.data != null && detailBean.data.isShowMap != null) {
			if(detailBean.data.isShowMap.SIMILARITY) {
				mTabKeys.add(TAB_SIMILAR);
				recommendFragment = new JobDetailRecommendFragment();
				// tabhost
				tabhost.addTab(tabhost
						.newTabSpec(TAB_SIMILAR)
						.setIndicator(createTabView(""))
						.setContent(R.id.th_content));
				// recommendType tells the fragment which list to load (0 similar, 1 recommended, 2
				// the company's open jobs), and jobId is the job it relates to.
				recommendFragment.recommendType = 0;
				recommendFragment.jobId = mJid;
				// fragment add
				mFragments.add(recommendFragment);
			}
			if(detailBean.data.isShowMap.RECOMMEND) {
				mTabKeys.add(TAB_RECOMMEND);
				recommendFragment = new JobDetailRecommendFragment();
				tabhost.addTab(tabhost
						.newTabSpec(TAB_RECOMMEND)
						.setIndicator(createTabView(""))
						.setContent(R.id.th_content));

				recommendFragment.recommendType = 1;
				recommendFragment.jobId = mJid;
				mFragments.add(recommendFragment);
			}
			if(detailBean.data.isShowMap.CORP_RECRUITING) {
				mTabKeys.add(TAB_CORP);
				recommendFragment = new JobDetailRecommendFragment();
				tabhost.addTab(tabhost
						.newTabSpec(TAB_CORP)
						.setIndicator(createTabView("公司在招职位"))
						.setContent(R.id.th_content));
				recommendFragment.recommendType = 2;
				recommendFragment.jobId = mJid;
				mFragments.add(recommendFragment);
			}
			// The adapter is attached only when at least one tab exists. An offscreen limit of 2
			// keeps all three possible pages alive, so selections in other tabs survive while the
			// user switches.
			if(detailBean.data.isShowMap.RECOMMEND 
					|| detailBean.data.isShowMap.CORP_RECRUITING 
					|| detailBean.data.isShowMap.SIMILARITY) {
				FragmentListPagerAdapter fadapter = new FragmentListPagerAdapter(getSupportFragmentManager(), mFragments);
				viewpager.setAdapter(fadapter);
				viewpager.setCurrentItem(0, true);
				viewpager.setOffscreenPageLimit(2);
				fadapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 监听事件
	 */
	private void initListeners() {
		// The map is only made visible when valid coordinates were bound, so the visibility check
		// makes sure the location screen always gets real lat/lng values.
		rl_nearby_job.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (bmapview.getVisibility() == View.VISIBLE) {
					Intent intent = new Intent(mContext, WorkLocationActivity.class);
					intent.putExtra("lat", lat);
					intent.putExtra("lng", lng);
					intent.putExtra("jobAddr", jobAddr);
					intent.putExtra("cityName", cityName);
					intent.putExtra("jobId", mJid);
					startActivity(intent);
				}
			}
		});

		// tab选项
		tabhost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// 设置pager跳转到指定位置
				currentTab = mTabKeys.indexOf(tabId);
				if (tabId.equals(TAB_SIMILAR)) { // 找相似
					tab_index = 0;
				} else if (tabId.equals(TAB_RECOMMEND)) {
					// 更多推荐
					tab_index = 1;
				} else if (tabId.equals(TAB_CORP)) { // 公司在招职位
					tab_index = 2;
				}
				// 处理tab点击结果
				if (currentTab != -1) {
					viewpager.setCurrentItem(currentTab, true);
				}
			}
		});

		// The expanded-view button submits every job ticked in the current recommendation tab as
		// one batch application.
		btnDeliver.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// 投递简历
				applyForSelectedPositions();
			}
		});

		next_page_relativ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// 详情
				openDetails(false);
			}
		});
		
		map_detail_lin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (bmapview.getVisibility() == View.VISIBLE) {
					Intent intent = new Intent(mContext, WorkLocationActivity.class);
					intent.putExtra("lat", lat);
					intent.putExtra("lng", lng);
					intent.putExtra("jobAddr", jobAddr);
					intent.putExtra("cityName", cityName);
					intent.putExtra("jobId", mJid);
					startActivity(intent);
				}
			}
		});

		// OPEN hides the report icon and red packet, builds the tabs once per load, swaps the
		// bottom bars and shows the job name in the header. CLOSE reverses this, bringing the red
		// packet and report icon back according to jobDetailTop.
		slidedetails.setOnSlideDetailsListener(new OnSlideDetailsListener() {
			@Override
			public void onStatusChanged(Status status) {
				switch (status) {
				case OPEN:
					// 屏蔽举报
					mReportIcon.setVisibility(View.GONE);
					gif_red_packet.setVisibility(View.GONE);
					// mDetailsExpanded keeps repeated opens from rebuilding fragments and losing
					// selections; the refresh event resets it so the next open rebuilds the tabs
					// from the new data.
					if (!mDetailsExpanded) {
						initRecommendTabs();
						mDetailsExpanded = true;
					}
					btnDeliver.setVisibility(View.VISIBLE);
					buttom_job_detail.setVisibility(View.GONE);

					if (detailBean != null && detailBean.data != null && detailBean.data.jobDetailBase != null
							&& !TextUtils.isEmpty(detailBean.data.jobDetailBase.jobName)) {
						tv_job.setText(detailBean.data.jobDetailBase.jobName);
					}
					tv_pull_tip.setText("继续拖动，查看更多相似职位");
					break;
				case CLOSE:
					btnDeliver.setVisibility(View.GONE);
					buttom_job_detail.setVisibility(View.VISIBLE);
					tv_job.setText(EMPTY_TEXT);
					tv_pull_tip.setText("继续拖动，查看更多相似职位");
					if (detailBean != null && detailBean.data != null) {
						if (detailBean.data.jobDetailTop != null) {
							// The same red-packet and report rules as bindPositionData are applied
							// again here, because OPEN hid both views.
							if (detailBean.data.jobDetailTop.isBonus == 1) {
								gif_red_packet.setVisibility(View.VISIBLE);
								if (null != anim) {
									anim.start();
								}
							} else {
								gif_red_packet.setVisibility(View.GONE);
							}
							if (detailBean.data.jobDetailTop.showReportButton) {
								mReportIcon.setVisibility(View.VISIBLE);
							} else {
								mReportIcon.setVisibility(View.GONE);
							}
						}
						
					}
					break;
				default:
					break;
				}
			}
		});

		// Tapping the collapsed bar swaps to the expanded description block; close_rel below swaps
		// back.
		open_detail_rel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				tv_detail_open_lin.setVisibility(View.GONE);
				tv_detail_close_lin.setVisibility(View.VISIBLE);
			}
		});

		close_rel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_detail_close_lin.setVisibility(View.GONE);
				tv_detail_open_lin.setVisibility(View.VISIBLE);
			}
		});

		btnEvent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry prefers the id from the Intent. Otherwise it falls back to the bean's id,
				// only when the network is available, and without the loading dialog.
				if (!TextUtil.isEmpty(mJid)) {
					loadPositionDetail(mJid, true);
				} else {
					if (AppUtils.isNetworkAvailable(mContext))
						loadPositionDetail(goudaJob.getJid(), false);
				}
			}
		});
		
		// The red packet opens a share panel with the title, subtitle, picture and URL supplied by
		// the server's jobDetailTop.
		gif_red_packet.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (detailBean != null && detailBean.data != null && detailBean.data.jobDetailTop != null) {
					SharePanelDialog sharePanelDialog = new SharePanelDialog(PositionDetailActivity.this);
					sharePanelDialog.setShareContent(detailBean.data.jobDetailTop.title, 
							detailBean.data.jobDetailTop.subTitle, 
							detailBean.data.jobDetailTop.picUrl, 
							detailBean.data.jobDetailTop.shareUrl, 
							new UMShareListener() {
								
								@Override
								public void onStart(SHARE_MEDIA arg0) {
									// The invite report is sent when sharing starts, not when it
									// finishes, so it is sent even if the user cancels later.
									sendInviteSuccess();
								}
								
								@Override
								public void onResult(SHARE_MEDIA arg0) {
									ToastFactory.showToast(mContext, "");
								}
								
								@Override
								public void onError(SHARE_MEDIA arg0, Throwable arg1) {
									ToastFactory.showToast(mContext, "");
								}
								
								@Override
								public void onCancel(SHARE_MEDIA arg0) {
									
								}
							});
					sharePanelDialog.show();
				}
			}
		});
		
		//职位举报
		mReportIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reporting opens the server-supplied report URL in the web view without a share
				// button; nothing happens if the URL is empty.
				if (detailBean != null && detailBean.data != null && detailBean.data.jobDetailTop != null
						&& !TextUtils.isEmpty(detailBean.data.jobDetailTop.reportUrl)) {
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("url", detailBean.data.jobDetailTop.reportUrl);
					intent.putExtra("hasShareBtn", false);
					startActivity(intent);
				}
			}
		});

		remainder_chat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				remainder_chat.setVisibility(View.GONE);
			}
		});

		btnDeliver_linearlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Apply chooses its path in this order: for the "GoudaChanceUI" caller with a
				// bean, an online-apply URL or a direct application from the bean; otherwise the
				// detail's online-apply URL when it is flagged and non-empty; otherwise a direct
				// application with mJid.
				if ("GoudaChanceUI".equals(mWhichActivity) && goudaJob != null) {

					if (goudaJob.isOnlineApplyJob()) {
						Intent intent = new Intent(mContext, WebViewActivity.class);
						intent.putExtra("url", goudaJob.getApplyUrl());
						intent.putExtra("hasShareBtn", true);
						startActivity(intent);
					} else {

						applyForPosition(goudaJob.getJid(), false);
					}
				} else if (detailBean != null && detailBean.data != null && detailBean.data.jobDetailBottom != null
						&& detailBean.data.jobDetailBottom.isOnlineApplyJob 
						&& !TextUtils.isEmpty(detailBean.data.jobDetailBottom.applyUrl) ) {

					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("url", detailBean.data.jobDetailBottom.applyUrl);
					intent.putExtra("hasShareBtn", true);
					startActivity(intent);
					
				} else {
					applyForPosition(mJid, false);
				}
			}
		});

		mCollect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Favourite requests use the bean's id for the "GoudaChanceUI" caller and mJid
				// otherwise; if that caller sent no bean, the tap does nothing.
				if ("GoudaChanceUI".equals(mWhichActivity)) {//搜索title点击进入的
					if (null != goudaJob) {
						if (isFavorite) {
							// 删除收藏
							cancelFavorite(goudaJob.getJid());
						} else {
							// 收藏
							addFavorite(goudaJob.getJid());
						}
					}
				} else {
					if (isFavorite) {
						// 删除收藏
						cancelFavorite(mJid);
					} else {
						// 收藏
						addFavorite(mJid);
					}
				}
			}
		});

		ll_Left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ll_Right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMoreMenu();
			}
		});
		
		// Chat first reports the chat attempt for mJid, then refuses to open a conversation with
		// the user's own uid by comparing string forms of both ids.
		rl_job_detail_chat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(mJid)) {
					return;
				}
				remainder_chat.setVisibility(View.GONE);
				ConversationApi.chatFromJob(mJid, new ResponseCallback<BaseResp>() {
				});
				if (detailBean != null && detailBean.data != null && detailBean.data.jobDetailHr != null) {//自己联系自己
					if (String.valueOf(detailBean.data.jobDetailHr.uid).equals(CytavoApp.getInstance().getSessionTag())) {
						Toast.makeText(mContext, "不能和自己聊天", Toast.LENGTH_SHORT).show();
					} else {
						ChatActivity.openChatAfterPayCheck(mContext, detailBean.data.jobDetailHr.uid);
					}
				}
			}
		});
		
		ll_company_detail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PositionDetailActivity.this, CompanyIndexUI.class);
				// The company id extra is added only when it is positive; otherwise CompanyIndexUI
				// starts without it.
				if (detailBean.data.jobDetailCorp != null && detailBean.data.jobDetailCorp.corpId > 0) {
					intent.putExtra("corpId", detailBean.data.jobDetailCorp.corpId);
				}
				startActivity(intent);
			}
		});

		// Both buttons on the mutual-interest overlay hide it, return operation=COLLECT to the
		// caller and finish; this button also opens the chat first, using the bean's HR for
		// "GoudaChanceUI" and detailBean's HR otherwise.
		ll_chat_now.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_interested_in_each_other.setVisibility(View.GONE);
				if ("GoudaChanceUI".equals(mWhichActivity)) {
					if (String.valueOf(goudaJob.getHrUid()).equals(CytavoApp.getInstance().getSessionTag())) {
						Toast.makeText(mContext,"不能和自己聊天",Toast.LENGTH_SHORT).show();
					} else {
						ChatActivity.openChatAfterPayCheck(mContext, goudaJob.getHrUid());
					}
				} else {
					if (detailBean != null && detailBean.data != null && detailBean.data.jobDetailHr != null) {
						if (String.valueOf(detailBean.data.jobDetailHr.uid).equals(CytavoApp.getInstance().getSessionTag())) {
							Toast.makeText(mContext,"不能和自己聊天",Toast.LENGTH_SHORT).show();
						} else {
							ChatActivity.openChatAfterPayCheck(mContext, detailBean.data.jobDetailHr.uid);
						}
					}
				}
				mIntent.putExtra("operation", "COLLECT");
				setResult(RESULT_OK, mIntent);
				finish();
			}
		});

		ll_gouda_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_interested_in_each_other.setVisibility(View.GONE);
				// 传递收藏成功标记
				mIntent.putExtra("operation", "COLLECT");
				setResult(RESULT_OK, mIntent);
				finish();
			}
		});

		// 单击修改职位
		ll_edit_position.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Editing a released job opens the publish screen in edit mode with a save label
				// and refresh options, passing the list location so the caller can update that
				// row.
				if (detailBean != null) {
					Intent intent = new Intent(mContext, PubPositionActivity.class);
					intent.putExtra("INTENT_KEY_POSITION_KIND", 1);
					intent.putExtra("INTENT_KEY_POSITION_JOB_ID", detailBean.data.jobDetailBase.jid);
					intent.putExtra("INTENT_KEY_FROM", mFrom);
					intent.putExtra("INTENT_KEY_POSITION_ITEM_LOCATION", mPositionLocation);
					intent.putExtra("INTENT_KEY_BTN_TEXT", "save");
					intent.putExtra("INTENT_KEY_SHOW_REFRESH", true);
					intent.putExtra("INTENT_KEY_REFRESH_LIMIT", true);
					startActivity(intent);
				}
			}
		});

		// 单击停止职位
		ll_stop_position.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Stopping asks for confirmation first and sends the stop request only from the
				// positive button.
				final CustomDialog pDialog = new CustomDialog(mContext);
				pDialog.setTitle(R.string.position_stop_title);

				pDialog.setPositiveButton("", new OnClickListener() {
					@Override
					public void onClick(View v) {
						pDialog.dismiss();
						stopPosition(mJid);
					}
				});

				pDialog.setNegativeButton("", new OnClickListener() {
					@Override
					public void onClick(View v) {
						pDialog.dismiss();
					}
				});
				pDialog.show();

			}
		});

		// 单击重新发布职位
		ll_republish_or_edit_position.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Republishing first asks the server for the remaining publish quota, and
				// republishPosition runs only if it is positive.
				if (detailBean != null) {
					checkRepublishQuota(mJobSeq);
				}
			}
		});

		// 单击删除职位
		ll_delete_position.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Deletion asks for confirmation; the id sent is the server's jid from detailBean
				// rather than mJid.
				final CustomDialog pDialog = new CustomDialog(mContext);
				pDialog.setTitle(R.string.position_delete_title);

				pDialog.setPositiveButton("", new OnClickListener() {
					@Override
					public void onClick(View v) {
						pDialog.dismiss();
						deletePosition(detailBean.data.jobDetailBase.jid);
					}
				});

				pDialog.setNegativeButton("", new OnClickListener() {
					@Override
					public void onClick(View v) {
						pDialog.dismiss();
					}
				});
				pDialog.show();
			}
		});

		// 单击删除失败职位
		ll_audit_failed_delete_position.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The audit-failed panel deletes exactly the same way as the stopped panel.
				final CustomDialog pDialog = new CustomDialog(mContext);
				pDialog.setTitle(R.string.position_delete_title);

				pDialog.setPositiveButton("", new OnClickListener() {
					@Override
					public void onClick(View v) {
						pDialog.dismiss();
						deletePosition(detailBean.data.jobDetailBase.jid);
					}
				});

				pDialog.setNegativeButton("", new OnClickListener() {
					@Override
					public void onClick(View v) {
						pDialog.dismiss();
					}
				});
				pDialog.show();
			}
		});

		// 单击编辑失败职位
		ll_audit_failed_edit_position.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Editing an audit-failed job passes only the kind, id, source and location,
				// without the save label or refresh options used for released jobs.
				Intent intent = new Intent(mContext, PubPositionActivity.class);
				intent.putExtra("INTENT_KEY_POSITION_KIND", 1);
				intent.putExtra("INTENT_KEY_POSITION_JOB_ID", detailBean.data.jobDetailBase.jid);
				intent.putExtra("INTENT_KEY_FROM", mFrom);
				intent.putExtra("INTENT_KEY_POSITION_ITEM_LOCATION", mPositionLocation);
				startActivity(intent);
			}
		});
	}

	/**
	 * The chat tip appears only when an HR with a non-zero uid exists, that HR is not the current
	 * user, and the first-visit flag is still unset; the flag is marked at once, so the tip shows
	 * at most once.
	 */
	private void showChatTip() {
		// 判断HR信息
		if (null == detailBean || detailBean.data == null || detailBean.data.jobDetailHr == null || detailBean.data.jobDetailHr.uid == 0) {
			remainder_chat.setVisibility(View.GONE);
			return;
		}

		if(String.valueOf(detailBean.data.jobDetailHr.uid).equals(CytavoApp.getInstance().getSessionTag())) {
			remainder_chat.setVisibility(View.GONE);
			return;
		}

		// 首次进入时显示聊天提示
		if (mChatTipHelper.isFirstGoUdi()) {
			mChatTipHelper.markFirstGoUdi();
			remainder_chat.setVisibility(View.VISIBLE);
			// The scale animation is loaded from resources and started by hand on the tip view
			// each time the tip is shown.
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.scaleyou);
			remainder_chat.setAnimation(anim);
			anim.start();
		} else {
			remainder_chat.setVisibility(View.GONE);
		}
	}

	/**
	 * 职位详情
	 */
	private void loadPositionDetail(final String jid,final boolean showLoading) {
		if (showLoading) {
			showLoadingDialog();
		}
		// Hides any earlier network error view before the request so a retry starts from a clean
		// state.
		net_error_layout.setVisibility(View.GONE);
		PositionRequestBean request = new PositionRequestBean();
		request.jid = jid;
		// Every detail request sends type 1 and the invitation id as a string, "0" when the Intent
		// carried none.
		request.type = 1;
		request.invitationId = String.valueOf(mInviteId);
		RequestManager.getInstance().postRequest(ApiUrls.JOB_HOST + ApiUrls.JOB_DETAIL, request,
				NewPositionDetailBean.class, null, mContext,
				new HttpCallback() {
			@Override
			public void onSuccess(Object object) {
				// The reply replaces detailBean before binding, so handlers that fire later see
				// the new data.
				detailBean = (NewPositionDetailBean) object;
				bindPositionData(jid);
			}

			@Override
			public void onFailed(String errorMsg) {
				// Failure and no-network replies are dropped once the activity is finishing;
				// otherwise the error view replaces the content, which goes INVISIBLE and keeps
				// its layout space.
				if (isFinishing()) return;
				Toast.makeText(mContext, R.string.network_null, Toast.LENGTH_SHORT).show();
				net_error_layout.setVisibility(View.VISIBLE);
				layout_gouda_job_info.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onNoNet() {
				if (isFinishing()) return;
				Toast.makeText(mContext, R.string.network_null, Toast.LENGTH_SHORT).show();
				net_error_layout.setVisibility(View.VISIBLE);
				layout_gouda_job_info.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onFinish() {
				// Whenever the request manager calls onFinish, the loading dialog is closed;
				// bindPositionData closes it on success as well.
				closeLoadingDialog();
			}
		});
	}

	/**
	 * 底部按钮
	 */
	private LinearLayout	buttom_job_detail;
	private LinearLayout	ll_edit_position;
	private LinearLayout	ll_stop_position;
	private LinearLayout	ll_republish_or_edit_position;

	/**
	 * 展开详情
	 * 
	 * @param isValue
	 */
	@Override
	public void openDetails(boolean isValue) {
		// Delegates to the slide layout, and the resulting OPEN status runs the listener set in
		// initListeners.
		slidedetails.smoothOpen(isValue);
	}

	@Override
	public void closeDetails(boolean isValue) {
		slidedetails.smoothClose(isValue);
	}

	/**
	 * 投递简历,单选
	 */
	private void applyForPosition(final String jid, boolean isInvitation) {
		showLoadingDialog();
		ApplyPositionRequestBean request = new ApplyPositionRequestBean();
		request.jid = jid;
		// Sends a single job id; isInvitation is false from every call site here.
		request.isInvitation = isInvitation;
		RequestManager.getInstance().postRequest(ApiUrls.APPLY_HOST + ApiUrls.APPLY_JOB, request,
																					ApplyPositionResponseBean.class, null,
																					mContext, new HttpCallback() {
																						@Override
																						public void onSuccess(Object object) {
																							final ApplyPositionResponseBean result = (ApplyPositionResponseBean) object;
																							if (isFinishing() || result == null) {
																								return;
																							}
																							// The result code picks the follow-up: 0 success,
																							// -100/-200 an incomplete resume, 1 already applied,
																							// -101 phone verification required, 100 an external
																							// apply link, and anything else a toast of the
																							// server message.
																							switch (result.code) {
																							case 0:
																								// With code 0 and phoneNeedVerify, the verify dialog
																								// is shown but both of its buttons end in
																								// onApplySuccess, so the application counts as made
																								// either way.
																								if (result.phoneNeedVerify) {
																									// 用户手机未经过验证，弹出动作选择
																									// 的Dialog
																									VerifyActionListener listener = new VerifyActionListener() {
																										@Override
																										public void onApply(final Dialog dialog) {
																											dialog.dismiss();
																											// 按照正常逻辑进行申请职位的操作
																											onApplySuccess(result);
																										}
																									
																										@Override
																										public void onVerified(
																												final Dialog dialog) {
																											dialog.dismiss();
																											// 与申请成功后的处理一样
																											onApplySuccess(result);
																										}
																									};
																									showMobileVerifyDialog(listener);
																								} else {
																									// 投递简历成功
																									onApplySuccess(result);
																								}
																								break;
																							case -100:
																							case -200:
																								// true lets the incomplete-resume dialog offer
																								// saving the job as a favourite instead.
																								showResumeCompleteDialog(true);
																								break;
																							case 1: // 已经申请过的
																								showAlreadyAppliedDialog(result.msg);
																								break;
																							case -101: // 手机未认证
																								// Here verification is required: the apply button
																								// only closes the dialog, while a successful
																								// verification resubmits the same job id.
																								showMobileVerifyDialogWithApply(new VerifyActionListener() {
																										@Override
																										public void onApply(
																												final Dialog dialog) {
																											dialog.dismiss();
																										}
																									
																										@Override
																										public void onVerified(
																												final Dialog dialog) {
																											dialog.dismiss();
																											applyForPosition(jid, false);
																										}
																									});
																								
																								break;
																							case 100:
																								// The server's apply URL is handed to the system
																								// with ACTION_VIEW, so an installed browser or app
																								// opens it outside this activity.
																								Uri uri = Uri.parse(result.applyUrl);
																								Intent intent = new Intent("android.intent.action.VIEW", uri);
																								startActivity(intent);
																								break;
																							case -102:
																								// 弹出的tip
																								if (!TextUtil.isEmpty(result.msg)) {
																									Toast.makeText(mContext, 
																											result.msg, Toast.LENGTH_SHORT).show();
																								}
																								break;
																							default:
																								if (!TextUtil.isEmpty(result.msg)) {
																									Toast.makeText(mContext, 
																											result.msg, Toast.LENGTH_SHORT).show();
																								}
																								break;
																							}
																						}
																					
																						@Override
																						public void onNoNet() {
																							Toast.makeText(mContext, 
																									R.string.network_null, Toast.LENGTH_SHORT)
																									.show();
																						}
																						@Override
																						public void onFailed(String errorMsg) {
																							Toast.makeText(mContext, 
																									R.string.network_null, Toast.LENGTH_SHORT)
																									.show();
																						}
																					
																						@Override
																						public void onFinish() {
																							closeLoadingDialog();
																						}
																					});
	}
	
	/**
	 * 投递多个简历
	 */
	private void applyForSelectedPositions() {
		// The ids come from the current tab's fragment only when currentTab is a valid index;
		// otherwise mBatchJids keeps its previous value, which may be null.
		if (!mFragments.isEmpty() && mFragments.size() > currentTab && currentTab >= 0) {
			mBatchJids = ((JobDetailRecommendFragment) mFragments.get(currentTab)).selectedIdsText.toString();
		}
		LbsSendJobRequestBean request = new LbsSendJobRequestBean();
		request.jid = mBatchJids;
		request.isInvitation = false;
		// An empty id string means nothing was selected, and the toast at the end is shown instead
		// of sending a request.
		if (!TextUtils.isEmpty(request.jid)) {
			if (request.jid.contains(",")) {
				request.isBatch = 1;
			} else {
				request.isBatch = 1;
			}
			
			showLoadingDialog();
			RequestManager.getInstance().postRequest(ApiUrls.APPLY_HOST + ApiUrls.APPLY_JOB, request,
																						MultiApplyResponseBean.class, null,
																						mContext, new HttpCallback() {
																							@Override
																							public void onSuccess(Object object) {
																								final MultiApplyResponseBean result = (MultiApplyResponseBean) object;
																								if (result.code == 0) {
																									// On success the loading dialog stays up for 2000 ms
																									// before the toast and the switch to the success
																									// screen; onDestroy removes this runnable if the
																									// activity is destroyed first.
																									mHandler.postDelayed(new Runnable() {
																											@Override
																											public void run() {
																												closeLoadingDialog();
																												// 提示申请成功
																												ToastFactory.showToast(
																														mContext, result.msg);
																												// 跳转投递成功界面
																												Intent intent = new Intent(
																														mContext,
																														DeliverSuccessActivity.class);
																												// The success screen receives the server's success
																												// count and flag 1, while the single-apply path
																												// sends count 1 and flag 0.
																												intent.putExtra("count",
																														result.successCount);
																												intent.putExtra("jobId",
																														mJid);
																												intent.putExtra(
																														"popApply",
																														result.popApply);
																												intent.putExtra("flag", 1);
																												startActivity(intent);
																											}
																										}, 2000);
																								} else if (result.code == -100
																										|| result.code == -200) {
																									closeLoadingDialog();
																									ToastFactory.showToast(
																											mContext, result.msg);
																									// false leaves the favourite option out of the
																									// incomplete-resume dialog, since a batch has no
																									// single job to save.
																									showResumeCompleteDialog(false);
																								} else if (result.code == -101) {// 手机号未认证
																									closeLoadingDialog();
																									showMobileVerifyDialogWithApply(new VerifyActionListener() {
																										@Override
																										public void onApply(
																												Dialog dialog) {
																											dialog.dismiss();
																										}
																									
																										@Override
																										public void onVerified(
																												Dialog dialog) {
																											dialog.dismiss();
																											// After verification the whole batch is retried,
																											// reading the selection again from the current tab.
																											applyForSelectedPositions();
																										}
																									});
																								
																								} else if (result.code == -102) {
																									// 弹出的tip
																									closeLoadingDialog();
																									if (!TextUtil.isEmpty(result.msg)) {
																										ToastFactory.showToast(
																												mContext, result.msg);
																									}
																								} else {
																									closeLoadingDialog();
																									if (!TextUtil.isEmpty(result.msg)) {
																										ToastFactory.showToast(
																												mContext, result.msg);
																									}
																								}
																							}
																						
																							@Override
																							public void onNoNet() {
																								closeLoadingDialog();
																							}
																						
																							@Override
																							public void onFailed(String errorMsg) {
																								closeLoadingDialog();
																							}
																						});
		} else {
			ToastFactory.showToast(mContext,"还没选择职位哦");
		}
	}

	/**
	 * 收藏职位
	 */
	private void addFavorite(String favtID) {
		// Unlike cancelFavorite, this one returns at once when the activity is finishing.
		if (isFinishing()) return;
		CollectionRequest request = new CollectionRequest();
		request.id = favtID;
		request.favType = 0;
		RequestManager.getInstance().postRequest(ApiUrls.FAVORITE_HOST + ApiUrls.FAVORITE_ADD, request,
																					BaseResponse.class, null,
																					mContext, new HttpCallback() {
																						@Override
																						public void onSuccess(Object object) {
																							BaseResponse result = (BaseResponse) object;
																							if (isFinishing() || result == null) {
																								return;
																							}
																							switch (result.code) {
																							case 0:
																								Intent intent = new Intent();
																								// Code 0 broadcasts the favourite-refresh action so
																								// other screens can reload, then flips the local
																								// flag and icon.
																								intent.setAction("com.cytavo.campus.refresh.position_collect");
																								sendBroadcast(intent);
																								Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
																								isFavorite = true;
																								mCollect.setImageResource(R.drawable.icon_nav_collect_selected);
																								break;
																							case -100:
																								Toast.makeText(mContext, R.string.coll_repeat, Toast.LENGTH_SHORT).show();
																								break;
																							case 100:
																								// 显示对彼此有意思的
																								showInterestedAvatars();
																								break;
																							default:
																								Toast.makeText(mContext, R.string.coll_failed, Toast.LENGTH_SHORT).show();
																								break;
																							}
																						}
																					
																						@Override
																						public void onNoNet() {
																							Toast.makeText(mContext, R.string.network_null, Toast.LENGTH_SHORT).show();

																						}
																					
																						@Override
																						public void onFailed(String errorMsg) {
																							Toast.makeText(mContext, R.string.network_null, Toast.LENGTH_SHORT).show();
																						}
																					
																						@Override
																						public void onFinish() {
																							closeLoadingDialog();
																						}
																					});
	}

	/**
	 * 删除收藏
	 */
	private void cancelFavorite(String favtID) {
		CollectionRequest request = new CollectionRequest();
		request.id = favtID;
		request.favType = 0;
		RequestManager.getInstance().postRequest(ApiUrls.FAVORITE_HOST + ApiUrls.FAVORITE_CANCEL, request,
																					BaseResponse.class, null,
																					mContext, new HttpCallback() {
																						@Override
																						public void onSuccess(Object object) {
																							BaseResponse result = (BaseResponse) object;
																							if (isFinishing() || result == null) {
																								return;
																							}
																							// Only code 0 clears the flag and restores the
																							// unselected icon; every other code keeps the
																							// current state and shows the failure text.
																							if (result.code == 0) {
																								isFavorite = false;
																								Toast.makeText(mContext,
																										"",
																										Toast.LENGTH_SHORT).show();
																								mCollect.setImageResource(R.drawable.icon_nav_collect_black);
																							} else {
																								Toast.makeText(mContext,
																										getString(R.string.cancle_coll_failed),
																										Toast.LENGTH_SHORT).show();
																							}
																						}
																					
																						@Override
																						public void onNoNet() {
																							Toast.makeText(mContext,
																									R.string.network_null,
																									Toast.LENGTH_SHORT).show();
																						}
																					
																						@Override
																						public void onFailed(String errorMsg) {
																							Toast.makeText(mContext,
																									R.string.network_null,
																									Toast.LENGTH_SHORT).show();
																						}
																					
																						@Override
																						public void onFinish() {
																							closeLoadingDialog();
																						}
																					});
	}

	private View			baiduLine;
	private TextView		tvJobHeadCount;
	// tabcontent
	private View			llContent;

	/**
	 * True once the recommendation tabs have been built for the current detail; the OPEN branch
	 * checks it and the refresh event clears it.
	 */
	private boolean			mDetailsExpanded;

	private RelativeLayout	open_detail_rel, close_rel;
	private LinearLayout	tv_detail_close_lin, tv_detail_open_lin, map_detail_lin;

	private RelativeLayout	detail_relativeLayout, next_page_relativ;
	private Button			btnEvent;

	private LinearLayout	btnDeliver;

	private TextView		tv_applyTip;
	private TextView		tv_positionDetail_xiao;
	private TextView		tv_pull_tip;

	// 红包动画
	private AnimationDrawable	anim;

	private ShareDialog		mShareDialog;
	/**
	 * Banner cached when it arrives before the share dialog opens; it stays null if
	 * showShareDialog runs before the banner reply.
	 */
	private SharePanelBannerResBean	mShareBanner;
	private ShareImageTipModle	mShareImageTip;

	private MenuDialog		mMenuDialog;

	/**
	 * Comma-separated id list taken from the selected fragment; it is written only when a valid
	 * fragment is found.
	 */
	private String			mBatchJids;
	private JobDetailInfoView jv_job_detail_info;
	private JobDetailHrView			jv_job_detail_hr;
	private JobDetailHrSimpleView	jv_job_detail_hr_simaple;
	/**
	 * 显示更多菜单
	 */
	private void showMoreMenu() {
		// The menu is built once and reused. Its listener dispatches on the tapped view id and
		// always dismisses the menu afterwards, and each showing anchors it under the title bar
		// with the app-wide x offset.
		if (mMenuDialog == null) {
			mMenuDialog = new MenuDialog(mContext, 1, new OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = v.getId();
					// The first two entries open server URLs in the web view only when the URL is
					// present, and the third opens the share dialog.
					if (id == R.id.campus_recruitment) {
						if (detailBean != null && detailBean.data != null && detailBean.data.jobDetailTop != null
								&& !TextUtils.isEmpty(detailBean.data.jobDetailTop.cardShareUrl)) {
							Intent intent = new Intent(mContext, WebViewActivity.class);
							intent.putExtra("url", detailBean.data.jobDetailTop.cardShareUrl);
							intent.putExtra("hasShareBtn", false);
							startActivity(intent);
						}
					} else if (id == R.id.company) {
						if (detailBean != null && detailBean.data != null && detailBean.data.jobDetailTop != null
								&& !TextUtils.isEmpty(detailBean.data.jobDetailTop.reportUrl)) {
							Intent intent = new Intent(mContext, WebViewActivity.class);
							intent.putExtra("url", detailBean.data.jobDetailTop.reportUrl);
							intent.putExtra("hasShareBtn", false);
							startActivity(intent);
						}
					} else if (id == R.id.position) {
						showShareDialog();
					}
					mMenuDialog.dismiss();
				}
			});
			mMenuDialog.showAsDropDown(rl_job_detail_rel, CytavoApp.menuOffsetX, 0);
		} else {
			mMenuDialog.showAsDropDown(rl_job_detail_rel, CytavoApp.menuOffsetX, 0);
		}
	}

	void bindPositionData(String jid) {
		// The content is made visible and the loading dialog closed before the null checks.
		// showChatTip then runs, which hides the tip when there is no HR data, so even an empty
		// reply leaves a consistent screen.
		layout_gouda_job_info.setVisibility(View.VISIBLE);
		net_error_layout.setVisibility(View.GONE);
		closeLoadingDialog();
		showChatTip();
		if (detailBean == null) {
			return;
		}
		if (detailBean.data == null) {
			return;
		}

		// 没有任何推荐职位时禁止上拉
		if (detailBean.data.isShowMap != null && !detailBean.data.isShowMap.CORP_RECRUITING
				&& !detailBean.data.isShowMap.SIMILARITY && !detailBean.data.isShowMap.RECOMMEND) {
			slidedetails.getChildAt(1).setVisibility(View.GONE);
			slidedetails.setEnabled(false);
			next_page_relativ.setVisibility(View.GONE);
		}
		allView.setVisibility(View.VISIBLE);

		//显示职位的基本信息
		jv_job_detail_info.setData(detailBean.data.jobDetailBase);
		if (detailBean.data.jobDetailBase != null) {
			// A head count of 0 clears the text instead of printing "0"; for example, a count of 5
			// shows "5".
			if (detailBean.data.jobDetailBase.count == 0) {
				tvJobHeadCount.setText("");
			} else {
				tvJobHeadCount.setText(detailBean.data.jobDetailBase.count + "");
			}
			// The favourite state is taken from the server on every load, so a reload overrides
			// any local toggle.
			isFavorite = detailBean.data.jobDetailBase.isFav == 1;
			mCollect.setImageResource(isFavorite ? R.drawable.icon_nav_collect_selected : R.drawable.icon_nav_collect_black);
		}

		if (detailBean.data.jobDetailHr != null) {
			rl_job_detail_chat.setVisibility(View.VISIBLE);
		} else {
			rl_job_detail_chat.setVisibility(View.GONE);
		}

		// 红包和举报
		if (detailBean.data.jobDetailTop != null) {
			if (detailBean.data.jobDetailTop.isBonus == 1) {
				gif_red_packet.setVisibility(View.VISIBLE);
				if (null != anim) {
					anim.start();
				}
			} else {
				gif_red_packet.setVisibility(View.GONE);
			}
			if (detailBean.data.jobDetailTop.showReportButton) {
				mReportIcon.setVisibility(View.VISIBLE);
			} else {
				mReportIcon.setVisibility(View.GONE);
			}
		}

		// 公司信息
		if (detailBean.data.jobDetailCorp != null) {
			if (!TextUtils.isEmpty(detailBean.data.jobDetailCorp.corpName)) {
				tv_corp_name.setText(detailBean.data.jobDetailCorp.corpName);
				tv_corp_name_vip.setText(detailBean.data.jobDetailCorp.corpName);
			} else {
				tv_corp_name.setText("");
				tv_corp_name_vip.setText("");
			}
			// Paying companies show the name in the VIP-styled view and hide the plain one; both
			// views always hold the same text.
			if (detailBean.data.jobDetailCorp.isPayingUser == 1) {
				tv_corp_name.setVisibility(View.GONE);
				tv_corp_name_vip.setVisibility(View.VISIBLE);
			} else {
				tv_corp_name.setVisibility(View.VISIBLE);
				tv_corp_name_vip.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(detailBean.data.jobDetailCorp.corpAvater)) {
				mImageLoader.displayImage(detailBean.data.jobDetailCorp.corpAvater, iv_corp_logo, mLogoOptions);
			}
			// Missing industry, city and quality are normalised to "" first, and only non-empty
			// ones become tags. For example, industry "Retail", an empty city and quality
			// "Private" display as "Retail | Private".
			if (TextUtils.isEmpty(detailBean.data.jobDetailCorp.corpIndustry)) {
				detailBean.data.jobDetailCorp.corpIndustry = "";
			}
			if (TextUtils.isEmpty(detailBean.data.jobDetailCorp.corpCity)) {
				detailBean.data.jobDetailCorp.corpCity = "";
			}
			if (TextUtils.isEmpty(detailBean.data.jobDetailCorp.corpQuality)) {
				detailBean.data.jobDetailCorp.corpQuality = "";
			}
			List<String> corpTags = new ArrayList<String>();
			if (!TextUtil.isEmpty(detailBean.data.jobDetailCorp.corpIndustry)) {
				corpTags.add(detailBean.data.jobDetailCorp.corpIndustry);
			}
			if (!TextUtil.isEmpty(detailBean.data.jobDetailCorp.corpCity)) {
				corpTags.add(detailBean.data.jobDetailCorp.corpCity);
			}
			if (!TextUtil.isEmpty(detailBean.data.jobDetailCorp.corpQuality)) {
				corpTags.add(detailBean.data.jobDetailCorp.corpQuality);
			}
			if (corpTags.size() > 0) {
				tv_detail.setText(TextUtils.join(" | ", corpTags));
			} else {
				tv_detail.setText("");
			}
			ll_company_detail.setVisibility(View.VISIBLE);
		}

		//职位描述
		if (detailBean.data.jobDetailIntro != null) {
			if (TextUtil.isEmpty(detailBean.data.jobDetailIntro.intro)) {
				detail_relativeLayout.setVisibility(View.GONE);
			} else {
				tv_positionDetail.setText(detailBean.data.jobDetailIntro.intro);
				tv_positionDetail_xiao.setText(detailBean.data.jobDetailIntro.intro);
			}
			// 描述超过7行时显示展开/收起
			tv_positionDetail.post(new Runnable() {
				@Override
				public void run() {
					if (tv_positionDetail_xiao.getLineCount() >= 7) {
						if (detailBean.data.jobDetailIntro.isShowAllIntro) {
							tv_detail_open_lin.setVisibility(View.GONE);
							tv_detail_close_lin.setVisibility(View.VISIBLE);
						} else {
							tv_detail_open_lin.setVisibility(View.VISIBLE);
							tv_detail_close_lin.setVisibility(View.GONE);
						}
					} else {
						tv_detail_open_lin.setVisibility(View.VISIBLE);
						open_detail_rel.setVisibility(View.GONE);
						tv_detail_close_lin.setVisibility(View.GONE);
					}
				}
			});
			// 兼职时间表
			if (detailBean.data.jobDetailIntro.isPartTime == 1 && detailBean.data.jobDetailIntro.partTimes != null) {
				mPartTimeLabel.setVisibility(View.VISIBLE);
				mPartTimeGrid.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams layoutParams = mPartTimeGrid.getLayoutParams();
				int itemWidth = DensityUtil.dip2px(mContext, 40);
				int itemHeight = DensityUtil.dip2px(mContext, 22);
				layoutParams.width = itemWidth * 8 + (int) (DensityUtil.getDensity(mContext) * 9.0F);
				layoutParams.height = itemHeight * 4 + (int) (DensityUtil.getDensity(mContext) * 5.0F);
				PartTimeAdapter partTimeAdapter = new PartTimeAdapter(this, detailBean.data.jobDetailIntro.partTimes, itemWidth, itemHeight);
				mPartTimeGrid.setAdapter(partTimeAdapter);
			} else {
				mPartTimeLabel.setVisibility(View.GONE);
				mPartTimeGrid.setVisibility(View.GONE);
			}
		}

		// 定位
		map_detail_lin.setVisibility(View.GONE);
		if (detailBean.data.poiCard != null) {
			mDistanceText.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(detailBean.data.poiCard.distanceStr) && !TextUtils.isEmpty(detailBean.data.poiCard.distanceStr)) {
				mDistanceText.setText(TextUtil.formatDistance(detailBean.data.poiCard.distanceStr));
			} else {
				mDistanceText.setText("");
			}
			if (!TextUtils.isEmpty(detailBean.data.poiCard.address)) {
				jobAddr = detailBean.data.poiCard.address;
				tv_address.setText("" + detailBean.data.poiCard.address);
				tv_address.setVisibility(View.VISIBLE);
				map_detail_lin.setVisibility(View.VISIBLE);
			} else {
				tv_address.setText("");
				tv_address.setVisibility(View.GONE);
			}
			// Both coordinates must be strictly greater than zero before the map is shown and the
			// click handlers get a location; the separator line is shown whatever the outcome.
			if (detailBean.data.poiCard.poi != null && detailBean.data.poiCard.poi.lng > 0.0 && detailBean.data.poiCard.poi.lat > 0.0) {
				lat = detailBean.data.poiCard.poi.lat;
				lng = detailBean.data.poiCard.poi.lng;
				showLocationOnMap(detailBean.data.poiCard.poi.lat, detailBean.data.poiCard.poi.lng);
				bmapview.setVisibility(View.VISIBLE);
				baiduLine.setVisibility(View.VISIBLE);
			} else {
				bmapview.setVisibility(View.GONE);
				baiduLine.setVisibility(View.VISIBLE);
			}
		}

		// The simple HR view gets the HR part even when it is null, along with the job id from the
		// Intent.
		jv_job_detail_hr_simaple.setData(mContext, detailBean.data.jobDetailHr, mJid);

		// 申请按钮状态
		if (detailBean.data.jobDetailHr != null && mUid.equals("" + detailBean.data.jobDetailHr.uid)) {
			btnDeliver_linearlayout.setBackgroundColor(mContext.getResources().getColor(R.color.cFFDDDDDD));
			tv_applyTip.setText("暂不支持本人投递");
			btnDeliver_linearlayout.setClickable(false);
		} else if (detailBean.data.jobDetailBottom != null && detailBean.data.jobDetailBottom.isExpired == 1) {
			btnDeliver_linearlayout.setBackgroundColor(mContext.getResources().getColor(R.color.cFFDDDDDD));
			tv_applyTip.setText("");
			btnDeliver_linearlayout.setClickable(false);
		} else if (detailBean.data.jobDetailBottom != null && detailBean.data.jobDetailBottom.isApply == 1) {
			btnDeliver_linearlayout.setBackgroundColor(mContext.getResources().getColor(R.color.cFFDDDDDD));
			tv_applyTip.setText("");
			btnDeliver_linearlayout.setClickable(false);
		} else {
			btnDeliver_linearlayout.setClickable(true);
		}

		if (CytavoApp.getInstance().isTeacherIdentity()) {
			rl_gouda_detail_buttons.setVisibility(View.VISIBLE);
		}

		// 自己发布的职位，按发布状态显示管理按钮
		if (CytavoApp.getInstance().isHrIdentity() && detailBean.data.jobDetailBottom != null
				&& detailBean.data.jobDetailBottom.jobSource == 30 && CytavoApp.getInstance().isHrIdentity()
				&& detailBean.data != null && detailBean.data.jobDetailHr != null
				&& detailBean.data.jobDetailHr.uid == CytavoApp.getUserIdInt() && CytavoApp.getInstance().isHrIdentity()
				&& detailBean.data.jobDetailBase != null) {
			if (detailBean.data.jobDetailBase.publishType == 1) {
				rl_gouda_detail_buttons.setVisibility(View.VISIBLE);
				rl_position_detail_released_buttons.setVisibility(View.VISIBLE);
				rl_position_detail_stopped_buttons.setVisibility(View.GONE);
				rl_position_detail_audit_failed_buttons.setVisibility(View.GONE);
			} else if (detailBean.data.jobDetailBase.publishType == 3) {
				rl_gouda_detail_buttons.setVisibility(View.VISIBLE);
				rl_position_detail_released_buttons.setVisibility(View.GONE);
				rl_position_detail_stopped_buttons.setVisibility(View.VISIBLE);
				rl_position_detail_audit_failed_buttons.setVisibility(View.GONE);
			} else if (detailBean.data.jobDetailBase.publishType == 2) {
				rl_gouda_detail_buttons.setVisibility(View.VISIBLE);
				rl_position_detail_released_buttons.setVisibility(View.GONE);
				rl_position_detail_stopped_buttons.setVisibility(View.GONE);
				rl_position_detail_audit_failed_buttons.setVisibility(View.VISIBLE);
			} else if (detailBean.data.jobDetailBase.publishType == 4) {
				rl_gouda_detail_buttons.setVisibility(View.VISIBLE);
				rl_position_detail_released_buttons.setVisibility(View.GONE);
				rl_position_detail_stopped_buttons.setVisibility(View.GONE);
				rl_position_detail_audit_failed_buttons.setVisibility(View.VISIBLE);
			} else {
				rl_position_detail_released_buttons.setVisibility(View.GONE);
				rl_position_detail_stopped_buttons.setVisibility(View.GONE);
				rl_position_detail_audit_failed_buttons.setVisibility(View.GONE);
				buttom_job_detail.setVisibility(View.GONE);
			}
		}
	}
	
	private void showInterestedAvatars() {
		// 显示对彼此都有意思的
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The right avatar comes from the bean when one was passed and from the detail's HR
		// otherwise, and the left avatar is the current user's.
		if (goudaJob != null) {
			imageLoader.displayImage(goudaJob.getHrAvatar(), ivInterestedRight, mLogoOptions);
		} else if (detailBean != null) {
			imageLoader.displayImage(detailBean.data.jobDetailHr.avatar, ivInterestedRight, mLogoOptions);
		}
		imageLoader.displayImage(StorageUtils.currentUser.getAvatar(), ivInterestedLeft, mLogoOptions);
		ll_interested_in_each_other.setVisibility(View.VISIBLE);
	}

	/**
	 * Both verify dialogs are skipped while the activity is finishing, and any exception is
	 * printed rather than thrown; the "WithApply" version differs only by setting mode 1.
	 */
	private void showMobileVerifyDialog(VerifyActionListener listener) {
		try {
			if (isFinishing()) {
				return;
			}
			MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(mContext);
			dialog.setListener(listener);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showMobileVerifyDialogWithApply(VerifyActionListener listener) {
		try {
			if (isFinishing()) {
				return;
			}
			MobileUnVerifyDialog dialog = new MobileUnVerifyDialog(mContext);
			dialog.setMode(1);
			dialog.setListener(listener);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showAlreadyAppliedDialog(String msg) {
		try {
			if (isFinishing()) {
				return;
			}
			final CustomSingleButtonDialog dialog = new CustomSingleButtonDialog(mContext);
			dialog.setTitle("");
			// An empty server message falls back to a fixed "already applied, cannot apply again"
			// message.
			if (TextUtil.isEmpty(msg)) {
				dialog.setMessage("你已经申请过该职位，不能重复申请");
			} else {
				dialog.setMessage(msg);
			}
			dialog.setSingleButton("", new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			CrashHandler.reportError(e);
		}
	}

	private void showResumeCompleteDialog(boolean showCollect) {
		final ResumeIncompleteDialog dialog = new ResumeIncompleteDialog(mContext);
		SimpleUserInfo info = UserInfoStore.loadUserInfo(mContext);
		// The dialog is only shown when stored user info with a resume status exists and the
		// resume is not marked complete (hasCompleted 1); in every other case the method returns
		// without showing anything.
		if (info != null && info.resumeStatus != null) {
			if (info.hasCompleted == 1) {
				return;
			}
			dialog.setResumeStatus(info.resumeStatus);
			dialog.setOnCompleteResumeClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ResumeActivity.class);
					// The resume screen is started for a result, so that finishing it can retry
					// the apply in onActivityResult.
					startActivityForResult(intent, REQUEST_CODE_RESUME);
					dialog.dismiss();
				}
			});
			if (showCollect) {
				dialog.setOnCollectClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The favourite shortcut uses the bean's id for the "GoudaChanceUI" caller
						// and mJid otherwise, just like the collect icon.
						if ("GoudaChanceUI".equals(mWhichActivity)) {
							if (goudaJob != null) {
								addFavorite(goudaJob.getJid());
							}
						} else {
							addFavorite(mJid);
						}
						dialog.dismiss();
					}
				});
			}
			dialog.setOnCloseClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	public void showShareDialog() {
		// Sharing needs a non-empty job name. The company name comes from jobDetailCorp when
		// present and otherwise from the base part, and a banner that has not arrived yet is
		// passed as null.
		if (detailBean != null && detailBean.data != null && detailBean.data.jobDetailBase != null
				&& !TextUtils.isEmpty(detailBean.data.jobDetailBase.jobName)) {
			String title = "" + detailBean.data.jobDetailBase.jobName + "」的朋友看过来";
			String content = detailBean.data.jobDetailCorp == null ? detailBean.data.jobDetailBase.corpName
					: detailBean.data.jobDetailCorp.corpName + "正在高薪招聘牛人…";
			// A new dialog is stored in mShareDialog each time, so a banner reply that arrives
			// while it is showing is loaded into this instance.
			mShareDialog = new ShareDialog(this, 1);
			mShareDialog.setShareContentWithDetail(title, content,
					detailBean.data.jobDetailCorp == null ? "" : detailBean.data.jobDetailCorp.corpAvater,
					R.drawable.ic_corp, mShareBanner, detailBean, new UMShareListener() {
						@Override
						public void onResult(SHARE_MEDIA media) {
							Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onCancel(SHARE_MEDIA media) {
						}

						@Override
						public void onError(SHARE_MEDIA media, Throwable throwable) {
						}

						@Override
						public void onStart(SHARE_MEDIA media) {
						}
					});
			mShareDialog.show();
		}
	}

	private void showLocationOnMap(double latitude, double longitude) {
		try {
			if (mBaiduMap != null) {
				// 加入标识
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.pin);
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				LatLng point = new LatLng(latitude, longitude);
				MarkerOptions markerOptions = new MarkerOptions().icon(bitmap).position(point);
				mBaiduMap.addOverlay(markerOptions);
				builder.include(point);
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
				if (mapStatusUpdate != null) {
					mBaiduMap.animateMapStatus(mapStatusUpdate);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onApplySuccess(ApplyPositionResponseBean result) {
		// Disables the apply button in place so the user cannot apply again from this screen, then
		// opens the success screen with count 1, flag 0 and the server's applyUrl as popApply.
		btnDeliver_linearlayout.setBackgroundColor(getResources().getColor(R.color.cFFDDDDDD));
		tv_applyTip.setText("");
		btnDeliver_linearlayout.setClickable(false);
		Intent intent = new Intent(mContext, DeliverSuccessActivity.class);
		intent.putExtra("count", 1);
		intent.putExtra("jobId", mJid);
		intent.putExtra("popApply", result.applyUrl);
		intent.putExtra("flag", 0);
		startActivity(intent);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(JobInfoRefreshEvent event) {
		// Only refresh events for this job id are handled. The reload runs without the loading
		// dialog, the tabs are marked for rebuild, and the slide closes after 1000 ms.
		if (event.jobid.equals(mJid)) {
			loadPositionDetail(mJid, false);
			mDetailsExpanded = false;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					slidedetails.smoothClose(false);
				}
			}, 1000L);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the resume screen returns OK, the apply click is replayed, but only for the teacher
		// identity with the action buttons visible.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_RESUME
				&& rl_gouda_detail_buttons.getVisibility() == View.VISIBLE
				&& CytavoApp.getInstance().isTeacherIdentity()) {
			btnDeliver_linearlayout.performClick();
		}
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed, pending handler runnables are removed and the red-packet
		// animation is stopped; the try block keeps any failure during teardown from crashing the
		// app.
		super.onDestroy();
		try {
			if (bmapview != null) {
				bmapview.onDestroy();
			}
			if (mHandler != null) {
				mHandler.removeCallbacksAndMessages(null);
			}
			remainder_chat.setVisibility(View.GONE);
			if (anim != null) {
				anim.stop();
				anim = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendInviteSuccess() {
		SendInviteSuccessRequestBean options = new SendInviteSuccessRequestBean();
		options.jid = mJid;
		RequestOptions requestOptions = new RequestOptions();
		// The invite report is sent without toasts and on the application context, with an empty
		// callback, so the user never sees its result.
		requestOptions.showToast = false;
		RequestManager.getInstance().postRequest(ApiUrls.SEND_INVITE_SUCCESS, options,
				BaseResponse.class, requestOptions, CytavoApp.getInstance(), new HttpCallback<BaseResponse>() {
				});
	}

	private void stopPosition(final String jid) {
		showLoadingDialog();
		StopPositionRequestBean requestBean = new StopPositionRequestBean();
		requestBean.jid = jid;
		PositionApi.stopJob(mContext, requestBean, new HttpCallback() {
			@Override
			public void onSuccess(Object object) {
				StopPositionResponseBean stopBean = (StopPositionResponseBean) object;
				// A successful stop posts refreshes for the released, stopped and talent lists,
				// and switches this screen to the stopped panel with the republish styling without
				// reloading.
				if (stopBean.code == 0) {
					ToastFactory.showCustomToast(mContext, "");
					EventBus.getDefault().post(new RefreshReleasedPositionListEvent());
					EventBus.getDefault().post(new RefreshStoppedPositionListEvent());
					EventBus.getDefault().post(new RefreshTalentEvent());
					tv_republish_or_edit_position.setText("");
					iv_republish_or_edit_position.setBackgroundResource(R.drawable.icon_chongxinfabu);
					ll_republish_or_edit_position.setBackgroundResource(R.drawable.djb_position_info_republish_button_selector);
					rl_position_detail_released_buttons.setVisibility(View.GONE);
					rl_position_detail_stopped_buttons.setVisibility(View.VISIBLE);
					rl_position_detail_audit_failed_buttons.setVisibility(View.GONE);
				} else {
					ToastFactory.showToast(mContext, "");
				}
			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}

			@Override
			public void onFailed(String errorMsg) {
				closeLoadingDialog();
				// On failure the loading dialog is closed before the base callback's handling
				// runs.
				super.onFailed(errorMsg);
			}
		});

	}

	private void deletePosition(String jid) {
		showLoadingDialog();
		EditPositionDetailRequestBean options = new EditPositionDetailRequestBean();
		options.jid = jid;
		PositionApi.deleteJob(mContext, options, new HttpCallback() {
			@Override
			public void onSuccess(Object object) {
				DeleteOrRepublishPositionResponseBean deleteBean = (DeleteOrRepublishPositionResponseBean) object;
				if (deleteBean != null) {
					// After a successful delete, the stopped-list event carries the row location
					// so the caller can drop that row, and this screen then finishes. Otherwise
					// the server's message is shown when it has one.
					if (deleteBean.code == 0) {
						ToastFactory.showToast(mContext, "职位已删除成功");
						RefreshStoppedPositionListEvent event = new RefreshStoppedPositionListEvent();
						event.location = mPositionLocation;
						EventBus.getDefault().post(event);
						EventBus.getDefault().post(new RefreshReleasedPositionListEvent());
						EventBus.getDefault().post(new RefreshTalentEvent());
						finish();
					} else if (deleteBean.data != null && !TextUtil.isEmpty(deleteBean.data.msg)) {
						ToastFactory.showToast(mContext, deleteBean.data.msg);
					} else {
						ToastFactory.showToast(mContext, "");
					}
				} else {
					ToastFactory.showToast(mContext, "");
				}
			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}

			@Override
			public void onFailed(String errorMsg) {
				closeLoadingDialog();
			}

			@Override
			public void onNoNet() {
				closeLoadingDialog();
			}
		});
	}

	// 查询剩余发布次数，足够时重新发布职位
	private void checkRepublishQuota(int jobSeq) {
		JudgeRequestBean requestBean = new JudgeRequestBean();
		requestBean.jobSeq = jobSeq;
		PositionApi.judgePublish(mContext, requestBean, new HttpCallback() {
			@Override
			public void onSuccess(Object object) {
				JudgeForPublishResponseBean judgeBean = (JudgeForPublishResponseBean) object;
				// A positive remaining count republishes the detail's jid. Otherwise the limit
				// dialog appears, and failures are ignored without any message.
				if (judgeBean.data.restCount > 0) {
					republishPosition(detailBean.data.jobDetailBase.jid);
				} else {
					PositionDialogs.showPositionLimit(mContext, false);
				}
			}

			@Override
			public void onFailed(String errorMsg) {
			}

			@Override
			public void onFinish() {
			}
		});
	}

	private void republishPosition(final String jid) {
		showLoadingDialog();
		EditPositionDetailRequestBean options = new EditPositionDetailRequestBean();
		options.jid = jid;
		PositionApi.republishJob(mContext, options, new HttpCallback() {
			@Override
			public void onSuccess(Object object) {
				DeleteOrRepublishPositionResponseBean republishBean = (DeleteOrRepublishPositionResponseBean) object;
				if (republishBean != null) {
					// A successful republish posts the same three refresh events as a stop and
					// switches this screen to the released panel.
					if (republishBean.code == 0) {
						ToastFactory.showCustomToast(mContext, "该职位已重新发布");
						EventBus.getDefault().post(new RefreshReleasedPositionListEvent());
						EventBus.getDefault().post(new RefreshStoppedPositionListEvent());
						EventBus.getDefault().post(new RefreshTalentEvent());
						rl_position_detail_released_buttons.setVisibility(View.VISIBLE);
						rl_position_detail_stopped_buttons.setVisibility(View.GONE);
						rl_position_detail_audit_failed_buttons.setVisibility(View.GONE);
					} else if (republishBean.data != null && !TextUtil.isEmpty(republishBean.data.msg)) {
						// Inner codes 4 and 5 lead to the "edit before republishing" dialog
						// instead of a toast; any other code shows the server message.
						if (republishBean.data.code != 4 && republishBean.data.code != 5) {
							String msg = TextUtil.isEmpty(republishBean.data.msg) ? "职位发布失败" : republishBean.data.msg;
							ToastFactory.showToast(mContext, msg);
						} else {
							showEditBeforeRepublishDialog(mPositionLocation, null);
						}
					} else {
						ToastFactory.showToast(mContext, "");
					}
				} else {
					ToastFactory.showToast(mContext, "");
				}
			}

			@Override
			public void onFinish() {
				closeLoadingDialog();
			}

			@Override
			public void onFailed(String errorMsg) {
				closeLoadingDialog();
			}

			@Override
			public void onNoNet() {
				closeLoadingDialog();
			}
		});
	}

	private void showEditBeforeRepublishDialog(final int location,
			final PositionResponseBean.InnerPositionResponseBean.PositionProperty property) {
		final CustomDialog pDialog = new CustomDialog(mContext);
		pDialog.setTitle("请修改职位信息后再发布");
		pDialog.setPositiveButton("", new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PubPositionActivity.class);
				intent.putExtra("INTENT_KEY_POSITION_KIND", 1);
				intent.putExtra("INTENT_KEY_POSITION_JOB_ID",
						property != null ? property.jid : detailBean.data.jobDetailBase.jid);
				intent.putExtra("INTENT_KEY_FROM", "PositionStoppedFragment");
				intent.putExtra("INTENT_KEY_POSITION_ITEM_LOCATION", location);
				startActivity(intent);
				pDialog.dismiss();
			}
		});
		pDialog.setNegativeButton("", new OnClickListener() {
			@Override
			public void onClick(View v) {
				pDialog.dismiss();
			}
		});
		pDialog.show();
	}
}
