/*
 * Lists a flash-interview topic's candidates with paging, in a mode taken from the arguments. Mode
 * 0 adds a topic header, a join button and a floating title, and gets its first page from a
 * TopicDetailResp passed to showDetail; other modes fetch page 1 themselves through loadData.
 * pageIndex is shared by showDetail, the refresh listener and loadData, and holds the next page
 * for load-more. updateJoinButton maps the topic's date, rounds and apply flag to the button's
 * label and action, and reruns when its countdown ends or an ApplyStatusEvent arrives. Candidate
 * taps go to the presenter, which may call back into videoPerTask for permissions.
 */
package com.cytavo.official.chat.main.flash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.AutoRecommendActivity;
import com.cytavo.official.chat.avchat.AvChatHelper;
import com.cytavo.official.chat.event.ApplyStatusEvent;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.chat.http.HttpCallback;
import com.cytavo.official.chat.main.flash.adapter.InterviewUserAdapter;
import com.cytavo.official.chat.main.flash.bean.EeListResp;
import com.cytavo.official.chat.main.flash.bean.OngoingTopicReserveResp;
import com.cytavo.official.chat.main.flash.bean.TopicDetailResp;
import com.cytavo.official.chat.util.DateFormatUtil;
import com.cytavo.official.chat.widget.FloatTitleView;
import com.cytavo.official.fragments.NewBaseFragment;
import com.cytavo.official.util.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FlashInterviewTodayFragmentB#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FlashInterviewTodayFragmentB extends NewBaseFragment implements FlashInterviewDetailActivity.TopicDetailListener, EasyPermissions.PermissionCallbacks {

  /**
   * Argument keys: param1 holds mode, param2 topicId and param3 roundType, as written by
   * newInstance and read in onCreate.
   */
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  private static final String ARG_PARAM3 = "param3";
  /**
   * The same code is used for requestPermissions and the AfterPermissionGranted annotation, so a
   * full grant runs videoPerTask again.
   */
  private static final int REQUEST_CODE_PERMISSION = 124;
  private static final String[] PERMISSIONS = new String[]{
          Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission
          .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
  @BindView(R.id.swipe_refresh_layout)
  SwipeRefreshLayout mRfl;
  @BindView(R.id.recycler_view)
  RecyclerView mRv;
  @BindView(R.id.btn_join)
  Button mBtnJoin;
  @BindView(R.id.iv_new_reserve)
  ImageView ivNewReserve;
  @BindView(R.id.float_title)
  FloatTitleView mFloatTitleView;
  /**
   * Chooses the page layout: only mode 0 gets the header, join button and float title, only mode 1
   * reloads on pull-to-refresh, and mode 2 disables the refresh layout.
   */
  private int mode;
  /**
   * Used as the list's topic id in modes other than 0; mode 0 takes the tid from topicDetail
   * instead.
   */
  private int topicId;
  private int roundType;
  HeaderViewHolder headerHolder;
  InterviewUserAdapter adapter = new InterviewUserAdapter(null);
  TopicDetailResp topicDetail;
  /**
   * Next page to request. It starts at 2 because in mode 0 page 1 arrives inside the topic detail;
   * modes that fetch page 1 themselves reset it to 1 first. Example: the detail shows page 1, a
   * load-more asks for page 2, and a reply with hasMore moves it to 3.
   */
  int pageIndex = 2;
  /**
   * At most one timer is kept here; it is cancelled before every button update and in onDestroy,
   * so a stale tick cannot overwrite the label.
   */
  JoinCountDownTimer joinCountDown;
  FlashInterviewPresenter presenter;

  public FlashInterviewTodayFragmentB() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param mode    Parameter 1.
   * @param topicId Parameter 2.
   * @param param3
   * @return A new instance of fragment FlashInterviewTodayFragmentB.
   */
  public static FlashInterviewTodayFragmentB newInstance(int mode, int topicId, int param3) {
    FlashInterviewTodayFragmentB fragment = new FlashInterviewTodayFragmentB();
    Bundle args = new Bundle();
    args.putInt(ARG_PARAM1, mode);
    args.putInt(ARG_PARAM2, topicId);
    args.putInt(ARG_PARAM3, param3);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mode = getArguments().getInt(ARG_PARAM1);
      topicId = getArguments().getInt(ARG_PARAM2);
      roundType = getArguments().getInt(ARG_PARAM3);
    }
    // Guarded so that a repeated onCreate on the same instance does not register twice; onDestroy
    // unregisters.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_flash_interview_today_b, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The presenter is created here, so candidate clicks and join actions depend on
    // onActivityCreated having run.
    presenter = new FlashInterviewPresenter(getContext(), this);
    mRfl.setColorSchemeResources(R.color.app);
    if (mode == 0) {
      // The header must exist before bindTopicDetail, which binds into headerHolder;
      // setHeaderAndEmpty keeps the header shown alongside an empty list.
      adapter.addHeaderView(getHeaderView());
      adapter.setHeaderAndEmpty(true);
    }
    mRv.setLayoutManager(new LinearLayoutManager(getContext()));
    mRv.setAdapter(adapter);
    // Binds any detail that showDetail stored while the fragment was not visible; a null detail is
    // ignored.
    bindTopicDetail(topicDetail);
    updateJoinButton();
    if (mode != 0) {
      if (mode == 2) {
        mRfl.setNestedScrollingEnabled(false);
        mRfl.setEnabled(false);
      }
      // Modes without a header have no detail to supply page 1, so they start at page 1 and
      // replace the list.
      pageIndex = 1;
      loadData(true);
    }
    // Each scroll to the end requests pageIndex with refresh false, so the results are appended.
    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        loadData(false);
      }
    }, mRv);
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        TopicDetailResp.UserListBean userListBean = (TopicDetailResp.UserListBean) adapter.getItem
                (position);
        // Status 1 opens the candidate. Any other status places a call, which may need the video
        // permissions, so the presenter gets a callback into videoPerTask.
        if (userListBean.interviewStatus == 1) {
          AvChatHelper.onCandidateClick(mContext, true);
          // Outside mode 1, the tid and apply flag come from topicDetail; in mode 1 each row
          // carries its own tid and apply is passed as true.
          if (mode != 1) {
            presenter.openCandidate("today", topicDetail.data.topicInfo.hasApply, topicDetail.data
                    .topicInfo.tid, userListBean.uid);
          } else {
            presenter.openCandidate("today", true, userListBean.tid, userListBean.uid);
          }
        } else {
          AvChatHelper.onCandidateClick(mContext, false);
          if (mode != 1) {
            presenter.callCandidate("today", topicDetail.data.topicInfo.hasApply, topicDetail.data
                    .topicInfo.tid, userListBean.uid, new FlashInterviewPresenter
                    .VideoTaskCallback() {
              @Override
              public void onPermissionRequired() {
                videoPerTask();
              }
            });
          } else {
            presenter.callCandidate("today", true, userListBean.tid, userListBean.uid, new FlashInterviewPresenter
                    .VideoTaskCallback() {
              @Override
              public void onPermissionRequired() {
                videoPerTask();
              }
            });
          }
        }

      }
    });
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TopicDetailResp.UserListBean userListBean = (TopicDetailResp.UserListBean) adapter.getItem
                (position);
        if (userListBean == null) {
          return;
        }
        // The resume opens only when the topic info is loaded, its rounds allow viewing and the
        // row has a non-blank resume URL; otherwise the tap does nothing.
        if (topicDetail != null && topicDetail.data != null && topicDetail.data.topicInfo !=
                null) {
          if (FlashRoundUtil.canViewResume(topicDetail.data.topicInfo.roundInfos)) {
            if (StringUtils.isBlank(userListBean.resumeUrl)) {
              return;
            }
            mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra(WebViewActivity.URL_KEY, userListBean.resumeUrl));
            return;
          }
        }
      }
    });
    ivNewReserve.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(mContext, FlashReserveListActivity.class);
        mContext.startActivity(intent);
      }
    });
    mRfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Mode 0 reloads through the host activity, which must be a FlashInterviewDetailActivity;
        // mode 1 restarts paging at page 1. Mode 2 cannot trigger this, because its refresh layout
        // is disabled.
        if (mode == 0) {
          FlashInterviewDetailActivity activity = (FlashInterviewDetailActivity) getActivity();
          if (activity != null) {
            activity.reload();
          }
        } else if (mode == 1) {
          pageIndex = 1;
          loadData(true);
        }
      }
    });
    setupFloatTitle();
    trackShow();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request 1001 with RESULT_OK applies with the chosen job; tid defaults to 0 when absent,
    // and jid is passed on as returned.
    if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
      String jid = data.getStringExtra("jid");
      int tid = data.getIntExtra("tid", 0);
      presenter.applyWithJob("today", tid, jid);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Every resume in mode 0 rechecks ongoing reserves. The icon shows only for a successful reply
    // with cnt above 0 and is hidden otherwise.
    if (mode == 0) {
      FlashInterviewApi.getOngoingTopicReserve(new HttpCallback<OngoingTopicReserveResp>() {
        @Override
        public void onSuccess(OngoingTopicReserveResp resp) {
          if (resp.isSuccess() && resp.data != null && resp.data.cnt > 0) {
            ivNewReserve.setVisibility(View.VISIBLE);
          } else {
            ivNewReserve.setVisibility(View.GONE);
          }
        }

        @Override
        public boolean interceptCallBack() {
          // Reports true once the page is destroyed; otherwise the base callback decides.
          if (isPageDestroyed()) {
            return true;
          } else {
            return super.interceptCallBack();
          }
        }
      });
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    // Cancelling stops the timer before its onFinish could rebuild the button after the fragment
    // is destroyed.
    if (joinCountDown != null) {
      joinCountDown.cancel();
    }
  }

  /**
   * Update join button's style and action by topic info.
   */
  private void updateJoinButton() {
    // Cancel first, so a timer from an earlier state cannot keep writing its countdown over the
    // new label.
    if (joinCountDown != null) {
      joinCountDown.cancel();
    }
    if (mode == 0) {
      mBtnJoin.setVisibility(View.VISIBLE);
      // When the detail is missing or unsuccessful, the button is shown but its text and action
      // are left unchanged.
      if (topicDetail != null && topicDetail.isSuccess() &&
              topicDetail.data.topicInfo != null) {
        TopicDetailResp.TopicInfoBean info = topicDetail.data.topicInfo;
        boolean hasApply = info.hasApply;
        boolean isToday = DateUtils.isToday(info.startDate);
        // Expired means a start date on an earlier day; a start time already passed today still
        // counts as today.
        boolean isExpired = !DateUtils.isToday(info.startDate) && info.startDate < System
                .currentTimeMillis();
        boolean isStartNow = FlashRoundUtil.isRoundOngoing(info.roundInfos);
        boolean canAttend = FlashRoundUtil.hasUpcomingRound(info.roundInfos);

        // For today: a running round gives applicants the recommend action and others the apply
        // action. With no running round, applicants with a round ahead get a disabled countdown
        // and others the apply action; with no round ahead the button shows the finished label and
        // is disabled.
        if (isToday) {
          if (isStartNow) {
            if (hasApply) {
              mBtnJoin.setText("根据我的职位，推荐求职者给我");
              mBtnJoin.setEnabled(true);
              mBtnJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  AvChatHelper.onAutoRecommendClick(mContext, false);
                  AutoRecommendActivity.start(mContext, topicDetail.data.topicInfo.tid);
                }
              });
            } else {
              mBtnJoin.setText("参加闪面招聘");
              mBtnJoin.setEnabled(true);
              mBtnJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  AvChatHelper.onJoinClick(mContext);
                  presenter.applyTopic("today", topicDetail.data.topicInfo.tid);
                }
              });
            }
          } else {
            if (canAttend) {
              if (hasApply) {
                long startTime = FlashRoundUtil.getNextRoundStartTime(info.roundInfos);
                if (joinCountDown != null) {
                  joinCountDown.cancel();
                }
                // Counts down to the next round, updating the label each second; for example, a
                // round starting in 90 s gives a 90000 ms timer. When the timer ends, its onFinish
                // reruns this method, which then reads the round state again.
                joinCountDown = new JoinCountDownTimer(mBtnJoin, startTime - System
                        .currentTimeMillis(), 1000);
                joinCountDown.start();
                mBtnJoin.setEnabled(false);
                mBtnJoin.setOnClickListener(null);
              } else {
                mBtnJoin.setText("参加闪面招聘");
                mBtnJoin.setEnabled(true);
                mBtnJoin.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    AvChatHelper.onJoinClick(mContext);
                    presenter.applyTopic("today", topicDetail.data.topicInfo.tid);
                  }
                });
              }
            } else {
              mBtnJoin.setText("面试结束");
              mBtnJoin.setOnClickListener(null);
              mBtnJoin.setEnabled(false);
            }
          }
        } else {
          // On other days, a past date shows the finished label. A future date shows applicants a
          // disabled label with the formatted start time, and shows others the apply action.
          if (isExpired) {
            mBtnJoin.setText("面试结束");
            mBtnJoin.setOnClickListener(null);
            mBtnJoin.setEnabled(false);
          } else {
            if (hasApply) {
              mBtnJoin.setText(String.format("已报名，%s请参加视频面试", DateFormatUtil.formatStartTime(info.startDate)));
              mBtnJoin.setOnClickListener(null);
              mBtnJoin.setEnabled(false);
            } else {
              mBtnJoin.setText("参加闪面招聘");
              mBtnJoin.setEnabled(true);
              mBtnJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  AvChatHelper.onJoinClick(mContext);
                  presenter.applyTopic("today", topicDetail.data.topicInfo.tid);
                }
              });
            }
          }
        }
      }
    } else {
      mBtnJoin.setVisibility(View.GONE);
    }
  }

  /**
   * Bind topic detail data.
   *
   * @param response {@linkplain TopicDetailResp}
   */
  private void bindTopicDetail(TopicDetailResp response) {
    // Only mode 0 has a header, so other modes ignore the topic detail entirely.
    if (response != null && response.data != null && mode == 0) {
      if (response.data.topicInfo != null) {
        if (!TextUtils.isEmpty(response.data.topicInfo.title)) {
          mFloatTitleView.setTitle(response.data.topicInfo.title);
        }
        // Stops the pull-to-refresh spinner once topic info is present.
        mRfl.setRefreshing(false);
        // Rounds are passed to the adapter only when non-empty, so an empty list leaves the
        // adapter's earlier rounds in place.
        if (response.data.topicInfo.roundInfos != null && !response.data.topicInfo
                .roundInfos.isEmpty()) {
          adapter.setRoundInfos(response.data.topicInfo.roundInfos);
        }
      }
      headerHolder.bindData(response);

      // The detail's user list is page 1 and replaces the adapter data, which matches the
      // pageIndex of 2 set in showDetail.
      if (response.data.applyUserList != null) {
        List<TopicDetailResp.UserListBean> list = response.data.applyUserList.userList;
        adapter.setNewData(list);
      }
    }
  }

  /**
   * Setup toolbar title.
   */
  private void setupFloatTitle() {
    if (mode == 0) {
      // Links the floating title to the list's scrolling; only mode 0 has this title.
      mFloatTitleView.setupWithRecyclerView(mRv);
      mFloatTitleView.setBackListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          getActivity().finish();
        }
      });
    }
  }

  /**
   * Load the header's topic feeds.
   */
  private void trackShow() {
    if (mode == 0) {
      headerHolder.detailHolder.loadTopicFeeds(topicDetail);
    }
  }

  /**
   * Inflate header view.
   *
   * @return header view
   */
  private View getHeaderView() {
    // Created once and then reused, because bindTopicDetail and trackShow both read headerHolder.
    if (headerHolder == null) {
      headerHolder = new HeaderViewHolder(getLayoutInflater().inflate(R.layout
              .layout_flash_interview_today, null, false));
    }
    return headerHolder.rootView;
  }

  public boolean hasVideoPermissions() {
    return EasyPermissions.hasPermissions(getContext(), PERMISSIONS);
  }

  @AfterPermissionGranted(REQUEST_CODE_PERMISSION)
  public void videoPerTask() {
    String[] perms = PERMISSIONS;
    // If all permissions are held, nothing is done here. Otherwise the request goes out, and a
    // full grant re-enters this method through AfterPermissionGranted.
    if (hasVideoPermissions()) {
    } else {
      // Do not have permissions, request them now
      EasyPermissions.requestPermissions(this, getString(R.string
              .rationale_phone_state_ask), REQUEST_CODE_PERMISSION, perms);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ApplyStatusEvent event) {
    // Only an event for the shown topic applies. Its apply flag is written into the cached detail,
    // and the header and button are rebuilt without a new request.
    if (topicDetail != null && topicDetail.data != null && topicDetail.data.topicInfo != null
            && topicDetail.data.topicInfo.tid == event.tid) {
      topicDetail.data.topicInfo.hasApply = event.hasApply;
      bindTopicDetail(topicDetail);
      updateJoinButton();
    }
  }


  public void loadData(final boolean refresh) {
    // Mode 0 reads the tid from topicDetail, so it may only load after showDetail has supplied
    // one; other modes use topicId. The mode == 1 flag and roundType are passed through to the
    // API.
    FlashInterviewApi.getApplyUserList(mode == 0 ? topicDetail.data
            .topicInfo.tid : topicId, roundType, pageIndex, mode == 1, new HttpCallback<EeListResp>() {
      // Kept per request, so that onFinish can tell a failed load-more from a successful one.
      boolean succeeded;

      @Override
      public void onSuccess(EeListResp resp) {
        if (resp != null && resp.isSuccess() && resp.data != null) {
          succeeded = true;
          if (resp.data.list != null) {
            // A refresh replaces the list; a load-more appends to it.
            if (refresh) {
              adapter.setNewData(resp.data.list);
            } else {
              adapter.addData(resp.data.list);
            }
          }
          // hasMore advances pageIndex and re-arms load-more; without it, the adapter shows the
          // end of the list.
          if (resp.data.hasMore) {
            pageIndex++;
            adapter.loadMoreComplete();
          } else {
            adapter.loadMoreEnd();
          }
        }
      }

      @Override
      public void onFinish() {
        super.onFinish();
        if (mRfl.isRefreshing()) {
          mRfl.setRefreshing(false);
        }
        // A failed refresh only ends the spinner; a failed load-more is also marked as failed in
        // the adapter.
        if (!succeeded && !refresh) {
          adapter.loadMoreFail();
        }
      }

      @Override
      public boolean interceptCallBack() {
        if (isPageDestroyed()) {
          return true;
        } else {
          return super.interceptCallBack();
        }
      }
    });
  }

  @Override
  public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
  }

  @Override
  public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    // Some permissions have been denied
    if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
      new AppSettingsDialog.Builder(this).setTitle(R.string.rationale_title)
              .setRationale(R.string
                      .rationale_permission_ask_again).build().show();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
          int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied and run the
    // AfterPermissionGranted method.
    EasyPermissions
            .onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void showDetail(TopicDetailResp detailResp) {
    this.topicDetail = detailResp;
    if (isVisible()) {
      bindTopicDetail(topicDetail);
      updateJoinButton();
    }
    pageIndex = 2;
  }

  /**
   * Holds the header's count row plus a DetailHeaderViewHolder over the same root view, with
   * expansion turned off.
   */
  public static class HeaderViewHolder {
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_title_1)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    View llTitle;
    public View rootView;

    DetailHeaderViewHolder detailHolder;


    public HeaderViewHolder(View view) {
      ButterKnife.bind(this, view);
      this.rootView = view;
      detailHolder = new DetailHeaderViewHolder(view);
      detailHolder.setExpandable(false);
    }

    /**
     * Bind topic detail data.
     *
     * @param response {@linkplain TopicDetailResp}
     */
    public void bindData(TopicDetailResp response) {
      // A failed reply changes nothing. The count row is hidden when userCnt is 0 and shown
      // otherwise.
      if (response != null && response.isSuccess()) {
        if (response.data.topicInfo != null) {
          detailHolder.bindTopicDetail(response);
        }

        if (response.data.applyUserList != null) {
          tvCount.setText(String.valueOf(response.data.applyUserList.userCnt));
          tvTitle.setText("位求职者，期待与你面聊");
          llTitle.setVisibility(response.data.applyUserList.userCnt == 0 ? View.GONE : View
                  .VISIBLE);
        }
      }
    }
  }


  /**
   * An inner class rather than a static one, so that onFinish can call the fragment's
   * updateJoinButton.
   */
  public class JoinCountDownTimer extends CountDownTimer {
    TextView textView;

    public JoinCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
      this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Each tick rewrites the button text with the remaining time, formatted by DateFormatUtil.
      String countDown = DateFormatUtil.formatCountDown(millisUntilFinished);
      textView.setText("下场开始：" + countDown);
    }

    @Override
    public void onFinish() {
      updateJoinButton();
    }
  }

}
