/*
 * Shows a notification centre that fills itself from three separate server requests: a praise
 * summary and the bonus and talent invite notices, both shown as fixed header rows, and a paged
 * list of comment notifications. Each load raises its own loading flag before posting. Its
 * callback lowers that flag and then either renders the data or calls showError. showError only
 * decides whether to show the empty layout once all three flags are down, because the responses
 * can arrive in any order. Pull-down repeats all three loads, and the footer pages the list using
 * the last row's createDate. Tapping a row marks it read and opens a screen chosen by its type.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.CommentNotificationAdapter;
import com.cytavo.official.bean.CommentNotificationBean;
import com.cytavo.official.bean.InviteNotificationResponseBean;
import com.cytavo.official.bean.ListCommentNotificationBean;
import com.cytavo.official.bean.NewNotificationPraiseResponseBean;
import com.cytavo.official.bean.ReadRequestBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.DateUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 通知中心
 */
public class NotificationActivity extends BaseCustomTitleActivity {

	/**
	 * Sent as pageSize in every CommentRequestData, so each list request asks for up to 30 rows.
	 */
	private static final int PAGE_SIZE = 30;

	private ListView listView;

	private CommentNotificationAdapter adapter;
	private ImageLoader imageLoader;

	private View headerView;
	private View zanContainer; // 赞的消息
	private View inviteContainer;// 赏金面试邀请
	private View talentInviteContainer; // 人才库邀请

	private ImageView zanLogo;
	private ImageView zanReadIcon;// 点赞的未读图标
	private TextView zanCompanyName;
	private TextView zanCreateTime;
	private TextView zanCountText;
	private TextView zanContent;
	private ImageView inviteLogo;
	private ImageView inviteReadIcon;// 赏金的未读图标
	private TextView inviteCompanyName;
	private TextView inviteCreateTime;
	private TextView inviteCountText;
	private TextView inviteContent;
	private ImageView talentLogo;
	private ImageView talentReadIcon;// 人才库邀请的未读图标
	private TextView talentCompanyName;
	private TextView talentCreateTime;
	private TextView talentCountText;
	private TextView talentContent;

	/**
	 * The adapter is built on this same list instance, and it is only changed in place with clear
	 * and addAll. The adapter therefore sees new rows after notifyDataSetChanged, and the row
	 * click handler indexes into it directly.
	 */
	private ArrayList<ListCommentNotificationBean> notifications = new ArrayList<ListCommentNotificationBean>();
	private DisplayImageOptions imageOptions;

	private View footerView, footer, footerProgressBar;
	private TextView footerMoreText;
	private View emptyLayout;

	private boolean isRefreshing = false;// 是否需要清除原先数据

	/**
	 * The last response with code 0 from each source. showError reads these to tell whether
	 * anything is already on screen.
	 */
	private NewNotificationPraiseResponseBean praiseResponse;
	private CommentNotificationBean commentResponse;
	private InviteNotificationResponseBean inviteResponse;

	/**
	 * Each flag is set just before its request is posted and cleared in onNoNet, in onFailed, or
	 * at the start of the success handler. The empty-state decision in showError waits until all
	 * three are false.
	 */
	private boolean praiseLoading;
	private boolean inviteLoading;
	private boolean listLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_notification, R.string.notification_comment);
		initViews();
		bindListeners();

		// All three requests run concurrently, and their callbacks are independent of one another.
		loadPraiseNotification();
		loadInviteNotification();
		loadNotifications(true, 0);
	}

	private void initViews() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.notifications_pull_listview);

		// 添加顶部赞的通知栏
		headerView = View.inflate(NotificationActivity.this, R.layout.layout_notification_header, null);
		zanContainer = headerView.findViewById(R.id.containerZan);
		inviteContainer = headerView.findViewById(R.id.containerInvite);
		talentInviteContainer = headerView.findViewById(R.id.containerTalentInvite);

		zanLogo = (ImageView) headerView.findViewById(R.id.logoUrlZan);
		zanReadIcon = (ImageView) headerView.findViewById(R.id.isReadZan);
		zanCompanyName = (TextView) headerView.findViewById(R.id.companyNameZan);
		zanCreateTime = (TextView) headerView.findViewById(R.id.createTimeZan);
		zanCountText = (TextView) headerView.findViewById(R.id.commentCountZan);
		zanContent = (TextView) headerView.findViewById(R.id.contentsZan);

		inviteLogo = (ImageView) headerView.findViewById(R.id.logoUrlInvite);
		inviteReadIcon = (ImageView) headerView.findViewById(R.id.isReadInvite);
		inviteCompanyName = (TextView) headerView.findViewById(R.id.companyNameInvite);
		inviteCreateTime = (TextView) headerView.findViewById(R.id.createTimeInvite);
		inviteCountText = (TextView) headerView.findViewById(R.id.commentCountInvite);
		inviteContent = (TextView) headerView.findViewById(R.id.contentsInvite);

		talentLogo = (ImageView) headerView.findViewById(R.id.logoUrlTalentInvite);
		talentReadIcon = (ImageView) headerView.findViewById(R.id.isReadTalentInvite);
		talentCompanyName = (TextView) headerView.findViewById(R.id.companyNameTalentInvite);
		talentCreateTime = (TextView) headerView.findViewById(R.id.createTimeTalentInvite);
		talentCountText = (TextView) headerView.findViewById(R.id.commentCountTalentInvite);
		talentContent = (TextView) headerView.findViewById(R.id.contentsTalentInvite);

		listView = mPullToRefreshListView.getRefreshableView();
		footerView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, null);
		footer = footerView.findViewById(R.id.footer);
		footerProgressBar = footerView.findViewById(R.id.search_progressBar);
		footerMoreText = (TextView) footerView.findViewById(R.id.search_more);
		// 默认隐藏
		footerView.setVisibility(View.GONE);

		// The header row is added first and the empty layout second. List rows therefore start at
		// adapter position 2, which the item click handler relies on. The headers are added as
		// non-selectable so taps on them do not reach onItemClick.
		listView.addHeaderView(headerView, null, false);
		listView.addFooterView(footerView);

		View empty = LayoutInflater.from(mContext).inflate(R.layout.search_empty, null);
		emptyLayout = empty.findViewById(R.id.no_data_layout);
		emptyLayout.setVisibility(View.GONE);
		// The empty view lives inside the list as a header instead of replacing it. This lets the
		// notification header rows stay visible above the "no data" message.
		listView.addHeaderView(empty, null, false);

		// Headers and footer are attached before setAdapter, the order ListView has long required
		// for header and footer views.
		adapter = new CommentNotificationAdapter(mContext, notifications);
		listView.setAdapter(adapter);

		imageLoader = ImageLoader.getInstance();
		// Used only for the invite avatars, with ic_avatar shown while loading and when the URL is
		// empty.
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_avatar).showImageForEmptyUri(R.drawable.ic_avatar).cacheOnDisc()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();
	}

	private void bindListeners() {
		// Pull-down reloads every source and passes timestamp 0 for a fresh first page. Pull-up
		// does nothing, because paging goes through the footer button.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadPraiseNotification();
				loadInviteNotification();
				loadNotifications(true, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		// 跳转至人对我点赞列表
		zanContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ZanListUI.class);
				startActivity(intent);
			}
		});

		// 点击进入赏金邀请html5页面
		inviteContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The unread dot is hidden at once, even if no notice data has arrived. Type 1
				// marks the bonus notice read through the two-argument markRead, and the talent
				// row uses type 2.
				inviteReadIcon.setVisibility(View.INVISIBLE);
				if (inviteResponse != null && inviteResponse.data != null
						&& inviteResponse.data.bonusNotice != null) {
					markRead(1, inviteResponse.data.bonusNotice.noticeId);
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("url", inviteResponse.data.bonusNotice.h5Url);
					intent.putExtra("hasShareBtn", false);
					startActivity(intent);
				}
			}
		});

		// 点击进入人才库邀请html5页面
		talentInviteContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				talentReadIcon.setVisibility(View.INVISIBLE);
				if (inviteResponse != null && inviteResponse.data != null
						&& inviteResponse.data.talentNotice != null) {
					markRead(2, inviteResponse.data.talentNotice.noticeId);
					Intent intent = new Intent(mContext, WebViewActivity.class);
					intent.putExtra("url", inviteResponse.data.talentNotice.h5Url);
					intent.putExtra("hasShareBtn", false);
					startActivity(intent);
				}
			}
		});

		// item点击跳转至相关页面
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtract the two header views, so position 2 maps to notifications[0] and
				// position 5 to notifications[3]. Any exception while looking up the row or
				// building the intent is caught below and logged through CrashHandler.
				int index = position - 2;
				try {
					if (notifications != null && notifications.size() > 0) {
						if (index < 0) {
							return;
						}
						final ListCommentNotificationBean bean = notifications.get(index);
						if (bean == null) {
							return;
						}

						// The row is marked read locally and redrawn one second after the tap. The
						// server-side markRead is only sent further down, when a destination
						// intent exists.
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								bean.setIsRead(1);
								adapter.notifyDataSetChanged();
							}
						}, 1000);

						Intent intent = new Intent();
						// These three extras only reach types 0 to 2. Every later case replaces
						// intent with a new Intent, which drops them.
						intent.putExtra("type", bean.getType());// 消息列表推送的类型
						intent.putExtra("id", bean.getId());// 消息列表推送的id
						intent.putExtra("commentId", bean.getCommentId() + "");// 评论id
						// The row type picks the target. Types 0 to 2 open comment, interview and
						// review detail screens, 3 to 6 open the answered-question detail, 7 and 8
						// a person page, and 9 and 10 a comment list. Type 11 opens a user card,
						// 12 a company page, 13 a web page and 14 the resume screen.
						switch (bean.getType()) {
						case 0:
							intent.setClass(mContext, NoticeCommentsUI.class);
							break;
						case 1:
							intent.setClass(mContext, MianJinDetailUI.class);
							break; // 面经
						case 2:
							intent.setClass(mContext, DianPinDetailUI.class);
							break; // 点评
						case 3:
							// 进入知道详情
							intent = new Intent();
							intent = new Intent(mContext, AnsweredDetailActivity.class);
							intent.putExtra("questionId", bean.getQuestionId());
							break;
						case 4:
							// 赞和评论都进知道详情
							intent = new Intent();
							intent.setClass(mContext, AnsweredDetailActivity.class);
							intent.putExtra("questionId", bean.getQuestionId());
							break;
						case 5:
							// 赞和评论都进知道详情
							intent = new Intent();
							intent.setClass(mContext, AnsweredDetailActivity.class);
							intent.putExtra("questionId", bean.getQuestionId());
							break;
						case 6:
							// 赞和评论都进知道详情
							intent = new Intent();
							intent.setClass(mContext, AnsweredDetailActivity.class);
							intent.putExtra("questionId", bean.getQuestionId());
							break;
						case 7:
						case 8:
							// 有人加关注,进入达人主页
							intent = new Intent();
							intent.putExtra("zduid", bean.getAnswererUid());
							intent.setClass(mContext, ZdAnswerPersonDetailActivity.class);
							break;

						case 9:
						case 10:
							intent = new Intent();
							intent.putExtra(ZdCommentListActivity.EXTRA_QUESTION_ANSWER_ID, bean.getqAnswerId());
							intent.setClass(mContext, ZdCommentListActivity.class);
							break;
						case 11:
							int uid = bean.getFromUserId();
							intent = new Intent();
							// When the sender's id equals the session tag, the uid extra is passed
							// as that String. Otherwise it is passed as an int, and both branches
							// open SelfCardActivity.
							if (CytavoApp.getInstance().getSessionTag().equals(String.valueOf(uid))) {
								intent.putExtra("uid", CytavoApp.getInstance().getSessionTag());
								intent.setClass(mContext, SelfCardActivity.class);
							} else {
								intent.putExtra("uid", uid);
								intent.setClass(mContext, SelfCardActivity.class);

							}
							break;
						case 12:
							intent = new Intent();
							intent.putExtra("corpId", bean.getjunpId());
							intent.setClass(mContext, CompanyIndexUI.class);
							break;
						case 13:
							intent = new Intent();
							intent.putExtra("url", bean.getH5Url());
							intent.putExtra("hasShareBtn", false);
							intent.setClass(mContext, WebViewActivity.class);
							break;
						case 14: // 跳转到个人简历
							intent = new Intent();
							intent.setClass(mContext, ResumeActivity.class);
							break;
						default:
							// For an unknown type, intent is left null, so the row is neither
							// marked read on the server nor opened. Only the delayed local read
							// flag above still applies.
							intent = null;
							break;
						}
						if(intent != null){
							markRead(bean.getId());
							startActivity(intent);
						}
					}
				} catch (Exception e) {
					CrashHandler.saveCrashLog(e);
				}
			}
		});

		// 点击更多按钮，加载更多数据
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 如果正在加载数据，不予处理
				if (footerProgressBar.getVisibility() == View.VISIBLE) {
					return;
				}
				footerMoreText.setVisibility(View.GONE);
				footerProgressBar.setVisibility(View.VISIBLE);

				if (notifications != null && notifications.size() > 0) {
					// The createDate of the last loaded row is sent as the paging timestamp. The
					// response is then appended rather than replacing the list.
					loadNotifications(false,
							notifications.size() >0 ? notifications.get(notifications.size() - 1).getCreateDate():0);
				}
			}
		});
	}

	// 加载点赞通知数据
	private void loadPraiseNotification() {
		showLoadingDialog();
		praiseLoading = true;
		BaseRequest request = new BaseRequest();
		// The praise request carries only a bare BaseRequest. Its result replaces the praise
		// header row each time.
		RequestManager.getInstance().postRequest(ApiUrls.PRAISE_NOTIFICATION_BASE + ApiUrls.PRAISE_NOTIFICATION_PATH, request,
				NewNotificationPraiseResponseBean.class, null, mContext, new HttpCallback() {
					@Override
					public void onSuccess(Object result) {
						handlePraiseResponse((NewNotificationPraiseResponseBean) result);
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						praiseLoading = false;
						showError(getString(R.string.company_discussion_hint));
					}

					@Override
					public void onFailed(String message) {
						super.onFailed(message);
						praiseLoading = false;
						showError(getString(R.string.company_discussion_hint));
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeLoadingDialog();
						// Every one of the three requests ends the pull-to-refresh state in
						// onFinish, whichever finishes first.
						mPullToRefreshListView.onRefreshComplete();
					}

					public void handlePraiseResponse(NewNotificationPraiseResponseBean transBean) {
						praiseLoading = false;
						// A null bean or non-zero code leaves praiseResponse and the header
						// untouched and does not call showError, though the loading flag is
						// already cleared.
						if (transBean != null && transBean.code == 0) {
							praiseResponse = transBean;
							// 加载第一栏赞的数据，最多加载第一条
							if (transBean.getModel() != null) {
								// The summary is copied into a ListCommentNotificationBean only to
								// hold the values. A count of 0 sets click to true, which hides
								// the count badge.
								ListCommentNotificationBean praiseBean = new ListCommentNotificationBean();
								praiseBean.setContent(transBean.getModel().getContent());
								praiseBean.setCreateDate(transBean.getModel().getCreateDate());// 时间参数
								praiseBean.setZanShu(transBean.getCnt());
								praiseBean.setIsRead(transBean.getModel().getIsRead());
								if (praiseBean.getZanShu() > 0) {
									praiseBean.setClick(false);
								} else {
									praiseBean.setClick(true);
								}
								zanContainer.setVisibility(View.VISIBLE);
								if (praiseBean.getIsRead() == 1) {
									zanReadIcon.setVisibility(View.GONE);
								} else {
									zanReadIcon.setVisibility(View.VISIBLE);
								}
								zanCompanyName.setText("赞");
								zanLogo.setImageResource(R.drawable.comment_list_praise);
								zanContent.setText(praiseBean.getContent());
								if (!praiseBean.isClick()) {
									// The badge caps at two digits: a count of 150 shows "99" and
									// 7 shows "7". Because click is false only when the count is
									// positive, the badge is shown only for counts of 1 or more.
									if (praiseBean.getZanShu() > 99) {
										zanCountText.setText("99");
									} else if (praiseBean.getZanShu() > 0) {
										zanCountText.setText(String.valueOf(praiseBean.getZanShu()));
									}
									zanCountText.setVisibility(View.VISIBLE);
								} else {
									zanCountText.setVisibility(View.GONE);
								}
								zanCreateTime.setText(DateUtil.formatDate(praiseBean.getCreateDate()));
								hideEmptyView();
							} else {
								showError(getString(R.string.company_discussion_hint));
							}
						}
					}
				});

	}

	// 加载赏金及人才库邀请通知数据
	private void loadInviteNotification() {
		showLoadingDialog();
		inviteLoading = true;
		BaseRequest request = new BaseRequest();
		RequestManager.getInstance().postRequest(ApiUrls.INVITE_NOTIFICATION, request, InviteNotificationResponseBean.class,
				null, mContext, new HttpCallback() {
					@Override
					public void onSuccess(Object result) {
						handleInviteResponse((InviteNotificationResponseBean) result);
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						inviteLoading = false;
						showError(getString(R.string.company_discussion_hint));
					}

					@Override
					public void onFailed(String message) {
						super.onFailed(message);
						inviteLoading = false;
						showError(getString(R.string.company_discussion_hint));
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeLoadingDialog();
						mPullToRefreshListView.onRefreshComplete();
					}

					public void handleInviteResponse(InviteNotificationResponseBean transBean) {
						inviteLoading = false;
						if (transBean != null && transBean.code == 0) {
							inviteResponse = transBean;
							// 加载邀请通知数据
							if (transBean.data != null) {
								// Each notice fills its own header row independently. Either one
								// can be absent, and the matching row's visibility is only changed
								// when that notice is present.
								InviteNotificationResponseBean.Notice bonusNotice = transBean.data.bonusNotice;
								InviteNotificationResponseBean.Notice talentNotice = transBean.data.talentNotice;

								// 赏金面试邀请通知
								if (bonusNotice != null) {
									inviteContainer.setVisibility(View.VISIBLE);
									imageLoader.displayImage(bonusNotice.avatar, inviteLogo, imageOptions);
									if (bonusNotice.hasRead == 1) {
										inviteReadIcon.setVisibility(View.INVISIBLE);
									} else {
										inviteReadIcon.setVisibility(View.VISIBLE);
									}
									inviteCompanyName.setText(bonusNotice.name);
									inviteCreateTime.setText(DateUtil.formatDate(bonusNotice.createDate));
									// INVISIBLE hides the badge but keeps its space, so invite
									// rows line up with the praise row.
									inviteCountText.setVisibility(View.INVISIBLE);
									inviteContent.setText(bonusNotice.content);
								}

								// 人才库面试通知
								if (talentNotice != null) {
									talentInviteContainer.setVisibility(View.VISIBLE);
									imageLoader.displayImage(talentNotice.avatar, talentLogo, imageOptions);
									if (talentNotice.hasRead == 1) {
										talentReadIcon.setVisibility(View.INVISIBLE);
									} else {
										talentReadIcon.setVisibility(View.VISIBLE);
									}
									talentCompanyName.setText(talentNotice.name);
									talentCreateTime.setText(DateUtil.formatDate(talentNotice.createDate));
									talentCountText.setVisibility(View.INVISIBLE);
									talentContent.setText(talentNotice.content);
								}
								// Having at least one notice hides the empty layout directly.
								// Having neither leaves the choice to showError, which weighs all
								// three sources.
								if (bonusNotice != null || talentNotice != null) {
									hideEmptyView();
								} else {
									showError(getString(R.string.company_discussion_hint));
								}
							} else {
								showError(getString(R.string.company_discussion_hint));
							}
						}
					}
				});
	}

	// 加载剩余的数据评论列表
	private void loadNotifications(final boolean isRefresh, long timestamp) {
		showLoadingDialog();
		// The mode is also stored in a field, but each response merges by the mode of its own
		// request.
		isRefreshing = isRefresh;
		listLoading = true;
		// The first page is requested with timestamp 0. Later pages use the last row's createDate.
		CommentRequestData req = new CommentRequestData();
		req.timestamp = timestamp;
		RequestManager.getInstance().postRequest(ApiUrls.COMMENT_NOTIFICATION_BASE + ApiUrls.COMMENT_NOTIFICATION_PATH, req,
				CommentNotificationBean.class, null, mContext, new HttpCallback() {
					@Override
					public void onSuccess(Object result) {
						handleListResponse((CommentNotificationBean) result);
					}

					@Override
					public void onNoNet() {
						super.onNoNet();
						listLoading = false;
						showError(getString(R.string.company_discussion_hint));
					}

					@Override
					public void onFailed(String message) {
						super.onFailed(message);
						listLoading = false;
						showError(getString(R.string.company_discussion_hint));
					}

					@Override
					public void onFinish() {
						super.onFinish();
						closeLoadingDialog();
						mPullToRefreshListView.onRefreshComplete();
						// These run whether the request succeeded or failed, so the footer is
						// tappable again afterwards.
						footerProgressBar.setVisibility(View.GONE);
						footerMoreText.setVisibility(View.VISIBLE);
					}

					public void handleListResponse(CommentNotificationBean transBean) {
						listLoading = false;
						if (transBean != null && transBean.code == 0) {
							commentResponse = transBean;
							// 加载剩余的数据评论列表数据
							if (transBean.data != null && transBean.data.list != null
									&& !transBean.data.list.isEmpty()) {
								ArrayList<ListCommentNotificationBean> data = transBean.data.list;
								// isRefresh is the value captured for this call, so a response
								// always merges according to the mode of its own request.
								if (isRefresh) {
									notifications.clear();
								}
								notifications.addAll(data);
								// The footer is shown when isLastPage is 0 and removed when
								// it is non-zero.
								setFooterVisible(transBean.data.isLastPage == 0);
								adapter.notifyDataSetChanged();
								footerProgressBar.setVisibility(View.GONE);
								footerMoreText.setVisibility(View.VISIBLE);

								hideEmptyView();
							} else {
								// An empty or missing page leaves the existing rows and footer as
								// they are. commentResponse still holds this empty result, so the
								// list no longer counts as content in showError.
								showError(getString(R.string.company_discussion_hint));
							}
						}
					}
				});

	}

	// 判断所有界面是否都无数据，是则显示为空
	private void showError(String msg) {
		// The message text is set at once, but the visibility decision only happens when no
		// request is pending. For example, if praise failed, invite returned a bonus notice, and
		// the list came back empty, the layout is hidden because the invite clause holds.
		TextView tv = (TextView) emptyLayout.findViewById(R.id.error_tip_tv);
		tv.setText(msg);
		if (!praiseLoading && !listLoading && !inviteLoading) {
			if ((praiseResponse != null && praiseResponse.getModel() != null)
					|| (inviteResponse != null && inviteResponse.data != null && (inviteResponse.data.bonusNotice != null || inviteResponse.data.talentNotice != null))
					|| (commentResponse != null && commentResponse.data != null
							&& commentResponse.data.list != null && !commentResponse.data.list.isEmpty())) {
				emptyLayout.setVisibility(View.GONE);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				tv.setText(getString(R.string.company_discussion_hint));
			}
		}
	}

	// 隐藏空页面
	private void hideEmptyView() {
		emptyLayout.setVisibility(View.GONE);
	}

	/**
	 * The list request body: BaseRequest plus the page size and the paging timestamp.
	 */
	class CommentRequestData extends BaseRequest {

		int pageSize = PAGE_SIZE;
		long timestamp;
	}

	/**
	 * 设置footer是否显示
	 */
	private void setFooterVisible(boolean visible) {
		// The footer starts GONE in initViews and is made visible the first time a page arrives.
		footerView.setVisibility(View.VISIBLE);
		if (visible) {
			try {
				// Removing before adding keeps a single copy of the footer when a later page also
				// reports more data.
				listView.removeFooterView(footerView);
			} catch (Exception e) {
				CrashHandler.saveCrashLog(e);
			}
			listView.addFooterView(footerView);
		}
		if (!visible) {
			// On the last page the footer is detached, so the "more" button disappears until a
			// later response has isLastPage equal to 0.
			listView.removeFooterView(footerView);
		}
	}

	// 标记已读接口
	private void markRead(int id) {
		// List rows are marked read by noticeId alone, with no type set. The result is not used
		// here, and the local read state comes from the delayed setIsRead in the click handler.
		ReadRequestBean params = new ReadRequestBean();
		params.noticeId = id;
		mHttpExecutor.executeRequest(ApiUrls.MARK_NOTICE_READ, params, BaseResponse.class, this, null);
	}
	
	// 标记已读接口
	private void markRead(int type, int noticeId) {
		// Header invite notices are marked read with type 1 for bonus or 2 for talent plus the
		// notice id, sent to the same endpoint as the list rows.
		ReadRequestBean params = new ReadRequestBean();
		params.noticeId = noticeId;
		params.type = type;
		mHttpExecutor.executeRequest(ApiUrls.MARK_NOTICE_READ, params, BaseResponse.class, this, null);
	}
}
