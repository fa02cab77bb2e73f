/*
 * Shows unused coupons from the ticket index in a pull-to-refresh nested list and lets the user
 * redeem a coupon by code. A single coupons list feeds the ParentAdapter; each load clears and
 * refills it, and the header swaps between a count view and an empty view. Tapping a parent row
 * fetches end dates for that coupon's name and stores them in its validity list. A successful
 * exchange reloads the list and posts CouponExchangedEvent, and a RefreshCouponUnusedFragmentEvent
 * from the bus also triggers a reload. The fragment registers with the bus in onCreate and
 * unregisters in onDestroy.
 */
package com.cytavo.official.chat.point.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytavo.business.widget.CustomContentDialog;
import com.cytavo.business.widget.NestListView.adapter.ParentAdapter;
import com.cytavo.business.widget.NestListView.view.ParentListView;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.fragment.CandidateBaseFragment;
import com.cytavo.official.chat.extra.CouponExchangedEvent;
import com.cytavo.official.chat.point.PointApi;
import com.cytavo.official.chat.point.bean.event.RefreshCouponUnusedFragmentEvent;
import com.cytavo.official.chat.point.bean.request.ExchangeTicketByCodeRequestBean;
import com.cytavo.official.chat.point.bean.request.TicketListRequestBean;
import com.cytavo.official.chat.point.bean.response.ExchangeTicketByCodeResponseBean;
import com.cytavo.official.chat.point.bean.response.TicketIndexResponseBean;
import com.cytavo.official.chat.point.bean.response.TicketListResponseBean;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.ToastFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CouponUnusedFragment extends CandidateBaseFragment {
    public final static String TAG = "CouponUnusedFragment";
    private SwipeRefreshLayout refreshLayout;
    private ParentListView listView;
    private TextView allCouponText;
    private View headerView;
    private View emptyView;
    private TextView emptyHintText;
    private ParentAdapter adapter;
    private Button exchangeButton;
    /**
     * The adapter is built over this list. Loads change it in place, and click positions index
     * into it.
     */
    private List<TicketIndexResponseBean.CouponDetail> coupons = new ArrayList<TicketIndexResponseBean.CouponDetail>();
    /**
     * Kept as a field because the exchange callback later writes warnings to it and dismisses it;
     * each showExchangeDialog call replaces it with a new dialog.
     */
    private CustomContentDialog exchangeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.djb_fragment_coupon_unused);
        // The guard stops a second registration of the same instance; registering enables
        // onEventMainThread below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // setupListeners needs the refreshLayout and exchangeButton made by initViews and the
        // adapter made by initAdapter, so this order must hold.
        initViews();
        initAdapter();
        setupListeners();
        loadCoupons();
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        MobclickAgent.onEvent(context,getString(R.string.UserCouponUse));
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.main_theme_color);
        listView = (ParentListView) findViewById(R.id.listview);
        headerView = LayoutInflater.from(context).inflate(R.layout.djb_fragment_coupon_header_view, null);
        allCouponText = (TextView) headerView.findViewById(R.id.tv_all_coupon);
        // The count reads 0 until the first response replaces it.
        allCouponText.setText(String.format(getResources().getString(R.string.all_coupon), 0));
        listView.addHeaderView(headerView);
        emptyView = LayoutInflater.from(context).inflate(R.layout.djb_fragment_coupon_empty_view, null);
        emptyHintText = (TextView) emptyView.findViewById(R.id.tv_empty_hint);
        emptyHintText.setText("暂时还没有特权券");
        // Unlike the used and overdue pages, this page leaves the button visible; setupListeners
        // makes it open the code dialog.
        exchangeButton = (Button) emptyView.findViewById(R.id.btn_exchange);
    }

    private void initAdapter() {
        adapter = new ParentAdapter(context, coupons);
        adapter.setParentListView(listView);
        listView.setAdapter(adapter);
    }

    private void setupListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCoupons();
            }
        });
        adapter.setOnParentItemClickListener(new ParentAdapter.OnParentItemClickListener() {
            @Override
            public void onParentItemClick(int position) {
                // The adapter's position is used directly as an index into coupons, so it must be
                // a data index from 0 to size minus 1.
                loadValidity(position, coupons.get(position).name);
            }
        });
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExchangeDialog();
            }
        });
    }

    private void loadCoupons() {
        // The refresh spinner covers this request from onStart to onFinish, for both the first
        // load and pull-to-refresh.
        PointApi.getTicketIndex(context, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                handleIndexResponse((TicketIndexResponseBean) object);
            }

            public void handleIndexResponse(TicketIndexResponseBean indexResponseBean) {
                // Clearing happens before the data check, so null data leaves an empty list while
                // the header and count stay as they were.
                coupons.clear();
                if (indexResponseBean.data != null) {
                    allCouponText.setText(String.format(getResources().getString(R.string.all_coupon), indexResponseBean.data.unuseCount));
                    // For example, unuseCount 3 with three entries shows the count header with 3
                    // and three parent rows; a null or empty list shows the empty view with its
                    // exchange button.
                    if (indexResponseBean.data.unuseDataList != null && !indexResponseBean.data.unuseDataList.isEmpty()) {
                        showHeaderView();
                        coupons.addAll(indexResponseBean.data.unuseDataList);
                    } else {
                        showEmptyView();
                    }
                }
                // Runs even when data is null, so the adapter always sees the cleared or refilled
                // list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                showRefreshing(true);
            }

            @Override
            public void onFinish() {
                showRefreshing(false);
            }
        });
    }

    private void showRefreshing(final boolean refreshing) {
        // Posting applies the spinner change on the UI thread, even when a load starts during
        // onCreate.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }

    private void showEmptyView() {
        // Removing both possible headers first leaves only the requested view at the top.
        if (listView.getHeaderViewsCount() > 0) {
            listView.removeHeaderView(headerView);
            listView.removeHeaderView(emptyView);
        }
        listView.addHeaderView(emptyView);
    }

    private void showHeaderView() {
        if (listView.getHeaderViewsCount() > 0) {
            listView.removeHeaderView(headerView);
            listView.removeHeaderView(emptyView);
        }
        listView.addHeaderView(headerView);
    }

    /**
     * The coupon at position is captured because the callback runs later and writes into that coupon.
     */
    private void loadValidity(final int position, String name) {
        // The server is queried by coupon name; the position is used only to find which local
        // coupon receives the result.
        TicketListRequestBean request = new TicketListRequestBean();
        request.name = name;
        final TicketIndexResponseBean.CouponDetail coupon = coupons.get(position);
        // No onStart or onFinish is given, so this request shows neither the spinner nor the
        // loading dialog.
        PointApi.getTicketList(context, request, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                handleValidityResponse((TicketListResponseBean) object);
            }

            public void handleValidityResponse(TicketListResponseBean ticketListResponseBean) {
                // Only a non-empty result changes anything. For example, entries with end dates A
                // and B give validity [A, B] in response order.
                if (ticketListResponseBean.data != null && ticketListResponseBean.data.dataList != null && !ticketListResponseBean.data.dataList.isEmpty()) {
                    // A fresh list replaces any earlier validity, so clicking the same row again
                    // does not add duplicates.
                    coupon.validity = new ArrayList<String>();
                    for (int i = 0; i < ticketListResponseBean.data.dataList.size(); i++) {
                        coupon.validity.add(ticketListResponseBean.data.dataList.get(i).endDate);
                    }
                    // Redraw so the expanded row can show the new end dates.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showExchangeDialog() {
        exchangeDialog = new CustomContentDialog(context);
        exchangeDialog.setTitle(R.string.exchange_coupon);
        exchangeDialog.setPositiveButton(R.string.ok_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input keeps the dialog open with a warning and sends no request.
                if (!TextUtil.isEmpty(exchangeDialog.getContent())) {
                    exchangeByCode(exchangeDialog.getContent());
                } else {
                    exchangeDialog.setWarning("请输入兑换码");
                }
            }
        });
        exchangeDialog.setNegativeButton(R.string.non_exchange, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exchangeDialog.dismiss();
            }
        });
        exchangeDialog.show();
    }

    private void exchangeByCode(final String couponCode) {
        ExchangeTicketByCodeRequestBean request = new ExchangeTicketByCodeRequestBean();
        request.code = couponCode;
        // A blocking loading dialog, not the refresh spinner, covers this request from onStart to
        // onFinish.
        PointApi.exchangeTicketByCode(context, request, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                handleExchangeResponse((ExchangeTicketByCodeResponseBean) object);
            }

            public void handleExchangeResponse(ExchangeTicketByCodeResponseBean exchangeTicketByCodeResponseBean) {
                // A null response after the cast shows a failure toast and leaves the dialog open.
                if (exchangeTicketByCodeResponseBean != null) {
                    // With code 1 and data present, the dialog stays open and shows the server's
                    // msg. Code 0 is success. Any other code, or code 1 without data, leaves the
                    // dialog as it is.
                    if (exchangeTicketByCodeResponseBean.code == 1 && exchangeTicketByCodeResponseBean.data != null) {
                        exchangeDialog.setWarning(exchangeTicketByCodeResponseBean.data.msg);
                    } else if (exchangeTicketByCodeResponseBean.code == 0) {
                        ToastFactory.showToast(context, "兑换成功");
                        exchangeDialog.dismiss();
                        // On success the page reloads from the ticket index, and the posted event
                        // informs other subscribers that a coupon was exchanged.
                        loadCoupons();
                        EventBus.getDefault().post(new CouponExchangedEvent());
                    }
                } else {
                    ToastFactory.showToast(context, "兑换失败");
                }
            }

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                closeLoadingDialog();
            }
        });
    }

    /**
     * Other screens post RefreshCouponUnusedFragmentEvent to reload this list; the bus delivers it
     * on the main thread, so the view updates here are allowed.
     */
    public void onEventMainThread(RefreshCouponUnusedFragmentEvent event) {
        loadCoupons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
