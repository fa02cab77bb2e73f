/*
 * Lists a company's current employees, page by page, with pull-to-refresh and load-more through a
 * footer. Each fetch sends the current page and corpId through mHttpExecutor with this activity as
 * caller. Replies come back as onEventMainThread events and are ignored unless their caller class
 * is this one. loadMode tells the reply handler whether to replace or append, and after every
 * handled reply or network error it returns to MODE_REFRESH.
 */
package com.cytavo.official.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.EmployeeAdapter;
import com.cytavo.official.bean.CurEmployeeRequestBean;
import com.cytavo.official.bean.CurEmployeeResponseBean;
import com.cytavo.official.bean.EmployeeBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.ViewReleaser;
import com.cytavo.official.widget.pullableview.PullToRefreshLayout;
import com.cytavo.official.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class CurEmployeeActivity extends BaseCustomTitleActivity {

    public static final String CORP_ID = "corpId";

    public static final int MODE_REFRESH = 0;

    public static final int MODE_LOAD_MORE = 1;

    private ListView listView;

    private PullToRefreshLayout refreshLayout;

    private View emptyView;

    private EmployeeAdapter adapter;

    private long corpId;

    private List<EmployeeBean> employees = new ArrayList<EmployeeBean>();

    private View footerView;

    private View footerClickArea;

    private TextView footerText;
    private View footerProgress;

    /**
     * One-based page number sent with each request; pull-down resets it to 1 and load-more raises
     * it before fetching.
     */
    private int page = 1;

    private final int pageSize = 30;

    /**
     * Read when the reply arrives, so it must be set before fetchEmployees is called.
     */
    private int loadMode = MODE_REFRESH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mycontacts_new_layout, "现有雇员");

        corpId = getIntent().getLongExtra(CORP_ID, 0);

        initViews();
        initAdapter();
        initListeners();

        showLoadingDialog();

        fetchEmployees();
    }

    private void initViews() {
        listView = (PullableListView) findViewById(R.id.list_view);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        emptyView = findViewById(R.id.empty_view);
        ((TextView) findViewById(R.id.text)).setText(R.string.blacklist_empty_warn);

        footerView = getLayoutInflater().inflate(R.layout.item_footer, null);
        footerClickArea = footerView.findViewById(R.id.footer);
        footerProgress = footerView.findViewById(R.id.search_progressBar);
        footerText = (TextView) footerView.findViewById(R.id.search_more);

        // Hidden until the first reply, so an empty screen shows no "load more" row.
        footerView.setVisibility(View.GONE);

        listView.addFooterView(footerView);
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new EmployeeAdapter(this, employees);
            listView.setAdapter(adapter);
        }
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh starts over at page 1, and the reply replaces the whole list.
                page = 1;
                loadMode = MODE_REFRESH;
                fetchEmployees();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is raised before the request; a network error lowers it again so a
                // retry asks for the same page.
                page++;
                loadMode = MODE_LOAD_MORE;
                fetchEmployees();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EmployeeBean empl = employees.get(position);
                if (empl == null) {
                    return;
                }
                // Tapping your own entry opens the card without a uid, and any other entry passes
                // the uid as an int. This requires empl.uid to be a decimal integer string,
                // otherwise Integer.parseInt throws.
                if (CytavoApp.getInstance().getSessionTag().equals(empl.uid)) {
                    Intent nowIntent = new Intent(mContext, SelfCardActivity.class);
                    mContext.startActivity(nowIntent);
                } else {
                    Intent nowIntent = new Intent(mContext, SelfCardActivity.class);
                    nowIntent.putExtra("uid", Integer.parseInt(empl.uid));
                    mContext.startActivity(nowIntent);
                }
            }
        });

        footerClickArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A visible progress bar marks a load-more in flight, so repeated taps do nothing.
                if (footerProgress.getVisibility() == View.VISIBLE) {
                    return;
                } else {
                    footerText.setVisibility(View.GONE);
                    footerProgress.setVisibility(View.VISIBLE);
                    if (employees != null && employees.size() > 0) {
                        page++;
                        loadMode = MODE_LOAD_MORE;
                        fetchEmployees();
                    }
                }
            }
        });
    }

    private void fetchEmployees() {
        CurEmployeeRequestBean reqBean = new CurEmployeeRequestBean();
        reqBean.corpId = corpId;
        reqBean.page = page;
        reqBean.pageSize = pageSize;

        mHttpExecutor.sendRequest(ApiUrls.CUR_EMPLOYEE_LIST, reqBean, CurEmployeeResponseBean.class, this, null);
    }

    public void onEventMainThread(CurEmployeeResponseBean response) {
        // Replies to requests from other screens arrive here too and are dropped by comparing the
        // caller class.
        if (response == null || response.requestParams.callerClass != getClass()) {
            return;
        }
        // A null employee list leaves the list, the footer and loadMode unchanged.
        if (response.curEmployeeList != null) {
            switch (loadMode) {
                case MODE_REFRESH:
                    employees.clear();
                    employees.addAll(response.curEmployeeList);
                    break;
                case MODE_LOAD_MORE:
                    employees.addAll(response.curEmployeeList);
                    break;
            }
            // After each reply the mode goes back to refresh, so the next event-driven reply
            // replaces unless a load-more sets the mode again.
            loadMode = MODE_REFRESH;
            adapter.notifyDataSetChanged();
            // An empty list shows the empty view and a filled one hides it, but the list and
            // footer are still made visible below.
            emptyView.setVisibility(employees.isEmpty() ? View.VISIBLE : View.GONE);
            listView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.GONE);
            // The server's hasMore flag decides whether the footer stays attached.
            if (response.hasMore) {
                setFooterVisible(true);
            } else {
                setFooterVisible(false);
            }
        }
    }

    public void onEventMainThread(RequestStateEvent event) {
        if (event.requestParams == null || event.requestParams.callerClass != getClass()) {
            return;
        }
        // States 1 and 2 close the dialog and end the pull with result 0; any other state is
        // ignored.
        switch (event.state) {
            case 1:
            case 2:
                closeLoadingDialog();
                if (listView != null) {
                    // 0: 刷新成功
                    refreshLayout.refreshFinish(0);
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(NetworkErrorEvent event) {
        if (listView != null) {
            // 1: 刷新失败
            refreshLayout.refreshFinish(1);
        }
        // Rolls back the page raised for a failed load-more. For example, a failure on page 3
        // returns page to 2, so the next load-more asks for 3 again.
        if (loadMode == MODE_LOAD_MORE) {
            page--;
            loadMode = MODE_REFRESH;
        }
        footerText.setVisibility(View.VISIBLE);
        footerProgress.setVisibility(View.GONE);
        closeLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        ViewReleaser.clearList(employees);
        super.onDestroy();
    }

    /**
     * The footer is removed first when showing it, so it is never attached twice; a failed removal
     * is only logged.
     */
    private void setFooterVisible(boolean visible) {
        if (visible) {
            try {
                listView.removeFooterView(footerView);
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerView);
        }
        if (!visible) {
            listView.removeFooterView(footerView);
        }
    }
}
