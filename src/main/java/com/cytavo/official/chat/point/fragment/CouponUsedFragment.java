/*
 * Shows used coupons from the ticket index in a pull-to-refresh list. onCreate builds the views,
 * binds a UsedCouponAdapter to the coupons list, wires pull-to-refresh and starts the first load.
 * Each load empties that list, refills it from usedDataList and notifies the adapter. The list's
 * header switches between a count header and an empty-state view.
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
import com.cytavo.official.chat.point.adapter.UsedCouponAdapter;
import com.cytavo.official.chat.point.bean.response.TicketIndexResponseBean;
import com.cytavo.official.http.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CouponUsedFragment extends CandidateBaseFragment {
    public final static String TAG = "CouponUsedFragment";
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private TextView allCouponText;
    private View headerView;
    private View emptyView;
    private TextView emptyHintText;
    private UsedCouponAdapter adapter;
    private Button exchangeButton;
    /**
     * The adapter is built over this list, and loads change it in place rather than assigning a
     * new list.
     */
    private List<TicketIndexResponseBean.CouponDetail> coupons = new ArrayList<TicketIndexResponseBean.CouponDetail>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.djb_fragment_coupon_used);
        initViews();
        initAdapter();
        setupRefresh();
        loadCoupons();
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        MobclickAgent.onEvent(context,getString(R.string.UserCouponUsed));
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.main_theme_color);
        listView = (ListView) findViewById(R.id.listview);
        headerView = LayoutInflater.from(context).inflate(R.layout.djb_fragment_coupon_header_view, null);
        allCouponText = (TextView) headerView.findViewById(R.id.tv_all_coupon);
        // The count starts at 0 until a response supplies usedCount.
        allCouponText.setText(String.format(getResources().getString(R.string.all_coupon), 0));
        listView.addHeaderView(headerView);
        emptyView = LayoutInflater.from(context).inflate(R.layout.djb_fragment_coupon_empty_view, null);
        emptyHintText = (TextView) emptyView.findViewById(R.id.tv_empty_hint);
        emptyHintText.setText("还没有已使用的特权券");
        exchangeButton = (Button) emptyView.findViewById(R.id.btn_exchange);
        // The empty view on this page offers no exchange action, so its button is hidden.
        exchangeButton.setVisibility(View.GONE);
    }

    private void initAdapter() {
        adapter = new UsedCouponAdapter(context, coupons);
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
        // onStart and onFinish turn the refresh spinner on and off around each request, whether it
        // comes from onCreate or a pull.
        PointApi.getTicketIndex(context, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                handleIndexResponse((TicketIndexResponseBean) object);
            }

            public void handleIndexResponse(TicketIndexResponseBean indexResponseBean) {
                // Emptying comes before the null check, so a response without data leaves no rows
                // while the header and count keep their previous state.
                coupons.clear();
                if (indexResponseBean.data != null) {
                    allCouponText.setText(String.format(getResources().getString(R.string.all_coupon), indexResponseBean.data.usedCount));
                    // For example, usedCount 4 with four entries shows the count header with 4
                    // above four rows; a null or empty usedDataList shows the empty view instead.
                    if (indexResponseBean.data.usedDataList != null && !indexResponseBean.data.usedDataList.isEmpty()) {
                        showHeaderView();
                        coupons.addAll(indexResponseBean.data.usedDataList);
                    } else {
                        showEmptyView();
                    }
                }
                // Called even when data is null, so the list reflects the cleared state.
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
        // The spinner change goes through the layout's queue, so it runs on the UI thread even
        // when a load starts in onCreate.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(refreshing);
            }
        });
    }

    private void showEmptyView() {
        // Both headers are removed before adding, so the requested view ends up as the only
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
