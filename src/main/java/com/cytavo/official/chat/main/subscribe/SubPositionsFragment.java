/*
 * Shows a paged list of subscribed job positions in a pull-to-refresh RecyclerView and switches
 * between the list and three empty-state panels. onCreate reads the arguments that newInstance
 * stored, onCreateView binds the views, and onActivityCreated wires the adapter and the refresh
 * header and footer before the first loadData(true). loadData shares mPage with its callback: a
 * refresh resets it to 1, and each non-empty page advances it so the next pull-up asks for the
 * following page. onDestroyView cancels requests tagged with TAG before unbinding, and
 * onViewClicked handles the retry and navigation taps.
 */
package com.cytavo.official.chat.main.subscribe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.FilterInfoBean;
import com.cytavo.official.bean.GoudaJobListResponseBean;
import com.cytavo.official.bean.GoudaJobResponseBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.fragments.NewBaseFragment;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.ui.EeSearchActivity;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SubPositionsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SubPositionsFragment extends NewBaseFragment {

    /**
     * Used both as the request tag passed to fetchJobList and as the tag cancelled in
     * onDestroyView, so the two calls depend on the same value.
     */
    private static final String TAG = "SubPositionsFragment";

    /**
     * Bundle keys under which newInstance stores the filter and the list type that onCreate reads
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which sets the
     * bound view fields back to null.
     */
    Unbinder unbinder;
    @BindView(R.id.rv_sub_positions)
    RecyclerView mRv;
    @BindView(R.id.rfl_sub_positions)
    SmartRefreshLayout mRfl;
    // 换订阅提示
    @BindView(R.id.vs_empty_change_subscribe)
    LinearLayout mEmptyViewChangeSubscribe;
    // 去订阅提示
    @BindView(R.id.vs_empty_go_subscribe)
    LinearLayout mEmptyViewGoSubscribe;
    @BindView(R.id.ll_network_error)
    LinearLayout mEmptyViewNetworkError;
    @BindView(R.id.tv_sub_positions_edit)
    TextView tvSubPositionsEdit;
    @BindView(R.id.tv_empty_message)
    TextView tvSubPositionsInfo;
    @BindView(R.id.tv_search)
    TextView tvSubPositionsSearch;
    @BindView(R.id.tv_sun_positions_add)
    TextView tvSunPositionsAdd;
    /**
     * Filter read from the arguments; it goes to the adapter and feeds the filter summary texts,
     * and it stays null when no arguments were set.
     */
    private FilterInfoBean mFilterBean;
    /**
     * List type sent with every fetch, and compared against a fixed string to decide whether the
     * filter summary texts are shown.
     */
    private String mType;
    private PositionSubscribeAdapter mAdapter;
    private OnFragmentInteractionListener mListener;
    /**
     * Holds the same object as mFilterBean after onCreate; loadData reads its filter id, or sends
     * -1 when it is null.
     */
    private FilterInfoBean mFilter;

    // 空提示类型
    private int mStateNetworkError = 2;
    /**
     * Together with mStateNetworkError (2), these are the codes showEmptyState compares against;
     * any other code leaves the panels as they are.
     */
    private int mStateGoSubscribe = 3;
    private int mStateChangeSubscribe = 4;
    @BindView(R.id.job_type_and_more)
    TextView mTvEmptyChangeSubFilter1;
    @BindView(R.id.salary_city_industry)
    TextView mTvEmptyChangeSubFilter2;
    /**
     * Initial list handed to the adapter when it is created in onActivityCreated.
     */
    private List<GoudaJobResponseBean> mPositions = new ArrayList<>();
    /**
     * Next page to request, starting at 1. Example: a refresh sets it to 1, a non-empty reply
     * bumps it to 2, and a later load-more asks for page 2; an empty reply leaves it unchanged.
     */
    private int mPage = 1;


    public SubPositionsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SubPositionsFragment.
     */
    public static SubPositionsFragment newInstance(FilterInfoBean param1, String param2) {
        // The filter is stored as a Serializable and the type as a string, so both come back from
        // the arguments when the fragment is re-created.
        SubPositionsFragment fragment = new SubPositionsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, so loadData sends filter id -1 and the filter
        // summary texts are still shown.
        if (getArguments() != null) {
            mFilterBean = (FilterInfoBean) getArguments().getSerializable(ARG_PARAM1);
            mType = getArguments().getString(ARG_PARAM2);
            mFilter = mFilterBean;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sub_positions, container, false);
        // Binds the annotated fields and the click handler to this view; the fields are usable
        // from here until onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Forwards a Uri to the host only when the host implements OnFragmentInteractionListener;
     * otherwise the call does nothing.
     */
    public void dispatchUri(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views exist here; the adapter is created before
        // the refresh listeners and the first load that use it.
        mAdapter = new PositionSubscribeAdapter(mPositions, getContext());
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(mAdapter);
        // The header and footer are built with the application context and tinted with the app
        // colour.
        MaterialHeader header = new MaterialHeader(CytavoApp.getInstance());

        header.setColorSchemeResources(R.color.app);
        BallPulseFooter footer = new BallPulseFooter(CytavoApp.getInstance());
        footer.setAnimatingColor(ContextCompat.getColor(CytavoApp.getInstance(), R.color.app));
        mRfl.setRefreshHeader((RefreshHeader) header);
        mRfl.setRefreshFooter((RefreshFooter) footer);
        // Pull-down reloads from page 1 and pull-up appends the next page, both through loadData.
        mRfl.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        mRfl.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        mAdapter.setFilterInfo(mFilterBean);

        // 推荐列表不显示订阅条件
        if (!"\u63a8\u8350".equals(mType)) {
            // For any type other than the fixed constant, both summary lines of the
            // change-subscription panel show text the adapter builds from the filter, parts 1 and
            // 2.
            mTvEmptyChangeSubFilter1.setVisibility(View.VISIBLE);
            mTvEmptyChangeSubFilter2.setVisibility(View.VISIBLE);
            mTvEmptyChangeSubFilter1.setText(mAdapter.buildFilterText(mFilterBean, 1));
            mTvEmptyChangeSubFilter2.setText(mAdapter.buildFilterText(mFilterBean, 2));
        } else {
            mTvEmptyChangeSubFilter1.setVisibility(View.GONE);
            mTvEmptyChangeSubFilter2.setVisibility(View.GONE);
        }
        // The first load runs as a refresh, so page 1 is requested and a failure shows the
        // network-error panel.
        loadData(true);
    }

    // 获取数据
    private void loadData(final boolean refresh) {
        // 刷新
        if (refresh) {
            // A refresh restarts paging; a load-more keeps the current page.
            mPage = 1;
        }
        // Arguments are the request tag, the page, the filter id (-1 when there is no filter), a
        // fixed 1 and the list type.
        SubscribeApi.fetchJobList(TAG,
                mPage,
                mFilter != null ? mFilter.getFilterId() : -1,
                1,
                mType,
                new ResponseCallback<GoudaJobListResponseBean>() {

                    @Override
                    public boolean interceptCallBack() {
                        // Returns true when the activity is gone or finishing; otherwise it defers
                        // to the base check.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return true;
                        }
                        return super.interceptCallBack();
                    }

                    @Override
                    public void onSuccess(GoudaJobListResponseBean response) {
                        super.onSuccess(response);
                        // Only code 0 counts as success; any other code or a null response calls
                        // onFailed when the list is still empty, and that shows the error panel
                        // only for a refresh.
                        if (response != null && response.code == 0) {
                            // 返回的有内容
                            if (response.getChanceList() != null && response.getChanceList().size() > 0) {
                                hideEmptyViews();
                                mAdapter.setHighlight(response.getDoc(), response.getDocIndex());
                                // A refresh replaces the rows; a load-more appends them.
                                if (refresh) {
                                    mAdapter.setItems(response.getChanceList());
                                } else {
                                    mAdapter.appendItems(response.getChanceList());
                                }

                                // Advanced only when rows arrived, so after an empty reply the
                                // next load asks for the same page again.
                                mPage++;

                                // An isLastPage value of 1 shows the adapter footer; any other
                                // value hides it.
                                if (response.getIsLastPage() == 1) {
                                    mAdapter.showFooter();
                                } else {
                                    mAdapter.hideFooter();
                                }
                            } else {
                                setLoading(false);
                                // With no rows in the reply, result status 11 selects the
                                // go-subscribe panel and any other status the change-subscribe
                                // panel, but only while the adapter is empty; an empty load-more
                                // on a filled list changes nothing.
                                if (response.getResultStatus() == 11) {
                                    if (mAdapter.getItemCount() <= 0) {
                                        showEmptyState(mStateGoSubscribe);
                                    }
                                } else {
                                    if (mAdapter.getItemCount() <= 0) {
                                        showEmptyState(mStateChangeSubscribe);
                                    }
                                }
                            }
                        } else {
                            if (mAdapter.getItemCount() <= 0) {
                                onFailed(null);
                            }
                        }
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        // Only a refresh swaps in the network-error panel; a failed load-more
                        // keeps the rows on screen.
                        if (refresh) {
                            setLoading(false);
                            showEmptyState(mStateNetworkError);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        if (refresh) {
                            setLoading(false);
                            showEmptyState(mStateNetworkError);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends the refresh or load-more animation that matches the kind of load
                        // this callback belongs to.
                        if (refresh) {
                            mRfl.finishRefresh(true);
                        } else {
                            mRfl.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * For a known code, makes exactly one of the three panels visible and hides the other two,
     * skipping any view that is null after unbinding.
     */
    private void showEmptyState(int state) {
        if (state == mStateGoSubscribe) {
            if (mEmptyViewGoSubscribe != null) {
                mEmptyViewGoSubscribe.setVisibility(View.VISIBLE);
            }
            if (mEmptyViewChangeSubscribe != null) {
                mEmptyViewChangeSubscribe.setVisibility(View.GONE);
            }
            if (mEmptyViewNetworkError != null) {
                mEmptyViewNetworkError.setVisibility(View.GONE);
            }
        } else if (state == mStateChangeSubscribe) {
            if (mEmptyViewChangeSubscribe != null) {
                mEmptyViewChangeSubscribe.setVisibility(View.VISIBLE);
            }
            if (mEmptyViewGoSubscribe != null) {
                mEmptyViewGoSubscribe.setVisibility(View.GONE);
            }
            if (mEmptyViewNetworkError != null) {
                mEmptyViewNetworkError.setVisibility(View.GONE);
            }
        } else if (state == mStateNetworkError) {
            if (mEmptyViewNetworkError != null) {
                mEmptyViewNetworkError.setVisibility(View.VISIBLE);
            }
            if (mEmptyViewGoSubscribe != null) {
                mEmptyViewGoSubscribe.setVisibility(View.GONE);
            }
            if (mEmptyViewChangeSubscribe != null) {
                mEmptyViewChangeSubscribe.setVisibility(View.GONE);
            }
        }
    }

    private void setLoading(boolean loading) {
    }

    /**
     * Called only from the non-empty success path, and it expects all three panels to be bound.
     */
    private void hideEmptyViews() {
        mEmptyViewGoSubscribe.setVisibility(View.GONE);
        mEmptyViewChangeSubscribe.setVisibility(View.GONE);
        mEmptyViewNetworkError.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests under this fragment's tag before the views are unbound.
        RequestManager.getInstance().cancelByTag(TAG);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements the interface, and onDetach clears
        // it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @OnClick({R.id.ll_network_error, R.id.tv_sub_positions_edit, R.id.tv_search, R.id.tv_sun_positions_add})
    public void onViewClicked(View view) {
        // The error panel reloads from page 1; the other three open the subscription list, the
        // search screen with search type 2, and the subscription setup screen.
        switch (view.getId()) {
            case R.id.ll_network_error:
                // 重新刷新一次
                loadData(true);
                break;
            case R.id.tv_sub_positions_edit:
                // 编辑
                Intent editIntent = new Intent();
                editIntent.setClass(context, SubListActivity.class);
                startActivity(editIntent);
                break;
            case R.id.tv_search:
                Intent intent = new Intent(context, EeSearchActivity.class);
                intent.putExtra("intent_search_type", 2);
                startActivity(intent);
                break;
            case R.id.tv_sun_positions_add:
                // 添加订阅
                Intent addIntent = new Intent();
                addIntent.setClass(context, SubscribeSetActivity.class);
                startActivity(addIntent);
                break;
            default:
                break;
        }
    }

    /**
     * This interface may be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uris passed to dispatchUri.
         */
        void onFragmentInteraction(Uri uri);
    }
}
