/*
 * Shows one discussion topic with its comments and lets the user post comments or replies to it.
 * onCreate reads the topic id from the intent, builds the views, then requests the topic detail.
 * Only a parsed detail starts the first comment-page request. That request's callback hands the
 * page to UiHandler through the shared newComments field, so the list, the counter and the footer
 * change on the handler's thread. Paging state lives in currentPage and noMoreData, and the footer
 * view is added or removed depending on the page size. A successful post sends the
 * "strategy_info_Send" broadcast, which the activity's own receiver turns into a reload of the
 * comments.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.adapters.TopicCommentAdapter;
import com.cytavo.official.bean.CommentInfosBean;
import com.cytavo.official.bean.DianPingBean;
import com.cytavo.official.bean.ListCommentsBean;
import com.cytavo.official.bean.ListTopicsBean;
import com.cytavo.official.bean.RequestListBean;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.event.ShareDialog;
import com.cytavo.official.http.BaseRequest;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.protocol.NetworkException;
import com.cytavo.official.protocol.NetworkManager;
import com.cytavo.official.protocol.RequestCallback2;
import com.cytavo.official.protocol.ResponseListener;
import com.cytavo.official.util.DateUtil;
import com.cytavo.official.util.JsonUtil;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.ViewReleaser;
import com.cytavo.official.widget.ToastFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own listener for three things: TextWatcher enables the send button,
 * OnClickListener handles every button and header click, and OnItemClickListener picks a comment
 * to reply to.
 */
public class NoticeCommentsUI extends BaseCustomTitleActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener{
    private ListView commentList;
    private Context context;
    private NetworkManager httpRequester;
    /**
     * Backing list handed to TopicCommentAdapter in initList; UiHandler clears and refills it in
     * place, so the adapter keeps reading the same instance after notifyDataSetChanged.
     */
    private ArrayList<CommentInfosBean> comments;
    /**
     * Last page parsed by a comment callback and read by UiHandler on MSG_COMMENTS_LOADED; each
     * new response overwrites it before the message is posted.
     */
    private ArrayList<CommentInfosBean> newComments;
    private TopicCommentAdapter commentAdapter;
    private boolean loadPending;
    /**
     * Set to true by CommentListCallback.onWait; the footer click only asks for another page while
     * this is true and the list is non-empty.
     */
    private boolean noMoreData;
    private View footerView;
    private View footerLayout;
    private View footerProgress;
    private TextView footerText;
    private TextView networkErrorView;
    /**
     * Created in a field initializer, so the no-arg Handler constructor binds it to the looper of
     * the thread that constructs the activity; every view update in this class goes through it.
     */
    private UiHandler uiHandler = new UiHandler();
    /**
     * Body for every comment-list request; created in initList because useListRequest is false,
     * and reused with its page and topicId rewritten on each request.
     */
    private RequestData topicRequest;
    private RequestListBean listRequest;
    private String userId;
    private int unusedCount = 0;
    private ImageView overlayImage;
    /**
     * Total comment count, first taken from the detail response, then overwritten by each comment
     * page's count and shown in the header.
     */
    private int commentCount;
    private AppPreferences userSession;
    private EditText inputEdit;
    private Button sendButton;
    /**
     * Comment chosen by tapping a list row; while set, the next post replies to its id. Cleared
     * only after a successful post.
     */
    private CommentInfosBean replyTarget;
    /**
     * Parsed from the "commentId" extra; stays 0 when the extra is empty. Sent as the topic id of
     * the detail, list and add-comment requests.
     */
    private int topicId;


    /**
     * Alternative header source; the header and avatar handlers fall back to it only while
     * dianPing is null.
     */
    ListTopicsBean topicBean;

    /**
     * Topic detail parsed in loadTopicDetail's callback and null until that response arrives; the
     * share, company and topic-entry clicks do nothing while it is null.
     */
    private DianPingBean dianPing;
    TextView commentCountView;
    TextView authorNameView;
    private TextView companyName;
    TextView titleView;
    TextView contentView;
    TextView timeView;
    TextView checkAllView;
    ImageView avatarView;
    ImageView logoView;


    LinearLayout contentLayout;
    private LinearLayout topicEntry;
    private View headerView;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    /**
     * Set only when the "id" long extra is positive; otherwise it stays null in the detail
     * request.
     */
    String noticeId;
    /**
     * Fixed at false, so initList always takes the topicRequest branch.
     */
    private boolean useListRequest = false;
    /**
     * 弹出loadingDialog
     */
    private static final int MSG_SHOW_LOADING = 17001;
    /**
     * 评论数据加载完成
     */
    private static final int MSG_COMMENTS_LOADED = 17002;
    /**
     * 评论数据加载失败
     */
    private static final int MSG_LOAD_FAILED = 17003;
    /**
     * 取消弹出loadingDialog
     */
    private static final int MSG_HIDE_LOADING = 17004;

    private static final int MSG_REFRESH_LIST = 17005;
    private static final int MSG_FOOTER_IDLE = 17006;
    private static final int MSG_NETWORK_ERROR = 999999;
    private static final int MSG_NETWORK_NULL = 888888;
    private static final int MSG_DATA_NULL = 777777;
    private static final int MSG_REQUEST_STARTED = 666666;
    /**
     * 评论数据加载完成
     */
    private static final int MSG_COMMENTS_LOADED_V2 = 17007;
    /**
     * 详情加载完成
     */
    private static final int MSG_DETAIL_LOADED = 888;
    private static final int MSG_SHOW_OVERLAY = 6;
    private static final int MSG_HIDE_OVERLAY = 5;
    /**
     * Modes travel as arg1 to UiHandler: MODE_NEW (1) restarts at the first page and replaces the
     * list, MODE_HOT (2) requests the next page and appends it.
     */
    public static final int MODE_ALL = 0;
    public static final int MODE_NEW = 1;
    public static final int MODE_HOT = 2;
    public static final String TAB_INDEX_KEY = "tab_index";
    public static final int TAB_ALL = 0;
    public static final int TAB_NEW = 1;
    public static final int TAB_HOT = 2;
    public static final int TAB_MINE = 3;
    public static final int TAB_OTHER = 4;
    public static final String INFO_EXTRA = "infor";
    private static final int MSG_RELOAD_COMMENTS = 7;
    private static final int MSG_SEND_FAILED_8 = 8;
    /**
     * Posted when the add-comment response has code 0; MSG_SEND_FAIL and MSG_SEND_FAILED_8 share
     * one failure branch in UiHandler.
     */
    private static final int MSG_SEND_SUCCESS = 100;
    private static final int MSG_SEND_FAIL = 101;
    /**
     * Mode of the first load, with the same value 0 as MODE_ALL: the handler clears the list
     * before adding the page, and onWait closes the loading dialog.
     */
    private static final int MODE_REFRESH = 0;
    /**
     * Page numbering starts at 1; firstPageNo * pageSize (1 * 30 = 30) is the row count a page
     * must reach for the footer to be shown.
     */
    private int firstPageNo = 1;
    private int pageSize = 30;
    /**
     * Next page to request. requestComments resets it to firstPageNo for every mode except
     * MODE_HOT, and each parsed response increments it, so after the first load it is 2.
     */
    private int currentPage = 1;
    /**
     * Listens for "strategy_info_Send", which this activity broadcasts itself after a successful
     * post. The MSG_RELOAD_COMMENTS it posts refetches the first page and replaces the list.
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver sendReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("strategy_info_Send")) {
                uiHandler.sendEmptyMessage(MSG_RELOAD_COMMENTS);
            }
        }
    };
    GetDetail detailRequest = null;

    /**
     * Order matters here: initViews assigns commentList and the footer views that initHeaderView
     * and initList use, and initList creates topicRequest before loadTopicDetail's callback passes
     * it to requestComments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disslistcomments, getString(R.string.topic_detail));
        context = this;
        userSession = AppPreferences.getInstance(context);
        // Missing extras fall back to defaults: an "id" of 0 leaves noticeId null, and a missing
        // "type" stores -1 in noticeType.
        long dianpingId = getIntent().getLongExtra("id", 0);
        if(dianpingId>0){
            noticeId = String.valueOf(dianpingId);
        }
        noticeType = getIntent().getIntExtra("type", -1);
        String tid = getIntent().getStringExtra("commentId");
        // An empty "commentId" skips parsing; a NumberFormatException is logged through
        // CrashHandler and leaves topicId at 0.
        if(!TextUtil.isEmpty(tid)){
            try {
                topicId = TextUtil.parseIntSafe(tid);
            } catch (NumberFormatException e) {
                CrashHandler.saveCrashLog(e);
            }
        }
        imageLoader = ImageLoader.getInstance();
        // Images show bg_no_logo while loading and for empty URIs, are cached on disk, and are
        // scaled EXACTLY into the target views.
        displayOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_no_logo)
                .showImageForEmptyUri(R.drawable.bg_no_logo)
                .cacheOnDisc().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY).build();
        initViews();
        initHeaderView();
        initList();
        detailRequest = new GetDetail();
        // Passes false as the callback's progress flag; the comment request started after the
        // detail arrives asks for the loading dialog itself.
        loadTopicDetail(false);

        registerSendReceiver();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports an analytics event named by the trimmed CHECK_DISCUSSION string each time the
        // activity resumes.
        MobclickAgent.onEvent(context, context.getResources().getString(R.string.CHECK_DISCUSSION).trim());
    }

    /**
     * Builds the list header holding the topic's author, title, content, time and logo, attached
     * as position 0 of commentList. On the onCreate path dianPing has not been loaded yet, so
     * MSG_DETAIL_LOADED fills the header later; the branches here apply only when a bean is
     * already present.
     */
    private void initHeaderView(){
        headerView = getLayoutInflater().inflate(R.layout.disitemhead, null);
        topicEntry = (LinearLayout) headerView.findViewById(R.id.queryAllTopcis);
        commentCountView = (TextView)headerView.findViewById(R.id.countShu);
        authorNameView = (TextView) headerView.findViewById(R.id.authorName);
        companyName = (TextView) headerView.findViewById(R.id.tv_company);
        companyName.setOnClickListener(this);
        titleView = (TextView) headerView.findViewById(R.id.title);
        contentView = (TextView) headerView.findViewById(R.id.contents);
        timeView = (TextView) headerView.findViewById(R.id.createTime);
        avatarView = (ImageView) headerView.findViewById(R.id.authorAvatar);
        avatarView.setOnClickListener(this);
        logoView = (ImageView) headerView.findViewById(R.id.logoUrl);
        checkAllView = (TextView) headerView.findViewById(R.id.textval);
        checkAllView.setText(getResources().getString(R.string.check_all_dis));
        contentLayout = (LinearLayout) headerView.findViewById(R.id.dislayout);
        contentLayout.setVisibility(View.GONE);
        if (dianPing != null) {
            // An isAnonymous value of 1 shows the author's name and avatar; any other value shows
            // the R.string.niming text with the ic_avatar drawable.
            if(dianPing.getIsAnonymous()==1){
                authorNameView.setText(dianPing.getAuthorName());
                imageLoader.displayImage(dianPing.getAuthorAvatar(), avatarView, displayOptions);
            }else{
                authorNameView.setText(getResources().getString(R.string.niming));
                avatarView.setImageResource(R.drawable.ic_avatar);
            }
            corpId = dianPing.getCorpId();
            titleView.setText(dianPing.getTitle());
            contentView.setText(TextUtil.removeImageTags(dianPing.getContents()));
            timeView.setText(DateUtil.formatDate(dianPing.getCreateTime()));
            imageLoader.displayImage(dianPing.getLogoUrl(), logoView, displayOptions);
        } else if (topicBean != null) {
            if(topicBean.getIsAnonymous()==1){
                authorNameView.setText(topicBean.getAuthorName());
                imageLoader.displayImage(topicBean.getAuthorAvatar(), avatarView, displayOptions);
            }else{
                authorNameView.setText(getResources().getString(R.string.niming));
                avatarView.setImageResource(R.drawable.ic_avatar);
            }
            corpId = topicBean.getCorpId();
            titleView.setText(topicBean.getTitle());
            contentView.setText(TextUtil.removeImageTags(topicBean.getContents()));
            timeView.setText(DateUtil.formatDate(topicBean.getCreateTime()));
        }

        // Opens DissListByTopicIdUI with the loaded topic's corp id; ignored until dianPing is
        // set.
        topicEntry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dianPing == null) {
                    return;
                }
                Intent i = new Intent();
                i.putExtra("corpId", dianPing.getCorpId());
                i.setClass(context, DissListByTopicIdUI.class);
                startActivity(i);
            }
        });
        // Added before initList calls setAdapter; ListView on platforms before API 19 rejects
        // header views added after an adapter is set.
        commentList.addHeaderView(headerView);
    }

    private void registerSendReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("strategy_info_Send");
        context.registerReceiver(sendReceiver, filter);
    }

    /**
     * Sends one page request for topicId. MODE_REFRESH also hides a visible network error view.
     * For example, after the first load currentPage is 2, so a MODE_HOT request asks for page 2
     * and, if parsed, leaves currentPage at 3.
     */
    private void requestComments(RequestData data, int mode, boolean loading) {
        if (mode == MODE_REFRESH) {
            if (networkErrorView.getVisibility() == View.VISIBLE) {
                networkErrorView.setVisibility(View.INVISIBLE);
            }
        }
        // Copied on every request because topicRequest only holds the value topicId had when
        // initList ran.
        data.topicId = topicId;
        if (mode != MODE_HOT) {
            currentPage = firstPageNo;
        }
        data.page = currentPage;
        // 调用评论接口
        NetworkManager.getInstance(context).requestSimple(ApiUrls.DISCUSS_BASE_URL + ApiUrls.DISCUSS_COMMENTS,
                JsonUtil.toJson(data),
                new CommentListCallback(mode, loading));
    }

    /**
     * Requests the topic detail with the fixed type 7, the topic id as a string, and noticeId.
     * Only a parsed DianPingBean stores the count, updates the header and starts the first
     * MODE_REFRESH comment request with loading; a null parse leaves the header and list empty.
     */
    private void loadTopicDetail(boolean showProgress) {
        GetDetail getDp = new GetDetail();
        getDp.id = String.valueOf(topicId);
        getDp.type = 7;
        getDp.noticeId = noticeId;
        NetworkManager.getInstance(this).requestSimple(ApiUrls.DETAIL_BASE_URL + ApiUrls.DISCUSS_DETAIL,
                JsonUtil.toJson(getDp), new RequestCallback2(this, showProgress) {

                    @Override
                    public void handleResult(String json) {
                        dianPing = JsonUtil.parseDianPing(json);
                        if (dianPing != null) {
                            commentCount = dianPing.getCommentCount();
                            // Header views are updated by posting to uiHandler rather than being
                            // touched inside the callback.
                            uiHandler.sendEmptyMessage(MSG_DETAIL_LOADED);
                            requestComments(topicRequest,MODE_REFRESH,true);
                        }
                    }
                });
    }

    /**
     * Wires the title share button, list, error view, input box and send button. The footer is
     * inflated here but not attached; setFooterVisible adds or removes it later.
     */
    private void initViews(){
        title_btn_save.setBackgroundResource(R.drawable.icon_share_white);
        title_btn_save.setVisibility(View.VISIBLE);
        ll_title_btn_save.setOnClickListener(this);
        httpRequester = NetworkManager.getInstance(context);
        commentList = (ListView) findViewById(R.id.listComments);
        networkErrorView = (TextView) findViewById(R.id.network_error_attention);
        commentList.setDivider(null);
        commentList.setDividerHeight(0);
        commentList.setSelector(R.drawable.selector_career_talk_item);
        networkErrorView.setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.input_edit);
        sendButton = (Button) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);
        // 底部
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_footer, null);
        footerLayout = footerView.findViewById(R.id.footer);
        footerProgress = footerView.findViewById(R.id.search_progressBar);
        footerText = (TextView) footerView.findViewById(R.id.search_more);
        footerLayout.setOnClickListener(this);
        inputEdit.addTextChangedListener(this);
        // Hides the zanLayout block of the shared layout.
        findViewById(R.id.zanLayout).setVisibility(View.GONE);
    }

    /**
     * Binds the adapter to the comments list and prepares the request body for the active branch.
     * With useListRequest false, topicRequest gets a page size of 30, matching pageSize, so the
     * footer threshold in UiHandler lines up with a full page.
     */
    private void initList(){
        listRequest = new RequestListBean();
        comments = new ArrayList<CommentInfosBean>();
        commentAdapter = new TopicCommentAdapter(context, comments);
        commentList.setAdapter(commentAdapter);
        commentList.setOnItemClickListener(this);
        if(useListRequest){
            listRequest.setPageNo(firstPageNo);
            listRequest.setPageIndex(firstPageNo);
            listRequest.setPageSize(pageSize);
            userId = userSession.getUid();
            listRequest.setUid(userId);
            listRequest.setSearchType(0);
        }else {
            topicRequest = new RequestData();
            topicRequest.pagesize = 30;
            topicRequest.topicId = topicId;
        }

        // Starting state: error view gone, footer detached, and the footer text shown instead of
        // its progress bar.
        networkErrorView.setVisibility(View.GONE);
        setFooterVisible(false);
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.VISIBLE);
    }

    /**
     * Attaching or detaching is guarded by the footer count, so repeated calls with the same value
     * change nothing; footerView is the only footer this list ever gets.
     */
    private void setFooterVisible(boolean visible) {
        if (visible && commentList.getFooterViewsCount() == 0) {
            commentList.addFooterView(footerView);
        }
        if (!visible && commentList.getFooterViewsCount() > 0) {
            commentList.removeFooterView(footerView);
        }
    }

    /**
     * Unregisters the receiver registered in onCreate and drops queued UiHandler messages, so
     * pending updates do not reach views of the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(sendReceiver);
        ViewReleaser.clearList(comments);
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Ignored while the footer progress bar is already showing. A click swaps the text for
            // the progress bar, then requests the next page in MODE_HOT only if noMoreData is true
            // and at least one comment is loaded.
            case R.id.footer:// 点击底部
                if (footerProgress.getVisibility() == View.VISIBLE) {
                    return;
                }
                LogUtil.logInfo("footView", "click");
                footerText.setVisibility(View.GONE);
                footerProgress.setVisibility(View.VISIBLE);
                if (!noMoreData || comments.size() <= 0) {
                    return;
                }
                // MODE_HOT appends the returned page to the list.
                requestComments(topicRequest, MODE_HOT, true);
                break;
            // Opens the author's card. Nothing happens when the shown bean's isAnonymous is 0, or
            // when no bean gives a non-empty id other than "0". The current session's own id opens
            // SelfCardActivity without extras; any other id is passed as the "uid" extra.
            case R.id.authorAvatar:
                String uid = "";
                if (dianPing != null) {
                    uid = Long.toString(dianPing.getAuthorId());
                    if (dianPing.getIsAnonymous() == 0) {
                        return;
                    }
                } else if (topicBean != null) {
                    uid = Long.toString(topicBean.getAuthorId());
                    if (topicBean.getIsAnonymous() == 0) {
                        return;
                    }
                }

                if (!TextUtil.isEmpty(uid) && !"0".equals(uid)) {
                    if (CytavoApp.getInstance().getSessionTag().equals(uid)) {
                        Intent i = new Intent(context, SelfCardActivity.class);
                        context.startActivity(i);
                    } else {
                        Intent intent = new Intent(context, SelfCardActivity.class);
                        if (dianPing != null) {
                            intent.putExtra("uid", dianPing.getAuthorId());
                        } else {
                            intent.putExtra("uid", topicBean.getAuthorId());
                        }
                        context.startActivity(intent);
                    }
                }
                break;
            // Opens CompanyIndexUI with the loaded topic's corp id.
            case R.id.tv_company:
                if(dianPing==null){
                    return;
                }
                Intent companyIntent = new Intent(context, CompanyIndexUI.class);
                companyIntent.putExtra("corpId", dianPing.getCorpId());
                startActivity(companyIntent);
                break;
            // Posts the trimmed input and ignores blank text. The reply prefix inserted by
            // onItemClick stays part of the content. repliedId is 0 for a top-level comment and
            // the tapped comment's id otherwise; anonymous is always set to 1 here.
            case R.id.send_btn:
                String comment = inputEdit.getText().toString().trim();
                if(TextUtil.isEmpty(comment)){
                    return;
                }
                DissRequestBean reply = new DissRequestBean();
                // topicId is 0 by default, so this check only rejects a negative parsed id.
                if(topicId>=0){
                    reply.topicId = topicId;
                }else{
                    return;
                }
                reply.content = comment;
                reply.anonymous = 1;
                if(replyTarget==null){
                    reply.repliedId = 0;
                    sendComment(reply, 0);
                }else{
                    reply.repliedId = replyTarget.getCommentId();
                    sendComment(reply, 1);
                }
                break;
            // Builds a share from the loaded detail: the company name as title, "#title#" followed
            // by the tuijian_tl string and the link as text, the logo as image, and the link alone
            // as target. For example, corp id 42 and topicId 7 give the weburl_gs_www string
            // followed by "42/discuss/7".
            case R.id.ll_title_btn_save:
                if(dianPing==null){
                    return;
                }
                ShareDialog shareDialog = new ShareDialog(this, 0);
                shareDialog.setShareContent(dianPing.getCompanyName(), "#"
                        + dianPing.getTitle() + "#"
                        + context.getResources().getString(R.string.tuijian_tl)
                        + context.getResources().getString(R.string.weburl_gs_www)
                        + dianPing.getCorpId() + "/discuss/" + topicId, dianPing.getLogoUrl(),
                        context.getResources().getString(R.string.weburl_gs_www)
                            + dianPing.getCorpId() + "/discuss/" + topicId, new UMShareListener() {
                            // Only success and error show a toast; onCancel and onStart do
                            // nothing.
                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Toast.makeText(NoticeCommentsUI.this, "分享成功", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Toast.makeText(NoticeCommentsUI.this, "分享失败", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }
                        });
                shareDialog.show();
                break;
            default:
                break;
        }
    }


    /**
     * Callback for comment-list requests. mode decides whether UiHandler replaces or appends the
     * page and which loading state onWait resets; showLoading decides whether onStart2 shows the
     * dialog.
     */
    class CommentListCallback implements ResponseListener{
        private boolean finished;
        private int mode;
        private boolean showLoading;

        public CommentListCallback(int mode, boolean showLoading){
            finished = false;
            this.mode= mode;
            this.showLoading = showLoading;
        }

        @Override
        public void onResult2(String response) {
            LogUtil.logInfo("json", response);
            ListCommentsBean data = JsonUtil.parseListComments(response);
            if (data != null) {
                currentPage++;
                newComments = data.getCommentInfos();

                commentCount = data.getCount();
                Message msg = uiHandler.obtainMessage();
                msg.what = MSG_COMMENTS_LOADED;
                msg.arg1 = mode;
                uiHandler.sendMessage(msg);
            } else {
                uiHandler.sendEmptyMessage(MSG_LOAD_FAILED);
            }
        }

        @Override
        public void onStart2() {
            if (showLoading){
                uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
            }
        }

        @Override
        public void onWait() {
            if (!finished) {
                noMoreData = true;
                uiHandler.sendEmptyMessage(MSG_REQUEST_STARTED);
                switch (mode) {
                    case MODE_REFRESH:
                        uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                        break;
                    case MODE_NEW:
                        Message msg = uiHandler.obtainMessage();
                        msg.what = MSG_REFRESH_LIST;
                        uiHandler.sendMessage(msg);
                        break;
                    case MODE_HOT:
                        uiHandler.sendEmptyMessage(MSG_FOOTER_IDLE);
                        break;
                    default:
                        break;
                }

            }

        }

        @Override
        public void onError2(NetworkException ne) {
            uiHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
        }

        @Override
        public void onComplete() {
            uiHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
        }

        /**
         * 结束加载：回退页码并恢复底部状态
         */
        private void resetFooterState() {
            finished = true;
            if (!noMoreData && comments.size() == 0) {
                uiHandler.sendEmptyMessage(MSG_DATA_NULL);
            }

            switch (mode) {
                case MODE_REFRESH:
                    uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                    break;
                case MODE_NEW:
                    Message msg = uiHandler.obtainMessage();
                    msg.what = MSG_REFRESH_LIST;
                    uiHandler.sendMessage(msg);
                    break;
                case MODE_HOT:
                    int page = listRequest.getPageNo();
                    if (page > firstPageNo) {
                        page--;
                        listRequest.setPageNo(page);
                        listRequest.setPageIndex(page);
                    } else {
                        listRequest.setPageNo(firstPageNo);
                        listRequest.setPageIndex(firstPageNo);
                    }
                    uiHandler.sendEmptyMessage(MSG_FOOTER_IDLE);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Applies every view change posted by the request callbacks and the broadcast receiver.
     */
    class UiHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    showLoadingDialog();
                    break;
                // These three messages only close the loading dialog.
                case MSG_HIDE_LOADING:
                case MSG_REFRESH_LIST:
                case MSG_LOAD_FAILED:
                    closeLoadingDialog();
                    break;
                // MODE_REFRESH and MODE_NEW replace the list with the new page, MODE_HOT appends
                // it, and any other mode leaves the list untouched. The footer shows only for a
                // page of at least 30 rows: a 30-row page shows it, while a 12-row or null page
                // hides it.
                case MSG_COMMENTS_LOADED:
                    closeLoadingDialog();
                    if (msg.arg1 == MODE_REFRESH || msg.arg1 == MODE_NEW) {
                        if (comments != null) {
                            comments.clear();
                        } else {
                            comments = new ArrayList<CommentInfosBean>();
                        }
                    } else if (msg.arg1 != MODE_HOT) {
                        break;
                    }
                    if(newComments!=null){
                        comments.addAll(newComments);
                    }
                    // Shows the count from the latest response, not the number of rows loaded.
                    commentCountView.setText(""+commentCount);
                    commentAdapter.notifyDataSetChanged();
                    if (newComments == null || newComments.size() < firstPageNo * pageSize) {
                        setFooterVisible(false);
                    } else {
                        setFooterVisible(true);
                    }
                    break;
                case MSG_FOOTER_IDLE:
                    footerProgress.setVisibility(View.GONE);
                    footerText.setVisibility(View.VISIBLE);
                    break;
                case MSG_REQUEST_STARTED:
                    networkErrorView.setVisibility(View.GONE);
                    break;
                case MSG_NETWORK_ERROR:
                    ToastFactory.getToast(context, getString(R.string.network_error)).show();
                    break;
                case MSG_NETWORK_NULL:
                    ToastFactory.getToast(context, getString(R.string.network_null)).show();
                    break;
                case MSG_DATA_NULL:
                    ToastFactory.getToast(context, getString(R.string.data_null)).show();
                    break;
                case MSG_SHOW_OVERLAY:
                    overlayImage.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_OVERLAY:
                    overlayImage.setVisibility(View.GONE);
                    break;
                // Posted by sendReceiver; mode 1 is MODE_NEW, which restarts at page 1 and
                // replaces the list.
                case MSG_RELOAD_COMMENTS:
                    requestComments(topicRequest,1,true);
                    break;
                // Clears the input and the reply target, shows the success toast, and broadcasts
                // "strategy_info_Send", which comes back through sendReceiver as
                // MSG_RELOAD_COMMENTS.
                case MSG_SEND_SUCCESS:
                    closeLoadingDialog();
                    inputEdit.setText("");
                    replyTarget = null;
                    ToastFactory.getToast(context,
                            getString(R.string.strategy_pinglun_repl)).show();
                    Intent i = new Intent();
                    i.setAction("strategy_info_Send");
                    sendBroadcast(i);
                    break;
                case MSG_SEND_FAIL:
                case MSG_SEND_FAILED_8:
                    closeLoadingDialog();
                    ToastFactory.getToast(context, getString(R.string.dis_faile))
                            .show();
                    break;
                // Fills the header from the loaded detail using the same anonymity rule as
                // initHeaderView, and also sets the company name that initHeaderView leaves blank.
                case MSG_DETAIL_LOADED:
                    if (dianPing != null) {
                        if(dianPing.getIsAnonymous()==1){
                            authorNameView.setText(dianPing.getAuthorName());
                            imageLoader.displayImage(dianPing.getAuthorAvatar(), avatarView, displayOptions);
                        }else{
                            authorNameView.setText(getResources().getString(R.string.niming));
                            avatarView.setImageResource(R.drawable.ic_avatar);
                        }
                        companyName.setText(dianPing.getCompanyName());
                        titleView.setText(dianPing.getTitle());
                        contentView.setText(TextUtil.removeImageTags(dianPing.getContents()));
                        timeView.setText(DateUtil.formatDate(dianPing.getCreateTime()));
                        imageLoader.displayImage(dianPing.getLogoUrl(), logoView, displayOptions);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    class CommentReloadCallback implements ResponseListener{
        private boolean finished;
        private int mode;
        private boolean showLoading;

        public CommentReloadCallback(int mode, boolean showLoading){
            finished = false;
            this.mode= mode;
            this.showLoading = showLoading;
        }

        @Override
        public void onResult2(String response) {
            LogUtil.logInfo("json", response);
            ListCommentsBean data = JsonUtil.parseListComments(response);
            if (data != null) {
                newComments = data.getCommentInfos();
                commentCount = data.getCount();
                Message msg = uiHandler.obtainMessage();
                msg.what = MSG_COMMENTS_LOADED_V2;
                msg.arg1 = mode;
                uiHandler.sendMessage(msg);
            } else if (newComments == null) {
                uiHandler.sendEmptyMessage(MSG_LOAD_FAILED);
            }
        }

        @Override
        public void onStart2() {
            if (showLoading){
                uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
            }
        }

        @Override
        public void onWait() {
            if (!finished) {
                noMoreData = true;
                uiHandler.sendEmptyMessage(MSG_REQUEST_STARTED);
                switch (mode) {
                    case MODE_REFRESH:
                        uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                        break;
                    case MODE_NEW:
                        Message msg = uiHandler.obtainMessage();
                        msg.what = MSG_REFRESH_LIST;
                        uiHandler.sendMessage(msg);
                        break;
                    case MODE_HOT:
                        uiHandler.sendEmptyMessage(MSG_FOOTER_IDLE);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onError2(NetworkException ne) {
            uiHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
        }

        @Override
        public void onComplete() {
            uiHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
        }

        /**
         * 结束加载：回退页码并恢复底部状态
         */
        private void resetFooterState() {
            finished = true;
            if (!noMoreData && comments.size() == 0) {
                uiHandler.sendEmptyMessage(MSG_DATA_NULL);
            }

            switch (mode) {
                case MODE_REFRESH:
                    uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                    break;
                case MODE_NEW:
                    Message msg = uiHandler.obtainMessage();
                    msg.what = MSG_REFRESH_LIST;
                    uiHandler.sendMessage(msg);
                    break;
                case MODE_HOT:
                    int page = listRequest.getPageNo();
                    if (page > firstPageNo) {
                        page--;
                        listRequest.setPageNo(page);
                        listRequest.setPageIndex(page);
                    } else {
                        listRequest.setPageNo(firstPageNo);
                        listRequest.setPageIndex(firstPageNo);
                    }
                    uiHandler.sendEmptyMessage(MSG_FOOTER_IDLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Overwritten in onCreate with the "type" extra, which is -1 when absent.
     */
    int noticeType = 0;
    /**
     * The header occupies position 0, so row pos maps to comments.get(pos - 1), and positions past
     * the list, such as the footer, are ignored. For example, with 3 comments the footer sits at
     * position 4 and the check 3 < 4 returns. A comment with a positive id fills the input with
     * the reply string, the display name and ":", moves the cursor to the end and opens the
     * keyboard.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        if(pos==0){
            return;
        }
        if(comments==null||comments.size()<=0||comments.size()<pos){
            return;
        }
        CommentInfosBean bean = comments.get(pos-1);

        if(bean==null){
            return;
        }
        if(bean.getCommentId()>0){
            String showName = "";
            // Same anonymity rule as the header: 1 shows the user name, any other value shows the
            // niming text.
            if (bean.getAnonymous() == 1) {
                showName = bean.getUserName();
            } else {
                showName = getResources().getString(R.string.niming);
            }
            if(!TextUtil.isEmpty(showName)){
                String replyStr = context.getResources().getString(R.string.discussion_detail_reply)+showName+":";
                inputEdit.setText(replyStr);
                inputEdit.setSelection(replyStr.length());
            }
            replyTarget = bean;
            showKeyboard();
        }
    }
    /**
     * Copied in initHeaderView from whichever bean filled the header.
     */
    long corpId = 0;


    /**
     * Posts the comment to the add-comment endpoint. The callback shows the footer and loading
     * dialog at start, and onWait hides both unless finished is set. The response code decides the
     * outcome: 0 is success, 100 shows the comment_in_blacklist toast through runOnUiThread, and
     * any other code or unparseable JSON posts the failure message.
     */
    private void sendComment(final DissRequestBean reply, final int type) {
        NetworkManager.getInstance(context).requestSimple(ApiUrls.DISCUSS_BASE_URL + ApiUrls.DISCUSS_ADD_COMMENT,
                JsonUtil.toJson(reply), new RequestCallback2() {

            @Override
            public void onStart2() {
                setFooterVisible(true);
                uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
            }

            @Override
            public void handleResult(String json) {
            }

            @Override
            public void onResult2(String json) {
                try {
                    JSONObject j = new JSONObject(json);
                    int code = j.getInt("code");
                    if (code == 0) {
                        uiHandler.sendEmptyMessage(MSG_SEND_SUCCESS);
                    }else if(code==100){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastFactory.showToast(context,
                                        context.getResources()
                                                .getString(
                                                        R.string.comment_in_blacklist)
                                );
                            }
                        });

                    }else {
                        uiHandler.sendEmptyMessage(MSG_SEND_FAIL);
                    }
                } catch (JSONException e) {
                    uiHandler.sendEmptyMessage(MSG_SEND_FAIL);

                    CrashHandler.saveCrashLog(e);
                }
            }

            @Override
            public void onWait() {
                setFooterVisible(false);
                if (!finished) {
                    uiHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                }

            }

            @Override
            public void onComplete() {
                uiHandler.obtainMessage(MSG_NETWORK_NULL).sendToTarget();
                resetState();
            }

            @Override
            public void onError2(NetworkException ne) {
                uiHandler.obtainMessage(MSG_NETWORK_ERROR).sendToTarget();
                resetState();
            }

            // Shared by onComplete and onError2. It detaches the footer, sets the inherited
            // finished flag so a later onWait skips closing the dialog, and posts the data_null
            // toast.
            public void resetState() {
                setFooterVisible(false);
                finished = true;
                uiHandler.sendEmptyMessage(MSG_DATA_NULL);
            }
        });
    }

    /**
     * Asks the input method service to show the keyboard for inputEdit with no flags.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, 0);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (TextUtils.isEmpty(charSequence)) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Detail request body serialized with JsonUtil.toJson; id carries topicId as a string.
     */
    class GetDetail extends BaseRequest {

        String id;
        String noticeId;
        int type;

    }

    /**
     * Comment-page body; page is rewritten from currentPage on each request, and pagesize is 30
     * from initList.
     */
    class RequestData extends BaseRequest {
        int page;
        int pagesize;
        int topicId;
    }

    /**
     * Add-comment body; a repliedId of 0 marks a top-level comment rather than a reply.
     */
    class DissRequestBean extends BaseRequest {
        int repliedId;
        int topicId;
        String content;
        int anonymous;
    }
}
