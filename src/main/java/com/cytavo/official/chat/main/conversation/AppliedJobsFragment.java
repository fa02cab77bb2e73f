/*
 * Shows one paged, pull-to-refresh list of applied jobs, filtered by the status type from its
 * arguments. onCreate reads the arguments, onViewCreated binds the views, and onActivityCreated
 * builds the adapter, sets up the refresh header and footer, and starts the first load. loadJobs
 * requests the current page. A non-empty page advances the counter, and its rows replace the list
 * on a refresh or are appended on load-more. An empty result shows the empty view only if no rows
 * remain. Failures and lost connections share one path: a toast when rows exist, otherwise a
 * reload view. onFinish stops whichever animation matches the request.
 */
package com.cytavo.official.chat.main.conversation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.http.RespList;
import com.cytavo.official.chat.main.conversation.bean.AppliedJob;
import com.cytavo.official.chat.main.subscribe.SubListActivity;
import com.cytavo.official.chat.view.AppliedJobsEmptyView;
import com.cytavo.official.fragments.BaseFragment;
import com.cytavo.official.widget.CommonNetView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AppliedJobsFragment extends BaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.rv_applied_jobs)
    RecyclerView mRv;
    @BindView(R.id.rfl_applied_jobs)
    SmartRefreshLayout mRfl;
    /**
     * Set in onViewCreated and used in onDestroyView to release the views.
     */
    Unbinder unbinder;

    /**
     * Created in onActivityCreated, after the views are bound, because it is attached to mRv
     * there.
     */
    private AppliedJobsAdapter adapter;

    private OnInteractionListener listener;

    /**
     * Starting list handed to the adapter; the first setJobs replaces it inside the adapter.
     */
    private List<AppliedJob> jobs = new ArrayList<>();
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a non-empty page.
     * For example, a refresh loads page 1 and the counter becomes 2; if load-more then gets rows
     * it becomes 3, while an empty reply leaves it at 3 to be asked again.
     */
    private int page = 1;
    /**
     * Status filter from ARG_PARAM1, where 0 means all; it also decides whether the empty view
     * offers the create action.
     */
    private int type;
    private String extraValue;
    private int pendingFlag;

    public AppliedJobsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 the status tab the list is filtered by, 0 for all
     * @param param2 an extra value kept in the arguments
     * @return A new instance of fragment AppliedJobsFragment.
     */
    public static AppliedJobsFragment newInstance(int param1, String param2) {
        AppliedJobsFragment fragment = new AppliedJobsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type stays 0, which means the all list.
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_PARAM1);
            extraValue = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentLayout(R.layout.fragment_applied_jobs, true);
        // The returned Unbinder is kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new AppliedJobsAdapter(jobs, getActivity());
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);
        // The header and footer are built with the application context and tinted with the app
        // color.
        MaterialHeader header = new MaterialHeader(CytavoApp.getInstance());
        header.setColorSchemeResources(R.color.app);
        BallPulseFooter footer = new BallPulseFooter(CytavoApp.getInstance());
        footer.setAnimatingColor(ContextCompat.getColor(CytavoApp.getInstance(), R.color.app));
        mRfl.setRefreshHeader(header);
        mRfl.setRefreshFooter(footer);
        // Pull down reloads from the first page; pull up fetches the next one.
        mRfl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadJobs(true);
            }
        });
        mRfl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadJobs(false);
            }
        });
        loadJobs(true);
    }


    private void loadJobs(final boolean reset) {
        // A refresh always asks for page 1, whatever page was reached before.
        if (reset) {
            page = 1;
        }
        ConversationApi.getApplyFeedback(type, page, new ResponseCallback<AppliedJob>() {
            @Override
            public boolean interceptCallBack() {
                // Reports the response as intercepted when the host activity is gone or finishing;
                // otherwise defers to the default.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return true;
                }
                return super.interceptCallBack();
            }

            @Override
            public void onSuccess(RespList<AppliedJob> resp) {
                super.onSuccess(resp);
                // A null response, a null list and an empty list are all treated as empty.
                if (resp != null && resp.responseList != null && resp.responseList.size() > 0) {
                    showContentLayout();
                    page++;
                    if (reset) {
                        adapter.setJobs(resp.responseList);
                    } else {
                        adapter.addJobs(resp.responseList);
                    }
                } else {
                    // An empty load-more keeps the rows already shown, and showEmptyView then
                    // returns early because rows exist.
                    if (reset) {
                        adapter.setJobs(new ArrayList<AppliedJob>());
                    }
                    // 展示文案
                    showEmptyView();
                }
            }

            @Override
            public void onFailed(String message) {
                // Failures take the same path as a lost connection.
                super.onFailed(message);
                onNoNet();
            }

            @Override
            public void onNoNet() {
                super.onNoNet();
                // With rows on screen, they stay and a toast reports the network problem.
                // Otherwise the content is replaced by a view whose reload starts again from page
                // 1.
                if (adapter.getItemCount() > 0) {
                    Toast.makeText(mContext, "你的网络好像有问题，请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    showNoNetView(new CommonNetView.OnReloadClickListener() {
                        @Override
                        public void onReload() {
                            loadJobs(true);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // mRfl is null once the views are unbound, when a response arrives after
                // onDestroyView.
                if (mRfl == null) {
                    return;
                }
                // Stops the animation that matches the kind of request, refresh or load-more.
                if (reset) {
                    mRfl.finishRefresh();
                } else {
                    mRfl.finishLoadMore();
                }
            }
        });
    }

    private void showEmptyView() {
        // The empty view only replaces an empty list.
        if (adapter.getItemCount() > 0) {
            return;
        }
        AppliedJobsEmptyView view = new AppliedJobsEmptyView(mContext, new AppliedJobsEmptyView.OnReloadClickListener() {
            @Override
            public void onCreate() {
                Intent intent = new Intent(mContext, SubListActivity.class);
                startActivity(intent);
            }
        });
        // Only the all tab (type 0) shows the create action, which opens SubListActivity.
        view.setIsShowCreate(type == 0);
        showCustomView(view);
    }

    /**
     * Implemented by the hosting activity to receive interactions
     * from this fragment.
     */
    public interface OnInteractionListener {
        void onInteraction(Uri uri);
    }

    /**
     * Forwards to the host only if the host implements OnInteractionListener.
     */
    public void notifyListener(Uri uri) {
        if (listener != null) {
            listener.onInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null, and notifyListener
        // then does nothing.
        if (context instanceof OnInteractionListener) {
            listener = (OnInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so it is not held after detaching.
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, mRv and mRfl are null, which is why onFinish checks mRfl.
        unbinder.unbind();
    }
}
