/*
 * Shows the recruiters of one flash-interview topic in a swipe-refresh RecyclerView, with the
 * behaviour picked by the mode argument. In mode 0 it renders a topic detail pushed in through
 * showDetail, with a header, a floating title bar and a join button whose label and action follow
 * the topic's date, rounds and apply status. Other modes page the recruiter list themselves from
 * id arguments. Apply-status events from EventBus patch the stored detail, and both that path and
 * showDetail rebind the list and the button. Row clicks go to FlashInterviewPresenter, whose
 * onGranted callback can lead to a camera, audio and storage permission request through
 * EasyPermissions.
 */
package com.cytavo.official.chat.main.flash;

import android.Manifest;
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
import com.cytavo.official.chat.http.HttpCallback;
import com.cytavo.official.chat.util.DateFormatUtil;
import com.cytavo.official.chat.main.flash.bean.HrListResp;
import com.cytavo.official.chat.main.flash.bean.OngoingTopicReserveResp;
import com.cytavo.official.chat.main.flash.bean.TopicDetailResp;
import com.cytavo.official.chat.main.flash.adapter.HrListAdapter;
import com.cytavo.official.chat.position.activity.PositionDetailActivity;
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
 * Use the {@link FlashInterviewTodayFragmentC#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FlashInterviewTodayFragmentC extends NewBaseFragment implements FlashInterviewDetailActivity.TopicDetailListener
        , EasyPermissions.PermissionCallbacks {

    /**
     * Bundle keys: the first holds the mode, and the other two are read into secondParam and
     * thirdParam.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final int PERMISSION_REQUEST_CODE = 124;

    /**
     * Asked for together on the video path. hasVideoPermissions is true only when every one is
     * held.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };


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
     * Starts empty. Rows come from setNewData or addData in bindTopicDetail and loadHrList.
     */
    HrListAdapter adapter = new HrListAdapter(null);
    /**
     * The latest detail, which may arrive before the views exist. Mode 0 reads tid and hasApply
     * from it for interview requests and paging.
     */
    TopicDetailResp topicDetail;
    CountDownTextTimer countDownTimer;
    /**
     * The next page loadHrList asks for. It starts at 2 because in mode 0 the first page of
     * recruiters comes inside the topic detail. Other modes reset it to 1 first. For example: 1, a
     * reset load with hasMore gives 2, a load-more appends page 2 and gives 3.
     */
    int pageIndex = 2;

    /**
     * 0 is the topic page with a header and a join button, 1 is a paged list with pull-to-refresh
     * whose rows carry their own tid, and 2 is a paged list with refresh turned off. It stays 0
     * when no arguments are set.
     */
    private int mode = 0;
    /**
     * secondParam is the tid sent to getHrList outside mode 0. thirdParam goes to getHrList
     * unchanged in every mode.
     */
    private int secondParam, thirdParam;

    /**
     * Set only in mode 0, by getHeaderView. It is null otherwise, which is why header code checks
     * the mode first.
     */
    HeaderViewHolder headerViewHolder;
    FlashInterviewPresenter presenter;

    public FlashInterviewTodayFragmentC() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param mode   模式
     * @return A new instance of fragment FlashInterviewTodayFragmentC.
     */
    public static FlashInterviewTodayFragmentC newInstance(int mode, int param2, int param3) {
        // The ints are stored as arguments so they survive recreation. onCreate reads them back.
        FlashInterviewTodayFragmentC fragment = new FlashInterviewTodayFragmentC();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, mode);
        args.putInt(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built before any listener that calls it is installed.
        presenter = new FlashInterviewPresenter(getContext(), this);
        mRfl.setColorSchemeResources(R.color.app);
        // The header is added before setAdapter. setHeaderAndEmpty keeps it visible even while the
        // list has no rows.
        if (mode == 0) {
            adapter.addHeaderView(getHeaderView());
            adapter.setHeaderAndEmpty(true);
        }
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);
        // Binds a detail that showDetail stored while the fragment wasn't visible and so left
        // unbound.
        bindTopicDetail(topicDetail);
        updateJoinButton();
        // Modes 1 and 2 have no detail to start from, so they fetch page 1 themselves and replace
        // the list.
        if (mode != 0) {
            if (mode == 2) {
                mRfl.setNestedScrollingEnabled(false);
                mRfl.setEnabled(false);
            }
            pageIndex = 1;
            loadHrList(true);
        }
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // When interviewStatus is 1 the request is sent without a permission callback. Any
                // other status passes a callback that runs videoPerTask. Mode 1 uses the row's own
                // tid and passes hasApply as true, while other modes take both from topicDetail.
                TopicDetailResp.HrListBean item = (TopicDetailResp.HrListBean) adapter.getItem(position);
                if (item.interviewStatus == 1) {
                    AvChatHelper.setInterviewStatus(mContext, true);
                    if (mode != 1) {
                        presenter.requestInterview("today",
                                topicDetail.data.topicInfo.hasApply, topicDetail.data.topicInfo.tid, item.uid);
                    } else {
                        presenter.requestInterview("today", true, item.tid, item.uid);
                    }
                } else {
                    AvChatHelper.setInterviewStatus(mContext, false);
                    if (mode != 1) {
                        presenter.requestInterview("today",
                                topicDetail.data.topicInfo.hasApply, topicDetail.data.topicInfo.tid, item.uid, new FlashInterviewPresenter.VideoPermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        videoPerTask();
                                    }
                                });
                    } else {
                        presenter.requestInterview("today", true, item.tid, item.uid, new FlashInterviewPresenter.VideoPermissionCallback() {
                            @Override
                            public void onGranted() {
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
                TopicDetailResp.HrListBean item = (TopicDetailResp.HrListBean) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Opens the position page only when a detail with at least one round exists and
                // the row has a jid. Without a topic detail the tap does nothing.
                if (topicDetail != null
                        && topicDetail.data != null
                        && topicDetail.data.topicInfo != null) {
                    List<TopicDetailResp.RoundInfosBean> roundInfos = topicDetail.data.topicInfo.roundInfos;
                    if (!FlashRoundUtil.hasRounds(roundInfos)) {
                        return;
                    }
                    if (StringUtils.isEmpty(item.jid)) {
                        return;
                    }
                    mContext.startActivity(new Intent(mContext, PositionDetailActivity.class).putExtra("jid", item.jid));
                }
            }
        });
        // Fetches the page at pageIndex and appends it to the list.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadHrList(false);
            }
        }, mRv);
        ivNewReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FlashReserveListActivity.class);
                mContext.startActivity(intent);
            }
        });
        mRfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Mode 0 casts the host to FlashInterviewDetailActivity and asks it to reload;
                // bindTopicDetail then stops the spinner. Mode 1 restarts from page 1, and
                // loadHrList's onFinish stops the spinner. Mode 2 disabled refresh earlier.
                if (mode == 0) {
                    FlashInterviewDetailActivity activity = (FlashInterviewDetailActivity) getActivity();
                    if (activity != null) {
                        activity.reload();
                    }
                } else if (mode == 1) {
                    pageIndex = 1;
                    loadHrList(true);
                }
            }
        });
        // Runs last, once the adapter, the header and any detail are in place.
        setupTitleBar();
        bindHeaderData();
    }


    /**
     * Hands the stored detail, possibly null, to the header's feed loader.
     */
    private void bindHeaderData() {
        if (mode == 0) {
            headerViewHolder.detailHolder.loadTopicFeeds(topicDetail);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // With no arguments the mode stays 0 and both params stay 0.
        if (getArguments() != null) {
            mode = getArguments().getInt(ARG_PARAM1);
            secondParam = getArguments().getInt(ARG_PARAM2);
            thirdParam = getArguments().getInt(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_flash_interview_today_c, container, false);
        // Fills the @BindView fields that onActivityCreated uses.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void showDetail(TopicDetailResp detail) {
        // The detail is always stored but only bound while visible. Otherwise onActivityCreated
        // binds it. pageIndex goes back to 2 because the new detail again carries the first page.
        topicDetail = detail;
        if (isVisible()) {
            bindTopicDetail(detail);
            updateJoinButton();
        }
        pageIndex = 2;
    }

    /**
     * Only acts in mode 0 with non-null data. The title changes only for a non-empty string. Round
     * infos are replaced only by a non-empty list, so an empty or null one keeps the earlier
     * rounds. Rows are replaced only when applyHrList is present.
     */
    private void bindTopicDetail(TopicDetailResp resp) {
        if (resp != null
                && resp.data != null
                && mode == 0) {
            mRfl.setRefreshing(false);
            if (resp.data.topicInfo != null) {
                if (!TextUtils.isEmpty(resp.data.topicInfo.title)) {
                    mFloatTitleView.setTitle(resp.data.topicInfo.title);
                }
                List<TopicDetailResp.RoundInfosBean> roundInfos = resp.data.topicInfo.roundInfos;
                if (roundInfos != null && !roundInfos.isEmpty()) {
                    adapter.setRoundInfos(resp.data.topicInfo.roundInfos);
                }
            }
            headerViewHolder.bindTopic(resp);
            TopicDetailResp.ApplyHrListBean applyHrList = resp.data.applyHrList;
            if (applyHrList != null) {
                List<TopicDetailResp.HrListBean> hrList = applyHrList.hrList;
                adapter.setNewData(hrList);
            }
        }
    }

    /**
     * Inflates the header once and returns the same root view on later calls.
     */
    private View getHeaderView() {
        if (headerViewHolder == null) {
            headerViewHolder = new HeaderViewHolder(getLayoutInflater().inflate(R.layout.layout_flash_interview_today, null, false));
        }
        return headerViewHolder.rootView;
    }

    private void updateJoinButton() {
        if (mode == 0) {
            mBtnJoin.setVisibility(View.VISIBLE);
            // With no detail or a failed one, the button is shown but keeps its previous text and
            // listener.
            if (this.topicDetail != null
                    && topicDetail.isSuccess()
                    && topicDetail.data.topicInfo != null) {
                TopicDetailResp.TopicInfoBean topicInfo = topicDetail.data.topicInfo;
                // Cancels any running countdown before choosing a new state, so only one timer
                // writes the button text.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                boolean hasApply = topicInfo.hasApply;
                boolean isToday = DateUtils.isToday(topicInfo.startDate);
                // "Expired" means a day before today. A start yesterday is not today and is in the
                // past, so it is expired. A start tomorrow is not today but is in the future, so
                // it is not.
                boolean expired = !DateUtils.isToday(topicInfo.startDate)
                        && topicInfo.startDate < System.currentTimeMillis();
                boolean hasOngoing = FlashRoundUtil.hasOngoingRound(topicInfo.roundInfos);
                boolean hasUpcoming = FlashRoundUtil.hasUpcomingRound(topicInfo.roundInfos);
                // On the topic's day the order is: an ongoing round gives applied users the
                // auto-recommend action and others the join action; otherwise an upcoming round
                // gives applied users a disabled countdown and others the join action; with
                // neither, the button shows ended.
                if (isToday) {
                    if (hasOngoing) {
                        if (hasApply) {
                            mBtnJoin.setText("通过我的简历，推荐招聘官给我");
                            mBtnJoin.setEnabled(true);
                            mBtnJoin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AvChatHelper.setAutoRecommend(mContext, false);
                                    AutoRecommendActivity.start(mContext, topicDetail.data.topicInfo.tid);
                                }
                            });
                        } else {
                            mBtnJoin.setText("参加闪面求职");
                            mBtnJoin.setEnabled(true);
                            mBtnJoin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AvChatHelper.checkAvChat(mContext);
                                    presenter.joinInterview("today", topicDetail.data.topicInfo.tid);
                                }
                            });
                        }
                    } else if (hasUpcoming) {
                        if (hasApply) {
                            long nextStartTime = FlashRoundUtil.getNextStartTime(topicInfo.roundInfos);
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            // The length is the time left until the next round starts, ticking
                            // once a second. A round 90 s away gives 90000 ms and about 90 text
                            // updates. onFinish then re-runs this method, and by then the round
                            // may count as ongoing.
                            countDownTimer = new CountDownTextTimer(mBtnJoin, nextStartTime - System.currentTimeMillis(), 1000);
                            countDownTimer.start();
                            mBtnJoin.setEnabled(false);
                            mBtnJoin.setOnClickListener(null);
                        } else {
                            mBtnJoin.setText("参加闪面求职");
                            mBtnJoin.setEnabled(true);
                            mBtnJoin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AvChatHelper.checkAvChat(mContext);
                                    presenter.joinInterview("today", topicDetail.data.topicInfo.tid);
                                }
                            });
                        }
                    } else {
                        mBtnJoin.setText("面试结束");
                        mBtnJoin.setEnabled(false);
                        mBtnJoin.setOnClickListener(null);
                    }
                } else {
                    // On another day, a past date shows ended. A future date shows applied users a
                    // disabled label with the date, and shows others the join action.
                    if (expired) {
                        mBtnJoin.setText("面试结束");
                        mBtnJoin.setEnabled(false);
                        mBtnJoin.setOnClickListener(null);
                    } else {
                        if (hasApply) {
                            mBtnJoin.setText(String.format("已报名，%s请参加视频面试", DateFormatUtil.formatDate(topicInfo.startDate)));
                            mBtnJoin.setOnClickListener(null);
                            mBtnJoin.setEnabled(false);
                        } else {
                            mBtnJoin.setText("参加闪面求职");
                            mBtnJoin.setEnabled(true);
                            mBtnJoin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AvChatHelper.checkAvChat(mContext);
                                    presenter.joinInterview("today", topicDetail.data.topicInfo.tid);
                                }
                            });
                        }
                    }
                }
            }
        } else {
            // Outside mode 0 the join button is hidden.
            mBtnJoin.setVisibility(View.GONE);
        }

    }

    private void setupTitleBar() {
        if (mode == 0) {
            // Ties the title bar to the list's scrolling. The back action finishes the host
            // activity.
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
     * Runs on the main thread and only for the stored topic's tid. hasApply is patched in place
     * and both bindings are redone, so the button can switch, for example, from join to the
     * applied state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApplyStatusEvent event) {
        if (topicDetail != null
                && topicDetail.data != null
                && topicDetail.data.topicInfo != null
                && topicDetail.data.topicInfo.tid == event.tid) {
            topicDetail.data.topicInfo.hasApply = event.hasApply;
            bindTopicDetail(topicDetail);
            updateJoinButton();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancelling stops a pending onFinish from calling updateJoinButton after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Only a permanent denial opens the app-settings dialog. Other denials do nothing here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder dialog = new AppSettingsDialog.Builder(this);
            dialog.setTitle(R.string.rationale_title);
            dialog.setRationale(R.string.rationale_permission_ask_again);
            dialog.build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call this fragment's callbacks and, once
        // every permission is granted, the annotated videoPerTask.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-checks reservations. The badge shows when cnt is above 0 and hides on
        // zero or an unsuccessful response.
        if (mode == 0) {
            FlashInterviewApi.getOngoingReserve(new HttpCallback<OngoingTopicReserveResp>() {
                @Override
                public void onSuccess(OngoingTopicReserveResp response) {
                    if (response.isSuccess() && response.data != null && response.data.cnt > 0) {
                        ivNewReserve.setVisibility(View.VISIBLE);
                    } else {
                        ivNewReserve.setVisibility(View.GONE);
                    }
                }

                @Override
                public boolean interceptCallBack() {
                    // Reports the callback as intercepted once the page is destroyed, and
                    // otherwise defers to the default.
                    if (isPageDestroyed()) return true;
                    return super.interceptCallBack();
                }
            });
        }
    }

    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    public void videoPerTask() {
        // Does nothing when the whole set is already held. Otherwise it requests the set with a
        // rationale, and when all are granted EasyPermissions calls this method again, at which
        // point the check passes.
        if (!hasVideoPermissions()) {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_phone_state_ask),
                    PERMISSION_REQUEST_CODE, REQUIRED_PERMISSIONS);
        }
    }

    public boolean hasVideoPermissions() {
        return EasyPermissions.hasPermissions(getContext(), REQUIRED_PERMISSIONS);
    }

    /**
     * Holds the mode-0 header views. It binds its own fields and wraps the same root in a
     * DetailHeaderViewHolder for the topic part.
     */
    public class HeaderViewHolder {
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_title_1)
        TextView tvTitle;
        @BindView(R.id.ll_title)
        View llTitle;

        public View rootView;
        DetailHeaderViewHolder detailHolder;

        public HeaderViewHolder(View rootView) {
            ButterKnife.bind(this, rootView);
            this.rootView = rootView;
            detailHolder = new DetailHeaderViewHolder(rootView);
            // The detail section is fixed in its non-expandable state.
            detailHolder.setExpandable(false);
        }

        public void bindTopic(TopicDetailResp detailResp) {
            // Only successful responses are bound. An hrCnt of 3 shows "3" with the row visible,
            // while 0 hides the count and title row.
            if (detailResp != null && detailResp.isSuccess()) {
                if (detailResp.data.topicInfo != null) {
                    detailHolder.bindTopicDetail(detailResp);
                }
                if (detailResp.data.applyHrList != null) {
                    tvCount.setText(String.valueOf(detailResp.data.applyHrList.hrCnt));
                    tvTitle.setText("位招聘官，期待与你面聊");
                    llTitle.setVisibility(detailResp.data.applyHrList.hrCnt == 0 ? View.GONE : View.VISIBLE);
                }
            }
        }

    }

    /**
     * Counts down to the next round, writing the remaining time into the join button and
     * recomputing the button state when time runs out.
     */
    public class CountDownTextTimer extends CountDownTimer {
        TextView timerText;

        public CountDownTextTimer(TextView timeTextView, long totalTime, long interval) {
            super(totalTime, interval);
            timerText = timeTextView;
        }

        @Override
        public void onFinish() {
            // Recomputes the whole button state rather than just the text, since a round may have
            // started.
            updateJoinButton();
        }

        @Override
        public void onTick(long l) {
            // Called about once per interval with the milliseconds left, which are formatted after
            // a fixed prefix.
            String tips = "下场开始：" + DateFormatUtil.formatCountDown(l);
            timerText.setText(tips);
        }
    }

    /**
     * @param isReset 为true时替换列表数据，否则追加
     */
    public void loadHrList(boolean isReset) {
        // 模式0取当前话题的tid，其他取参数
            FlashInterviewApi.getHrList(mode == 0 ?
                            topicDetail.data.topicInfo.tid : secondParam, thirdParam,
                    pageIndex, mode == 1, new HttpCallback<HrListResp>() {
                        @Override
                        public void onSuccess(HrListResp resp) {
                            // A null list leaves the rows untouched but still updates the paging
                            // state below.
                            if (resp != null && resp.isSuccess() && resp.data != null) {
                                if (resp.data.list != null) {
                                    if (isReset) {
                                        adapter.setNewData(resp.data.list);
                                    } else {
                                        adapter.addData(resp.data.list);
                                    }
                                }
                                // With more pages, the index moves forward and load-more stays
                                // active. Otherwise loadMoreEnd stops further requests.
                                if (resp.data.hasMore) {
                                    pageIndex++;
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                // On failure pageIndex is not advanced, so a retry asks for the
                                // same page.
                                adapter.loadMoreFail();
                            }
                        }

                        @Override
                        public boolean interceptCallBack() {
                            if (isPageDestroyed()) return true;
                            return super.interceptCallBack();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Stops the pull-to-refresh spinner that mode 1 started, whatever the
                            // result was.
                            if (mRfl.isRefreshing()) {
                                mRfl.setRefreshing(false);
                            }
                        }
                    }

            );
    }
}
