/*
 * Shows one tab of a paged news feed: a pull-to-refresh list backed by JobFieldSecretNewsAdapter,
 * plus a scrolling marquee of broadcast items. The tab number comes from the fragment arguments
 * and picks both the request URL and the adapter mode. loadData posts a request. Its callback
 * fills or extends the adapter, stores the server's current page, shows or removes the load-more
 * footer and restarts the marquee with the broadcast list. Pull-down reloads page 1, while pull-up
 * or tapping the footer text asks for the next page. A DianPingDetailEventBus event patches the
 * counters of one list item in place.
 */
package com.cytavo.official.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.official.adapters.JobFieldSecretNewsAdapter;
import com.cytavo.official.bean.CorpReviewBean;
import com.cytavo.official.bean.DianPingDetailEventBus;
import com.cytavo.official.bean.InterviewExpBean;
import com.cytavo.official.bean.JobFieldNewsMarqueeBean;
import com.cytavo.official.bean.JobFieldSecretNewsBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.DianPinDetailUI;
import com.cytavo.official.ui.MianJinDetailUI;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;
import com.cytavo.official.widget.marqueeview.MarqueeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 职场秘闻
 */
public class JobFieldSecretNewsFragment extends BaseFragment {

    /**
     * Tab numbers passed to newInstance; loadData maps 0, 1 and 2 to their own URLs, and the
     * adapter also receives the tab number.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_HOT = 1;

    /**
     * 点评
     */
    public static final int TYPE_CORP_REVIEW = 5;

    /**
     * 面经
     */
    public static final int TYPE_INTERVIEW_EXP = 8;
    /**
     * Handled like TYPE_CORP_REVIEW, both for marquee clicks and for list item updates in
     * onEventMainThread.
     */
    public static final int TYPE_CORP_REVIEW_ALT = 17;


    /**
     * 哪个分页
     */
    private int tabIndex;

    /**
     * Bundle key for the tab number; onCreate reads the same literal value back.
     */
    private static final String ARG_KEY = "param1";

    private MarqueeView marqueeView;
    private PullToRefreshListView refreshListView;

    /**
     * 加载更多相关
     */
    private View footerView;
    /**
     * Inner view of footerView. It stays GONE until the first load succeeds or fails, so the list
     * shows no footer text before then.
     */
    private View footer;
    private View progressBar;
    private TextView moreText;

    /**
     * 列表相关
     */
    private ListView listView;
    JobFieldSecretNewsAdapter newsAdapter;
    /**
     * Most recently loaded page. Each success replaces it with the page the server reports.
     */
    private int page;

    /**
     * Stores the tab number in the arguments, where onCreate picks it up before any view is built.
     */
    public static JobFieldSecretNewsFragment newInstance(int arg) {
        JobFieldSecretNewsFragment fragment = new JobFieldSecretNewsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_KEY, arg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabIndex = getArguments().getInt("param1");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The content layout must be set before findViews looks up views in getView(), and
        // setUpViewsAndData needs those views, so these three calls stay in this order.
        setContentView(R.layout.fragment_job_field_secret_news);
        findViews(getView());
        setUpViewsAndData(savedInstanceState);
    }

    protected void findViews(View view) {
        contentContainer = (FrameLayout) view.findViewById(R.id.fl_content_container);
        unusualContainer = (FrameLayout) view.findViewById(R.id.fl_unusual_content_container);
        marqueeView = (MarqueeView) view.findViewById(R.id.marqueeView);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.ptr_lv_job_field_secret_news);
        listView = refreshListView.getRefreshableView();
    }

    protected void setUpViewsAndData(Bundle savedInstanceState) {
        initViews();

        footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, null);
        footer = footerView.findViewById(R.id.footer);
        progressBar = footerView.findViewById(R.id.search_progressBar);
        moreText = (TextView) footerView.findViewById(R.id.search_more);
        footer.setVisibility(View.GONE);
        // The footer is added before setAdapter, which older ListView versions require for footer
        // views to appear at all.
        listView.addFooterView(footerView);

        newsAdapter = new JobFieldSecretNewsAdapter(getActivity(), tabIndex);
        listView.setAdapter(newsAdapter);

        // Initial load: page 1, replacing any adapter items.
        loadData(0);

        // 设置轮播相关回调
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int index, TextView item, JobFieldNewsMarqueeBean bean) {
                // Review types open the review detail with the comment id, and the interview type
                // opens the interview detail with the quiz id. Any other info type does nothing on
                // click.
                if (bean.getInfoType() == TYPE_CORP_REVIEW || bean.getInfoType() == TYPE_CORP_REVIEW_ALT) {
                    Intent intent = new Intent(getContext(), DianPinDetailUI.class);
                    intent.putExtra("INTENT_KEY_COMMENT_ID", bean.getCommentOrQuizId());
                    intent.putExtra("index", index);
                    intent.putExtra("INTENT_KEY_TAB_INDEX", tabIndex);
                    getActivity().startActivity(intent);
                } else if (bean.getInfoType() == TYPE_INTERVIEW_EXP) {
                    Intent intent = new Intent(context, MianJinDetailUI.class);
                    intent.putExtra("INTENT_KEY_QUIZ_ID", bean.getCommentOrQuizId());
                    intent.putExtra("index", index);
                    intent.putExtra("INTENT_KEY_TAB_INDEX", tabIndex);
                    getActivity().startActivity(intent);
                }
            }
        });

        // Pull-down reloads from page 1 and replaces the list; pull-up appends the next page.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(1);
            }
        });

        moreText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Swaps the text for the spinner while the next page loads; both the success and
                // the failure paths swap them back.
                moreText.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadData(1);
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean isShow) {
        super.onHiddenChanged(isShow);
        // onHiddenChanged passes true when the fragment becomes hidden, so the marquee flips only
        // while this tab is shown.
        if (isShow) {
            marqueeView.stopFlipping();
        } else {
            marqueeView.startFlipping();
        }
    }

    /**
     * Mode 0 requests page 1 and replaces the adapter items. Any other mode requests page + 1 and
     * appends. For example, after a success that reports curPage 2, mode 1 asks for page 3.
     */
    private void loadData(final int mode) {

        String url = "";
        if (tabIndex == TYPE_ALL) {
            url = ApiUrls.JOB_FIELD_SECRET_NEWS_TAB_0;
        } else if (tabIndex == TYPE_HOT) {
            url = ApiUrls.JOB_FIELD_SECRET_NEWS_TAB_1;
        } else if (tabIndex == 2) {
            url = ApiUrls.JOB_FIELD_SECRET_NEWS_TAB_2;
        }

        RequestBean requestBean = new RequestBean();
        // page itself changes only on success, so a failed load-more asks for the same page again.
        if (mode == 0) {
            requestBean.page = 1;
        } else {
            requestBean.page = page + 1;
        }
        // Fixed page size of 30 items per request.
        requestBean.pageSize = 30;

        RequestManager.getInstance().postRequest(url, requestBean, JobFieldSecretNewsBean.class, null, getActivity(),
                new HttpCallback<JobFieldSecretNewsBean>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Flipping stops for the duration of the request and restarts only after a
                        // successful response, with the fresh broadcast list.
                        marqueeView.stopFlipping();
                    }

                    @Override
                    public void onSuccess(JobFieldSecretNewsBean bean) {
                        super.onSuccess(bean);
                        // A null bean or null data counts as empty. The empty view with a reload
                        // button appears only when the adapter has nothing yet; otherwise the
                        // current items stay.
                        if (bean != null && bean.getData() != null) {

                            if (mode == 0) {
                                newsAdapter.setItems(bean.getData().getInfoList());
                            } else {
                                newsAdapter.addItems(bean.getData().getInfoList());
                            }
                            // page follows the server's curPage rather than a local counter, so
                            // the next load-more requests curPage + 1.
                            page = bean.getData().getCurPage();
                            footer.setVisibility(View.VISIBLE);
                            moreText.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);

                            // isLastPage 0 keeps the footer attached. Any other value removes it,
                            // so the load-more text is no longer offered.
                            if (bean.getData().getIsLastPage() == 0) { // 还有下一页
                                setFooterVisible(true);
                            } else {
                                setFooterVisible(false);
                            }
                            hideLoadingView();

                            marqueeView.startWithList(bean.getData().getBroadcast());
                        } else {
                            if (newsAdapter.isEmpty()) {
                                showEmptyView(new CommonEmptyView.OnReloadClickListener() {
                                    @Override
                                    public void onReload() {
                                        loadData(0);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        showLoadFailed();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends the pull-to-refresh animation started by either pull direction.
                        refreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        showLoadFailed();
                    }
                });

    }

    /**
     * 显示加载失败
     */
    private void showLoadFailed() {
        // The full-screen network error view, with a reload of page 1, appears only for an empty
        // list. With items present, only the footer text is restored, so the user can tap to retry
        // the same page.
        if (newsAdapter.isEmpty()) {
            showNetErrorView(new CommonNetView.OnReloadClickListener() {
                @Override
                public void onReload() {
                    loadData(0);
                }
            });
        }
        footer.setVisibility(View.VISIBLE);
        moreText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void setFooterVisible(boolean visible) {
        // Removing before adding keeps a single copy of footerView at the end of the list. Any
        // exception from the removal is logged through CrashHandler, and the add still runs.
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

    /**
     * Request body holding the page number and page size, passed to postRequest.
     */
    private class RequestBean extends BaseRequest {
        public int page;
        public int pageSize;
    }


    /**
     * Applies counter changes to one list item. The event must carry this fragment's tabIndex and
     * a non-negative index below the adapter count; otherwise it is ignored.
     */
    public void onEventMainThread(DianPingDetailEventBus event) {
        //重新赋值对象  然后adapter.notifyDataSetChanged()
        if (tabIndex == event.tabIndex) {
            if (event.index >= 0 && event.tabIndex >= 0) {
                if (event.index < newsAdapter.getCount()) {
                    if (newsAdapter == null) {
                        return;
                    }
                    // Each branch decodes the item's content into a bean, applies only counters
                    // that are not -1, and writes the bean back as JSON with setT. For example,
                    // shareCount 4, praiseCount -1 and commentCount 9 update the share and comment
                    // counts and leave appreciation and praise untouched.
                    int type = newsAdapter.getItemAt(event.index).getType();
                    if (type == TYPE_CORP_REVIEW || type == TYPE_CORP_REVIEW_ALT) {
                        CorpReviewBean b = newsAdapter.getItemAt(event.index).getContent(CorpReviewBean.class);
                        if (event.shareCount != -1) {
                            b.setShareCount(event.shareCount);
                        }
                        if (event.praiseCount != -1) {
                            b.setAppreciationCount(event.praiseCount);
                            b.setPraise(event.praise);
                        }
                        if (event.commentCount != -1) {
                            b.setCommentCount(event.commentCount);
                        }
                        newsAdapter.getItemAt(event.index).setT(b.toJsonObject());
                    } else if (type == TYPE_INTERVIEW_EXP) {
                        InterviewExpBean b = newsAdapter.getItemAt(event.index).getContent(InterviewExpBean.class);
                        if (event.shareCount != -1) {
                            b.setShareCount(event.shareCount);
                        }
                        if (event.praiseCount != -1) {
                            b.setAppreciationCount(event.praiseCount);
                            b.setPraise(event.praise);
                        }
                        if (event.commentCount != -1) {
                            b.setCommentCount(event.commentCount);
                        }
                        newsAdapter.getItemAt(event.index).setT(b.toJsonObject());
                    }
                    // Redraws the list so the rewritten JSON is shown.
                    newsAdapter.notifyDataSetChanged();
                }

            }
        }
    }
}
