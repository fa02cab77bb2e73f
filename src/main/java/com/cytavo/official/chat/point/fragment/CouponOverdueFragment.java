/*
 * Shows overdue coupons from the ticket index in a pull-to-refresh list. onCreate builds the
 * views, binds an ExpiredCouponAdapter to the coupons list, wires pull-to-refresh and starts the
 * first load. Each load clears that list, refills it from overdueDataList and notifies the
 * adapter. The list's header switches between a count header and an empty-state view.
 */
package com.cytavo.official.chat.point.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.candidate.fragment.CandidateBaseFragment;
import com.cytavo.official.chat.point.PointApi;
import com.cytavo.official.chat.point.adapter.ExpiredCouponAdapter;
import com.cytavo.official.chat.point.bean.response.TicketIndexResponseBean;
import com.cytavo.official.http.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CouponOverdueFragment extends CandidateBaseFragment {
    public final static String TAG = "CouponOverdueFragment";
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private TextView allCouponText;
    private View headerView;
    private View emptyView;
    private TextView emptyHintText;
    private ExpiredCouponAdapter adapter;
    private Button exchangeButton;
    /**
     * The adapter is built over this list, and loads change it in place rather than reassigning
     * the field.
     */
    private List<TicketIndexResponseBean.CouponDetail> coupons = new ArrayList<TicketIndexResponseBean.CouponDetail>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.djb_fragment_coupon_overdue);
        initViews();
        initAdapter();
        setupRefresh();
        loadCoupons();
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        MobclickAgent.onEvent(context,getString(R.string.UserCouponOver));
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.main_theme_color);
        listView = (ListView) findViewById(R.id.listview);
        headerView = LayoutInflater.from(context).inflate(R.layout.djb_fragment_coupon_header_view, null);
        allCouponText = (TextView) headerView.findViewById(R.id.tv_all_coupon);
        // The count reads 0 until the first response replaces it.
        allCouponText.setText(String.format(getResources().getString(R.string.all_coupon), 0));
        // The count header is the starting header; later loads swap it for the empty view when
        // needed.
        listView.addHeaderView(headerView);
        emptyView = LayoutInflater.from(context).inflate(R.layout.djb_fragment_coupon_empty_view, null);
        emptyHintText = (TextView) emptyView.findViewById(R.id.tv_empty_hint);
        emptyHintText.setText("还没有过期的特权券");
        exchangeButton = (Button) emptyView.findViewById(R.id.btn_exchange);
        // This page gives the empty view no exchange action, so the button is hidden.
        exchangeButton.setVisibility(View.GONE);
    }

    private void initAdapter() {
        adapter = new ExpiredCouponAdapter(context, coupons);
        listView.setAdapter(adapter);
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCoupons();
            }
        });
    }

    private void loadCoupons() {
        // onStart and onFinish bracket the request with the refresh spinner, so the spinner shows
        // for both the first load and pull-to-refresh.
        PointApi.getTicketIndex(context, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                handleIndexResponse((TicketIndexResponseBean) object);
            }

            public void handleIndexResponse(TicketIndexResponseBean indexResponseBean) {
                // The list is cleared before data is checked, so a response with null data leaves
                // an empty list, the old header and the old count.
                coupons.clear();
                if (indexResponseBean.data != null) {
                    allCouponText.setText(String.format(getResources().getString(R.string.all_coupon), indexResponseBean.data.overdueCount));
                    // A null or empty overdue list shows the empty view. For example, overdueCount
                    // 2 with two entries sets the count text from all_coupon with 2 and shows two
                    // rows under the count header.
                    if (indexResponseBean.data.overdueDataList != null && !indexResponseBean.data.overdueDataList.isEmpty()) {
                        showHeaderView();
                        coupons.addAll(indexResponseBean.data.overdueDataList);
                    } else {
                        showEmptyView();
                    }
                }
                // Runs for every response, including null data, so the list redraws after the
                // clear.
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
        // Posted to the layout's queue so the spinner state is applied on the UI thread, including
        // when it is triggered during onCreate.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }

    private void showEmptyView() {
        // Both candidates are removed before one is added, so only the requested view stays as the
        // header.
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
}
