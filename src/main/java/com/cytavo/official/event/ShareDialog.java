/*
 * Bottom-anchored share panel that lets the user share to WeChat chat or Moments, send an SMS,
 * copy the link, open a card picture screen or follow a banner. Callers build it with an activity
 * and mode, then call one of the setShareContent variants before showing it. Those setters fill
 * fields (title, content, thumbnail, target URL, listener, banner and job beans), and the single
 * click listener later reads them and hands them to ShareUtil.shareWithPlatform or to the started
 * activities. A counter persisted in AgentOnlineSettings decides whether the card-share mark is
 * shown.
 */
package com.cytavo.official.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.bean.NewPositionDetailBean;
import com.cytavo.official.bean.SharePanelBannerResBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.dialogs.BaseDialog;
import com.cytavo.official.ui.SharePicActivity;
import com.cytavo.official.util.AgentOnlineSettings;
import com.cytavo.official.util.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends BaseDialog{

	private static final String TAG = "UMShareDialog";

	private LinearLayout llShareWx;
	private LinearLayout llShareWeixinCircle;
	private LinearLayout llShareCard;
	private LinearLayout llShareUrl;
	private LinearLayout llShareSms;
	private LinearLayout llShareCancel;
	private ImageView ivPanelBanner;
	private TextView tvShareMark;

	private String shareTitle, shareContent;// 分享的标题和内容
	private String thumbUrl; // 分享显示的缩略图地址
	private UMShareListener shareListener;
	private String targetUrl;// 目标地址
	/**
	 * -1 means no drawable thumbnail; ShareUtil tries a non-empty thumbUrl first, then this id
	 * unless it is -1, then the launcher icon.
	 */
	private int thumbResId = -1;
	private Activity activity;
	/**
	 * Times the card entry has been tapped, read from AgentOnlineSettings and written back on each
	 * counted tap; values below 5 keep the mark visible.
	 */
	private int cardShareCount;

	private SharePanelBannerResBean bannerBean;
	private NewPositionDetailBean jobDetailBean;
	private DisplayImageOptions imageOptions;
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_CARD = 1;

	/**
	 * The content view must be set before initViews because findViewById resolves against it, and
	 * the stored card count is read first because initViews uses it to decide the mark's
	 * visibility.
	 */
	public ShareDialog(Activity activity, int mode) {
		super(activity, R.style.dialog_change_card);
		this.activity = activity;
		setContentView(R.layout.dialog_share_um);
		cardShareCount = AgentOnlineSettings.getInstance(activity)
				.getSharePanelCard();
		setCanceledOnTouchOutside(true);
		initViews(mode);
		bindListeners();
	}

	private void initViews(int mode) {
		ivPanelBanner = (ImageView) findViewById(R.id.iv_panel_banner);
		llShareCard = (LinearLayout) findViewById(R.id.ll_share_card);
		llShareWx = (LinearLayout) findViewById(R.id.ll_share_WX);
		llShareWeixinCircle = (LinearLayout) findViewById(R.id.ll_share_WEIXIN_CIRCLE);
		llShareUrl = (LinearLayout) findViewById(R.id.ll_share_url);
		llShareSms = (LinearLayout) findViewById(R.id.ll_share_SMS);
		llShareCancel = (LinearLayout) findViewById(R.id.ll_share_cancel);
		tvShareMark = (TextView) findViewById(R.id.tv_share_panel_mark);
		// The mark shows until the count reaches 5, e.g. a stored count of 3 shows it and 5 hides
		// it.
		if (cardShareCount < 5) {
			tvShareMark.setVisibility(View.VISIBLE);
		} else {
			tvShareMark.setVisibility(View.GONE);
		}
	}

	/**
	 * Every clickable view shares one listener that dispatches on view id, so a new entry needs
	 * both a registration here and a case there.
	 */
	private void bindListeners() {
		ivPanelBanner.setOnClickListener(clickListener);
		llShareCard.setOnClickListener(clickListener);
		llShareWx.setOnClickListener(clickListener);
		llShareWeixinCircle.setOnClickListener(clickListener);
		llShareUrl.setOnClickListener(clickListener);
		llShareSms.setOnClickListener(clickListener);
		llShareCancel.setOnClickListener(clickListener);
	}

	/**
	 * 从外部传入要分享的内容
	 * 
	 * @param shareTitle
	 *            分享标题
	 * @param shareContent
	 *            分享内容
	 * @param thumbUrl
	 *            图片url &&string类型
	 */
	public void setShareContent(String shareTitle, String shareContent,
			String thumbUrl, String targetUrl, UMShareListener listener) {
		// thumbResId and the banner are left untouched, so values from an earlier setter call
		// still apply.
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.thumbUrl = thumbUrl;
		this.targetUrl = targetUrl;
		shareListener = listener;
	}

	/**
	 * 从外部传入要分享的内容
	 * 
	 * @param shareTitle
	 *            分享标题
	 * @param shareContent
	 *            分享内容
	 * @param thumbResId
	 *            图片 &&resId类型
	 */
	public void setShareContentWithResId(String shareTitle,
			String shareContent, int thumbResId, String targetUrl,
			UMShareListener listener) {
		// thumbUrl is not cleared here, so a non-empty thumbUrl set by an earlier call still wins
		// over this resource id in ShareUtil.
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.thumbResId = thumbResId;
		this.targetUrl = targetUrl;
		shareListener = listener;
	}

	/**
	 * Sets both thumbnail forms together with the banner, then starts loading the banner image
	 * into the panel.
	 */
	public void setShareContentWithBanner(String shareTitle,
			String shareContent, String thumbUrl, int thumbResId,
			String targetUrl, SharePanelBannerResBean bannerBean,
			UMShareListener listener) {
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.thumbUrl = thumbUrl;
		this.thumbResId = thumbResId;
		this.bannerBean = bannerBean;
		this.shareListener = listener;
		this.targetUrl = targetUrl;
		loadBanner(bannerBean);
	}

	public void setShareContentWithDetail(String shareTitle,
			String shareContent, String thumbUrl, int thumbResId,
			SharePanelBannerResBean bannerBean, NewPositionDetailBean jobBean,
			UMShareListener listener) {
		// targetUrl is not a parameter here; updateCardShareUrl sets it from the job bean and
		// keeps its previous value when the bean lacks the needed data.
		this.shareTitle = shareTitle;
		this.shareContent = shareContent;
		this.thumbUrl = thumbUrl;
		this.thumbResId = thumbResId;
		this.bannerBean = bannerBean;
		this.jobDetailBean = jobBean;
		this.shareListener = listener;
		updateCardShareUrl(jobDetailBean);
		loadBanner(bannerBean);
	}

	
	/**
	 * 更新名片分享链接
	 */
	public void updateCardShareUrl(NewPositionDetailBean jobBean) {
		// Any null along jobBean.data.jobDetailTop leaves targetUrl unchanged.
		if (jobBean != null && jobBean.data != null
				&& jobBean.data.jobDetailTop != null) {
			this.targetUrl = jobBean.data.jobDetailTop.cardShareUrl;
		}
	}

	/**
	 * 加载分享面板横幅图片
	 */
	public void loadBanner(SharePanelBannerResBean bannerBean) {
		// Each missing level (bean, data, content) returns early and leaves the current image in
		// place; a null bean also keeps the previously stored bannerBean.
		if (bannerBean == null) {
			return;
		}
		this.bannerBean = bannerBean;
		SharePanelBannerResBean.Data data = this.bannerBean.data;
		if (data == null) {
			return;
		}
		SharePanelBannerResBean.BannerContent bannerContent = data.content;
		if (bannerContent == null) {

			return;
		}
		// Cached in memory and on disk and scaled exactly; the image loads through the shared
		// ImageLoader instance.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		ImageLoader.getInstance().displayImage(bannerContent.picUrl,
				ivPanelBanner, options);
	}

	/**
	 * Each share action dismisses the dialog afterwards. The dialog stays open only when WeChat is
	 * missing or the banner has no usable link.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_panel_banner:
				if (bannerBean == null) {
					return;
				}
				SharePanelBannerResBean.Data data = bannerBean.data;
				if (data == null) {
					return;
				}
				SharePanelBannerResBean.BannerContent bannerContent = data.content;
				if (bannerContent == null) {
					return;
				}
				// Only a non-empty schema opens the web page, with its share button hidden.
				// Otherwise the tap does nothing and the dialog stays open.
				if (!TextUtil.isEmpty(bannerContent.schema)) {
					Intent intent = new Intent(activity, WebViewActivity.class);
					intent.putExtra("url", bannerContent.schema);
					intent.putExtra("hasShareBtn", false);
					activity.startActivity(intent);
					dismiss();
				}
				break;
			case R.id.ll_share_card: {
				// The counter stops at 5: a stored 4 becomes 5, is persisted and hides the mark,
				// while later taps skip the update but still open the picture screen.
				if (cardShareCount < 5) {
					cardShareCount++;
					AgentOnlineSettings.getInstance(
							activity.getApplicationContext()).setSharePanelCard(
							cardShareCount);
					if (cardShareCount == 5) {
						tvShareMark.setVisibility(View.GONE);
					}
				}
				// SharePicActivity receives the banner and job beans as serializable extras;
				// jobDetailBean is null unless setShareContentWithDetail was called.
				Intent intent = new Intent(activity, SharePicActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bannerBean", bannerBean);
				bundle.putSerializable("bean", jobDetailBean);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				dismiss();
				break;
			}
			case R.id.ll_share_WX:
				// Both WeChat entries check for the WEIXIN app because Moments is reached through
				// it; without it a toast asks for the install and the panel stays open.
				if (!UMShareAPI.get(activity).isInstall(activity,
						SHARE_MEDIA.WEIXIN)) {
					Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
					return;
				}
				ShareUtil.shareWithPlatform(activity, SHARE_MEDIA.WEIXIN,
						shareTitle, shareContent, thumbUrl, thumbResId,
						targetUrl, shareListener);
				dismiss();
				break;
			case R.id.ll_share_WEIXIN_CIRCLE:
				if (!UMShareAPI.get(activity).isInstall(activity,
						SHARE_MEDIA.WEIXIN)) {
					Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
					return;
				}
				ShareUtil.shareWithPlatform(activity,
						SHARE_MEDIA.WEIXIN_CIRCLE, shareTitle, shareContent,
						thumbUrl, thumbResId, targetUrl, shareListener);
				dismiss();
				break;
			case R.id.ll_share_url:
				// With no target URL nothing is copied and no toast shows, but the dialog still
				// closes.
				if (targetUrl != null) {
					TextUtil.copyToClipboard(targetUrl, activity);
					Toast.makeText(activity, "链接复制成功", Toast.LENGTH_SHORT).show();
				}
				dismiss();
				break;
			case R.id.ll_share_SMS:
				// SMS needs no app check; ShareUtil builds plain text from the title and the
				// tagged URL.
				ShareUtil.shareWithPlatform(activity, SHARE_MEDIA.SMS,
						shareTitle, shareContent, thumbUrl, thumbResId,
						targetUrl, shareListener);
				dismiss();
				break;
			case R.id.ll_share_cancel:
				dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Replaces the window setup from BaseDialog so the panel spans the full width, sits at the
	 * bottom edge and uses the bottom dialog animation.
	 */
	@Override
	protected void setWindowProperty() {
		if (getWindow() != null) {
			getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
			WindowManager.LayoutParams wl = getWindow().getAttributes();
			wl.x = 0;
			wl.y = 0;
			wl.width = WindowManager.LayoutParams.MATCH_PARENT;
			wl.gravity = Gravity.BOTTOM;
			getWindow().setAttributes(wl);
		}
	}

}
