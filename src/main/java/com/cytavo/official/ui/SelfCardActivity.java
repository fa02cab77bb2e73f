/*
 * Shows a user's profile card. onCreate reads the target uid from the intent, falling back to the
 * session tag, then binds the views, sets the bottom bar, posts the card request and wires the
 * click and scroll handlers. The request callback hides the network-error page and stores the
 * share info. It then fills in base info, certificates, work and education, and hides any section
 * whose list is null or empty. Whether the viewer sees the full content or a masked name on an
 * empty page depends on baseInfo.isOpen or on uid matching the session tag. avatarUrl, shareInfo,
 * displayName and shielded are set from the response, so the avatar and share handlers do nothing
 * until a load succeeds.
 */
package com.cytavo.official.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.BaseInfoBean;
import com.cytavo.official.bean.Education;
import com.cytavo.official.bean.Practice;
import com.cytavo.official.bean.SelfCardReq;
import com.cytavo.official.bean.SelfCardResp;
import com.cytavo.official.bean.ShareInfo;
import com.cytavo.official.bean.ShieldRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.main.conversation.ChatActivity;
import com.cytavo.official.dialogs.ActionSheetDialog;
import com.cytavo.official.event.EventTracker;
import com.cytavo.official.event.ShareDialog;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.BitmapScaleUtil;
import com.cytavo.official.util.DateTimeUtils;
import com.cytavo.official.widget.ObservableScrollView;
import com.cytavo.official.widget.ToastFactory;
import com.cytavo.official.widget.tagview.Tag;
import com.cytavo.official.widget.tagview.TagListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人名片
 * 
 */
public class SelfCardActivity extends BaseCustomTitleActivity {

	private static final String TAG = "SelfCardActivity";

	/**
	 * Card owner's user id, compared with the session tag to decide whether this is the viewer's
	 * own card.
	 */
	private int uid;

	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;

	/**
	 * Set from the response; a tap on the avatar opens the image browser only when this is
	 * non-empty.
	 */
	private String avatarUrl;

	/**
	 * Whether the card owner is shielded. It picks the shield or unshield URL and the menu
	 * wording, and it flips only when the server returns code 0.
	 */
	private boolean shielded;

	private ObservableScrollView scrollView2;

	/** 标题栏Layout */
	private LinearLayout titleLayout;
	/** 标题栏TextView */
	private TextView titleView;

	/** 标题栏左侧按钮View */
	private ImageView leftButton;
	/** 标题栏右侧按钮View */
	private ImageView rightButton;

	/** 底部 聊一聊 */
	private TextView chatTextView;
	/**
	 * Tap target that records a chat event and opens a chat with uid.
	 */
	private FrameLayout chatLayout;
	/** 底部按钮栏Layout */
	private LinearLayout bottomLayout;

	/** 空白缺省页Layout */
	private LinearLayout emptyPageLayout;
	/** 网络异常页Layout */
	private LinearLayout netPageLayout;
	/** 内容Layout */
	private LinearLayout cardContentLayout;

	/**
	 * Lives on the network-error page; clicking it runs loadCard again.
	 */
	private TextView reloadView;

	/** 个人头像 */
	private ImageView avatarView;
	/** 姓名TextView */
	private TextView nameView;
	/** 性别图标 */
	private ImageView genderView;

	private TextView userTitleView;
	private TextView otherView;

	/** 证书列表 */
	private TagListView tagListView;

	/**
	 * Cleared and refilled by showPractices with one row per practice and dividers between rows.
	 */
	private LinearLayout workExpGroup;

	private LinearLayout eduGroup;

	/**
	 * Wrapper around the certificate tags, hidden when the response has no certificates.
	 */
	private LinearLayout certLayout;

	/** 工作经历模块 */
	private LinearLayout workExpLayout;
	/** 教育经历模块 */
	private LinearLayout eduLayout;

	/**
	 * Replaced on each successful load; share() returns early while it is null.
	 */
	private ShareInfo shareInfo;
	/**
	 * Built on the first share and reused afterwards, so later loads do not change the content it
	 * shares.
	 */
	private ShareDialog shareDialog;
	
	/**
	 * Shown in the title bar after scrolling past the header and in the shield menu. It holds the
	 * full name on an open card or the masked form on a closed one.
	 */
	String displayName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_self_card);

		if (getIntent() != null) {
			// Without a uid extra, the card defaults to the signed-in user by parsing the session
			// tag as an int.
			uid = getIntent().getIntExtra("uid",
					Integer.parseInt(CytavoApp.getInstance().getSessionTag()));
		}

		initViews();
		// Runs before any data arrives, so the viewer's own card hides the bottom bar at once.
		updateBottomBar();

		loadCard();
		bindListeners();
	}

	/**
	 * Posts a SelfCardReq for uid. A loading dialog is shown between onStart and onFinish, and
	 * onNoNet swaps the content and bottom bar for the network-error page.
	 */
	private void loadCard() {
		SelfCardReq req = new SelfCardReq();
		req.uid = this.uid;
		RequestManager.getInstance().postRequest(ApiUrls.SELF_CARD_URL, req,
				SelfCardResp.class, new RequestOptions(), this,
				new HttpCallback() {

					@Override
					public void onSuccess(Object res) {
						SelfCardResp resp = (SelfCardResp) res;
						handleResponse(resp);
					}

					// A null response or null data leaves every view as it was. Otherwise each
					// optional section is shown only when its list is non-empty; for example,
					// certs = [] hides certLayout without touching tagListView.
					protected void handleResponse(SelfCardResp resp) {
						super.onSuccess(resp);

						if (resp == null || resp.data == null) {
							return;
						}

						netPageLayout.setVisibility(View.GONE);

						shareInfo = resp.data.shareInfo;

						BaseInfoBean baseInfo = resp.data.baseInfo;
						showBaseInfo(baseInfo);
						// Runs after showBaseInfo, so its choice wins. A closed card of another
						// user has its bottom bar hidden there and shown again here.
						updateBottomBar();

						List<String> certs = resp.data.certs;
						if (certs != null && certs.size() > 0) {
							showCerts(certs);
							certLayout.setVisibility(View.VISIBLE);
						} else {
							certLayout.setVisibility(View.GONE);
						}

						List<Practice> practices = resp.data.practices;
						if (practices != null && practices.size() > 0) {
							showPractices(practices);
							workExpLayout.setVisibility(View.VISIBLE);
						} else {
							workExpLayout.setVisibility(View.GONE);
						}

						List<Education> educations = resp.data.educations;
						if (educations != null && educations.size() > 0) {
							showEducations(educations);
							eduLayout.setVisibility(View.VISIBLE);
						} else {
							eduLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeLoadingDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
						showLoadingDialog();
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						netPageLayout.setVisibility(View.VISIBLE);
						cardContentLayout.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.GONE);
					}

				});
	}

	/**
	 * Must run before loadCard and bindListeners, since both use these fields.
	 */
	private void initViews() {

		scrollView2 = (ObservableScrollView) findViewById(R.id.sv_self_card);

		titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		titleView = (TextView) findViewById(R.id.tv_title);
		leftButton = (ImageView) findViewById(R.id.iv_left);
		rightButton = (ImageView) findViewById(R.id.iv_right);

		chatTextView = (TextView) findViewById(R.id.tv_chat);
		chatLayout = (FrameLayout) findViewById(R.id.fl_chat);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

		emptyPageLayout = (LinearLayout) findViewById(R.id.ll_page_empty);
		netPageLayout = (LinearLayout) findViewById(R.id.ll_page_net);
		cardContentLayout = (LinearLayout) findViewById(R.id.ll_card_content);

		reloadView = (TextView) findViewById(R.id.tv_reload);

		avatarView = (ImageView) findViewById(R.id.iv_self_avatar);
		nameView = (TextView) findViewById(R.id.tv_self_name);
		genderView = (ImageView) findViewById(R.id.iv_self_gender);

		userTitleView = (TextView) findViewById(R.id.tv_self_user_title);
		otherView = (TextView) findViewById(R.id.tv_self_other);

		tagListView = (TagListView) findViewById(R.id.tagLv_self_card);

		workExpGroup = (LinearLayout) findViewById(R.id.ll_work_exp_group);
		eduGroup = (LinearLayout) findViewById(R.id.ll_edu_group);

		certLayout = (LinearLayout) findViewById(R.id.ll_cert);
		workExpLayout = (LinearLayout) findViewById(R.id.ll_work_exp);
		eduLayout = (LinearLayout) findViewById(R.id.ll_edu);
	}

	/**
	 * A null baseInfo returns at once, leaving the name, titles and avatar unchanged.
	 */
	@SuppressWarnings("deprecation")
	private void showBaseInfo(BaseInfoBean baseInfo) {
		if (baseInfo == null) {
			return;
		}

		// Avatars show the default avatar while loading or when the URL is empty, and are cached
		// on disk but not in memory.
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_avatar).showImageForEmptyUri(R.drawable.ic_avatar)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(false).cacheOnDisk(true).build();

		this.shielded = baseInfo.shield;
		avatarUrl = baseInfo.avatar;
		
		// The full card is shown when the owner made it open or when it is the viewer's own card.
		// The session tag is parsed and unboxed here for an int comparison.
		if (baseInfo.isOpen||uid==Integer.valueOf(CytavoApp.getInstance().getSessionTag())) {
			cardContentLayout.setVisibility(View.VISIBLE);
			emptyPageLayout.setVisibility(View.GONE);
			displayName = baseInfo.name;
			// sex 2 selects the female icon; any other value, including 0, gets the male icon.
			if (baseInfo.sex == 2) {
				genderView.setImageResource(R.drawable.icon_female);
				nameView.setText(baseInfo.name);
			} else {
				genderView.setImageResource(R.drawable.icon_male);
				nameView.setText(baseInfo.name);
			}
			imageLoader.displayImage(baseInfo.avatar, avatarView, imageOptions);
		} else {
			// Closed card: only the empty page is shown, and the name is masked to its first
			// character plus the female or male honorific literal. For example, a name starting
			// with X and sex 2 becomes X followed by 女士. An empty name leaves nameView and
			// displayName unchanged.
			emptyPageLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			cardContentLayout.setVisibility(View.GONE);
			if (baseInfo.sex == 2) {
				genderView.setImageResource(R.drawable.icon_female);
				if(!TextUtils.isEmpty(baseInfo.name)){
					displayName=baseInfo.name.substring(0, 1)+"女士";
					nameView.setText(displayName);
				}
				
			} else {
				genderView.setImageResource(R.drawable.icon_male);
				if(!TextUtils.isEmpty(baseInfo.name)){
					displayName=baseInfo.name.substring(0, 1)+"先生";
					nameView.setText(displayName);
				}
			}
			// The avatar is fetched without binding it to a view; only a completed load changes
			// avatarView, through BitmapScaleUtil.displayBitmap. Start, failure and cancel do
			// nothing.
			ImageLoader.getInstance().loadImage(baseInfo.avatar,
					new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}


						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							BitmapScaleUtil
							.displayBitmap(SelfCardActivity.this, loadedImage, avatarView, 6.0f, 2.0f);
						}
					});
		}


		// Set in both the open and the closed branch.
		userTitleView.setText(baseInfo.userTitle);
		otherView.setText(baseInfo.other);
	}

	/**
	 * Each certificate string becomes a checked Tag whose id is its index, so the ids run 0 to n-1
	 * in response order. The whole list is then passed to setTags at once.
	 */
	private void showCerts(List<String> certs) {
		List<Tag> tags = new ArrayList<Tag>();
		for (int i = 0; i < certs.size(); i++) {
			Tag tag = new Tag();
			tag.setId(i);
			tag.setBackgroundResId(R.drawable.tag_bg_blue);
			tag.setChecked(true);
			tag.setTitle(certs.get(i));
			tags.add(tag);
		}

		tagListView.setTagViewTextColorRes(getResources()
				.getColor(R.color.white));
		tagListView.setTagViewBackgroundRes(R.drawable.tag_bg_blue);
		tagListView.setTags(tags);
	}

	/**
	 * Clearing first keeps a reload from appending duplicate rows. Each practice gets a freshly
	 * inflated row, and the date, company, logo, badge and position are filled in after the row is
	 * added.
	 */
	private void showPractices(List<Practice> practices) {
		workExpGroup.removeAllViews();

		for (int i = 0; i < practices.size(); i++) {
			View item = LayoutInflater.from(this).inflate(
					R.layout.layout_self_card_work_lv_item, null);
			View lineView = LayoutInflater.from(this).inflate(
					R.layout.line_full, null);

			workExpGroup.addView(item);
			// A divider follows every row except the last, so 3 practices give row, line, row,
			// line, row.
			if (i < practices.size() - 1) {
				workExpGroup.addView(lineView);
			}

			TextView dateView = (TextView) item.findViewById(R.id.tv_date);
			TextView corpView = (TextView) item.findViewById(R.id.tv_corp);
			ImageView typeView = (ImageView) item.findViewById(R.id.iv_type);
			TextView positionView = (TextView) item
					.findViewById(R.id.tv_position);
			ImageView logoView = (ImageView) item.findViewById(R.id.iv_logo);
			Practice practice = practices.get(i);
			if (practice == null) {
				return;
			}
			// Company logos fall back to the no-logo drawable while loading and for empty URLs,
			// and are cached on disk.
			DisplayImageOptions logoOptions = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.bg_no_logo).showImageForEmptyUri(R.drawable.bg_no_logo).cacheOnDisc()
					.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
			ImageLoader.getInstance().displayImage(practice.corpLogo, logoView,
					logoOptions, null);

			String start = DateTimeUtils.formatDateWithPattern(mContext,
					practice.startDate, "yyyy-MM");
			String end = DateTimeUtils.formatDateWithPattern(mContext,
					practice.endDate, "yyyy-MM");
			// An endDate at or above this fixed threshold is shown as the start followed by the
			// localized "now" string instead of an end month. A null endDate takes the plain range
			// branch.
			if (practice.endDate != null
					&& practice.endDate >= 1893427200000l) {
				dateView.setText(String.format("%s %s", start,
						mContext.getString(R.string.date_now)));
			} else {
				dateView.setText(String.format("%s 至 %s", start, end));
			}
			corpView.setText(practice.corpName);
			// jobKind 3 shows the internship badge; every other kind hides it.
			if (practice.jobKind == 3) {
				typeView.setImageResource(R.drawable.bg_internship);
				typeView.setVisibility(View.VISIBLE);
			} else {
				typeView.setVisibility(View.GONE);
			}
			positionView.setText(practice.position);
		}
	}

	/**
	 * Rebuilds the education list the same way as showPractices, with dividers between rows and no
	 * logo or badge.
	 */
	private void showEducations(List<Education> educations) {
		eduGroup.removeAllViews();

		for (int i = 0; i < educations.size(); i++) {
			View item = LayoutInflater.from(this).inflate(
					R.layout.layout_self_card_edu_lv_item, null);
			View lineView = LayoutInflater.from(this).inflate(
					R.layout.line_full, null);

			eduGroup.addView(item);
			if (i < educations.size() - 1) {
				eduGroup.addView(lineView);
			}

			TextView dateView = (TextView) item.findViewById(R.id.tv_date);
			TextView schoolView = (TextView) item.findViewById(R.id.tv_school);
			TextView majorView = (TextView) item
					.findViewById(R.id.tv_major_degree);

			Education education = educations.get(i);
			if (education == null) {
				return;
			}

			String start = DateTimeUtils.formatDateWithPattern(mContext,
					education.startDate, "yyyy-MM");
			String end = DateTimeUtils.formatDateWithPattern(mContext,
					education.endDate, "yyyy-MM");
			dateView.setText(String.format("%s 至 %s", start, end));
			schoolView.setText(education.schoolName);
			// Joins major and degree with a middle dot, treating null as empty. If either is empty
			// the separator is removed, so major "Math" with a null degree gives "Math", and both
			// present give "Math · Master".
			String majorInfo = (education.majorName == null ? "" : education.majorName) + " · "
					+ (education.degreeName == null ? "" : education.degreeName);
			if(TextUtils.isEmpty(education.majorName)||TextUtils.isEmpty(education.degreeName)){
				majorInfo=majorInfo.replace(" · ", "");
			}
			majorView.setText(majorInfo);
		}

	}

	private void bindListeners() {
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share();
			}
		});

		chatLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The event is recorded before ChatActivity.openChatAfterPayCheck is handed the
				// card's uid.
				EventTracker.postEvent(mContext,
						mContext.getResources().getString(R.string.HrCard_chat));
				ChatActivity.openChatAfterPayCheck(mContext, uid);
			}
		});

		scrollView2.setOnMyScrollChangedListener(new ObservableScrollView.OnMyScrollChangedListener() {

			@Override
			public void onScrollChanged(ObservableScrollView scrollView2, int l,
					int t, int oldl, int oldt) {
				// The title bar turns the app color and shows displayName only once the scroll
				// offset t exceeds the bar's height; otherwise it is transparent with no title.
				// With a 150-pixel bar, t = 151 shows the name and t = 150 clears it.
				if (titleLayout.getHeight() < t) {
					titleLayout.setBackgroundColor(ContextCompat.getColor(
							SelfCardActivity.this, R.color.app));
					titleView.setText(displayName);
				} else {
					titleLayout.setBackgroundResource(R.color.tran);
					titleView.setText("");
				}
			}
		});

		reloadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadCard();
			}
		});

		avatarView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the image browser with type 3 and the avatar URL only when a URL is known.
				if (!TextUtils.isEmpty(avatarUrl)) {
					Intent intent = new Intent(mContext,
							ImageBrowserActivity.class);
					intent.putExtra("intent_image_value_type", 3);
					intent.putExtra(
							"intent_image_value",avatarUrl);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Does nothing before a successful load. The dialog takes the shareInfo of its first use, and
	 * later calls only show it again.
	 */
	private void share() {
		if (shareInfo == null) {
			return;
		}
		if (shareDialog == null) {
			shareDialog = new ShareDialog(SelfCardActivity.this, 0);
			shareDialog.setShareContent(shareInfo.shareTitle, shareInfo.text,
					shareInfo.shareImg, shareInfo.url, new UMShareListener() {

						@Override
						public void onStart(SHARE_MEDIA arg0) {
						}

						@Override
						public void onResult(SHARE_MEDIA share_media) {

							// Posted with runOnUiThread so the toast is shown on the UI thread
							// whichever thread delivers the result.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(SelfCardActivity.this,
											"分享成功", Toast.LENGTH_SHORT).show();
								}
							});
						}

						@Override
						public void onError(SHARE_MEDIA share_media,
								Throwable arg1) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(SelfCardActivity.this,
											"分享失败", Toast.LENGTH_SHORT).show();
								}
							});
						}

						@Override
						public void onCancel(SHARE_MEDIA arg0) {
						}
					});
		}
		shareDialog.show();
	}

	/**
	 * 用于更多菜单弹出操作Dialog
	 */
	private void showShieldDialog() {
		// Builds a one-item action sheet whose label reads 屏蔽 or 取消屏蔽 plus displayName, depending
		// on shielded. Any exception while building or showing it goes to the crash log instead of
		// propagating.
		try {
			ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder(
					mContext);
			builder.setItems(
					new String[] { (shielded ? "取消" : "") + "屏蔽"
							+ displayName },
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only item 0 exists; the dialog is dismissed whichever item is
							// tapped.
							if (which == 0) {
								toggleShield();
							}
							dialog.dismiss();
						}
					});
			builder.setTitle("更多操作");
			builder.create().show();
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}
	}

	/**
	 * 屏蔽/取消屏蔽 功能
	 */
	private void toggleShield() {
		// The endpoint is chosen from the current state, and the request sends desUid = uid with
		// null request options.
		String url = shielded ? ApiUrls.UNSHIELD_URL : ApiUrls.SHIELD_URL;
		ShieldRequestBean body = new ShieldRequestBean();
		body.desUid = uid;
		RequestManager.getInstance().postRequest(url, body,
				BaseResponse.class, null, mContext, new HttpCallback() {

					@Override
					public void onSuccess(Object res) {
						BaseResponse br = (BaseResponse) res;
						handleResponse(br);
					}

					private void handleResponse(BaseResponse br) {
						// shielded flips only on code 0, after the toast, so the wording reflects
						// the state before the change. For example, shielded false with code 0
						// shows 屏蔽成功 and sets shielded true. A null response or any other code
						// keeps the state and shows the failure text.
						if (br != null && br.code == 0) {
							ToastFactory.showToast(mContext, (shielded ? "取消屏蔽"
									: "屏蔽") + "成功");
							shielded = !shielded;
						} else {
							ToastFactory.showToast(mContext, (shielded ? "取消屏蔽"
									: "屏蔽") + "失败");
						}

					}
				});
	}

	/**
	 * Compares uid as a string with the session tag. On the viewer's own card the bottom bar is
	 * hidden and the right button shows the white share icon; otherwise the bar is shown and the
	 * icon is left as it is.
	 */
	private void updateBottomBar() {
		/** 本人名片 */
		if (String.valueOf(uid).equals(
				CytavoApp.getInstance().getSessionTag())) {
			bottomLayout.setVisibility(View.GONE);
			rightButton.setImageResource(R.drawable.icon_share_white);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
		}
	}


}
