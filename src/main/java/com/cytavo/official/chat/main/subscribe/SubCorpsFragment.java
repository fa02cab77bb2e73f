/*
 * Shows a paged, pull-to-refresh list of companies that can be filtered by city, industry and
 * company type, and followed or unfollowed row by row. onActivityCreated sets the layout, binds
 * views, wires the adapter and the refresh header and footer, then starts the first load. loadData
 * fetches one page using the shared page counter and the three filter ids, and its callback fills
 * or appends to the adapter and switches between the list, empty and network-error overlays. Each
 * filter label opens a dictionary dialog after recording the active filter in filterType; the
 * selection callback reads that field, updates one id and label, and reloads from page 1.
 */
package com.cytavo.official.chat.main.subscribe;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.corp.CorpCollectApi;
import com.cytavo.official.chat.http.HttpManager;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.main.subscribe.bean.SubCorpResp;
import com.cytavo.official.dictdialog.DictDataManager;
import com.cytavo.official.dictdialog.DictDialogCallbacks;
import com.cytavo.official.dictdialog.DictDialogFactory;
import com.cytavo.official.dictdialog.DictItem;
import com.cytavo.official.dictdialog.IDictDialog;
import com.cytavo.official.fragments.BaseFragment;
import com.cytavo.official.ui.CompanyListActivity;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

/**
 * 公司订阅列表
 */
public class SubCorpsFragment extends BaseFragment implements DictDialogCallbacks.DictSelectListener {

    /**
     * Tag passed with every list request so onDestroyView can cancel them together; the follow
     * request is sent without it.
     */
    private static final String TAG = "SubCorpsFragment";

    public enum FilterType {
        City(1), Industy(2), Type(
                3);
        @SuppressWarnings({"unused"})
        FilterType(int i) {
        }
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ALL_ITEMS = "全部";
    @BindView(R.id.tv_subscribe_companies_address)
    TextView mTvAddress;
    @BindView(R.id.tv_subscribe_companies_industry)
    TextView mTvIndustry;
    @BindView(R.id.tv_subscribe_companies_type)
    TextView mTvType;
    @BindView(R.id.rv_subscribe_companies)
    RecyclerView mRv;
    @BindView(R.id.rfl_subscribe_companies)
    SmartRefreshLayout mRfl;
    @BindView(R.id.ll_common_net)
    LinearLayout mNetView;
    @BindView(R.id.nsv_net)
    NestedScrollView mNsvNet;
    @BindView(R.id.nsv_empty)
    NestedScrollView mNsvEmpty;
    private String param1;
    private String param2;
    private OnUriSelectedListener listener;
    /**
     * Next page to request: reset to 1 by a refresh and advanced only after a non-empty page
     * arrives, so a failed or empty load-more asks for the same page again.
     */
    private int page;
    private SubCorpsAdapter adapter;
    /**
     * Filter ids sent with each request; null means the filter is not applied, which is what
     * picking an item with id 0 sets.
     */
    private String industryId;
    private String cityId;
    private String typeId;
    /**
     * Records which dialog was opened last so onDictSelected knows which of the three filters the
     * picked item belongs to; each show method sets it before its dialog opens.
     */
    private CompanyListActivity.FilterType filterType = CompanyListActivity.FilterType.City;
    /**
     * Holds the binding made in onActivityCreated; unbinding nulls every bound view field, so no
     * bound view may be touched afterwards.
     */
    Unbinder unbinder;

    public SubCorpsFragment() {
    }

    /**
     * Stores both strings in the argument bundle so they survive fragment re-creation; onCreate
     * reads them back.
     */
    public static SubCorpsFragment newInstance(String param1, String param2) {
        SubCorpsFragment fragment = new SubCorpsFragment();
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
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * 填充布局数据
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout must be in place before binding, because the binder looks up every bound id
        // under getView() and throws on a missing one.
        setContentLayout(R.layout.fragment_subscribe_companies);
        unbinder = ButterKnife.bind(this, getView());

        // Follow-button taps in a row come back here with the adapter position.
        adapter = new SubCorpsAdapter(getContext(), new SubCorpsAdapter.AttentionClickListener() {
            @Override
            public void onAttentionClick(int position) {
                toggleFollow(position);
            }
        });

        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv.setAdapter(adapter);

        MaterialHeader header = new MaterialHeader(CytavoApp.getInstance());
        header.setColorSchemeResources(R.color.app);
        BallPulseFooter footer = new BallPulseFooter(CytavoApp.getInstance());
        footer.setAnimatingColor(android.support.v4.content.ContextCompat.getColor(CytavoApp.getInstance(), R.color.app));

        mRfl.setRefreshHeader((RefreshHeader) header);
        mRfl.setRefreshFooter((com.scwang.smartrefresh.layout.api.RefreshFooter) footer);

        mRfl.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 without the blocking dialog; load-more
                // fetches the current page and appends it.
                loadData(true, false);
            }
        });
        mRfl.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false, false);
            }
        });
        // First load is a refresh with the loading dialog, so an empty answer shows the empty view
        // and a missing network shows the error panel.
        loadData(true, true);

        // Tapping the network-error panel retries the same way as the first load.
        mNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(true, true);
            }
        });
    }

    private void loadData(final boolean isRefresh, final boolean showProgress) {
        if (isRefresh) {
            page = 1;
        }

        // The filter ids are read when the request is built, so a selection made while a request
        // is pending only affects later requests.
        SubscribeApi.fetchCorpList(TAG, page, industryId, cityId, typeId, new ResponseCallback() {
            @Override
            public boolean interceptCallBack() {
                // Claims the callback once the host activity is gone or finishing; otherwise the
                // base class decides.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return true;
                }
                return super.interceptCallBack();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (showProgress) {
                    showLoadingDialog();
                }
            }

            @Override
            public void onSuccess(Object data) {
                // The response is cast to SubCorpResp here; any other type would throw
                // ClassCastException.
                handleSuccess((SubCorpResp) data);
            }

            public void handleSuccess(SubCorpResp resp) {
                super.onSuccess(resp);

                // Empty covers a null response, null data, a null list or zero rows.
                if (resp == null || resp.getData() == null || resp.getData().getList() == null || resp.getData().getList().size() <= 0) {
                    // The empty view replaces the list only when nothing is listed or this was a
                    // dialog-backed load; for example, a pull-to-refresh with rows already shown
                    // that gets an empty answer keeps the old rows, and an empty load-more leaves
                    // the list as it is.
                    if (adapter.getItemCount() <= 0 || showProgress) {
                        showEmptyView();
                    }

                    return;
                }

                // Advanced after every non-empty page: a refresh of page 1 leaves page at 2, so
                // the next load-more asks for page 2.
                page++;
                if (isRefresh) {
                    // A refresh replaces the adapter's rows; a load-more appends to them.
                    adapter.setSubCorps(resp.getData().getList());
                } else {
                    adapter.addSubCorps(resp.getData().getList());
                }

                // The server's hasNext flag turns load-more on or off, so the footer stops asking
                // after the last page.
                if (resp.getData().isHasNext()) {
                    mRfl.setEnableLoadMore(true);
                } else {
                    mRfl.setEnableLoadMore(false);
                }

                showListView();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after either outcome; it closes the dialog even when none was shown and
                // stops whichever animation this request started.
                closeLoadingDialog();
                if (isRefresh) {
                    mRfl.finishRefresh();
                } else {
                    mRfl.finishLoadMore();
                }
            }

            @Override
            public void onNoNet() {
                super.onNoNet();

                // With rows already listed and no blocking dialog, only a toast appears so the
                // list stays visible; otherwise the full network-error panel covers it.
                if (adapter.getItemCount() > 0 && !showProgress) {
                    Toast.makeText(mContext,"你的网络好像有问题，请稍后再试",Toast.LENGTH_SHORT).show();
                } else {
                    showNetView();
                }
            }
        });
    }

    /**
     * These three helpers toggle the two overlays: network error, empty, or neither, so the list
     * underneath shows.
     */
    private void showNetView() {
        mNsvNet.setVisibility(View.VISIBLE);
        mNsvEmpty.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        mNsvNet.setVisibility(View.GONE);
        mNsvEmpty.setVisibility(View.VISIBLE);
    }

    private void showListView() {
        mNsvNet.setVisibility(View.GONE);
        mNsvEmpty.setVisibility(View.GONE);
    }

    /**
     * The binding forwards clicks on all three filter labels here, and each label opens its own
     * dictionary dialog.
     */
    @OnClick({R.id.tv_subscribe_companies_address, R.id.tv_subscribe_companies_industry, R.id.tv_subscribe_companies_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_subscribe_companies_address:
                showCityDialog();
                break;
            case R.id.tv_subscribe_companies_industry:
                showIndustryDialog();
                break;
            case R.id.tv_subscribe_companies_type:
                showTypeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * City uses a two-level dialog with the unlimited option and clears any earlier selection
     * before it opens.
     */
    private void showCityDialog() {
        filterType = CompanyListActivity.FilterType.City;
        showDictDialog(IDictDialog.DictDialogType.SECONDARY_DICT_DIALOG, DictDataManager.DictType.CITY1, getString(R
                .string.company_city), true);
    }

    /**
     * Built inline with the same settings as showDictDialog, except that the earlier selection is
     * not cleared.
     */
    private void showIndustryDialog() {
        filterType = CompanyListActivity.FilterType.Industy;
        IDictDialog dialog = DictDialogFactory.createDialog(IDictDialog
                .DictDialogType.SECONDARY_DICT_DIALOG, getContext(), DictDataManager.DictType.INDUSTRY);
        dialog.showUnlimitedOption();
        dialog.setOnMultiSelectListener(this);

        dialog.setTitle(getString(R.string.company_industy));
        dialog.show();
    }

    /**
     * Company type uses a single-level dialog and keeps its earlier selection.
     */
    private void showTypeDialog() {
        filterType = CompanyListActivity.FilterType.Type;
        showDictDialog(IDictDialog.DictDialogType.SINGLE_DICT_DIALOG, DictDataManager.DictType.NATURECOMPANY, getString(R
                .string.company_type), false);
    }

    /**
     * Creates a dictionary dialog of the given kind and data type with an unlimited option and
     * registers this fragment as its listener, so the pick arrives in onDictSelected.
     */
    private void showDictDialog(IDictDialog.DictDialogType dialogType, DictDataManager.DictType type,
                                String title,
                                boolean clearSelection) {
        IDictDialog dialog = DictDialogFactory
                .createDialog(dialogType, getContext(), type);
        dialog.showUnlimitedOption();
        dialog.setTitle(title);
        if (clearSelection) {
            dialog.clearSelection();
        }
        dialog.setOnMultiSelectListener(this);
        dialog.show();
    }

    @Override
    public void onDictSelected(DictItem... dictItems) {
        // Only the last of the passed items is used, so at least one must be passed or the index
        // throws.
        DictItem item = dictItems[dictItems.length - 1];
        switch (filterType) {
            case City:
                // An id of 0 clears this filter and restores the placeholder label in the muted
                // color; any other id sets the filter, e.g. an item with id 12 sends cityId "12"
                // and shows its name in the highlight color.
                if (item.id == 0) {
                    cityId = null;
                    mTvAddress.setText(R.string.company_city);
                    mTvAddress.setTextColor(getResources().getColor(R.color.search_nav));
                } else {
                    mTvAddress.setTextColor(getResources().getColor(R.color.title_bg));
                    cityId = String.valueOf(item.id);
                    mTvAddress.setText(item.name);
                }
                break;
            case Industy:
                if (item.id == 0) {
                    industryId = null;
                    mTvIndustry.setText(R.string.company_industy);
                    mTvIndustry.setTextColor(getResources().getColor(R.color.search_nav));
                } else {
                    industryId = String.valueOf(item.id);
                    mTvIndustry.setText(item.name);
                    mTvIndustry.setTextColor(getResources().getColor(R.color.title_bg));
                }
                break;
            case Type:
                if (item.id == 0) {
                    mTvType.setText(R.string.company_type);
                    typeId = null;
                    mTvType.setTextColor(getResources().getColor(R.color.search_nav));
                } else {
                    mTvType.setText(item.name);
                    typeId = String.valueOf(item.id);
                    mTvType.setTextColor(getResources().getColor(R.color.title_bg));
                }
                break;
            default:
                break;
        }

        // Any selection, clearing included, restarts from page 1 with the loading dialog.
        page = 1;
        loadData(true, true);
    }

    private void toggleFollow(final int position) {
        // followFlag is 1 when the row is currently followed and 0 when it is not; it is sent as
        // is together with the row's corp id.
        final int followFlag = adapter.getSubCorp(position).hasFollow ? 1 : 0;

        CorpCollectApi.followCorp(String.valueOf(adapter.getSubCorp(position).corpId), followFlag, new ResponseCallback() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(Object data) {
                handleFollowResult((BaseResp) data);
            }

            public void handleFollowResult(BaseResp resp) {
                super.onSuccess(resp);

                if (resp == null) {
                    return;
                }

                if (resp.getCode() == 0) {
                    // Only a code of 0 flips the local state: a followed row (flag 1) becomes
                    // unfollowed and an unfollowed one (flag 0) becomes followed; other codes
                    // leave the row unchanged.
                    adapter.getSubCorp(position).hasFollow = followFlag == 1 ? false : true;
                    // Redraws all rows rather than only the one at position.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Passes the uri to the host activity when it implements OnUriSelectedListener; otherwise the
     * uri is dropped.
     */
    public void deliverUri(Uri uri) {
        if (listener != null) {
            listener.onUriSelected2(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements the interface, and onDetach clears it
        // again.
        if (context instanceof OnUriSelectedListener) {
            listener = (OnUriSelectedListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        // Cancels requests tagged with TAG before unbinding, the step that nulls the view fields
        // their callbacks use.
        HttpManager.getInstance().cancel(TAG);
        super.onDestroyView();
        unbinder.unbind();
    }

    public interface OnUriSelectedListener {
        void onUriSelected2(Uri uri);
    }
}
