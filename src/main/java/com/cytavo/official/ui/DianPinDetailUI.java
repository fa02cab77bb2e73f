/*
 * Shows one review in detail with its paged comments, and lets the user post a new comment on it.
 * onCreate reads the review id from the intent and then fires two independent requests: the review
 * detail, which fills the list header, and the first comment page. Three shared counters gather
 * the outcomes of those two requests, so that the content, empty or network-error state is chosen
 * only once both have answered. Later comment loads run in next-page or reload mode and never
 * change those counters; a successful post triggers a reload and broadcasts the new count on the
 * default EventBus.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.official.adapters.CommentsAdapter;
import com.cytavo.official.bean.CorpReviewBean;
import com.cytavo.official.bean.DianPingDetailEventBus;
import com.cytavo.official.bean.DianpingDetailBean;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.widget.CommonBottomInputView;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;
import com.cytavo.official.widget.CorpReviewView;
import com.cytavo.official.widget.RoundedImageView;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class DianPinDetailUI extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Intent keys read in onCreate; EXTRA_COMMENT_ID is tried first, and the plain "commentId"
     * string extra is only a fallback when this int is missing or 0.
     */
    public static final String EXTRA_COMMENT_ID = "INTENT_KEY_COMMENT_ID";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_TAB_INDEX = "INTENT_KEY_TAB_INDEX";
    public static final String EXTRA_SOFT_INPUT = "INTENT_KEY_SOFT_INPUT";

    /**
     * The mode decides the requested page and which callbacks affect the screen state. Only
     * MODE_FIRST_PAGE feeds the shared counters, only MODE_RELOAD shows a loading dialog and posts
     * an event, and MODE_NEXT_PAGE appends rows.
     */
    private static final int MODE_FIRST_PAGE = 1;
    private static final int MODE_NEXT_PAGE = 2;
    private static final int MODE_RELOAD = 3;

    private Context context;
    private ListView commentList;
    private CommentsAdapter commentAdapter;
    private RequestData requestData;
    private View footerView;
    private View headerView;
    private View loadMoreView;
    private View loadProgressBar;
    private TextView loadMoreText;
    private TextView networkErrorView;
    private CorpReviewView corpReviewView;
    private CommonBottomInputView bottomInputView;
    private TextView reviewCountView;
    private RelativeLayout praisesLayout;
    private RoundedImageView avatarView0;
    private RoundedImageView avatarView1;
    private RoundedImageView avatarView2;
    private int commentId;
    private int index;
    private int tabIndex;
    private int commentCount;
    /**
     * Number of the last comment page that loaded with data. It changes only on success, so a
     * failed next-page load leaves it as it was and a retry asks for the same page again.
     */
    private int page;
    /**
     * 内容准备好的次数，2表示两个接口都获取到数据了
     */
    private int contentReadyCount;
    /**
     * 服务器无数据的次数，2表示两个接口都无数据
     */
    private int emptyRetryCount;
    /**
     * 网络错误的次数，2表示两个接口都读取错误
     */
    private int netErrorCount;
    /**
     * When set, the soft keyboard is opened once, after both initial requests have produced
     * content.
     */
    private boolean softInputRequested;
    boolean flagFoot = false;
    boolean flagTitle = false;
    private String noticeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.dianpinlistcomments, true);
        titleView.initWhiteTitle(this, getString(R.string.dianpingdetail));
        context = this;
        // commentId stays 0 when neither extra yields a number, and noticeId stays the empty
        // string unless a positive long id was passed.
        if (getIntent() != null) {
            index = getIntent().getIntExtra(EXTRA_INDEX, -1);
            tabIndex = getIntent().getIntExtra(EXTRA_TAB_INDEX, -1);
            commentId = getIntent().getIntExtra(EXTRA_COMMENT_ID, 0);
            if (commentId == 0) {
                String Ids = getIntent().getStringExtra("commentId");
                if (!TextUtil.isEmpty(Ids)) {
                    try {
                        commentId = TextUtil.parseIntSafe(Ids);
                    } catch (NumberFormatException e) {
                        CrashHandler.saveCrashLog(e);
                    }
                }

            }

            softInputRequested = getIntent().getBooleanExtra(EXTRA_SOFT_INPUT, false);
            long id = getIntent().getLongExtra(EXTRA_ID, 0L);
            if (id > 0L) {
                noticeId = String.valueOf(id);
            }
        }

        // The order matters: initViews must run before setupData, because setupData uses the list
        // and footer views. Both must run before the requests, whose callbacks write into those
        // views.
        initViews();
        setupData();
        requestDetail();
        loadComments(MODE_FIRST_PAGE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics event every time the screen comes to the foreground, not only on
        // first creation. The event key is the trimmed string resource.
        MobclickAgent.onEvent(context, context.getResources().getString(R.string.CHECK_COMMENT).trim());
    }

    private void initViews() {
        commentList = (ListView) findViewById(R.id.listComments);
        networkErrorView = (TextView) findViewById(R.id.network_error_attention);
        networkErrorView.setOnClickListener(this);
        // ==============footer===================
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
        loadMoreView = footerView.findViewById(R.id.footer);
        loadProgressBar = footerView.findViewById(R.id.search_progressBar);
        loadMoreText = (TextView) footerView.findViewById(R.id.search_more);
        bottomInputView = (CommonBottomInputView) findViewById(R.id.cbv_review);
        loadMoreView.setOnClickListener(this);
        // ==============header===================
        headerView = getLayoutInflater().inflate(R.layout.layout_header_review, null);
        corpReviewView = (CorpReviewView) headerView.findViewById(R.id.crv_corp_review_detail);
        corpReviewView.setViewConfig(true, index, tabIndex, false);
        reviewCountView = (TextView) headerView.findViewById(R.id.tv_corp_review_count);
        praisesLayout = (RelativeLayout) headerView.findViewById(R.id.rl_praises);
        praisesLayout.setOnClickListener(this);
        avatarView0 = (RoundedImageView) headerView.findViewById(R.id.riv_review0);
        avatarView1 = (RoundedImageView) headerView.findViewById(R.id.riv_review1);
        avatarView2 = (RoundedImageView) headerView.findViewById(R.id.riv_review2);
        // The header is added before setupData calls setAdapter, because ListView on older Android
        // releases rejects headers added after the adapter is set.
        commentList.addHeaderView(headerView);

        bottomInputView.setOnSendClickListener(new CommonBottomInputView.OnSendClickListener() {
            @Override
            public void onSend(String text) {
                // Blank input is dropped without a request. Posts always go out with anonymous set
                // to 1 and trimmed text, tied to the current commentId.
                if (TextUtil.isEmpty(text)) {
                    return;
                }
                DissBeanRequest request = new DissBeanRequest();
                request.reviewId = commentId;
                request.anonymous = 1;
                request.comment = text.trim();
                submitComment(request);
            }
        });

    }

    private void setupData() {
        commentAdapter = new CommentsAdapter(context);
        commentList.setAdapter(commentAdapter);
        requestData = new RequestData();
        requestData.reviewId = commentId;
        requestData.page = 1;
        requestData.pageSize = 30;
        networkErrorView.setVisibility(View.GONE);
        // The footer starts hidden. onFinish of each comment load shows it again only when the
        // server count exceeds the rows already in the adapter.
        setFooterVisible(false);
        loadProgressBar.setVisibility(View.GONE);
        loadMoreText.setVisibility(View.VISIBLE);
    }

    private void setFooterVisible(boolean visible) {
        // Checking getFooterViewsCount keeps footerView from being added twice or removed when
        // absent. This works because footerView is the only footer this list gets.
        if (visible && commentList.getFooterViewsCount() == 0) {
            commentList.addFooterView(footerView);
        }
        if (!visible && commentList.getFooterViewsCount() > 0) {
            commentList.removeFooterView(footerView);
        }
    }

    /**
     * 查看点赞列表或加载更多
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_praises:
                Intent intent = new Intent(this, PraisesActivity.class);
                intent.putExtra("id", commentId);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.footer:
                // While the progress bar is visible a page request is still running, so a second
                // tap would send a duplicate request for the same page+1. The tap is ignored until
                // onFinish resets the bar.
                if (loadProgressBar.getVisibility() == View.VISIBLE) {
                    return;
                }

                loadMoreText.setVisibility(View.GONE);
                loadProgressBar.setVisibility(View.VISIBLE);
                loadComments(MODE_NEXT_PAGE);
                break;
            default:
                break;
        }
    }

    /**
     * Acts once both requests have answered and at least one of them failed. Until then the
     * screen stays as it is.
     */
    private void showNetError() {
        // Example: the comments request fails first, giving netErrorCount=1 and
        // contentReadyCount=0, and nothing is shown yet. If the detail request then fails too, 2+0
        // equals 2 and the error view appears.
        netErrorCount += 1;
        if (netErrorCount + contentReadyCount == 2) {
            showNetErrorView(new CommonNetView.OnReloadClickListener() {

                @Override
                public void onReload() {
                    // All three counters must return to 0 before the new attempt. Otherwise the
                    // sums would already be past 2 and the equality checks would never match
                    // again.
                    contentReadyCount = emptyRetryCount = netErrorCount = 0;
                    requestDetail();
                    loadComments(MODE_FIRST_PAGE);
                }
            });

        }
    }

    /**
     * Counts one request that answered with usable content. An empty first answer that did not yet
     * trigger the empty view also counts here.
     */
    private void onContentReady() {
        contentReadyCount += 1;
        if (contentReadyCount == 2) {
            hideUnusualView();
            if (softInputRequested) {
                Log.d("jdoe----", "showContentView: show");
                bottomInputView.showSoftInputFromWindow();
            }
        } else if (netErrorCount > 0 && contentReadyCount + netErrorCount == 2) {
            netErrorCount -= 1;
            showNetError();
        }
    }

    /**
     * Returns true only on the second empty answer, when the empty view with its reload listener
     * has been shown. On the first empty answer it returns false, so the caller treats that answer
     * as ready content.
     */
    private boolean showEmptyIfNeeded() {
        emptyRetryCount += 1;
        if (emptyRetryCount == 2) {
            showEmptyView(new CommonEmptyView.OnReloadClickListener() {

                @Override
                public void onReload() {
                    contentReadyCount = emptyRetryCount = netErrorCount = 0;
                    requestDetail();
                    loadComments(MODE_FIRST_PAGE);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Detail request, always sent with type 5. The result fills the header and counts toward the
     * two-request state.
     */
    private void requestDetail() {
        GetDetail request = new GetDetail();
        request.id = String.valueOf(commentId);
        request.type = 5;
        request.noticeId = noticeId;
        RequestManager.getInstance().postRequest(ApiUrls.REVIEW_BASE_URL + ApiUrls.REVIEW_DETAIL,
                request, CorpReviewBean.class, null, this,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleDetail((CorpReviewBean) response);
                    }

                    public void handleDetail(CorpReviewBean result) {
                        super.onSuccess(result);
                        if (result != null) {
                            // The header count uses the value formatted by TextUtil.formatCount,
                            // while the reload path writes the raw count.
                            reviewCountView.setText("评论（" + TextUtil.formatCount(result.getCommentCount()) + "）");
                            corpReviewView.setData(DianPinDetailUI.this, result);
                            if (result.getAvatarList() != null && result.getAvatarList().size() > 0) {
                                praisesLayout.setVisibility(View.VISIBLE);
                                ImageLoader imageLoader = ImageLoader.getInstance();
                                DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                                        .showStubImage(R.drawable.bg_no_logo)
                                        .showImageForEmptyUri(R.drawable.bg_no_logo)
                                        .cacheOnDisc()
                                        .cacheOnDisc()
                                        .imageScaleType(ImageScaleType.EXACTLY)
                                        .build();
                                // Up to three avatar slots are filled from the start of the list,
                                // and unused slots are hidden. With two avatars, slot 2 is hidden,
                                // slot 1 gets element 1 and slot 0 gets element 0.
                                if (result.getAvatarList().size() >= 3) {
                                    imageLoader.displayImage(result.getAvatarList().get(2), avatarView2, displayOptions);
                                    avatarView2.setVisibility(View.VISIBLE);
                                } else {
                                    avatarView2.setVisibility(View.GONE);
                                }
                                if (result.getAvatarList().size() >= 2) {
                                    imageLoader.displayImage(result.getAvatarList().get(1), avatarView1, displayOptions);
                                    avatarView1.setVisibility(View.VISIBLE);
                                } else {
                                    avatarView1.setVisibility(View.GONE);
                                }
                                if (result.getAvatarList().size() >= 1) {
                                    imageLoader.displayImage(result.getAvatarList().get(0), avatarView0, displayOptions);
                                    avatarView0.setVisibility(View.VISIBLE);
                                } else {
                                    avatarView0.setVisibility(View.GONE);
                                }
                            } else {
                                praisesLayout.setVisibility(View.GONE);
                            }
                            onContentReady();
                        } else {
                            // A null detail is an empty answer. It counts as ready unless the
                            // comments request has already come back empty, in which case the
                            // empty view is shown instead.
                            if (!showEmptyIfNeeded()) {
                                onContentReady();
                            }
                        }

                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        showNetError();
                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        showNetError();
                    }

                });
    }

    private void loadComments(final int mode) {
        RequestData request = new RequestData();
        // Example: with page=2, a next-page load asks for page 3, and page becomes 3 only after
        // that page arrives with rows. First-page and reload loads always ask for page 1 at 30
        // rows.
        if (mode == MODE_FIRST_PAGE || mode == MODE_RELOAD) {
            request.page = 1;
        } else {
            request.page = page + 1;
        }
        request.pageSize = 30;
        request.reviewId = commentId;

        RequestManager.getInstance().postRequest(ApiUrls.COMMENT_BASE_URL + ApiUrls.COMMENT_LIST, request,
                DianpingDetailBean.class, null, this, new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleComments((DianpingDetailBean) response);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (mode == MODE_RELOAD) {
                            showLoadingDialog();
                        }
                    }

                    public void handleComments(DianpingDetailBean result) {
                        super.onSuccess(result);
                        // commentCount is updated only by a response with rows. An empty page
                        // keeps the previous total, which onFinish then compares against the
                        // adapter.
                        if (result != null && result.getCommentInfos() != null && result.getCommentInfos().size() > 0) {
                            commentCount = result.getCount();
                            if (mode == MODE_FIRST_PAGE) {
                                commentAdapter.setComments(result.getCommentInfos());
                                page = 1;
                                onContentReady();
                            } else if (mode == MODE_RELOAD) {//重新加载
                                commentAdapter.setComments(result.getCommentInfos());
                                page = 1;
                                reviewCountView.setText("评论（" + result.getCount() + "）");
                                DianPingDetailEventBus event = new DianPingDetailEventBus();
                                event.commentCount = commentCount;
                                event.index = index;
                                event.tabIndex = tabIndex;
                                EventBus.getDefault().post(event);
                            } else {//加载更多
                                commentAdapter.addComments(result.getCommentInfos());
                                page += 1;
                            }
                        } else if (mode == MODE_FIRST_PAGE) {
                            if (!showEmptyIfNeeded()) {
                                onContentReady();
                            }
                        }

                    }

                    @Override
                    public void onNoNet() {
                        super.onNoNet();
                        // Failures in next-page or reload mode are ignored, so an error view never
                        // replaces a list that is already showing.
                        if (mode == MODE_FIRST_PAGE) {
                            showNetError();
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        if (mode == MODE_FIRST_PAGE) {
                            showNetError();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (mode == MODE_RELOAD) {
                            closeLoadingDialog();
                        }
                        // Runs after success or failure in every mode. Example: a total of 45 with
                        // 30 rows loaded shows the footer; after the next page brings the rows to
                        // 45, the footer is removed.
                        loadProgressBar.setVisibility(View.GONE);
                        loadMoreText.setVisibility(View.VISIBLE);
                        if (commentCount > commentAdapter.getCount()) {
                            setFooterVisible(true);
                        } else {
                            setFooterVisible(false);
                        }
                    }
                });
    }

    /**
     * The loading dialog covers the post from onStart to onFinish. Only code 0 reloads the list
     * and clears the input; code 100 only shows the blacklist toast, and any other code gives no
     * feedback here.
     */
    private void submitComment(DissBeanRequest request) {
        RequestManager.getInstance().postRequest(ApiUrls.COMMENT_BASE_URL + ApiUrls.COMMENT_SUBMIT, request,
                BaseResponse.class, null, this, new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResult((BaseResponse) response);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    public void handleResult(BaseResponse result) {
                        super.onSuccess(result);
                        if (result != null) {
                            if (result.code == 0) {
                                ToastFactory.getToast(context, getString(R.string.dis_success)).show();
                                loadComments(MODE_RELOAD);
                                bottomInputView.clean();
                            } else if (result.code == 100) {
                                ToastFactory.showToast(context,
                                        context.getResources().getString(R.string.comment_in_blacklist));
                            }

                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * Body of the comment post built in onSend.
     */
    class DissBeanRequest extends BaseRequest {
        int reviewId;
        int anonymous;
        String comment;
    }

    /**
     * Body of the detail request built in requestDetail. noticeId is empty unless a positive id
     * extra was supplied.
     */
    class GetDetail extends BaseRequest {
        int type;
        String id;
        String noticeId;
    }

    /**
     * Body of a comment page request, built anew in each loadComments call.
     */
    class RequestData extends BaseRequest {
        int reviewId;
        int page;
        int pageSize;
    }

}
