/*
 * Shows one talent-pool invitation letter and lets the user accept or ignore it. onCreate binds
 * the views, reads the invitation id and list context from the host activity and fragment
 * arguments, wires the listeners, then posts a detail request. A successful detail response fills
 * the shared detail and shareInfo fields, which every click handler checks before acting. Accept,
 * ignore and mark-read requests each broadcast the current clickIndex so the list screen can
 * update that entry, and the accept and ignore handlers also swap the bottom buttons for a greyed
 * accepted or ignored marker.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.PositionRequestBean;
import com.cytavo.official.bean.SendInviteSuccessRequestBean;
import com.cytavo.official.bean.TalentPoolInviteAcceptResponseBean;
import com.cytavo.official.bean.TalentPoolInviteDetailResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.dialogs.TalentPoolJoinedDialog;
import com.cytavo.official.dialogs.SharePanelDialog;
import com.cytavo.official.eventbus.RegetSlideCountsEvent;
import com.cytavo.official.eventbus.SwipeChangeCurrentIndexEvent;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.InviteActivity;
import com.cytavo.official.ui.SelfCardActivity;
import com.cytavo.official.widget.CircleImageView;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout2;
import com.cytavo.official.widget.pullableview.PullableScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.Random;

/**
 * “谁人才库”邀请信
 */
public class TalentPoolInviteDetailFragment extends BaseSwipeFragment {

	private CircleImageView hrAvatar;//HR头像
	private TextView hrName;//HR名字
	private TextView hrTitle;//HR公司和职位
	private TextView hrDesc;
	private TextView inviteLetterTitle;//邀请信的称呼
	private TextView inviteLetterContent;//邀请信的内容
	private TextView inviteLetterSuffix;

	private View corpLayout;
	private ImageView corpLogo;//公司logo
	private TextView corpName;//公司名
	private ProgressBar corpProgress;//吸引力指数
	private TextView corpTalentCount;//汇聚人才数量
	private TextView corpIntro;//公司简介

	private LinearLayout bottomButtonLayout;
	private Button ignoreButton;
	private Button acceptButton;

	private FrameLayout grayButtonLayout;
	private View acceptedView;//已接受
	private View ignoredView;//已忽略
	
	private View loadingView;
	private View colorfulBg;
	private ImageView gifRedPacket;
	private AnimationDrawable redPacketAnimation;

	private DisplayImageOptions corpLogoOptions;//显示公司Logo的配置
	private DisplayImageOptions avatarOptions;//显示头像的配置
	private ImageLoader imageLoader;//图片加载

	/**
	 * Five background colours; initViews picks one at random each time the view is created.
	 */
	private final String shareColors[] = new String[] { "#FF0DB6D7",
			"#FFA077F2", "#FF4ACA23", "#FFF4A101", "#FFE0463C" };

	private RelativeLayout pullUpToClose;

	private TalentPoolInviteDetailResponseBean detailResponse;
	private String className;//跳转来的分类名
	private int invitationId;
	private int clickIndex;//点击的序号
	/**
	 * Taken from the host intent; when true, a successful detail load posts a
	 * RegetSlideCountsEvent.
	 */
	private boolean regetSlideCount = false;
	
	/**
	 * Read from the fragment arguments with a default of 0; onPageShown marks the invitation read
	 * only when this is 1.
	 */
	private int inviteType;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order below matters: listeners need the bound views, and the detail request needs
		// the invitationId set by readArguments. Without an "invitationIds" argument the id stays
		// 0 and "0" is requested.
		setContentLayout(R.layout.layout_talent_pool_invite_detail_item);
		initViews();
		readArguments();
		initListeners();
		loadInvitationDetail(String.valueOf(invitationId));
	}

	/**
	 * Splits its sources: classname, clickIndex and regetSlideCount come from the host activity's
	 * intent, shared by every page it hosts, while the invitation id and type come from this
	 * fragment's own arguments. Missing values keep their defaults of null, 0 and false.
	 */
	private void readArguments() {
		Intent intent = null;
		if (getActivity() != null) {
			intent = getActivity().getIntent();
		}
		if (intent != null) {
			className = intent.getStringExtra("classname");
			clickIndex = intent.getIntExtra("clickIndex", 0);
			regetSlideCount = intent.getBooleanExtra("regetSlideCount", false);
		}
		if(getArguments()!=null){
			invitationId = getArguments().getInt(
					"invitationIds");
			inviteType = getArguments().getInt("invite_type", 0);
		}
	}

	private void initViews() {

		imageLoader = ImageLoader.getInstance();
		// Both option sets keep images in memory and on disk and show a fixed placeholder while
		// loading or when the URL is empty.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_avatar_male)
				.showImageForEmptyUri(R.drawable.icon_avatar_male).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		corpLogoOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_no_logo)
				.showImageForEmptyUri(R.drawable.bg_no_logo).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		gifRedPacket = (ImageView) findViewById(R.id.gif_red_packet);
		colorfulBg = findViewById(R.id.iv_colorful_bg);
		hrAvatar = (CircleImageView) findViewById(R.id.iv_hr_avatar);
		hrName = (TextView) findViewById(R.id.tv_hr_name);
		hrTitle = (TextView) findViewById(R.id.tv_hr_title);
		hrDesc = (TextView) findViewById(R.id.tv_hr_desc);
		inviteLetterTitle = (TextView) findViewById(R.id.tv_invite_letter_title);
		inviteLetterContent = (TextView) findViewById(R.id.tv_invite_letter_content);
		inviteLetterSuffix = (TextView) findViewById(R.id.tv_invite_letter_suffix);

		corpLayout = findViewById(R.id.rl_corp_layout);
		corpLogo = (ImageView) findViewById(R.id.iv_corp_logo);
		corpName = (TextView) findViewById(R.id.tv_corp_name);
		corpProgress = (ProgressBar) findViewById(R.id.corp_progress);
		corpTalentCount = (TextView) findViewById(R.id.tv_corp_talent_count);
		corpIntro = (TextView) findViewById(R.id.tv_corp_intro);
		loadingView = findViewById(R.id.dlg_loading);

		bottomButtonLayout = (LinearLayout) findViewById(R.id.ll_bottom_btn_invite);
		ignoreButton = (Button) findViewById(R.id.btn_invite_ignore);
		acceptButton = (Button) findViewById(R.id.btn_invite_accept);

		grayButtonLayout = (FrameLayout) findViewById(R.id.fl_bottom_btn_invite_gray);
		acceptedView = findViewById(R.id.btn_invite_accepted);//已接受
		ignoredView = findViewById(R.id.btn_invite_ignored);//已忽略

		mRefreshLayout = (PullToRefreshLayout2) findViewById(R.id.refresh_view);
		mScrollView = (PullableScrollView) findViewById(R.id.scroll_view);
		pullUpToClose = (RelativeLayout) findViewById(R.id.pull_up_to_close);
		pullUpToClose.setBackgroundColor(getResources().getColor(
				R.color.bg_color_talent_pool_invite));
		// The content stays hidden until a detail response succeeds, so a failed load never shows
		// empty fields.
		mRefreshLayout.setVisibility(View.INVISIBLE);
		
		// The background is cast to GradientDrawable so its fill can be recoloured. nextInt(5)
		// gives an index from 0 to 4, covering all five shareColors entries.
		GradientDrawable gradientDrawable = (GradientDrawable) colorfulBg
				.getBackground();
		if (gradientDrawable != null) {
			gradientDrawable.setColor(Color.parseColor(shareColors[new Random()
					.nextInt(5)]));
		}

		// The animation is kept so the detail handler can start it and onDestroyView can stop it.
		redPacketAnimation = (AnimationDrawable) gifRedPacket.getDrawable();
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		// shareInfo is only set by a successful detail load, so tapping the red packet before that
		// does nothing.
		gifRedPacket.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调起分享红包页
				if (shareInfo != null) {
					SharePanelDialog sharePanelDialog = new SharePanelDialog(getActivity());
					sharePanelDialog.setShareContent(shareInfo.title, shareInfo.content,
							shareInfo.picUrl, shareInfo.shortUrl, new UMShareListener() {
								@Override
								public void onStart(SHARE_MEDIA share_media) {
									// Reports the share once sharing starts. detail is never null
									// here, because shareInfo is only assigned in the same branch
									// that assigns detail.
									sendInviteSuccess();
								}

								@Override
								public void onResult(SHARE_MEDIA share_media) {
									ToastFactory.showToast(mContext, "分享成功");

								}

								@Override
								public void onError(SHARE_MEDIA share_media, Throwable throwable) {
									ToastFactory.showToast(mContext, "分享失败");
								}

								@Override
								public void onCancel(SHARE_MEDIA share_media) {

								}
							});
					sharePanelDialog.show();
				}
			}
		});
		corpLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击Logo/公司名进入公司主页
				if (getActivity() != null && detail != null) {
					Intent intent = new Intent(mContext,CompanyIndexUI.class);
					intent.putExtra("corpId", detail.corpId);
					startActivity(intent);
				}
			}
		});

		hrAvatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击头像进入HR名片页或自己名片页
				if (detail != null) {
					try {
						// The session tag is parsed as a user id. A matching hrUid opens the
						// user's own card page with no uid extra; any other hrUid is passed as the
						// "uid" extra. A tag that is not a number throws NumberFormatException,
						// which is caught, and no page opens.
						if (detail.hrUid == Integer.parseInt(CytavoApp
								.getInstance().getSessionTag())) {
							// 开启自己的名片页
							Intent intentData = new Intent(mContext,
									SelfCardActivity.class);
							mContext.startActivity(intentData);
						}else{
							// 开启别人的名片页
							Intent intentData = new Intent(mContext,
									SelfCardActivity.class);
							intentData.putExtra("uid", detail.hrUid);
							mContext.startActivity(intentData);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		acceptButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Accepting needs detail.corpId, so it waits for the detail load; ignoring only
				// needs the invitation id and has no such guard.
				if (detail != null) {
					// 接受该邀请
					acceptInvitation(invitationId, detail.corpId);
				}
			}
		});
		ignoreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 忽略该邀请
				refuseInvitation(invitationId);
			}
		});

	}

	@Override
	protected void onPageShown() {
		// Marks the invitation read only when the page was opened from the invite list screen and
		// the type argument is 1; other paths send no read request.
		if ("TalentPoolInviteListFragment".equals(className)
				&& inviteType == 1) {// 从邀请列表页进入时标记为已读
			markInviteRead(invitationId);
		}
	}

	/**
	 * Posts the id as a string and fills every view from the response. Only a response with code 0
	 * and a non-null invitation detail changes the UI; any other successful reply leaves the page
	 * hidden.
	 */
	private void loadInvitationDetail(String invitationIds) {
		showLoading();

		PositionRequestBean requestBean = new PositionRequestBean();
		requestBean.invitationId = String.valueOf(invitationIds);

		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(ApiUrls.TALENT_POOL_INVITE_DETAIL, requestBean,
				TalentPoolInviteDetailResponseBean.class, options, mContext,
				new HttpCallback() {
					@Override
					public void onSuccess(Object obj) {
						handleDetailResponse((TalentPoolInviteDetailResponseBean) obj);
					}

					public void handleDetailResponse(
							TalentPoolInviteDetailResponseBean response) {
						if (response != null && response.code == 0
								&& response.data != null
								&& response.data.talentLibInvitationDetail != null) {
							detail = response.data.talentLibInvitationDetail;
							// shareInfo may be null even when detail is present; the red packet
							// then stays in its layout state and its animation never starts.
							shareInfo = response.data.shareInfo;
							mRefreshLayout.setVisibility(View.VISIBLE);

							if(shareInfo!=null){
								gifRedPacket.setVisibility(View.VISIBLE);
								// The null check matters because onDestroyView clears the
								// animation, and a response may arrive after that.
								if(redPacketAnimation != null){
									redPacketAnimation.start();
								}
							}

							imageLoader.displayImage(detail.hrAvatar, hrAvatar,
									avatarOptions);
							hrName.setText(detail.hrName);
							hrTitle.setText(detail.hrTitle);

							inviteLetterTitle.setText(detail.userNameAndGreeting);
							// The two full-width spaces indent the first line of the letter.
							inviteLetterContent.setText("　　"+detail.inviteLetter);
							inviteLetterSuffix.setText(detail.hrAlias);

							imageLoader.displayImage(detail.corpLogo, corpLogo,
									corpLogoOptions);
							corpName.setText(detail.corpName);
							// score is scaled to a whole percentage and truncated by the int cast,
							// for example 0.756 becomes 75.
							corpProgress.setProgress((int) (detail.score * 100.0));
							SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(detail.corpJoinNumber+"人已加入");
							// Colours only the number before the fixed suffix: for corpJoinNumber
							// 128 the text "128人已加入" has length 7, the suffix has length 4, so
							// span 0 to 3 covers "128".
							spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF6100")), 0, spannableStringBuilder.length()-"人已加入".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							corpTalentCount.setText(spannableStringBuilder);
							corpIntro.setText(detail.corpQuality);

							// isAccept 1 shows the accepted marker, 2 the ignored marker, and 0
							// the active buttons; any other value leaves both button areas as they
							// were.
							if (detail.isAccept == 1) {
								bottomButtonLayout.setVisibility(View.GONE);
								grayButtonLayout.setVisibility(View.VISIBLE);
								acceptedView.setVisibility(View.VISIBLE);
								ignoredView.setVisibility(View.INVISIBLE);
							} else if (detail.isAccept == 2) {
								bottomButtonLayout.setVisibility(View.GONE);
								grayButtonLayout.setVisibility(View.VISIBLE);
								acceptedView.setVisibility(View.INVISIBLE);
								ignoredView.setVisibility(View.VISIBLE);
							} else if (detail.isAccept == 0) {
								bottomButtonLayout.setVisibility(View.VISIBLE);
								grayButtonLayout.setVisibility(View.GONE);
							}
							if(regetSlideCount){
								RegetSlideCountsEvent regetSlideCountsEvent = new RegetSlideCountsEvent();
								EventBus.getDefault().post(regetSlideCountsEvent);
							}
						}
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						// Keeps the content hidden after a failed load, in addition to whatever
						// the base callback does.
						mRefreshLayout.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onFailed(String msg) {
						super.onFailed(msg);
						mRefreshLayout.setVisibility(View.INVISIBLE);
					}
					@Override
					public void onFinish() {
						super.onFinish();
						// The loading overlay is cleared in onFinish rather than in each outcome
						// handler.
						hideLoading();
					}
				});
	}

	/**
	 * On success it tells the list screen which entry was accepted, shows the joined dialog when
	 * the activity and response data exist, and switches the bottom area to the accepted marker. A
	 * non-zero code only shows a failure toast if the fragment is still attached.
	 */
	private void acceptInvitation(int invitationId, long corpId) {
		showLoading();

		AcceptBean request = new AcceptBean();
		request.invitationId = invitationId;
		request.corpId = corpId;

		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(ApiUrls.TALENT_POOL_INVITE_ACCEPT, request,
				TalentPoolInviteAcceptResponseBean.class, options, mContext,
				new HttpCallback() {
					@Override
					public void onSuccess(Object obj) {
						handleAcceptResponse((TalentPoolInviteAcceptResponseBean) obj);
					}

					public void handleAcceptResponse(
							TalentPoolInviteAcceptResponseBean response) {
						if (response != null && response.code == 0) {
							if(getActivity() != null){
								Intent intent = new Intent();
								intent.setAction("action_invite_accept");
								// clickIndex may have been changed by SwipeChangeCurrentIndexEvent
								// since the page opened, so the broadcast names the entry being
								// shown.
								intent.putExtra("clickIndex", clickIndex);
								getActivity().sendBroadcast(intent);
								if(detail != null && response.data!=null){
									new TalentPoolJoinedDialog(mContext, detail.corpName, response.data.qrcodeUrl, response.data.item1, response.data.item2).show();
								}
							}
							// The buttons switch even when the fragment is detached, because these
							// view updates are outside the getActivity check.
							bottomButtonLayout.setVisibility(View.GONE);
							grayButtonLayout.setVisibility(View.VISIBLE);
							acceptedView.setVisibility(View.VISIBLE);
							ignoredView.setVisibility(View.INVISIBLE);
						} else if(getActivity() != null){
							ToastFactory.showToast(mContext, getActivity().getString(R.string.pub_apply_failed));
						}
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
					}
					@Override
					public void onFinish() {
						super.onFinish();
						hideLoading();
					}
				});
	}

	/**
	 * Works like acceptInvitation but posts only the invitation id, broadcasts
	 * "action_invite_ignore", and shows the ignored marker; there is no dialog.
	 */
	private void refuseInvitation(int invitationId) {
		showLoading();

		RefuseBean request = new RefuseBean();
		request.invitationId = invitationId;

		RequestOptions options = new RequestOptions();
		options.showToast = true;
		RequestManager.getInstance().postRequest(ApiUrls.TALENT_POOL_INVITE_IGNORE, request,
				BaseResponse.class, options, mContext, new HttpCallback() {
					@Override
					public void onSuccess(Object obj) {
						handleRefuseResponse((BaseResponse) obj);
					}

					public void handleRefuseResponse(BaseResponse response) {
						if (response != null && response.code == 0) {
							if(getActivity() != null){
								Intent intent = new Intent();
								intent.setAction("action_invite_ignore");
								intent.putExtra("clickIndex", clickIndex);
								getActivity().sendBroadcast(intent);
							}
							bottomButtonLayout.setVisibility(View.GONE);
							grayButtonLayout.setVisibility(View.VISIBLE);
							acceptedView.setVisibility(View.INVISIBLE);
							ignoredView.setVisibility(View.VISIBLE);
						} else if(getActivity() != null){
							ToastFactory.showToast(mContext, getActivity().getString(R.string.ignor_apply_failed));
						}
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
					}
					@Override
					public void onFinish() {
						super.onFinish();
						hideLoading();
					}
				});
	}

	/**
	 * Both are null until a successful detail load, and they are assigned together in the same
	 * branch; the click handlers rely on this.
	 */
	private TalentPoolInviteDetailResponseBean.ShareInfo shareInfo;
	private TalentPoolInviteDetailResponseBean.TalentLibInvitationDetail detail;

	/**
	 * Request body for the ignore endpoint, holding only the invitation id.
	 */
	class RefuseBean extends BaseRequest {
		int invitationId;
	}

	/**
	 * Sends the share report with toasts turned off. The response is read, but both switch
	 * branches do nothing, so the outcome does not change the UI. It reads detail.corpId without a
	 * null check, so it depends on being called only after detail is loaded.
	 */
	private void sendInviteSuccess() {
		SendInviteSuccessRequestBean body = new SendInviteSuccessRequestBean();
		body.invitationId = invitationId;
		body.corpId = detail.corpId;
		RequestOptions options = new RequestOptions();
		options.showToast = false;
		RequestManager.getInstance().postRequest(ApiUrls.TALENT_POOL_INVITE_SHARE, body, BaseResponse.class, options, mContext, new HttpCallback() {
			@Override
			public void onSuccess(Object obj) {
				handleResponse((BaseResponse) obj);
			}
			public void handleResponse(BaseResponse response) {
				if (response != null) {
					int code = response.code;
					switch (code) {
					case 0:
						break;
					default:
						break;
					}
				}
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
	/**
	 * Request body for the accept endpoint; corpId comes from the loaded detail.
	 */
	class AcceptBean extends BaseRequest {
		int invitationId;
		long corpId;
	}

	/**
	 * Sends the read mark with toasts turned off. On code 0 it broadcasts
	 * InviteActivity.ACTION_JOB_READ with the current clickIndex so the list can show that entry
	 * as read; failures are silent.
	 */
	private void markInviteRead(int invitationId) {
		ReadRequestBean requestBean = new ReadRequestBean();
		requestBean.invitationId = invitationId;
		RequestOptions options = new RequestOptions();
		options.showToast = false;
		RequestManager.getInstance().postRequest(ApiUrls.TALENT_POOL_INVITE_READ, requestBean,
				BaseResponse.class, options, mContext, new HttpCallback() {
					@Override
					public void onSuccess(Object obj) {
						handleReadResponse((BaseResponse) obj);
					}

					public void handleReadResponse(BaseResponse response) {
						if (response != null && response.code == 0) {
							if(getActivity() != null){
								Intent intent = new Intent();
								intent.setAction(InviteActivity.ACTION_JOB_READ);
								intent.putExtra("clickIndex", clickIndex);
								getActivity().sendBroadcast(intent);
							}
						}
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

	/**
	 * Request body for the mark-read endpoint.
	 */
	class ReadRequestBean extends BaseRequest {
		int invitationId;
	}

	@Override
	protected void showLoading() {
		// Guarded because the loading view may be missing from the layout.
		if (null != loadingView) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void hideLoading() {
		if (null != loadingView) {
			loadingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * greenrobot EventBus calls methods with this name on the main thread. Storing the new index
	 * makes later accept, ignore and read broadcasts name the page now in view.
	 */
	public void onEventMainThread(SwipeChangeCurrentIndexEvent event){
		clickIndex = event.getCurrentIndex();
	}
	/**
	 * 关闭此界面
	 */
	public void closeActivity() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// 释放handler资源
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Stops the looping red-packet frames with the view and drops the reference, so a late
		// detail response skips starting it.
		if(redPacketAnimation != null){
			redPacketAnimation.stop();
			redPacketAnimation = null;
		}
	}

	@Override
	public void onDestroy() {
		// 释放handler对象资源
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}
}
