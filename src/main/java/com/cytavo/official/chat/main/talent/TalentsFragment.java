/*
 * Shows a paged, pull-to-refresh list of talents filtered by position, degree and work experience,
 * with placeholder views for no network, no results and no published position.
 * loadFilterConditions fetches the filter options, and its reply wires the three filter labels to
 * dictionary dialogs; picking a value updates jobSeq, degree or workYear and starts a silent
 * refresh through loadTalents. The refresh, load-more and retry paths share talentPage and
 * loadSeq: a refresh resets the page and bumps the sequence, so replies from older requests are
 * ignored. The server's hasNoJob flag gates the filter dialogs and is pushed to a
 * TalentContainerFragment parent. All requests carry TAG and are cancelled together in
 * onDestroyView.
 */
package com.cytavo.official.chat.main.talent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cytavo.business.dictdialog.BaseDictDialog;
import com.cytavo.business.dictdialog.DictDialogFactory;
import com.cytavo.business.dictdialog.DictUnit;
import com.cytavo.business.dictdialog.IDictDialog;
import com.cytavo.business.widget.LoadMoreListView;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.bean.response.CandidateFilterConditionResponseBean;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.main.talent.bean.Talent;
import com.cytavo.official.chat.main.talent.bean.TalentResp;
import com.cytavo.official.chat.position.activity.PubPositionActivity;
import com.cytavo.official.chat.position.bean.event.RefreshTalentEvent;
import com.cytavo.official.fragments.BaseFragment;
import com.cytavo.official.util.TextUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 人才tab
 */
public class TalentsFragment extends BaseFragment {

    /**
     * Shared request tag for every call made here; onDestroyView cancels by this value, so all
     * in-flight loads stop when the view goes.
     */
    private static final String TAG = "TalentsFragment";
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Handle returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, which
     * nulls the bound view fields below.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_talents_position)
    TextView tvTalentsPosition;
    @BindView(R.id.ll_subscribe_companies_address)
    LinearLayout llSubscribeCompaniesAddress;
    @BindView(R.id.tv_talents_exp)
    TextView tvTalentsExp;
    @BindView(R.id.tv_talents_edu)
    TextView tvTalentsEdu;
    @BindView(R.id.rv_talents)
    RecyclerView mRv;
    @BindView(R.id.rfl_talents)
    SmartRefreshLayout mRfl;

    @BindView(R.id.ll_talents_tip_no_pub_position)
    LinearLayout mLlTip;
    @BindView(R.id.ll_talents_empty)
    LinearLayout mEmptyView;
    @BindView(R.id.ll_talents_net)
    LinearLayout mNetView;
    @BindView(R.id.ll_talents_no_pub)
    LinearLayout mNoPubView;
    @BindView(R.id.btn_pub)
    Button mBtnPub;

    @BindView(R.id.nsv_net)
    NestedScrollView mNsvNet;
    @BindView(R.id.nsv_no_pub)
    NestedScrollView mNsvNoPub;
    @BindView(R.id.nsv_empty)
    NestedScrollView mNsvEmpty;

    private TalentsAdapter adapter;
    /**
     * Backing list handed to the adapter when it is created; later replacements and appends go
     * through adapter.setTalents and addTalents.
     */
    private List<Talent> talents = new ArrayList<>();
    // TODO: Rename and change types of parameters
    private String firstParam;
    private String secondParam;

    /**
     * Next talent page to request. It is reset to 1 on refresh and advanced only after a reply
     * with a non-empty list, so an empty or failed page is requested again on the next load-more.
     */
    private int talentPage = 1;
    /**
     * Bumped on every refresh so that responses from loads started before it are dropped.
     */
    private int loadSeq;
    /**
     * Last page of filter conditions loaded; loadFilterConditions and opening the position picker
     * reset it to 1, and the picker's load-more asks for the page after it.
     */
    private int conditionPage = 1;

    /**
     * Selected position id sent with each list request. A value of 0 or less means none is picked,
     * and then the job id and name from a reply are adopted.
     */
    private int jobSeq;
    /**
     * degree and workYear hold the selected dictionary ids as decimal strings, or null until one
     * is picked and again after a position is published.
     */
    private String degree;
    private String workYear;

    /**
     * Flag from the last list reply: -1 until a reply arrives, 1 when there is no published
     * position, any other value otherwise. Filter clicks do nothing at -1 and prompt the user to
     * publish at 1.
     */
    private int hasNoJob = -1;

    /**
     * Set in onAttach only when the host implements OnNoJobListener, and cleared in onDetach.
     */
    private OnNoJobListener listener;


    public TalentsFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both strings in the arguments bundle so they survive re-creation; onCreate reads them
     * back into firstParam and secondParam.
     */
    public static TalentsFragment newInstance(String param1, String param2) {
        TalentsFragment fragment = new TalentsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_talents, container, false);
        // Binding must happen here, because onActivityCreated uses the bound views straight away.
        unbinder = ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter wraps the same talents list object held by this fragment.
        adapter = new TalentsAdapter(talents, getContext());
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);

        // Header and footer are built with the application context and tinted with the app colour.
        MaterialHeader header = new MaterialHeader(CytavoApp.getInstance());
        header.setColorSchemeResources(R.color.app);

        BallPulseFooter footer = new BallPulseFooter(CytavoApp.getInstance());
        footer.setAnimatingColor(ContextCompat.getColor(CytavoApp.getInstance(), R.color.app));

        mRfl.setRefreshHeader((RefreshHeader) header);

        mRfl.setRefreshFooter((RefreshFooter) footer);

        // Pull-down reloads page 1 and pull-up appends the next page, both non-silently, so an
        // empty or offline result keeps any rows already shown.
        mRfl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadTalents(true, false);
            }
        });

        mRfl.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadTalents(false, false);
            }
        });

        // Initial load: conditions and the first page are requested in parallel, and the page load
        // is silent, so any empty or offline result shows its placeholder.
        loadFilterConditions();
        loadTalents(true, true);

        mLlTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PubPositionActivity.class);
                intent.putExtra("INTENT_KEY_POSITION_KIND", 1);
                startActivity(intent);
            }
        });

        mBtnPub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PubPositionActivity.class);
                intent.putExtra("INTENT_KEY_POSITION_KIND", 1);
                startActivity(intent);
            }
        });

        // Tapping the no-network view retries the same pair of initial loads.
        mNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFilterConditions();
                loadTalents(true, true);
            }
        });
    }

    /**
     * A refresh restarts at page 1 and replaces the list; otherwise the next page is appended.
     * When silent is true, an empty, missing or offline result always switches to the matching
     * placeholder. When it is false, those placeholders appear only while the adapter is empty,
     * and being offline shows a toast instead.
     */
    private void loadTalents(final boolean refresh, final boolean silent) {

        if (refresh) {
            talentPage = 1;
            loadSeq++;
        }
        // Captured per request, so a later refresh makes this reply stale. Example: refresh A
        // takes seq 3, the user picks a degree, and refresh B takes seq 4; A's late reply sees 3
        // != 4 and returns early. A load-more keeps the current value, so only a later refresh
        // drops it.
        final int seq = loadSeq;

        Object tag = TAG;

        TalentApi.loadTalentList(tag, jobSeq, degree, workYear, talentPage, new ResponseCallback<TalentResp>() {
            @Override
            public void onSuccess(TalentResp o) {
                super.onSuccess(o);
                if (seq != loadSeq) {
                    return;
                }

                if (o != null && o.getData() != null) {

                    // Adopts the server's default position only when none is selected and the
                    // reply carries both a positive id and a non-empty name.
                    if (jobSeq <= 0 && o.getData().getJobSeq() > 0 && !TextUtil.isEmpty(o.getData().getJobName())) {
                        jobSeq = o.getData().getJobSeq();
                        tvTalentsPosition.setText(o.getData().getJobName());
                        tvTalentsPosition.setSelected(true);
                    }

                    // Stored before the branches below so the filter click handlers see the latest
                    // value; the parent container picks its tab from it.
                    hasNoJob = o.getData().getHasNoJob();
                    if (getParentFragment() != null && getParentFragment() instanceof TalentContainerFragment) {
                        ((TalentContainerFragment) getParentFragment()).setSelectedTab(hasNoJob);
                    }

                    if (mLlTip != null) {
                        if (hasNoJob == 1) {
                            mLlTip.setVisibility(View.VISIBLE);
                        } else {
                            mLlTip.setVisibility(View.GONE);
                        }
                    }

                    // A hasNoJob of 1 takes precedence over any list content in the reply.
                    if (o.getData().getHasNoJob() == 1) {
                        showNoPubView();
                    } else if (o.getData().getList() != null && o.getData().getList().size() > 0) {
                        // The page advances only on a non-empty list; e.g. if page 2 returns rows,
                        // talentPage becomes 3.
                        talentPage++;
                        showContentView();
                        if (refresh) {
                            adapter.setTalents(o.getData().getList());
                        } else {
                            adapter.addTalents(o.getData().getList());
                        }
                    } else {
                        // For an empty list during a non-silent load with rows already shown, the
                        // existing rows are left as they are.
                        if (adapter.getItemCount() <= 0 || silent) {
                            showEmptyView();
                        }
                    }
                } else {
                    if (adapter.getItemCount() <= 0 || silent) {
                        showEmptyView();
                    }
                }
            }

            // Reports true when there is no activity or it is finishing, and otherwise defers to
            // the base class.
            @Override
            public boolean interceptCallBack() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return true;
                }
                return super.interceptCallBack();
            }

            @Override
            public void onNoNet() {
                super.onNoNet();

                if (adapter.getItemCount() > 0 && !silent) {
                    Toast.makeText(mContext, "你的网络好像有问题，请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    showNetView();
                }
            }

            // Ends whichever animation started this load: the header for refreshes, the footer for
            // load-more.
            @Override
            public void onFinish() {
                super.onFinish();
                if (refresh) {
                    mRfl.finishRefresh();
                } else {
                    mRfl.finishLoadMore();
                }
            }
        });
    }

    /**
     * Always requests page 1 and rebinds the filters only when the reply has code 0 and non-null
     * data; any other reply leaves the filters as they were.
     */
    private void loadFilterConditions() {

        conditionPage = 1;
        Object tag = TAG;
        TalentApi.loadConditions(tag, "todo", conditionPage, new ResponseCallback<CandidateFilterConditionResponseBean>() {
            @Override
            public void onSuccess(CandidateFilterConditionResponseBean o) {
                handleFilterConditions(o);
            }

            public void handleFilterConditions(CandidateFilterConditionResponseBean bean) {
                if (bean != null) {
                    if (bean.code == 0) {
                        if (null != bean.data) {
                            bindFilterConditions(bean.data);
                        }
                    }
                }
            }
        });
    }

    /**
     * Resets the education and experience captions and reattaches all three click handlers over
     * this data, replacing earlier ones. The position label keeps its current text.
     */
    private void bindFilterConditions(final CandidateFilterConditionResponseBean.Data data) {
        tvTalentsEdu.setText("学历");
        tvTalentsExp.setText("工作经验");

        tvTalentsPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasNoJob == -1) {
                    return;
                } else if (hasNoJob == 1) {
                    showPubPositionDialog();
                } else {
                    // Each time the picker opens, paging restarts from the first page of jobs,
                    // which is the list the dialog is built with.
                    conditionPage = 1;
                    IDictDialog dialog = DictDialogFactory.createDynamicList(IDictDialog.DictDialogType.DYNAMIC_LOAD_MORE_LIST_SINGLE_DICT_DIALOG, getContext(), data.job);
                    dialog.setDialogTitle("应聘职位");
                    dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
                        @Override
                        public void onUnitSelected(DictUnit unit) {
                            tvTalentsPosition.setText(unit.name);
                            tvTalentsPosition.setSelected(true);
                            // An empty idStr maps to 0, meaning no position selected.
                            jobSeq = TextUtil.isEmpty(unit.idStr) ? 0 : Integer.parseInt(unit.idStr);
                            loadTalents(true, true);
                        }
                    });

                    dialog.setLoadMoreCallback(new BaseDictDialog.LoadMoreCallback() {
                        @Override
                        public void onLoadMore(IDictDialog dialog, LoadMoreListView listView) {
                            // hasMore comes from the data captured at bind time, so it reflects
                            // the first page only; the flags of later pages are handled in
                            // loadMoreJobs.
                            if (data.hasMore) {
                                loadMoreJobs(dialog, listView);
                            } else {
                                listView.setLoadNoMoreData();
                            }
                        }
                    });

                    dialog.show();
                }
            }
        });

        tvTalentsEdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasNoJob == -1) {
                    return;
                } else if (hasNoJob == 1) {
                    showPubPositionDialog();
                } else {
                    IDictDialog dialog = DictDialogFactory.createDynamicList(IDictDialog.DictDialogType.DYNAMIC_LIST_SINGLE_DICT_DIALOG, getContext(), data.degree);
                    dialog.setDialogTitle("学历");
                    dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
                        @Override
                        public void onUnitSelected(DictUnit unit) {
                            tvTalentsEdu.setText(unit.name);
                            tvTalentsEdu.setSelected(true);
                            // Stored as the string of the parsed id, so an empty idStr becomes "0"
                            // rather than null.
                            degree = String.valueOf(TextUtil.isEmpty(unit.idStr) ? 0 : Integer.parseInt(unit.idStr));
                            loadTalents(true, true);
                        }
                    });
                    dialog.show();
                }
            }
        });

        tvTalentsExp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasNoJob == -1) {
                    return;
                } else if (hasNoJob == 1) {
                    showPubPositionDialog();
                } else {
                    IDictDialog dialog = DictDialogFactory.createDynamicList(IDictDialog.DictDialogType.DYNAMIC_LIST_SINGLE_DICT_DIALOG, getContext(), data.workYear);
                    dialog.setDialogTitle("工作经验");
                    dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
                        @Override
                        public void onUnitSelected(DictUnit unit) {
                            tvTalentsExp.setText(unit.name);
                            tvTalentsExp.setSelected(true);
                            workYear = String.valueOf(TextUtil.isEmpty(unit.idStr) ? 0 : Integer.parseInt(unit.idStr));
                            loadTalents(true, true);
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Requests page conditionPage + 1. Only a non-empty job list is added to the dialog and
     * advances conditionPage, e.g. from 1 to 2. A non-zero code, missing data or an empty list
     * marks the list as having no more data. Failure or no network marks a load error, so a retry
     * asks for the same page.
     */
    private void loadMoreJobs(final IDictDialog dialog, final LoadMoreListView listView) {
        Object tag = TAG;
        TalentApi.loadConditions(tag, "todo", conditionPage + 1, new ResponseCallback<CandidateFilterConditionResponseBean>() {
            @Override
            public void onSuccess(CandidateFilterConditionResponseBean o) {
                handleMoreJobs(o);
            }

            public void handleMoreJobs(CandidateFilterConditionResponseBean bean) {
                // Clears the list's loading state before choosing between can-load-more and
                // no-more-data.
                listView.setLoadComplete();
                if (bean != null) {
                    if (bean.code == 0) {
                        if (null != bean.data) {
                            if (bean.data.job != null && !bean.data.job.isEmpty()) {
                                dialog.setFilterConditions(bean.data.job);
                                conditionPage ++;
                                if (bean.data.hasMore) {
                                    listView.setCanLoadMore();
                                } else {
                                    listView.setLoadNoMoreData();
                                }
                            } else {
                                listView.setLoadNoMoreData();
                            }
                        } else {
                            listView.setLoadNoMoreData();
                        }
                    } else {
                        listView.setLoadNoMoreData();
                    }
                } else {
                    listView.setLoadNoMoreData();
                }
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                listView.setLoadError();
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
                listView.setLoadError();
            }
        });
    }

    /**
     * The four show methods toggle only the three placeholder scroll views; content view hides all
     * three, which leaves the refresh list visible.
     */
    private void showNetView() {
        mNsvNet.setVisibility(View.VISIBLE);
        mNsvEmpty.setVisibility(View.GONE);
        mNsvNoPub.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        mNsvNet.setVisibility(View.GONE);
        mNsvEmpty.setVisibility(View.VISIBLE);
        mNsvNoPub.setVisibility(View.GONE);
    }

    private void showNoPubView() {
        mNsvNet.setVisibility(View.GONE);
        mNsvEmpty.setVisibility(View.GONE);
        mNsvNoPub.setVisibility(View.VISIBLE);
    }

    private void showContentView() {
        mNsvNet.setVisibility(View.GONE);
        mNsvEmpty.setVisibility(View.GONE);
        mNsvNoPub.setVisibility(View.GONE);
    }

    /**
     * Forwards the state to the attached host listener, or does nothing when none is attached.
     */
    public void notifyNoJobState(int state) {
        if (listener != null) {
            listener.onNoJobStateChanged(state);
        }
    }

    /**
     * Offers to open PubPositionActivity with position kind 1, as the tip and the publish button
     * do, and dismisses the dialog after starting it.
     */
    private void showPubPositionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("开始找人前，先发个职位啊");
        builder.setMessage("为了保证招人效率，请先发布职位，发布职位后，即可与人才聊天");
        builder.setPositiveButton("发布职位", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getContext(), PubPositionActivity.class);
                intent.putExtra("INTENT_KEY_POSITION_KIND", 1);
                startActivity(intent);

                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Runs on the main thread once a position is published. It clears all filters and reloads the
     * conditions and a fresh first page; the refresh inside loadTalents sets talentPage back to 1
     * whatever value is assigned here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPositionPubSuccessEvent(RefreshTalentEvent event) {
        if (event == null) {
            return;
        }

        loadFilterConditions();

        jobSeq = 0;
        degree = null;
        workYear = null;
        talentPage = 0;

        loadTalents(true, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice when onStart runs again for the same instance;
        // unregistering happens in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnNoJobListener) {
            listener = (OnNoJobListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Cancels every request tagged with TAG, including condition loads, before the views are
        // unbound.
        HttpManager.getInstance().cancel((Object) TAG);

        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Implemented by a host activity that wants to receive no-job state changes.
     */
    public interface OnNoJobListener {
        void onNoJobStateChanged(int state);
    }

}
