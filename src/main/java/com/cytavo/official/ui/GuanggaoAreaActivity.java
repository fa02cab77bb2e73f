/*
 * Shows a paged, pull-to-refresh list of promotion entries for one square, loaded from the
 * GUANGGAO_AREA endpoint, and opens a web page or an in-app screen when an entry is tapped.
 * onCreate reads the square id and title from the intent, builds the list, its empty view and two
 * footers, and then requests page 1. loadPage sends the request, and the results arrive through
 * the onEventMainThread overloads, which ignore events whose requestClass is a different class.
 * The page field is shared state: a successful response clears the list when page is 1 and then
 * increments it, so the next footer click or pull-up asks for the following page, while pull-down
 * resets it to 1. Screens opened for result with REQUEST_CODE close this activity when they return
 * RESULT_OK.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.SimpleGuanggaoAdapter;
import com.cytavo.official.bean.GuanggaoAreaBean;
import com.cytavo.official.bean.SimpleGuanggaoBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.NetworkErrorEvent;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.http.RequestStateEvent;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.widget.ToastFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

import java.util.ArrayList;

/**
 * 广告推广专区，点击条目跳转到网页或应用内页面
 */
public class GuanggaoAreaActivity  extends BaseCustomTitleActivity implements AdapterView.OnItemClickListener {


    /**
     * Intent extra keys read in onCreate: the square id is read as an int and the title as a
     * string.
     */
    public static final String SQUARE_ID_KEY = "squareId";
    public static final String NAME_KEY = "name";

    /**
     * Request code (10000) for the chat screens started by jumpToTarget cases 8 and 9;
     * onActivityResult matches on it.
     */
    public static final int REQUEST_CODE = 10*1000;

    private PullToRefreshListView pullToRefreshListView;

    private View footer, progressBar;
    private View footerView;
    private View laixiFooterView;// 最后一页时显示的footer
    private TextView footerMoreText,searchMoreText;

    private ImageView errorImage;
    private TextView errorTipText;

    private View emptyLayout;
    private int screenWidth;
    /** 加载的页面的号 */
    private int page = 1,squareId;
    private String name;

    /** 数据源 */
    private ArrayList<SimpleGuanggaoBean> beans = new ArrayList<SimpleGuanggaoBean>();

    private ListView listView;

    private SimpleGuanggaoAdapter adapter;
    private ExcluysiveAreaActivity excluysiveAreaActivity = new ExcluysiveAreaActivity();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // Without the extra, squareId falls back to 2, and name may stay null when passed on
            // as the title.
            squareId = getIntent().getIntExtra(SQUARE_ID_KEY, 2);
            name =getIntent().getStringExtra(NAME_KEY);
        }

        setContentView(R.layout.activity_guanggao_area, name);

        screenWidth = this.getResources().getDisplayMetrics().widthPixels;

        initViews();
        loadPage(page);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.guangao_listview);
        searchMoreText = (TextView) findViewById(R.id.search_more);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        pullToRefreshListView.setOnRefreshListener(new RefreshListener());

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The empty view is inflated without a parent; its no_data_layout stays hidden until a
        // response handler decides the list is empty.
        View emptyView = inflater.inflate(R.layout.search_empty, null);
        emptyLayout = emptyView.findViewById(R.id.no_data_layout);
        errorImage = (ImageView) emptyView.findViewById(R.id.error_img);
        errorImage.setBackgroundResource(R.drawable.img_nomessage);
        errorTipText = (TextView) emptyView.findViewById(R.id.error_tip_tv);
        errorTipText.setText(mContext.getResources().getString(R.string.company_discussion_hint));
        emptyLayout.setVisibility(View.GONE);

        listView.setEmptyView(emptyView);

        adapter = new SimpleGuanggaoAdapter(mContext, beans);

        // The footer views must be inflated here, because toggleFooter and toggleLaixiFooter add
        // them straight away.
        initFooterViews();

        // Both footers start attached; the first response or error then keeps or removes each one.
        toggleFooter(true);
        toggleLaixiFooter(true);
        listView.setAdapter(adapter);
    }


    /**
     * 初始化Footer
     */
    private void initFooterViews() {
        footerView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.item_footer, null);
        laixiFooterView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.laixi_footer, null);

        // The end-of-list footer is inert, so tapping it neither loads more nor triggers anything
        // of its own.
        laixiFooterView.setEnabled(false);
        laixiFooterView.setClickable(false);

        footer = footerView.findViewById(R.id.footer);
        progressBar = footerView.findViewById(R.id.search_progressBar);
        footerMoreText = (TextView) footerView.findViewById(R.id.search_more);

        // 点击Footer加载下一页
        footer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 处理显示
                footerMoreText.setVisibility(View.GONE);
                // Swaps the text for a spinner while the next page loads; the response and error
                // handlers swap them back.
                progressBar.setVisibility(View.VISIBLE);

                // page already points at the next unloaded page, because each successful response
                // increments it.
                loadPage(page);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int index, long arg3) {

        // Footer rows have positions at or past beans.size(), so clicks on them are ignored here.
        if (index < beans.size()) {
            // 这里要做跳转；
            SimpleGuanggaoBean bean = beans.get(index);
            // redirectFlag is passed as the index that selects the in-app screen when the type is
            // not 1.
            jumpToTarget(this, bean.redirectType, bean.redirectUrl, bean.redirectFlag);
        }
    }

    // 加载广告条目
    private void loadPage(int page) {
        // The loading dialog opened here is closed by the bean handler, the network error handler
        // or request state 2.
        showLoadingDialog();

        RequestData data = new RequestData();
        data.page = page;
        data.pageSize = PAGE_SIZE;
        data.squareId = squareId;
        RequestOptions requestOptions = new RequestOptions();
        // The response type GuanggaoAreaBean selects which onEventMainThread overload receives the
        // result.
        mHttpExecutor.sendRequest(ApiUrls.GUANGGAO_AREA, data, GuanggaoAreaBean.class, this, requestOptions);

    }

    // 事件处理
    public void onEventMainThread(GuanggaoAreaBean r){
        // Other screens receive the same event type, so a mismatched requestClass returns before
        // the dialog is closed.
        if (r == null || this.getClass() != r.requestParams.requestClass) return;
        closeLoadingDialog();
        // Code 1 only shows a toast and returns, leaving page, the list and the footers unchanged.
        if(r.code == 1) {
            ToastFactory.showToast(this,
                    "正在拼命获取数据...\n（支持下拉刷新）");
            return;
        }
        if (r.data != null && r.data.partitionContents != null) {

            // Page 1 means an initial load or a pull-down, so the old entries are replaced; later
            // pages are appended.
            if (page == 1) {
                beans.clear();
            }
            // page is advanced before the items are added; for example, after the first success
            // page becomes 2, so a footer click requests page 2.
            page++;

            boolean isMore = !r.data.isLastPage;

            toggleFooter(isMore);
            progressBar.setVisibility(View.GONE);
            footerMoreText.setVisibility(View.VISIBLE);

            emptyLayout.setVisibility(View.GONE);

            // The end-of-list footer shows only on a last page that has items; for example, a last
            // page of 5 entries shows it, while a last page of 0 entries hides it.
            if (isMore || r.data.partitionContents.size() <= 0) {
                toggleLaixiFooter(false);
            } else {
                toggleLaixiFooter(true);
            }

            // An empty content list shows the empty-state hint; on page 1 the entries were already
            // cleared above.
            if (r.data.partitionContents.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                errorTipText.setText(mContext.getResources().getString(R.string.company_discussion_hint));
            }

            beans.addAll(r.data.partitionContents);
            adapter.notifyDataSetChanged();

        } else if (page == 1) {
            toggleFooter(false);
            toggleLaixiFooter(false);
            emptyLayout.setVisibility(View.VISIBLE);
            errorTipText.setText(mContext.getResources().getString(R.string.company_discussion_hint));
            beans.clear();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onEventMainThread(NetworkErrorEvent r) {
        if (r.requestParams.requestClass != this.getClass())
            return;
        if (pullToRefreshListView != null) {
            // A failed request ends any running pull animation in the failure state.
            pullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
        }
        closeLoadingDialog();
        // On page 1 the list is replaced by the network error message. On later pages the footer
        // text is restored, and since page was not advanced, a tap retries the same page.
        if (page == 1) {
            pullToRefreshListView.setVisibility(View.VISIBLE);
            toggleFooter(false);
            toggleLaixiFooter(false);
            emptyLayout.setVisibility(View.VISIBLE);
            errorTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
            beans.clear();
            adapter.notifyDataSetChanged();
        }else {
            progressBar.setVisibility(View.GONE);
            footerMoreText.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(RequestStateEvent r) {
        if (r.requestParams != null && r.requestParams.requestClass == this.getClass()) {
            // State 1 ends the pull animation as a success and state 2 as a failure, and state 2
            // also closes the dialog; other states are ignored.
            switch (r.state) {
                case 1:
                    if (pullToRefreshListView != null) {
                        pullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                    }
                    break;
                case 2:
                    if (pullToRefreshListView != null) {
                        pullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                    }
                    closeLoadingDialog();
                    break;
            }
        }
    }

    /**
     * Fields sent with each list request; pageSize is always PAGE_SIZE.
     */
    class RequestData extends BaseRequest {
        int page;
        int pageSize;
        int squareId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this list when a chat screen from case 8 or 9 finishes with RESULT_OK.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Resetting to 1 makes the success handler clear the old entries before adding the new
            // ones.
            page = 1;
            loadPage(page);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pull-up asks for the current value of page, which is the next page not yet loaded.
            loadPage(page);
        }
    }

    /**
     * Removes footerView before adding it again, so repeated calls with true leave a single copy;
     * a failed removal is logged and the add still runs.
     */
    private void toggleFooter(boolean isShow) {
        if (isShow) {
            try {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(footerView);
                }
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
        }
    }

    /**
     * Same remove-then-add pattern as toggleFooter, applied to the end-of-list footer.
     */
    private void toggleLaixiFooter(boolean isShow) {
        if (isShow) {
            try {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(laixiFooterView);
                }
            } catch (Exception e) {
                CrashHandler.saveCrashLog(e);
            }
            listView.addFooterView(laixiFooterView);
        } else {
            listView.removeFooterView(laixiFooterView);
        }
    }

    /**
     * Number of entries requested per page.
     */
    public static final int PAGE_SIZE = 30;
    public void jumpToTarget(Activity activity, int type, String url, int index) {
        Intent intent = new Intent();
        // Type 1 opens the URL in the web view with a share button, and an empty or null URL does
        // nothing.
        if(type == 1) {
            if(TextUtils.isEmpty(url)) return;
            intent.setClass(this, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("hasShareBtn", true);
            startActivity(intent);
        } else {

            // Any other type maps redirectFlag 1 to 13 to a screen; values outside that range
            // start nothing.
            switch (index) {
                case 1:// 职位筛选
                    startActivity(new Intent(this, PositionfilterUI.class));
                    break;
                case 2:// 兼职筛选
                    startActivity(new Intent(this, PartTimeFilterUI.class));
                    break;
                case 3:// 实习筛选
                    startActivity(new Intent(this, PracticefilterUI.class));
                    break;
                case 4:// 项目筛选
                    startActivity(new Intent(this, ProjectfilterUI.class));
                    break;
                case 5:// 宣讲会
                    startActivity(new Intent(this, CareerTalkFilterUI.class));
                    break;
                case 6:// 公司列表
                    startActivity(new Intent(this, CompanyListActivity.class));
                    break;
                case 7:// 访客
                    startActivity(new Intent(this, MyVisitorActivity.class));
                    break;
                // Cases 8 and 9 open the same chat screen with currentType 2 or 1 and wait for its
                // result.
                case 8:
                    intent.setClass(this, DashanActivityNew.class);
                    intent.putExtra("currentType", 2);
                    startActivityForResult(intent, REQUEST_CODE);
                    break;
                case 9:
                    intent.setClass(this, DashanActivityNew.class);
                    intent.putExtra("currentType", 1);
                    startActivityForResult(intent, REQUEST_CODE);
                    break;
                case 10:
                    startActivity(new Intent(this, AttentionCorpActivity.class));
                    break;
                case 11:
                    // Opens the main screen with mIndex 0 and mSecondIndex 1 as extras.
                    intent.setClass(this, NewCytavoOfficialMainActivity.class);
                    intent.putExtra("mIndex", 0);
                    intent.putExtra("mSecondIndex", 1);
                    startActivity(intent);
                    break;
                case 12:
                    // 完善简历
                    intent = new Intent(mContext, ResumeActivity.class);
                    mContext.startActivity(intent);
                    break;

                case 13: // 订阅的机会
                    startActivity(new Intent(this, SubscribedChancesActivity.class));
                    break;
            }
        }
    }

}
