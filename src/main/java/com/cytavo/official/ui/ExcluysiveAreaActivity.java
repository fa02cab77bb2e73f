/*
 * Shows a paged list of promoted entries for one square, whose id and title come from the
 * launching intent. onCreate reads the extras, builds the list with two footers and an empty view,
 * then requests page 1. Results come back through the onEventMainThread overloads, which ignore
 * events from other callers, then append or replace items, advance the shared page counter and
 * switch the footers and the no-data layout. Pull-down resets the counter to 1, while pull-up and
 * the footer tap ask for the stored next page. Tapping a row goes through openRedirectTarget to a
 * web page or a native screen, and two targets are started for a result so that a RESULT_OK return
 * closes this screen.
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

import com.cytavo.official.adapters.GuanggaoAreaAdapter;
import com.cytavo.official.bean.GuanggaoAreaBean;
import com.cytavo.official.bean.SimpleGuanggaoBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.extra.WebViewActivity;
import com.cytavo.official.fragments.SquareFragment2;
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
 * 专区页面
 */
public class ExcluysiveAreaActivity extends BaseCustomTitleActivity implements AdapterView.OnItemClickListener {

        /**
         * Intent extra key for the square id; a missing extra reads as 0, which turns loadData
         * into a no-op.
         */
        public static final String EXTRA_SQUARE_ID = "squareId";

        public static final String EXTRA_NAME = "name";

        /**
         * Set once in onCreate and sent with every request; 0 means no request is ever made.
         */
        private int squareId;

        private String squareName;

        /**
         * Number of entries asked for per page in each request.
         */
        public static final int PAGE_SIZE = 30;

        /**
         * List shared with the adapter. Page-1 data or a page-1 failure clears it; later pages
         * only append to it.
         */
        private ArrayList<SimpleGuanggaoBean> items = new ArrayList<SimpleGuanggaoBean>();

        private PullToRefreshListView pullToRefreshListView;

        private ListView listView;

        private View tipFooterView;

        private View loadMoreFooterView;

        private View loadMoreView;

        private View progressBar;

        private TextView loadMoreText;

        private GuanggaoAreaAdapter adapter;

        /**
         * Next page to request. It starts at 1, goes up by one after each response that carries
         * content, and pull-down resets it to 1. For example, after two successful loads it is 3,
         * so a footer tap asks for page 3.
         */
        private int page = 1;

        private SquareFragment2 squareFragment = new SquareFragment2();

        private View noDataLayout;

        private ImageView errorImage;

        private TextView errorTipText;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getIntent() != null) {
                squareId = getIntent().getIntExtra(EXTRA_SQUARE_ID, 0);
                squareName = getIntent().getStringExtra(EXTRA_NAME);
            }
            // The base-class overload also sets the title, which is null when the name extra is
            // missing.
            setContentView(R.layout.activity_excluse_area, squareName);
            initViews();
            // First load is page 1, and only if a nonzero square id was passed.
            loadData(page);
        }

        private void initViews() {

            // Footer shown under the final page of content; it is inflated once here and added or
            // removed by setTipFooterVisible.
            tipFooterView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.laixi_footer,
                    null);
            tipFooterView.setEnabled(false);
            tipFooterView.setClickable(false);

            pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.replayback_listview);
            listView = pullToRefreshListView.getRefreshableView();
            listView.setOnItemClickListener(this);

            pullToRefreshListView.setOnRefreshListener(new PageRefreshListener());

            // The empty view is shown by the ListView only when the adapter has no rows.
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.search_empty, null);
            noDataLayout = emptyView.findViewById(R.id.no_data_layout);
            errorImage = (ImageView) emptyView.findViewById(R.id.error_img);
            errorImage.setBackgroundResource(R.drawable.img_nomessage);
            errorTipText = (TextView) emptyView.findViewById(R.id.error_tip_tv);
            errorTipText.setText(mContext.getResources().getString(R.string.company_discussion_hint));
            // Kept hidden until a response or a network error says there is nothing to show, so an
            // empty list before the first reply looks blank.
            noDataLayout.setVisibility(View.GONE);
            listView.setEmptyView(emptyView);

            adapter = new GuanggaoAreaAdapter(mContext, items);
            // Both footers are attached before setAdapter, so the list has its footer rows from
            // the start; later responses re-add or remove them.
            initLoadMoreFooter();
            setLoadMoreFooterVisible(true);
            setTipFooterVisible(true);
            listView.setAdapter(adapter);
        }

        private void initLoadMoreFooter() {

            loadMoreFooterView = ((Activity) mContext).getLayoutInflater().inflate(
                    R.layout.item_footer, null);
            loadMoreView = loadMoreFooterView.findViewById(R.id.footer);
            progressBar = loadMoreFooterView.findViewById(R.id.search_progressBar);
            loadMoreText = (TextView) loadMoreFooterView.findViewById(R.id.search_more);

            // The footer tap sends the current page value, which is already the next page because
            // the counter is advanced after each successful response.
            loadMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text is swapped for the spinner until a response or a network error swaps
                    // them back.
                    loadMoreText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    loadData(page);
                }
            });

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Positions at or past items.size(), such as the footer rows, are ignored.
            if (position < items.size()) {
                SimpleGuanggaoBean item = items.get(position);
                openRedirectTarget(this, item.redirectType, item.redirectUrl, item.redirectFlag);
            }
        }

        /**
         * 加载数据
         */
        private void loadData(int page) {
            // Without a square id nothing is sent and the loading dialog is never shown.
            if (squareId == 0) {
                return;
            }
            showLoadingDialog();
            // The payload carries page, PAGE_SIZE and squareId. The reply arrives as a
            // GuanggaoAreaBean through onEventMainThread, with this class recorded as the caller.
            RequestData data = new RequestData();
            data.page = page;
            data.pageSize = PAGE_SIZE;
            data.squareId = squareId;
            RequestOptions options = new RequestOptions();
            mHttpExecutor.request(ApiUrls.SQUARE_PARTITION_CONTENTS, data, GuanggaoAreaBean.class, this, options);
        }

        /**
         * 请求接口返回结果
         */
        public void onEventMainThread(GuanggaoAreaBean resp) {
            if (resp == null) {
                return;
            }
            // Other screens' requests also post this event type, so the caller class is compared
            // before anything changes.
            if (getClass() != resp.requestParams.callerClass) {
                return;
            }

            closeLoadingDialog();
            // Code 1 means the server is still gathering data: a toast is shown and the list, page
            // and footers stay as they are.
            if (resp.code == 1) {
                ToastFactory.showToast(this, "正在拼命获取数据...\n（支持下拉刷新）");
                return;
            }

            if (resp.data != null && resp.data.partitionContents != null) {
                // Page 1 (the first load or a pull-down) replaces the list; later pages append to
                // it.
                if (page == 1) {
                    items.clear();
                }
                // The counter is advanced before the items are added, so the next footer tap or
                // pull-up asks for the following page.
                page++;
                boolean hasNext = !resp.data.isLastPage;
                setLoadMoreFooterVisible(hasNext);
                progressBar.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);

                // The tip footer shows only on a last page that has content. With isLastPage true
                // and 5 items it is shown. With isLastPage false it is hidden. With an empty last
                // page it is hidden and the no-data layout is shown instead.
                if (hasNext || resp.data.partitionContents.size() <= 0) {
                    setTipFooterVisible(false);
                } else {
                    setTipFooterVisible(true);
                }
                if (resp.data.partitionContents.size() == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    errorTipText.setText(mContext.getResources().getString(
                            R.string.company_discussion_hint));
                }
                items.addAll(resp.data.partitionContents);
                adapter.notifyDataSetChanged();
            } else {
                // Missing data on page 1 clears the list and shows the no-data hint; on later
                // pages the items already loaded are kept.
                if (page == 1) {
                    setLoadMoreFooterVisible(false);
                    setTipFooterVisible(false);
                    noDataLayout.setVisibility(View.VISIBLE);
                    errorTipText.setText(mContext.getResources().getString(
                            R.string.company_discussion_hint));
                    items.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }

        /**
         * 请求接口网络错误
         */
        @Override
        public void onEventMainThread(NetworkErrorEvent resp) {
            if (resp.requestParams.callerClass != getClass()) {
                return;
            }
            if (pullToRefreshListView != null) {
                // Ends the pull animation with the failed state.
                pullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
            }
            closeLoadingDialog();
            // If page is still 1, nothing has loaded yet or a pull-down failed: the list is
            // cleared and the network-error text is shown. On later pages the items stay and the
            // footer text comes back so the user can tap again.
            if (page == 1) {
                pullToRefreshListView.setVisibility(View.VISIBLE);
                setLoadMoreFooterVisible(false);
                setTipFooterVisible(false);
                noDataLayout.setVisibility(View.VISIBLE);
                errorTipText.setText("       糟糕，网络罢工了\n\n请检查网络设置或稍后重试");
                items.clear();
                adapter.notifyDataSetChanged();
            } else {
                progressBar.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 请求结束，收起下拉刷新
         */
        public void onEventMainThread(RequestStateEvent resp) {

            if (resp.requestParams == null) {
                return;
            }
            if (resp.requestParams.callerClass != getClass()) {
                return;
            }

            // State 1 ends the pull animation as a success and state 2 as a failure, also closing
            // the dialog; other states are ignored.
            switch (resp.state) {
            case 1:
                // 请求成功
                if (pullToRefreshListView != null) {
                    pullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.SUCCESS);
                }
                break;
            case 2:
                // 请求失败
                if (pullToRefreshListView != null) {
                    pullToRefreshListView.onRefreshComplete(true, LoadingLayout.RefreshState.FAIL);
                }
                closeLoadingDialog();
                break;
            default:
                break;
            }
        }

        /**
         * Removes the footer before adding it again so that repeated calls leave one copy. A
         * failure while removing is logged and the add still runs. Re-adding moves the footer to
         * the bottom.
         */
        private void setLoadMoreFooterVisible(boolean visible) {
            if (visible) {
                try {
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(loadMoreFooterView);
                    }
                } catch (Exception e) {
                    CrashHandler.saveCrashLog(e);
                }
                listView.addFooterView(loadMoreFooterView);
            } else {
                listView.removeFooterView(loadMoreFooterView);
            }
        }

        /**
         * Same remove-then-add pattern as the load-more footer. The response handler calls this
         * one second, so the tip footer ends up below the load-more footer.
         */
        private void setTipFooterVisible(boolean visible) {
            if (visible) {
                try {
                    if (listView.getFooterViewsCount() > 0) {
                        listView.removeFooterView(tipFooterView);
                    }
                } catch (Exception e) {
                    CrashHandler.saveCrashLog(e);
                }
                listView.addFooterView(tipFooterView);
            } else {
                listView.removeFooterView(tipFooterView);
            }
        }

        /**
         * Pull-down restarts from page 1, while pull-up requests the stored next page, the same as
         * a footer tap.
         */
        class PageRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                page = 1;
                loadData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                loadData(page);
            }
        }

        /**
         * Fields sent with the square contents request.
         */
        class RequestData extends BaseRequest {
            int page;

            int pageSize;

            int squareId;
        }

        /**
         * Request code for the screens that openRedirectTarget starts for a result;
         * onActivityResult matches it.
         */
        public static final int REQUEST_CODE = 10000;

        /**
         * Type 1 opens redirectUrl in WebViewActivity with a share button, and an empty URL does
         * nothing. Any other type goes by redirectFlag: 1 to 13 each open a fixed screen, and
         * unknown flags do nothing.
         */
        public void openRedirectTarget(Activity activity, int redirectType, String redirectUrl,
                int redirectFlag) {
            // Every branch that starts something builds its own intent in place of this one.
            Intent intent = new Intent();
            // 链接URL
            if (redirectType == 1) {
                if (TextUtils.isEmpty(redirectUrl)) {
                    return;
                }
                intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", redirectUrl);
                intent.putExtra("hasShareBtn", true);
                startActivity(intent);
                return;
            }
            // 指定页面
            switch (redirectFlag) {
            case 1:
                // 打开职位搜索
                intent = new Intent(activity, PositionfilterUI.class);
                startActivity(intent);
                break;
            case 2:
                // 打开兼职搜索
                intent = new Intent(activity, PartTimeFilterUI.class);
                startActivity(intent);
                break;
            case 3:
                // 打开实习搜索
                intent = new Intent(activity, PracticefilterUI.class);
                startActivity(intent);
                break;
            case 4:
                // 打开项目搜索
                intent = new Intent(activity, ProjectfilterUI.class);
                startActivity(intent);
                break;
            case 5:
                // 打开宣讲会搜索
                intent = new Intent(activity, CareerTalkFilterUI.class);
                startActivity(intent);
                break;
            case 6:
                // 打开公司列表
                intent = new Intent(activity, CompanyListActivity.class);
                startActivity(intent);
                break;
            case 7:
                // 打开"看过我"页面
                intent = new Intent(activity, MyVisitorActivity.class);
                startActivity(intent);
                break;
            // Flags 8 and 9 open DashanActivityNew with currentType 2 and 1, started for a result
            // so that RESULT_OK closes this screen.
            case 8:
                intent = new Intent(activity, DashanActivityNew.class);
                intent.putExtra("currentType", 2);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case 9:
                intent = new Intent(activity, DashanActivityNew.class);
                intent.putExtra("currentType", 1);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case 10:
                // 打开关注公司
                intent = new Intent(activity, AttentionCorpActivity.class);
                startActivity(intent);
                break;
            case 11:
                // Opens the main activity with index extras 0 and 1 plus a dayuling flag of 1.
                intent = new Intent(activity, NewCytavoOfficialMainActivity.class);
                intent.putExtra("mIndex", 0);
                intent.putExtra("mSecondIndex", 1);
                intent.putExtra("dayuling", 1);
                startActivity(intent);
                break;
            case 12:
                // 打开简历
                intent = new Intent(mContext, ResumeActivity.class);
                mContext.startActivity(intent);
                break;
            case 13:
                // 打开订阅机会
                intent = new Intent(activity, SubscribedChancesActivity.class);
                startActivity(intent);
                break;
            default:
                break;
            }

        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only a RESULT_OK from a screen started with REQUEST_CODE (flags 8 and 9) finishes
            // this activity.
            if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }
