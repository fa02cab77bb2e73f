/*
 * Shows the introduction tab of a flash interview topic: a list whose header carries the topic
 * details, the recruiters and companies that have signed up, and join and resume buttons below it.
 * Topic data arrives from the host activity through showDetail and is kept in topicDetail, then
 * pushed into the header and the buttons. An ApplyStatusEvent with a matching tid flips hasApply
 * in that same object and redraws both. The header holder is created in onActivityCreated, and
 * pull to refresh hands reloading back to the host activity.
 */
package com.cytavo.official.chat.main.flash;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.AvChatHelper;
import com.cytavo.official.chat.event.ApplyStatusEvent;
import com.cytavo.official.chat.main.flash.bean.TopicDetailResp;
import com.cytavo.official.chat.main.flash.adapter.ApplyHrAdapter;
import com.cytavo.official.chat.main.flash.adapter.CorpListAdapter;
import com.cytavo.official.chat.main.flash.adapter.FlashInterviewAdapter;
import com.cytavo.official.chat.widget.FloatTitleView;
import com.cytavo.official.fragments.NewBaseFragment;
import com.cytavo.official.ui.CompanyIndexUI;
import com.cytavo.official.ui.ResumeActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闪聊主题介绍页C
 *
 */

public class FlashInterviewIntroFragmentC extends NewBaseFragment implements FlashInterviewDetailActivity.TopicDetailListener {


    @BindView(R.id.recycler_view)
    RecyclerView mRv;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRfl;
    @BindView(R.id.float_title)
    FloatTitleView mFloatTitleView;
    @BindView(R.id.btn_join)
    Button mBtnJoin;

    @BindView(R.id.btn_resume)
    Button mBtnResume;

    /**
     * Created with no items in onActivityCreated; in this class it only carries the header view.
     */
    FlashInterviewAdapter adapter;

    FlashInterviewPresenter presenter;

    public FlashInterviewIntroFragmentC() {
        super();
    }

    /**
     * Latest topic response. showDetail may set it before the views exist, and onActivityCreated
     * then binds it. onEvent edits its hasApply in place.
     */
    TopicDetailResp topicDetail;

    HeaderViewHolder headerViewHolder;


    /**
     * Creates the header holder lazily on the first call and reuses it afterwards, so
     * headerViewHolder is non-null only once this has run.
     */
    private View getHeaderView() {
        if (headerViewHolder == null) {
            headerViewHolder = new HeaderViewHolder(getLayoutInflater().inflate(R.layout.layout_flash_interview_intro, null, false));
        }

        return headerViewHolder.itemView;
    }

    /**
     * Sets both buttons from topicInfo.hasApply and does nothing when the response is missing,
     * failed or has no topic info. For example, hasApply true shows the resume button and disables
     * join with the signed-up label, while false hides resume and wires join.
     */
    private void updateButtons() {
        if (topicDetail != null && topicDetail.isSuccess() && topicDetail.data.topicInfo != null) {
            TopicDetailResp.TopicInfoBean topic = topicDetail.data.topicInfo;
            mBtnResume.setVisibility(topic.hasApply ? View.VISIBLE : View.GONE);
            mBtnResume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, ResumeActivity.class));
                }
            });

            // The join listener is attached only in the not-applied branch. Once the topic is
            // applied, the button is disabled, so an earlier listener cannot fire from a tap.
            if (topic.hasApply) {
                mBtnJoin.setText("已报名");
                mBtnJoin.setEnabled(false);
            } else {
                mBtnJoin.setText("参加闪面求职");
                mBtnJoin.setEnabled(true);
                mBtnJoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AvChatHelper.prepare(mContext);
                        // tid is read from topicDetail at click time, so a newer response stored
                        // by showDetail is the one used.
                        presenter.joinTopic("intro", topicDetail.data.topicInfo.tid);
                    }
                });
            }
        }


    }

    /**
     * Links the floating title bar to the list's scrolling, and makes its back action close the
     * host activity.
     */
    private void setupFloatTitle() {
        mFloatTitleView.setupWithRecyclerView(mRv);
        mFloatTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    private void bindHeader() {
        headerViewHolder.detailHeader.bindTopicDetail(topicDetail);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new FlashInterviewPresenter(getContext(), this);
        mRfl.setColorSchemeResources(R.color.app);
        adapter = new FlashInterviewAdapter(null); // no data
        // getHeaderView creates headerViewHolder, which the bindData call below and bindHeader
        // rely on.
        adapter.addHeaderView(getHeaderView());
        // Keeps the header on screen together with the adapter's empty view, since the adapter
        // starts with no items.
        adapter.setHeaderAndEmpty(true);
        mRv.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);

        headerViewHolder.bindData(topicDetail);


        // Refresh asks the host activity to reload. The spinner is stopped only in showDetail.
        mRfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The cast expects the host to be FlashInterviewDetailActivity. A null activity,
                // as when the fragment is detached, skips the reload.
                FlashInterviewDetailActivity activity = (FlashInterviewDetailActivity )getActivity();
                if (activity != null) {
                    activity.reload();
                }
            }
        });
        setupFloatTitle();
        bindHeader();
        updateButtons();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flash_interview_intro_c, container, false);
        // Fills the @BindView fields through FlashInterviewIntroFragmentC_ViewBinding; they stay
        // null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread because it touches views. Only an event whose tid matches the shown
     * topic has an effect: hasApply is copied into topicDetail, then the header and buttons are
     * redrawn from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApplyStatusEvent event) {
        if (topicDetail != null && topicDetail.data != null && topicDetail.data.topicInfo != null) {
            if (topicDetail.data.topicInfo.tid == event.tid) {
                topicDetail.data.topicInfo.hasApply = event.hasApply;
                headerViewHolder.bindData(topicDetail);
                updateButtons();
            }
        }
    }

    /**
     * Always stores the response, but updates the views only while the fragment is visible. A
     * stored value is picked up by onActivityCreated if that runs afterwards.
     */
    @Override
    public void showDetail(TopicDetailResp data) {
        this.topicDetail = data;

        if (isVisible()) {
            mRfl.setRefreshing(false);
            headerViewHolder.bindData(topicDetail);
            updateButtons();
        }
    }


    /**
     * Holds the list header views. The detail section is handed to DetailHeaderViewHolder, and the
     * two grids show the recruiters and companies from the response.
     */
    public class HeaderViewHolder {

        @BindView(R.id.include_header)
        View mHeaderView;

        DetailHeaderViewHolder detailHeader;

        public View itemView;
        @BindView(R.id.recycler_view)
        RecyclerView mRvHr;

        @BindView(R.id.recycler_view_2)
        RecyclerView mRvCorp;

        /**
         * Both adapters start empty and receive their lists through setNewData in bindData.
         */
        ApplyHrAdapter hrAdapter = new ApplyHrAdapter(null);

        CorpListAdapter corpAdapter = new CorpListAdapter(null);


        @BindView(R.id.tv_count_1)
        TextView tvCount1;

        @BindView(R.id.tv_count_2)
        TextView tvCount2;

        @BindView(R.id.tv_title_1)
        TextView tvTitle1;

        @BindView(R.id.tv_title_2)
        TextView tvTitle2;

        @BindView(R.id.ll_title_1)
        View llTitle1;

        @BindView(R.id.ll_title_2)
        View llTitle2;


        public HeaderViewHolder(View itemView) {
            // Binding has to run first so that mRvHr and mRvCorp exist before their layout
            // managers and adapters are set. Both grids use four columns.
            ButterKnife.bind(this, itemView);

            this.itemView = itemView;
            detailHeader = new DetailHeaderViewHolder(itemView);

            mRvHr.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
            mRvCorp.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));

            mRvHr.setAdapter(hrAdapter);
            mRvCorp.setAdapter(corpAdapter);

            // Opens the company page for the tapped entry and passes its corpId as a long extra
            // named corpId.
            corpAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                    TopicDetailResp.CorpListBean corpListBean = (TopicDetailResp.CorpListBean) adapter.getItem(i);
                    Intent i2 = new Intent(mContext, CompanyIndexUI.class);
                    i2.putExtra("corpId", (long) corpListBean.corpId);
                    mContext.startActivity(i2);
                }
            });
        }

        public void bindData(TopicDetailResp data) {
            // Skips null or unsuccessful responses. Each section is updated only when its part of
            // the response is present, so a missing part leaves the previous content in place.
            if (data == null || !data.isSuccess()) {
                return;
            }

            if (data.data.topicInfo != null) {
                detailHeader.bindTopicDetail(data);

                // The topic title also goes to the fragment's floating title bar.
                mFloatTitleView.setTitle(data.data.topicInfo.title);
            }

            if (data.data.applyHrList != null) {
                tvCount1.setText(String.valueOf(data.data.applyHrList.hrCnt));
                tvTitle1.setText("位招聘官已报名闪面");
                List<TopicDetailResp.HrListBean> hrList = data.data.applyHrList.hrList;

                hrAdapter.setNewData(hrList);
                // The row is hidden when hrCnt is 0. For example, hrCnt 5 shows "5" before the
                // label, and the row stays visible.
                llTitle1.setVisibility(data.data.applyHrList.hrCnt == 0 ? View.GONE : View.VISIBLE);
            }

            if (data.data.applyCorpList != null) {
                tvCount2.setText(String.valueOf(data.data.applyCorpList.corpCnt));
                tvTitle2.setText("家企业已参加闪面");
                List<TopicDetailResp.CorpListBean> corpList = data.data.applyCorpList.corpList;

                corpAdapter.setNewData(corpList);
                // Companies follow the same rule: corpCnt 0 hides the row, and any other count
                // shows it.
                llTitle2.setVisibility(data.data.applyCorpList.corpCnt != 0 ? View.VISIBLE : View.GONE);
            }


        }
    }






}
