/*
 * Shows the flash interview home screen: a four-column grid of topic items built from a home
 * response, a configurable recommend button, a new-reservation badge and pull-to-refresh.
 * onActivityCreated wires up the list and the listeners, then starts the requests through
 * FlashInterviewApi. buildItems flattens the home result into the adapter. The ongoing topic ids
 * are then joined and sent off for feeds, and each feed is attached in place to the item with the
 * same id. The adapter's data list is the shared state: loadTopicFeeds and the EventBus handler
 * both change its beans and then notify the adapter. The recommend button and the badge can be
 * dragged across the root view and snap to the nearer side when dropped.
 */
package com.cytavo.official.chat.main.flash;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.avchat.AvChatHelper;
import com.cytavo.official.chat.event.ApplyStatusEvent;
import com.cytavo.official.chat.http.HttpCallback;
import com.cytavo.official.chat.main.flash.bean.CustomBtnResp;
import com.cytavo.official.chat.main.flash.bean.HomeResp;
import com.cytavo.official.chat.main.flash.bean.OngoingTopicReserveResp;
import com.cytavo.official.chat.main.flash.bean.TopicFeedsResp;
import com.cytavo.official.chat.main.flash.adapter.FlashTopicAdapter;
import com.cytavo.official.chat.util.ToastHelper;
import com.cytavo.official.chat.widget.DcSp;
import com.cytavo.official.fragments.NewBaseFragment;
import com.cytavo.official.util.AppUtils;
import com.cytavo.official.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlashInterviewMainFragment extends NewBaseFragment {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout  mRfl;
    @BindView(R.id.recycler_view)
    RecyclerView        mRvOngoing;
    @BindView(R.id.iv_recommend)
    ImageView           mIvRecommend;
    @BindView(R.id.iv_new_reserve)
    ImageView           ivNewReserve;
    /**
     * Taken from the adapter's empty view in setupRecyclerView, so it is null until then; every
     * loadHome callback checks for null before touching it.
     */
    LinearLayout      emptyLayout;
    Button            emptyButton;
    /**
     * Created in setupRecyclerView with no data; its getData list is what loadTopicFeeds and
     * onEvent edit in place.
     */
    FlashTopicAdapter mTopicAdapter;
    FlashInterviewPresenter mPresenter;
    /**
     * Holds the last home response that passed the success and data checks in loadHome.
     */
    HomeResp homeResp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flash_interview, container, false);
        // ButterKnife.bind fills the four @BindView fields from this inflated view through
        // FlashInterviewMainFragment_ViewBinding; those fields stay null until this line runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before the listeners and onActivityResult use it.
        // setupRecyclerView must run before setupListeners, which reads emptyButton, and before
        // loadHome, whose callback writes into mTopicAdapter.
        mPresenter = new FlashInterviewPresenter(getContext(), this);
        setupRecyclerView();
        setupListeners();
        loadHome();
        loadCustomButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1001 continues the recommend flow. It passes the
        // returned jid, the isJiedouEnough flag (false when absent) and the "main" source tag.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                String jid = data.getStringExtra("jid");
                boolean jiedou = data.getBooleanExtra("isJiedouEnough", false);
                mPresenter.continueRecommend("main", jid, jiedou);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard keeps EventBus from rejecting a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the reserve list re-checks the badge.
        loadReserveStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter and drops the EventBus subscription, so no ApplyStatusEvent reaches
        // a destroyed fragment.
        if (mTopicAdapter != null) {
            mTopicAdapter.release();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Joins topic ids with commas for the feed request. A null or empty list returns null, which
     * loadTopicFeeds treats as nothing to fetch.
     */
    String joinTopicIds(List<HomeResp.OngoingTopicsBean> topics) {
        if (topics == null || topics.isEmpty()) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        for (HomeResp.OngoingTopicsBean topic : topics) {
            buf.append(topic.id);
            buf.append(',');
        }
        // Every id is followed by a comma, so the last character is cut: ids 3, 7 and 9 build
        // "3,7,9," and return "3,7,9".
        String ids = buf.substring(0, buf.length() - 1);
        return ids;
    }
    /**
     * Fetches the recommend button setup and passes bottomBtn to DcSp.setBtnSplashIcon. It then
     * picks the HR or the user image and hide flag, according to CytavoApp's isHr.
     */
    void loadCustomButton() {
        FlashInterviewApi.requestCustomBtn(new HttpCallback<CustomBtnResp>() {
            @Override
            public void onSuccess(CustomBtnResp data) {
                if(data!=null && data.isSuccess() && null!=data.data){
                    if(null!= data.data.btn){//客户端配置的按钮
                        CustomBtnResp.BtnBean btnBean = data.data.btn;
                        DcSp.setBtnSplashIcon(btnBean.bottomBtn);
                        if(CytavoApp.getInstance().isHr()){//HR
                            if(btnBean.hrBtnHide){
                                // INVISIBLE rather than GONE keeps the button's space in the
                                // layout.
                                mIvRecommend.setVisibility(View.INVISIBLE);
                            }else{
                                mIvRecommend.setVisibility(View.VISIBLE);
                                Glide.with(mContext).load(btnBean.hrBtn).into(mIvRecommend);
                            }
                        }else{//普通
                            if(btnBean.userBtnHide){
                                mIvRecommend.setVisibility(View.INVISIBLE);
                            } else{
                                mIvRecommend.setVisibility(View.VISIBLE);
                                Glide.with(mContext).load(btnBean.userBtn).into(mIvRecommend);
                            }
                        }
                    }
                }
            }
            @Override
            public boolean interceptCallBack() {
                // Reports true once the page is finished and otherwise defers to HttpCallback;
                // each request in this class carries the same check.
                if(FlashInterviewMainFragment.this.isPageFinished()) return true;
                return super.interceptCallBack();
            }
        });
    }

    /**
     * Fetches the home data, rebuilds the whole item list with buildItems and, when ongoing topics
     * exist, chains loadTopicFeeds. Every failure path, and a home with no ongoing topics, shows
     * the empty layout.
     */
    void loadHome() {
        FlashInterviewApi.requestHome(new HttpCallback<HomeResp>() {
            @Override
            public void onSuccess(HomeResp data) {
                if (emptyLayout != null) {
                    // Pushes the empty content down by 30 dip on each successful response, whether
                    // or not the layout ends up shown.
                    int height = DensityUtil.dip2px(mContext, 30.0f);
                    emptyLayout.setPadding(0, height, 0, 0);
                }

                if (data != null && data.isSuccess() && data.data != null) {
                    homeResp = data;
                    List<MultiItemEntity> items = buildItems(data);
                    // setNewData must come before loadTopicFeeds, because that request matches its
                    // feeds against the adapter's current items.
                    mTopicAdapter.setNewData(items);
                    List<HomeResp.OngoingTopicsBean> ongoingTopics = data.data.ongoingTopics;
                    if (ongoingTopics != null && !ongoingTopics.isEmpty()) {
                        String ongoingTopicIds = joinTopicIds(ongoingTopics);
                        loadTopicFeeds(ongoingTopicIds);
                    } else {
                        if (emptyLayout != null) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (emptyLayout != null) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public boolean interceptCallBack() {
                if (FlashInterviewMainFragment.this.isPageFinished()) return true;
                return super.interceptCallBack();
            }

            @Override
            public void onNoNet() {
                ToastHelper.showToast(mContext, getString(R.string.network_error));
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(String message) {
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                // Stops the pull-to-refresh spinner; loadHome is the only request here that does
                // so, so a refresh ends when the home request finishes.
                mRfl.setRefreshing(false);
            }

        });
    }
    /**
     * Shows the new-reservation badge when the ongoing reserve count is above zero and removes it
     * with GONE otherwise; it is called on resume and on refresh.
     */
    public void loadReserveStatus() {
        FlashInterviewApi.requestOngoingReserve(new HttpCallback<OngoingTopicReserveResp>(){
            @Override
            public void onSuccess(OngoingTopicReserveResp data) {
                if(data.isSuccess() && null!=data.data && data.data.cnt>0){
                    ivNewReserve.setVisibility(View.VISIBLE);
                }else{
                    ivNewReserve.setVisibility(View.GONE);
                }
            }
            @Override
            public boolean interceptCallBack() {
                if(FlashInterviewMainFragment.this.isPageFinished()) return true;
                return super.interceptCallBack();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    void setupListeners() {
        // The empty-state button text depends on whether the user is HR.
        emptyButton.setText(CytavoApp.getInstance().isHr() ? "想招聘，没有面试排期？" : "想求职，没有面试排期？");
        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FlashInterviewExpectActivity.class);
                mContext.startActivity(intent);
            }
        });
        // A pull refresh repeats all three requests that load the screen, and only loadHome's
        // onFinish clears the spinner.
        mRfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHome();
                loadCustomButton();
                loadReserveStatus();
            }
        });
        mIvRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the recommend entry before asking the presenter to start recommending from
                // "main".
                AvChatHelper.setRecommendEntry(mContext, true);
                mPresenter.startRecommend("main");
            }
        });
        ivNewReserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FlashReserveListActivity.class);
                mContext.startActivity(intent);
            }
        });
        // The system touch slop in pixels; movement beyond it on either axis turns a press into a
        // drag.
        final int touchSlope = ViewConfiguration.get(mContext).getScaledTouchSlop();
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            int mDownX;
            int mDownY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = (int) event.getX();
                        mDownY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int currentX = (int) (event.getX() - mDownX);
                        int currentY = (int) (event.getY() - mDownY);
                        // Example: with a slop of 16, a move of 20 px sideways starts a drag and a
                        // move of 10 px does not. The dragged view itself is passed as the local
                        // state, which the drop listener reads back.
                        if (Math.abs(currentX) > touchSlope || Math.abs(currentY) > touchSlope) {
                            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                            ViewCompat.startDragAndDrop(v, null, shadowBuilder, v, 0);
                        }
                        break;
                }
                // Returning false leaves the event to the view's own handling, so a tap without
                // movement still reaches the click listeners set above.
                return false;
            }
        };
        mIvRecommend.setOnTouchListener(onTouchListener);
        ivNewReserve.setOnTouchListener(onTouchListener);
        // The drop target is the fragment's root view, which is present here because
        // onActivityCreated runs after onCreateView has returned it.
        if (getView() != null) {
            getView().setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    View drag = (View) event.getLocalState();
                    // A drag that carries no local view is accepted and left alone.
                    if (drag == null) {
                        return true;
                    }
                    int action = event.getAction();
                    switch (action) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            // The button is hidden while its shadow is dragged, and shown again on
                            // drop or when the drag ends.
                            drag.setVisibility(View.INVISIBLE);
                            break;
                        case DragEvent.ACTION_DRAG_ENTERED:
                        case DragEvent.ACTION_DRAG_EXITED:
                        case DragEvent.ACTION_DRAG_LOCATION:
                            break;
                        case DragEvent.ACTION_DROP:
                            drag.setVisibility(View.VISIBLE);
                            int centerY = (int) event.getY();
                            int height = drag.getHeight();
                            int halfHeight = height / 2;
                            float desY;
                            // Clamps the vertical position so the button stays inside the root.
                            // With a root bottom of 1000 and a button height of 100, a drop at y
                            // 980 gives 900 and a drop at y 30 gives 0. A drop at y 400 gives 350,
                            // which centres the button on the drop point.
                            if (centerY >= v.getBottom() - halfHeight) {
                                desY = v.getBottom() - height;
                            } else if (centerY <= halfHeight) {
                                desY = 0;
                            } else {
                                desY = centerY - halfHeight;
                            }
                            drag.setY(desY);
                            int currentX = (int) event.getX();
                            int desX;
                            // Snaps to the nearer half. On a root 1080 wide, a drop at x 700 goes
                            // to the right edge minus the button width and a 20 margin passed
                            // through dip2px, and a drop at x 300 goes to that margin from the
                            // left.
                            if (currentX >= v.getWidth() / 2) {          //右
                                desX = v.getWidth() - drag.getWidth() - DensityUtil
                                        .dip2px(mContext, 20);
                            } else {                               //左
                                desX = DensityUtil.dip2px(mContext, 20);
                            }

                            ObjectAnimator animator = ObjectAnimator.ofFloat(drag, "x", currentX, desX);
                            // The duration is the travel distance in milliseconds, so moving from
                            // x 700 to x 100 takes 600 ms.
                            animator.setDuration(Math.abs(currentX - desX)).start();
                            break;
                        case DragEvent.ACTION_DRAG_ENDED:
                            drag.setVisibility(View.VISIBLE);
                            break;
                    }
                    return true;
                }
            });
        }
    }

    void setupRecyclerView() {
        mRfl.setColorSchemeResources(R.color.app);
        // Lays the items out on a four-column grid.
        mRvOngoing.setLayoutManager(new GridLayoutManager(mContext, 4));
        mTopicAdapter = new FlashTopicAdapter(null);
        mTopicAdapter.setHeaderAndEmpty(true);
        mTopicAdapter.setEmptyView(R.layout.layout_flash_interview_empty, mRvOngoing);
        // The empty layout and its button are found inside the adapter's empty view. They stay
        // hidden until a loadHome callback shows them, so no empty state appears during the first
        // load.
        emptyLayout = (LinearLayout) mTopicAdapter.getEmptyView().findViewById(R.id.ll_empty);
        emptyButton = (Button) emptyLayout.findViewById(R.id.btn_empty);
        emptyLayout.setVisibility(View.INVISIBLE);
        mRvOngoing.setAdapter(mTopicAdapter);
    }

    /**
     * Fetches feeds for the joined ongoing ids and attaches each feed to the adapter item with the
     * same id; a null id string skips the request.
     */
    void loadTopicFeeds(String ids) {
        if (ids == null) {
            return;
        }
        FlashInterviewApi.requestTopicFeeds(ids, new HttpCallback<TopicFeedsResp>() {
            @Override
            public void onSuccess(TopicFeedsResp data) {
                if (data != null && data.isSuccess() && data.data != null) {
                    List<TopicFeedsResp.FeedListBean> list = data.data.feedList;
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    // Works on the adapter's own list, so setting feedListBean changes the beans
                    // on screen. Each topic takes the first feed with its id, and a topic with no
                    // match keeps its previous value.
                    List<MultiItemEntity> items = mTopicAdapter.getData();
                    for (MultiItemEntity item : items) {
                        if (item instanceof HomeResp.OngoingTopicsBean) {
                            HomeResp.OngoingTopicsBean bean = (HomeResp.OngoingTopicsBean) item;
                            for (TopicFeedsResp.FeedListBean feedListBean : data.data.feedList) {
                                if (bean.id == feedListBean.id) {
                                    bean.feedListBean = feedListBean;
                                    break;
                                }
                            }
                        }
                    }
                    // One full refresh after all the matches, rather than one per item.
                    mTopicAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean interceptCallBack() {
                if (FlashInterviewMainFragment.this.isPageFinished()) return true;
                return super.interceptCallBack();
            }

        });
    }

    /**
     * Delivered on the main thread, so the adapter can be changed here directly. Finds the first
     * ongoing or upcoming topic whose id equals the event's, copies hasApply into it, refreshes
     * only that position and stops. An event with no matching item changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApplyStatusEvent event) {
        List<MultiItemEntity> items = mTopicAdapter.getData();
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                MultiItemEntity multiItemEntity = items.get(i);
                if (multiItemEntity instanceof HomeResp.OngoingTopicsBean) {
                    HomeResp.OngoingTopicsBean temp = (HomeResp.OngoingTopicsBean) multiItemEntity;
                    if (event.id == temp.id) {
                        temp.hasApply = event.hasApply;
                        mTopicAdapter.refreshNotifyItemChanged(i);
                        return;
                    }
                } else if (multiItemEntity instanceof HomeResp.UpcomingTopicsBean) {
                    HomeResp.UpcomingTopicsBean temp = (HomeResp.UpcomingTopicsBean) multiItemEntity;
                    if (event.id == temp.id) {
                        temp.hasApply = event.hasApply;
                        mTopicAdapter.refreshNotifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Flattens the home response into the adapter's ordered item list. Sections with no data are
     * left out, except the ongoing section, which falls back to a placeholder.
     */
    public List<MultiItemEntity> buildItems(HomeResp data) {
        if (data == null || data.data == null) {
            return new ArrayList<MultiItemEntity>();
        }
        List<MultiItemEntity> list = new ArrayList<MultiItemEntity>(10);
        List<HomeResp.HotTopicsBean> hots = data.data.hotTopics;
        List<HomeResp.AdListBean> ads = data.data.adList;
        List<HomeResp.OngoingTopicsBean> ongoing = data.data.ongoingTopics;
        List<HomeResp.UpcomingTopicsBean> upcoming = data.data.upcomingTopics;
        List<HomeResp.CorpListBean> corps = data.data.applyCorps;
        list.add(new HomeResp.TopItemBean());
        if (hots != null && !hots.isEmpty()) {
            HomeResp.HotItemBean hotItemBean = new HomeResp.HotItemBean(hots);
            list.add(hotItemBean);
        }
        if (ads != null && !ads.isEmpty()) {
            HomeResp.AdItemBean adItemBean = new HomeResp.AdItemBean(ads);
            list.add(adItemBean);
        }
        // An offline notice row is added when the network is unavailable at build time.
        if (!AppUtils.isNetworkAvailable(mContext)) {
            list.add(new HomeResp.NotifItemBean());
        }
        if (ongoing != null && !ongoing.isEmpty()) {
            list.add(new HomeResp.OngoingTitleItemBean());
            list.addAll(ongoing);
        } else {
            list.add(new HomeResp.OngoingEmptyItemBean());
        }
        if (upcoming != null && !upcoming.isEmpty()) {
            list.add(new HomeResp.UpcomingTitleItemBean());
            list.addAll(upcoming);
            // Flags the final upcoming topic on the same object already added to the list.
            // Example: 2 hot topics, no ads, online, 3 ongoing, no upcoming and 1 corp give Top,
            // Hot, OngoingTitle, three topics, CorpTitle and the corp, which is 8 items.
            upcoming.get(upcoming.size() - 1).isLastOne = true;
        }
        if (corps != null && !corps.isEmpty()) {
            list.add(new HomeResp.CorpTitleItemBean());
            list.addAll(corps);
        }
        return list;
    }

}
