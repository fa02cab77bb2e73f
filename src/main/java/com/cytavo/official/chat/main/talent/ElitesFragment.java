/*
 * Shows a paged, pull-to-refresh list of elite talents that can be narrowed by city, position
 * category, industry and degree. onActivityCreated sets up the RecyclerView adapter, the refresh
 * header and footer, and the filter dialogs, then starts a quiet first load. Every later load goes
 * through loadTalents, and TalentApi answers it through a ResponseCallback. The loads share the
 * fields page, loadSeq and the four filter ids: a refresh resets page to 1 and bumps loadSeq, each
 * accepted response advances page, and a filter pick changes an id and starts a new quiet refresh.
 * Two overlays, one for network failure and one for no data, are switched by showNetView,
 * showEmptyView and hideStatusViews.
 */
package com.cytavo.official.chat.main.talent;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cytavo.business.dictdialog.BaseDictDialog;
import com.cytavo.business.dictdialog.DictDataManager;
import com.cytavo.business.dictdialog.DictDialogFactory;
import com.cytavo.business.dictdialog.DictUnit;
import com.cytavo.business.dictdialog.IDictDialog;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.bean.response.CandidateFilterConditionResponseBean;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.main.talent.bean.Talent;
import com.cytavo.official.chat.main.talent.bean.TalentResp;
import com.cytavo.official.fragments.BaseFragment;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.ArrayList;
import java.util.List;

public class ElitesFragment extends BaseFragment {
    private static final String TAG = "ElitesFragment";

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.tv_elites_city)
    TextView tvElitesCity;
    @BindView(R.id.tv_elite_position)
    TextView tvElitePosition;
    @BindView(R.id.tv_elites_exp)
    TextView tvElitesExp;
    @BindView(R.id.tv_elites_edu)
    TextView tvElitesEdu;
    @BindView(R.id.rv_elites)
    RecyclerView mRv;
    @BindView(R.id.rfl_elites)
    SmartRefreshLayout mRfl;
    @BindView(R.id.ll_talents_net)
    LinearLayout mNetView;
    @BindView(R.id.nsv_net)
    NestedScrollView mNsvNet;
    @BindView(R.id.nsv_empty)
    NestedScrollView mNsvEmpty;

    Unbinder unbinder;

    /**
     * Handed to the adapter once, at construction; later loads change the shown data only through
     * adapter.setTalents and adapter.addTalents, never through this list.
     */
    private List<Talent> talents = new ArrayList<>();

    private TalentsAdapter adapter;

    /**
     * Next page to request, 1-based. A refresh resets it to 1 and only an accepted response
     * advances it, so after a refresh and two load-mores that succeed it is 4.
     */
    private int page = 1;
    /**
     * Bumped on every refresh so that responses from loads started before it are dropped.
     */
    private int loadSeq;
    /**
     * The filter ids stay null until the user picks one and are passed to TalentApi as they are;
     * degreeIds holds a comma-joined list such as "3,5".
     */
    private String cityId;
    private String positionId;
    private String industryId;
    private String degreeIds;

    private String mParam1;
    private String mParam2;

    /**
     * Set only when the host context implements OnFragmentInteractionListener, and cleared again
     * in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    public ElitesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ElitesFragment.
     */
    public static ElitesFragment newInstance(String param1, String param2) {
        ElitesFragment fragment = new ElitesFragment();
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
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_elites, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter must exist before any load starts, because every callback branch reads
        // adapter.getItemCount() or calls setTalents/addTalents on it.
        adapter = new TalentsAdapter(talents, getContext());
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);

        // Header and footer are built on the application context and both take the R.color.app
        // tint.
        MaterialHeader header = new MaterialHeader(CytavoApp.getInstance());
        header.setColorSchemeResources(R.color.app);
        BallPulseFooter footer = new BallPulseFooter(CytavoApp.getInstance());
        footer.setAnimatingColor(ContextCompat.getColor(CytavoApp.getInstance(), R.color.app));
        mRfl.setRefreshHeader((RefreshHeader) header);
        mRfl.setRefreshFooter((RefreshFooter) footer);
        // Pull-to-refresh and load-more are not quiet, so when items are already shown a failure
        // raises a toast and leaves the list visible.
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

        setupFilters(null);

        loadTalents(true, true);  //首次进入的时候，静默加载

        // Tapping the network-error overlay retries with a quiet refresh, which returns to page 1
        // and invalidates any load still in flight.
        mNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTalents(true, true);
            }
        });
    }

    /**
     * Starts one page request with the current filters. refresh picks page 1 and replaces the
     * list, otherwise the current page is appended. quiet makes a failure show the full-screen net
     * or empty view even when items are already listed, where a non-quiet failure over existing
     * items only toasts or stays silent.
     */
    private void loadTalents(final boolean refresh, final boolean quiet) {
        if (refresh) {
            page = 1;
            loadSeq++;
        }
        // Load-more does not bump loadSeq, so it captures the current value; a refresh that starts
        // while a load-more is pending makes that load-more's result stale as well.
        final int seq = loadSeq;

        TalentApi.loadEliteTalents(cityId, positionId, industryId, degreeIds, page, new ResponseCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The response is cast to TalentResp and passed to handleResult, which is also
                // where the base onSuccess runs.
                handleResult((TalentResp) obj);
            }

            @Override
            public boolean interceptCallBack() {
                // Reports the callback as intercepted once the host activity is gone or finishing;
                // in every other case the base class decides.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return true;
                }
                return super.interceptCallBack();
            }

            @Override
            public void onNoNet() {
                super.onNoNet();

                // Example: with 10 items listed, a pull-to-refresh (quiet false) only toasts,
                // while the retry tap or a filter change (quiet true) replaces the screen with the
                // net view.
                if (adapter.getItemCount() > 0 && !quiet) {
                    Toast.makeText(mContext, "你的网络好像有问题，请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    showNetView();
                }
            }

            public void handleResult(TalentResp resp) {
                super.onSuccess(resp);
                // Example: a filter change sets loadSeq from 1 to 2 while the request started
                // under seq 1 is still pending; when that reply arrives, 1 != 2 and it is ignored,
                // so older results cannot overwrite the newer filter's list.
                if (seq != loadSeq) {
                    return;
                }
                // A null response, null data or null list counts as failure: page stays put, and
                // the empty overlay appears unless there are items and the load is not quiet.
                if (resp == null || resp.getData() == null || resp.getData().getList() == null) {
                    if (adapter.getItemCount() > 0 && !quiet) {  // 已有数据且非静默加载时，不显示空状态页
                    } else {
                        showEmptyView();
                    }

                    return;
                }

                // Advancing only here means a failed load-more asks for the same page again. A
                // non-null empty list still counts as success, so page advances, and a refresh
                // that leaves no items shows the empty view.
                page++;
                // Both overlays are cleared before the list changes, so an earlier net or empty
                // view does not stay over new data.
                hideStatusViews();

                // A refresh replaces the whole list and, if the replacement has no items, brings
                // back the empty view that the previous line just hid; load-more appends without
                // checking for emptiness.
                if (refresh) {
                    adapter.setTalents(resp.getData().getList());
                    if (adapter.getItemCount() == 0) {
                        showEmptyView();
                    }
                } else {
                    adapter.addTalents(resp.getData().getList());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Closes whichever indicator this request belongs to. This runs without the
                // loadSeq check, so a stale request still ends its own animation.
                if (refresh) {
                    mRfl.finishRefresh();
                } else {
                    mRfl.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancels requests that HttpManager holds under TAG before unbind clears the bound views
        // those callbacks touch.
        HttpManager.getInstance().cancel((Object) TAG); // 取消本页面的请求
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Resets the four filter labels to their default captions and attaches a click listener to
     * each one that opens its dictionary dialog. Every selection writes the label, marks it
     * selected, stores the id and starts a quiet refresh.
     */
    private void setupFilters(CandidateFilterConditionResponseBean.Data data) {
        tvElitesCity.setText("现居地");
        tvElitePosition.setText("职位类别");
        tvElitesExp.setText("所属行业");
        tvElitesEdu.setText("学历");

        tvElitesCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
                        getContext(), DictDataManager.DictType.CITY1);

                dialog.addUnlimitedItem();
                dialog.setDialogTitle("现居地");
                dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
                    @Override
                    public void onUnitSelected(DictUnit unit) {
                        tvElitesCity.setText(unit.name);
                        tvElitesCity.setSelected(true);
                        // unit.id is stored in its String form; choosing a city again simply
                        // overwrites the previous value.
                        cityId = String.valueOf(unit.id);

                        loadTalents(true, true);
                    }
                });
                dialog.show();
            }
        });

        tvElitePosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.THIRD_DICT_DIALOG,
                        mContext, DictDataManager.DictType.POSITION_FUNCTION);

                dialog.addUnlimitedItem();
                dialog.setDialogTitle("职位类别");
                dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
                    @Override
                    public void onUnitSelected(DictUnit unit) {
                        tvElitePosition.setText(unit.name);
                        tvElitePosition.setSelected(true);
                        positionId = String.valueOf(unit.id);

                        loadTalents(true, true);
                    }
                });
                dialog.show();

            }
        });

        tvElitesExp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDictDialog dialog = DictDialogFactory.create(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG,
                        mContext, DictDataManager.DictType.INDUSTRY);

                dialog.setDialogTitle("所属行业");
                dialog.setUnitCallback(new BaseDictDialog.UnitCallback() {
                    @Override
                    public void onUnitSelected(DictUnit unit) {
                        tvElitesExp.setText(unit.name);
                        tvElitesExp.setSelected(true);
                        industryId = String.valueOf(unit.id);

                        loadTalents(true, true);
                    }
                });
                dialog.show();
            }
        });

        tvElitesEdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IDictDialog dialog = DictDialogFactory
                        .create(IDictDialog.DictDialogType.MULT_SELECT_SINGLE_DICT_DIALOG,
                                mContext, DictDataManager.DictType.ASSETS_DEGREE2);
                // Unit 16 is taken out of the degree dictionary before the dialog is shown, so it
                // can never be selected.
                dialog.removeUnitById(16); // 去掉编号为16的选项
                dialog.setDialogTitle("学历");
                // The degree dialog can return several units at once, so it uses a list callback
                // rather than a unit callback.
                dialog.setListCallback(new BaseDictDialog.ListDataCallback() {
                    @Override
                    public void onListLoaded(List<DictUnit> list) {
                        StringBuffer sBufferName = new StringBuffer();
                        StringBuffer sBufferId = new StringBuffer();
                        // Names are joined with "+" and ids with ",", with no separator after the
                        // last one: units (A, 3) and (B, 5) give the label "A+B" and degreeIds
                        // "3,5". An empty list leaves both strings empty.
                        for (int i = 0; i < list.size(); i++) {
                            if (i == list.size() - 1) {
                                sBufferName.append(list.get(i).name);
                                sBufferId.append(list.get(i).id);
                            } else {
                                sBufferName.append(list.get(i).name);
                                sBufferName.append("+");
                                sBufferId.append(list.get(i).id);
                                sBufferId.append(",");
                            }
                        }
                        tvElitesEdu.setText(sBufferName.toString());
                        tvElitesEdu.setSelected(true);
                        degreeIds = sBufferId.toString();

                        loadTalents(true, true);
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * The net and empty overlays are never visible together: each helper sets both of them.
     */
    private void showNetView() {
        mNsvNet.setVisibility(View.VISIBLE);
        mNsvEmpty.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        mNsvNet.setVisibility(View.GONE);
        mNsvEmpty.setVisibility(View.VISIBLE);
    }

    private void hideStatusViews() {
        mNsvNet.setVisibility(View.GONE);
        mNsvEmpty.setVisibility(View.GONE);
    }

    /**
     * Does nothing when no listener is attached, that is before onAttach, after onDetach, or when
     * the host does not implement the interface.
     */
    public void notifyListener(Uri uri) {
        if (mListener != null) {
            mListener.onInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Optional listener that the host activity may implement to receive
     * interactions from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onInteraction(Uri uri);
    }
}
