/*
 * Loads one page of people interested in the user and lists them. onCreate inflates the shared
 * list layout, binds the adapter, shows loading and sends one request. The reply reaches
 * onEventMainThread, which appends the entries and shows or hides the empty label.
 */
package com.cytavo.official.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cytavo.official.adapters.DashanInterestedAdapter;
import com.cytavo.official.bean.MutualMembersRequestBean;
import com.cytavo.official.bean.MyFeelingsResponseBean;
import com.cytavo.official.chat.R;

import java.util.ArrayList;
import java.util.List;

/** The people who showed interest in the user (chat-up), newest first, in the list layout of its siblings. */
public class DashanInterestedInMeListFragment extends NewBaseFragment {

    public static final String INTERESTED_IN_ME = "/u/INTERESTED_IN_ME";

    /**
     * The adapter reads this same list, so adding to it and then calling notifyDataSetChanged
     * refreshes the rows.
     */
    private final List<MyFeelingsResponseBean.MyFeelings.MyFeelingsItem> items = new ArrayList<>();
    private DashanInterestedAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_job_list_page);
        adapter = new DashanInterestedAdapter(context, items);
        ((ListView) findView(R.id.lv_job_page)).setAdapter(adapter);
        // Asks for page 1 with 30 entries per page; no later page is ever requested.
        MutualMembersRequestBean bean = new MutualMembersRequestBean();
        bean.setPage(1);
        bean.setPageSize(30);
        showLoading();
        requestManager.request(INTERESTED_IN_ME, bean, MyFeelingsResponseBean.class, this, null);
    }

    public void onEventMainThread(MyFeelingsResponseBean bean) {
        // Replies of this type can answer other callers, so only one whose request was made from
        // this exact class is handled.
        if (bean.requestParams == null || getClass() != bean.requestParams.callerClass) {
            return;
        }
        hideLoading();
        if (bean.getData() != null && bean.getData().getMyFeelings() != null) {
            items.addAll(bean.getData().getMyFeelings());
            adapter.notifyDataSetChanged();
        }
        findView(R.id.tv_job_page_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
