package com.cytavo.official.chat.candidate.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.business.BaseSwitchFragmentB;
import com.cytavo.business.widget.CustomDialog;
import com.cytavo.official.ActivityStack;
import com.cytavo.official.cache2.AppPreferences;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.bean.BaseResp;
import com.cytavo.official.chat.candidate.CandidateApi;
import com.cytavo.official.chat.candidate.FirstComingDialog;
import com.cytavo.official.chat.candidate.adapter.CandidateSwitchAdapter;
import com.cytavo.official.chat.candidate.bean.entity.CandidateInfoBean;
import com.cytavo.official.chat.candidate.bean.event.CandidateFragmentRefreshEvent;
import com.cytavo.official.chat.candidate.bean.request.CandidateListRequestBean;
import com.cytavo.official.chat.candidate.bean.request.CandidateMarkRequestBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateFavoredResponseBean;
import com.cytavo.official.chat.candidate.bean.response.CandidateListResponseBean;
import com.cytavo.official.chat.extra.MainActivityB;
import com.cytavo.official.chat.http.ResponseCallback;
import com.cytavo.official.chat.main.conversation.ConversationApi;
import com.cytavo.official.chat.position.PositionDialogs;
import com.cytavo.official.chat.talentsearch.activity.TalentInfoWebViewActivity;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.service.AdCacheManager;
import com.example.swipecardlib.SwipeFlingAdapterView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 待处理候选人的刷卡界面
 */
public class UnDisposedCandidateSwitchFragment extends BaseSwitchFragmentB {

    /* 刷卡页面 */
    private TextView titleText;// 标题栏
    private RelativeLayout contentLayout;
    private LinearLayout topTipsLayout;// 顶部提示栏
    private TextView tipsInfoText;// 提示信息
    private TextView tipsKnowMoreText;// 了解更多
    private ImageView tipsCloseImage;// 关闭顶部栏目

    // 空视图
    private LinearLayout emptyLayout2;// 空视图父布局
    private ImageView emptyImage;// 空视图图片
    private TextView emptyTitleText;// 空白标题
    private TextView emptyMessageText;// 空白文案
    private TextView emptyButton;// 发布职位
    // 网络错误
    private LinearLayout networkErrorLayout;// 网络错误父布局
    private TextView errorTitleText;// 网络错误标题文案

    /**
     * Built once in initFlingListener over the base class's dataList; showStateView notifies it
     * after clearing the list.
     */
    private CandidateSwitchAdapter adapter2;
    private CandidateListRequestBean listRequest = new CandidateListRequestBean(1);

    /**
     * Set from jobsCount on each response with data; decides the empty-state message and whether
     * the publish-job button appears.
     */
    private boolean hasJobs;

    private boolean hasLoaded;
    /**
     * Holds the applyIds of the most recent batch only: it is cleared on every response with data,
     * refilled from the new list, and joined into excludeAids when a swipe-triggered reload is
     * built.
     */
    private List<String> excludedAids = new ArrayList<String>();// 加载更多 被排除去重id

    /**
     * Taken from getParentFragment in initFlingListener; receives the pending count and prompts,
     * and every use is null-checked.
     */
    private CandidateFragment candidateFragment;

    /**
     * Card that removeFirstObjectInAdapter last moved out of currentCandidate; markFavored and
     * markIgnored send its encryptedId, so they depend on that callback having run for the swiped
     * card.
     */
    private CandidateInfoBean previousCandidate;// 记录被处理的人
    /**
     * Top card: set to the first item when a list loads, advanced on each removal, and null once
     * dataList is empty.
     */
    private CandidateInfoBean currentCandidate;// 记录第一个人

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initFlingListener and initListeners, because both look up
        // views in it.
        setContentView(R.layout.djb_fragment_candidate_undisposed_switch);

        // The guard prevents a second registration of the same instance; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Views and the adapter are created first, because initListeners attaches handlers to
        // views found here.
        initFlingListener();
        initListeners();// 设置事件

        listRequest.pageType = "todo";// 设置 类型为未处理
    }

    @Override
    protected void activateFragment() {
        super.activateFragment();

        // 友盟 待处理刷卡 页面访问
        MobclickAgent.onEvent(context, getString(R.string.CanFirstPage));

        // 隐藏顶部栏（如果不是第一次登陆）
        if (MainActivityB.firstLaunch == false) {
            // The tips bar stays visible only while MainActivityB.firstLaunch is true; the load
            // response applies the same rule again.
            topTipsLayout.setVisibility(View.GONE);
        }

        // Each activation reloads with listRequest, so returning to this page refreshes the stack.
        loadCandidates(listRequest);// 加载候选人数据
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // 初始化视图
    private void initFlingListener() {
        // The parent must be a CandidateFragment for this cast to succeed; a null parent is stored
        // as null and skipped by the later null checks.
        candidateFragment = (CandidateFragment) getParentFragment();

        // 禁用过滤器
        setFilterEnabled(false);

        contentLayout = (RelativeLayout) findView(R.id.rl_fragment_content);
        // Index 0 makes the base class's rootView the first child of the RelativeLayout, so it is
        // drawn beneath the layout's other children.
        contentLayout.addView(rootView, 0);

        topTipsLayout = (LinearLayout) findView(R.id.ll_top_tips);
        tipsInfoText = (TextView) findView(R.id.tv_tips_info);
        tipsKnowMoreText = (TextView) findView(R.id.tv_tips_know_more);
        tipsCloseImage = (ImageView) findView(R.id.iv_tips_close);

        // 空视图
        updateViews();

        // 新建adapter
        adapter2 = new CandidateSwitchAdapter(context, dataList);
        setAdapter(adapter2);
    }

    // 初始化空视图与网络错误视图
    private void updateViews() {
        // Looks up the empty and error views and sets the default empty state: happy icon, "no
        // matching candidates" message, hidden title and a publish-job label. showStateView later
        // changes the message according to hasJobs.
        emptyLayout2 = (LinearLayout) findView(R.id.ll_empty_view);
        emptyImage = (ImageView) findView(R.id.iv_empty_image);
        emptyTitleText = (TextView) findView(R.id.tv_empty_title);
        emptyMessageText = (TextView) findView(R.id.tv_empty_message);
        emptyButton = (TextView) findView(R.id.tv_empty_btn_01);

        // 空白视图初始化
        emptyImage.setImageResource(R.drawable.icon_empty_happy);
        emptyMessageText.setText("暂时没有符合条件的候选人");
        emptyTitleText.setVisibility(View.GONE);
        emptyMessageText.setVisibility(View.VISIBLE);
        emptyButton.setText("发布职位");

        // 网络错误
        networkErrorLayout = (LinearLayout) findView(R.id.ll_network_error);
        errorTitleText = (TextView) findView(R.id.tv_error_title);
    }

    // 展示空白界面（1）或者错误提示界面（2）
    private void showStateView(int stateValue) {
        // 页面状态切换 展示空白界面或者错误界面后 清除 卡片数据
        dataList.clear();
        // The cards are cleared and the adapter notified before a state view appears, so no old
        // card stays in the stack behind it.
        adapter2.notifyDataSetChanged();

        // stateValue 1 selects the empty view and 2 the error view; any other value only clears
        // the cards and hides the stack.
        if (stateValue == 1) {// 空白界面
            // The button is hidden first and shown again only without published jobs. For example,
            // jobsCount 0 makes hasJobs false, so the button is visible with the "publish a job to
            // get candidates" message.
            emptyButton.setVisibility(View.GONE);

            if (!hasJobs) {// 没有发布岗位
                emptyImage.setImageResource(R.drawable.icon_empty_happy);
                emptyButton.setVisibility(View.VISIBLE);// 显示发布职位
                emptyMessageText.setText("发布职位后可获得大量候选人");
            } else {// 有发布岗位
                emptyImage.setImageResource(R.drawable.icon_empty_happy);
                emptyMessageText.setText("暂时没有符合条件的候选人");
            }

            emptyLayout2.setVisibility(View.VISIBLE);
            networkErrorLayout.setVisibility(View.INVISIBLE);
        } else if (stateValue == 2) {// 提示错误页面
            networkErrorLayout.setVisibility(View.VISIBLE);
            emptyLayout2.setVisibility(View.INVISIBLE);
        }

        // The card stack is hidden in both states; hideEmptyView makes it visible again.
        switchLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void hideEmptyView() {
        // Called on a successful load before the new cards are set; it reverses showStateView.
        emptyLayout2.setVisibility(View.INVISIBLE);
        networkErrorLayout.setVisibility(View.INVISIBLE);
        switchLayout.setVisibility(View.VISIBLE);
    }

    private void initListeners() {
        // 了解更多（暂无操作）
        tipsKnowMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 关闭顶部栏 重新刷新数据
        tipsCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Closing the bar clears the global first-launch flag, so later activations and
                // loads keep the bar hidden, then the current cards are redrawn.
                topTipsLayout.setVisibility(View.GONE);

                // 非首次打开页面
                MainActivityB.firstLaunch = false;

                reloadCards();// 重新加载卡片
            }
        });

        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 友盟 点击刷卡界面去发布职位按钮
                MobclickAgent.onEvent(context, getString(R.string.Card_Create_job_business));

                // 去发布职位
                PositionDialogs.startPublish(getActivity());
            }
        });

        // Tapping the error view retries the full list request.
        networkErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCandidates(listRequest);// 刷新候选人列表
            }
        });

        // 人才详情
        setItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                // Only CandidateInfoBean items open the detail page; other objects are ignored.
                if (dataObject instanceof CandidateInfoBean) {
                    final CandidateInfoBean item = (CandidateInfoBean) dataObject;

                    // 点击后去除红点
                    ConversationApi.markRead(item.auid, String.valueOf(item.jobSeq),new ResponseCallback<BaseResp>() {});

                    // 添加地址
                    Intent intent = new Intent();
                    intent.setClass(context, TalentInfoWebViewActivity.class);
                    intent.putExtra("url", item.resumeOrProfileUrl);
                    intent.putExtra("hasShareBtn", false);
                    intent.putExtra("TALENT_CHAT_ID", item.auid);// 对聊的好友id
                    intent.putExtra("HAS_BTN_NOT_SUITABLE", true);
                    intent.putExtra("TALENT_ENCRYPTED_ID", item.encryptedId);// 对应人才id
                    // A favorite value of 2 passes true, so the detail screen shows the candidate
                    // as already not suitable; any other value passes false.
                    intent.putExtra("TALENT_IS_NOT_SUITABLE",
                            item.favorite == 2);// 设置不合适

                    context.startActivity(intent);
                }
            }
        });

        // 重写左右滑事件
        setSwitchListener(new BaseSwitchFragmentB.CardListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                // 缓存刚刚被处理过的人
                if (currentCandidate != null) {
                    previousCandidate = currentCandidate;
                }

                // 下一个人
                CandidateInfoBean tempBean;

                // An empty list sets currentCandidate to null, so the next removal leaves
                // previousCandidate unchanged.
                if (dataList.size() > 0) {
                    // 获取下一个人
                    tempBean = initViews().get(0);
                    currentCandidate = tempBean;
                } else {
                    // 空
                    currentCandidate = null;
                }
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onLeftCardExit(Object dataObject) {
                // 友盟 不合适 刷卡数统计
                MobclickAgent.onEvent(context, getString(R.string.CanSwitchLeft));

                // 如果是第一次 左划 弹出对话框提示用户
                if (AppPreferences.getInstance(context).isCandidateFirstLeftSlideTips() == false) {
                    showNotInterestedDialog();
                }

                // 获取之前卡片数量
                int cardCount = getCardCount();

                // 不合适
                markIgnored();

                // 加载更多候选人
                if (cardCount == 0) {
                    CandidateListRequestBean request = new CandidateListRequestBean();
                    request.pageType = "todo";
                    request.page = 1;
                    // IDs are joined only when the list has entries, so an empty exclusion list
                    // leaves excludeAids unset.
                    if (excludedAids != null && !excludedAids.isEmpty()) {// 记录已经返回候选人id
                        request.excludeAids = TextUtils.join(",", excludedAids);
                    }

                    loadCandidates(request);
                }
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onRightCardExit(Object dataObject) {
                // 友盟 收藏人才刷卡计数
                MobclickAgent.onEvent(context, getString(R.string.CanSwitchRight));

                // A no-op hook, called on every right swipe before the mark request.
                onReset();

                // 获取之前卡片数量
                int cardCount = getCardCount();

                // 合适 标记
                markFavored();

                // 加载更多候选人
                if (cardCount == 0) {
                    // The same reload as on a left swipe, built as a separate request so
                    // listRequest keeps its own values.
                    CandidateListRequestBean request = new CandidateListRequestBean();
                    request.pageType = "todo";
                    request.page = 1;
                    if (excludedAids != null && !excludedAids.isEmpty()) {
                        request.excludeAids = TextUtils.join(",", excludedAids);
                    }

                    loadCandidates(request);
                }
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
            }
        });
    }

    /**
     * Returns the live dataList, not a copy, so get(0) reads the current top card.
     */
    ArrayList<CandidateInfoBean> initViews() {
        return dataList;
    }

    // 从服务器加载候选人
    private void loadCandidates(CandidateListRequestBean request) {
        // hideLoading in onFinish clears this indicator.
        showLoading();

        CandidateApi.getCandidateList(context, request, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                CandidateListResponseBean resp = (CandidateListResponseBean) obj;
                handleListResponse(resp);
            }

            // The outcome is chosen as follows: a null response gives the empty view; code 0 with
            // data gives cards or the empty view; a nonzero code with data.code 1000 asks the
            // parent for requestPreChoose and then shows the empty view; anything else shows the
            // error view.
            private void handleListResponse(CandidateListResponseBean resp) {
                if (null != resp) {
                    if (resp.code == 0) {
                        if (null != resp.data) {
                            // Tips text is shown only on first launch and only when remindText is
                            // non-empty; otherwise the bar is hidden.
                            if (MainActivityB.firstLaunch == true) {
                                // 设置顶部栏提示信息
                                if (TextUtils.isEmpty(resp.data.remindText)) {// 无提示文案
                                    topTipsLayout.setVisibility(View.GONE);
                                } else {// 有提示文案
                                    tipsInfoText.setText(resp.data.remindText);
                                    topTipsLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                topTipsLayout.setVisibility(View.GONE);
                            }

                            // 是否有岗位
                            if (resp.data.jobsCount > 0) {
                                hasJobs = true;
                            } else {
                                hasJobs = false;
                            }

                            // 排除id列表移除旧数据
                            excludedAids.clear();

                            if (resp.data.list != null && resp.data.list.size() > 0) {
                                // 如果list > 0 记录id
                                for (CandidateInfoBean item : resp.data.list) {
                                    excludedAids.add(String.valueOf(item.applyId));
                                }

                                // 隐藏空界面
                                hideEmptyView();

                                // 设置新数据
                                dataList = resp.data.list;

                                // The size check above guarantees that the new list has a first
                                // item to become currentCandidate.
                                currentCandidate = initViews().get(0);

                                reloadCards();// 加载新卡片

                                // 如果是第一次 显示刷卡提示图
                                if (AppPreferences.getInstance(context).isCandidateFirstCommingGuide() == false) {
                                    if (!AdCacheManager.getInstance(context).adShown)
                                        showGuide();
                                }
                            } else {
                                showStateView(1);
                            }

                            // 更新待处理候选人数量
                            if (null != candidateFragment) {
                                // The pending count comes from candidateCnt on every response with
                                // data, including empty lists.
                                candidateFragment.undisposedCount = resp.data.candidateCnt;
                                candidateFragment.updateTitle();
                            }

                        } else {
                            showStateView(1);
                        }
                    } else if (resp.data != null && resp.data.code == 1000) {
                        if (null != candidateFragment) {
                            candidateFragment.requestPreChoose();
                        }
                        showStateView(1);
                    } else {
                        showStateView(2);
                    }
                } else {
                    showStateView(1);
                }
            }

            @Override
            public void onNoNet() {
                // No network and request failure both show the error view, whose tap retries with
                // listRequest.
                showStateView(2);
            }

            @Override
            public void onFailed(String msg) {
                showStateView(2);
            }

            @Override
            public void onFinish() {
                // The loading indicator from showLoading is cleared here.
                hideLoading();
            }
        });
    }

    // 合适
    private void markFavored() {
        CandidateMarkRequestBean request = new CandidateMarkRequestBean();

        // Without a previousCandidate, the request is sent with encryptedId unset.
        if (null != previousCandidate) {
            request.encryptedId = previousCandidate.encryptedId;
        }

        CandidateApi.interest(context, request, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                CandidateFavoredResponseBean resp = (CandidateFavoredResponseBean) obj;
                handleFavoredResponse(resp);
            }

            private void handleFavoredResponse(CandidateFavoredResponseBean resp) {
                // On code 0 the parent's pending count drops by one and its title is refreshed;
                // any other result calls onFailed, which does nothing, so the count is unchanged.
                if (null != resp && resp.code == 0) {
                    // 友盟 合适计数统计
                    MobclickAgent.onEvent(context, getString(R.string.Switch_right_like_business));

                    // 改变未处理总数
                    if (null != candidateFragment) {
                        candidateFragment.undisposedCount--;// 减一
                        candidateFragment.updateTitle();
                    }
                } else {
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(String msg) {
            }
        });

    }

    // 不合适
    private void markIgnored() {
        CandidateMarkRequestBean request = new CandidateMarkRequestBean();

        // Same as markFavored: encryptedId is taken from previousCandidate when one is recorded.
        if (null != previousCandidate) {
            request.encryptedId = previousCandidate.encryptedId;
        }
        CandidateApi.uninterest(context, request, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                CandidateFavoredResponseBean resp = (CandidateFavoredResponseBean) obj;
                handleFavoredResponse(resp);
            }

            private void handleFavoredResponse(CandidateFavoredResponseBean resp) {
                // Handled like markFavored's response, with the ignore analytics event on code 0.
                if (null != resp && resp.code == 0) {
                    // 友盟 不合适 标记计数统计
                    MobclickAgent.onEvent(context, getString(R.string.Switch_left_ignore_business));

                    // 改变未处理总数
                    if (null != candidateFragment) {
                        candidateFragment.undisposedCount--;// 减一
                        candidateFragment.updateTitle();
                    }
                } else {
                    onFailed(null);
                }
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    // 右滑时调用，暂无操作
    private void onReset() {
    }

    /**
     * 显示刷卡引导页 只显示一次
     */
    private void showGuide() {
        // The dismiss listener only closes the dialog; the guide flag is set below, regardless of
        // how the dialog ends.
        final FirstComingDialog dialog = new FirstComingDialog(context);

        dialog.setGuideClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The flag is written right after show, so the guide appears only once even if the dialog
        // is closed without the guide click.
        AppPreferences.getInstance(context).setCandidateFirstCommingGuide(true);
    }

    /**
     * 显示左划不感兴趣提示语
     */
    private void showNotInterestedDialog() {
        // The flag is written before the dialog is built, so the check in onLeftCardExit skips the
        // dialog on later swipes.
        AppPreferences.getInstance(context).setCandidateFirstLeftSlideTips(true);
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle("不感兴趣?");
        dialog.setMessage("左滑可对该简历不感兴趣。\n您可在“不感兴趣的候选人”列表进行查看");
        dialog.setPositiveButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // 刷新候选人列表
    public void onEventMainThread(CandidateFragmentRefreshEvent event) {
        // Reloads when posterClass is null or exactly this class; getClass() comparison means an
        // event posted for a subclass does not match. For example, posterClass
        // UnDisposedCandidateSwitchFragment.class triggers loadCandidates(listRequest).
        if (null != event && (null == event.posterClass || getClass() == event.posterClass)) {
            loadCandidates(listRequest);
        }
    }

    @Override
    public void onDestroy() {
        // Removed from ActivityStack before super.onDestroy; EventBus is unregistered afterwards,
        // guarded the same way as the registration in onCreate.
        ActivityStack.getInstance().popFragment(this);

        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
