/*
 * Base fragment showing a stack of swipeable cards backed by dataList, with layered backgrounds, a
 * filter icon and a panel for empty or error content. onCreate inflates the layout and installs a
 * fling listener. Callers then supply an adapter through setAdapter and call reloadCards after
 * filling dataList. Each card swiped away removes the head of dataList and refreshes the layers,
 * and every fling event is also forwarded to an optional CardListener. Visibility signals from
 * onActivityCreated, onHiddenChanged and setUserVisibleHint decide when activateFragment runs.
 */
package com.cytavo.business;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.cytavo.official.adapters.BaseListAdapter;
import com.cytavo.official.chat.R;
import com.cytavo.official.fragments.NewBaseFragment;
import com.cytavo.official.log.CrashHandler;
import com.example.swipecardlib.SwipeFlingAdapterView;

import java.util.ArrayList;

/**
 * 滑动切换公共界面
 *
 * @param <T> 数据类型不同
 */
public class BaseSwitchFragmentB<T> extends NewBaseFragment {

    /**
     * Inflated in onCreate with no parent; every other view field here is looked up from it.
     */
    protected View rootView;
    // 加载网络数据信息
    public ArrayList<T> dataList = new ArrayList<T>();
    /**
     * Receives the fling listener and adapter; the swipe helpers below act on its top card.
     */
    public SwipeFlingAdapterView cardView;
    /**
     * Set by setAdapter and used by removeFirstObjectInAdapter and reloadCards, so setAdapter must
     * run before the first swipe or reload.
     */
    private BaseListAdapter adapter;
    // 底部背景层
    private View bgOneView;
    /**
     * Together with bgOneView, this gives the stacked look behind the top card; updateViews picks
     * which one shows from the card count.
     */
    private View bgTwoView;
    // 卡片切换滑动监听器
    private SwipeFlingAdapterView.onFlingListener flingListener;
    /**
     * Optional; each fling callback does its local work first and then forwards to it when it is
     * non-null.
     */
    private CardListener switchListener;
    // 忽略按钮监听器
    private View.OnClickListener ignoreListener;
    // 操作按钮监听器
    private View.OnClickListener sendListener;
    // 是否已经显示
    public boolean userVisible = false;
    // 是否已经创建布局
    private boolean isViewCreated;
    // 切换卡片布局
    protected View switchLayout;
    // 空View
    protected ViewGroup emptyLayout;
    /**
     * Inflated once and reused: showNetworkError places it in emptyLayout each time.
     */
    private View networkErrorView;

    // 渐显动画效果
    private AlphaAnimation fadeAnimation = new AlphaAnimation(0f, 1f);
    /**
     * Shown only when at least one card exists and showFilter is true.
     */
    private ImageView filterView;
    /**
     * While false, updateViews keeps the filter hidden whatever the card count.
     */
    private boolean showFilter = true;

    // ########## 左右切换动画背景色
    // 忽略
    private int ignoreDrawable = R.drawable.selector_btn_gouda_ignore;
    // 操作
    private int sendDrawable = R.drawable.selector_btn_gouda_send;

    // 拒绝
    private int refusalDrawable = R.drawable.icon_refusal_press_switch;
    // 收藏
    private int favDrawable = R.drawable.icon_fav_press_switch;

    /**
     * Views are built here rather than in onCreateView, so cardView exists as soon as onCreate
     * returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Must follow initViews, because it attaches the listener to cardView.
        initFlingListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Visibility changes that arrive before this point are only stored in userVisible;
        // activation is deferred until here.
        isViewCreated = true;
        if (userVisible) {
            activateFragment();
        }
    }

    /**
     * Runs each time the fragment becomes visible once its activity exists; in this class it only
     * sets the flag.
     */
    protected void activateFragment() {
        userVisible = true;
    }

    /**
     * 隐藏内容时调用
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);
        // Hiding clears the flag, and activation happens only on the change to visible, never on
        // hiding.
        userVisible = !hidden;
        if (isViewCreated) {
            if (userVisible) {
                activateFragment();
            }
        }

    }

    /**
     * 对用户可见状态改变时调用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onActivityCreated; in that case only the flag is kept, and
        // onActivityCreated acts on it later.
        userVisible = isVisibleToUser;
        if (isViewCreated) {
            if (userVisible) {
                activateFragment();
            }
        }
    }

    private void initViews() {
        // Uses the inherited context field, which must already be set by onCreate.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_switch_main, null);
        cardView = (SwipeFlingAdapterView) rootView.findViewById(R.id.frame);
        bgOneView = rootView.findViewById(R.id.bgOne);
        bgTwoView = rootView.findViewById(R.id.bgTwo);

        switchLayout = rootView.findViewById(R.id.layoutSwitch);
        emptyLayout = (ViewGroup) rootView.findViewById(R.id.layoutEmpty);
        // A 200 ms fade from fully transparent to opaque.
        fadeAnimation.setDuration(200l);
        filterView = (ImageView) rootView.findViewById(R.id.ivFilter);
        networkErrorView = LayoutInflater.from(context).inflate(R.layout.layout_network_error, null);

    }

    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        // Kept locally for notifyDataSetChanged and also handed to the card view, which draws from
        // it.
        cardView.setAdapter(adapter);
    }

    /**
     * 初始化切换滚动监听事件
     */
    @SuppressLint("NewApi")
    private void initFlingListener() {

        flingListener = new SwipeFlingAdapterView.onFlingListener() {

            @Override
            public void removeFirstObjectInAdapter() {
                // The swiped card is the first item, so the head of dataList is removed; a list of
                // 3 drops to 2, and updateViews then shows only bgOneView.
                if (dataList != null && dataList.size() > 0) {
                    dataList.remove(0);
                    // Notifies after the removal so the card view re-reads the shortened data.
                    adapter.notifyDataSetChanged();
                    updateViews();
                }
                if (null != switchListener)
                    switchListener.removeFirstObjectInAdapter();
            }

            @TargetApi(11)
            @Override
            public void onLeftCardExit(Object o) {
                if (null != switchListener)
                    switchListener.onLeftCardExit(o);
            }

            @TargetApi(11)
            @Override
            public void onRightCardExit(Object o) {
                if (null != switchListener)
                    switchListener.onRightCardExit(o);
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                if (null != switchListener)
                    switchListener.onAdapterAboutToEmpty(itemsInAdapter);
            }

            @TargetApi(11)
            @Override
            public void onScroll(float scrollProgressPercent) {
                // The selected view is the top card; its layout must contain shadow, ivIgnore,
                // ivSend and layoutTop, or the calls below throw.
                View view = cardView.getSelectedView();
                if (view != null) {
                    View shadow = view.findViewById(R.id.shadow);
                    View ignoreImage = view.findViewById(R.id.ivIgnore);
                    View sendImage = view.findViewById(R.id.ivSend);
                    View layoutTop = view.findViewById(R.id.layoutTop);
                    shadow.setVisibility(View.VISIBLE);
                    // setAlpha needs API 11, so older devices only get the shadow.
                    if (Build.VERSION.SDK_INT >= 11) {

                        // Fades the top content but never below 0.2: progress 0.5 gives 1 - 0.4 =
                        // 0.6, and ±1 gives 0.2.
                        layoutTop.setAlpha(1 - Math.abs(scrollProgressPercent) * 0.8f);

                        // 移动
                        if (scrollProgressPercent > 0) {
                            // A positive progress is a drag to the right: the send icon fades in
                            // proportionally (0.3 gives alpha 0.3) and the ignore icon is hidden.
                            sendImage.setAlpha(Math.abs(scrollProgressPercent));
                            ignoreImage.setAlpha(0);
                        } else if (scrollProgressPercent < 0) {
                            // A negative progress mirrors this for the ignore icon; -0.4 gives it
                            // alpha 0.4.
                            ignoreImage.setAlpha(Math.abs(scrollProgressPercent));
                            sendImage.setAlpha(0);
                        } else {
                            // At exactly zero the card is at rest, so both icons and the shadow
                            // are hidden.
                            ignoreImage.setAlpha(0);
                            sendImage.setAlpha(0);
                            shadow.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                if (null != switchListener)
                    switchListener.onScroll(scrollProgressPercent);
            }
        };

        cardView.setFlingListener(flingListener);
        // Installs a do-nothing click listener by default; setItemClickListener replaces it.
        cardView.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
            }
        });

    }

    public void setSwitchListener(CardListener switchListener) {
        this.switchListener = switchListener;
    }

    /**
     * 设置忽略按钮监听器
     *
     * @param listener
     */
    public void setIgnoreListener(View.OnClickListener listener) {
        ignoreListener = listener;
    }

    /**
     * 设置操作按钮监听器
     *
     * @param listener
     */
    public void setSendListener(View.OnClickListener listener) {
        sendListener = listener;
    }

    /*
     * 重载卡片
     */
    public void reloadCards() {
        // Resets the card view's active card, hands the current dataList to the adapter and
        // refreshes the layers; call it after changing dataList.
        cardView.initActiveView();
        adapter.setData(dataList);
        updateViews();
    }

    /**
     * 更新切换卡片界面
     */
    private void updateViews() {
        if (dataList != null) {
            int cardCount = dataList.size();
            // Zero or one card shows no background layer, two cards show only bgOneView, and three
            // or more show only bgTwoView.
            if (cardCount == 1 || cardCount == 0) {
                bgTwoView.setVisibility(View.INVISIBLE);
                bgOneView.setVisibility(View.INVISIBLE);
            } else if (cardCount == 2) {
                bgTwoView.setVisibility(View.INVISIBLE);
                bgOneView.setVisibility(View.VISIBLE);
            } else {
                bgOneView.setVisibility(View.INVISIBLE);
                bgTwoView.setVisibility(View.VISIBLE);
            }

            // The filter icon is hidden when no cards are left.
            if (cardCount == 0) {
                filterView.setVisibility(View.INVISIBLE);
            } else {
                filterView.setVisibility(View.VISIBLE);
            }

            // Applied last, so a disabled filter wins over the card-count rule above.
            if (!showFilter) {
                filterView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 说明：设置点击触发监听
     *
     * @param listener
     */
    public void setItemClickListener(SwipeFlingAdapterView.OnItemClickListener listener) {
        cardView.setOnItemClickListener(listener);
    }

    /*
     * 获得列表大小
     */
    public int getCardCount() {
        // Counts through the card view's adapter, not dataList, and returns 0 before an adapter is
        // set.
        if (cardView != null && cardView.getAdapter() != null) {
            return cardView.getAdapter().getCount();
        } else {
            return 0;
        }
    }

    /*
     * 向左滑动
     */
    public void swipeLeft() {
        // Swipes only when a card exists, so the top card listener is never asked to act on an
        // empty stack.
        if (getCardCount() > 0) {
            cardView.getTopCardListener().selectLeft();
        }
    }

    /*
     * 向右滑动
     */
    public void swipeRight() {
        if (getCardCount() > 0) {
            cardView.getTopCardListener().selectRight();
        }
    }

    /*
     * 不移动向左滑动
     */
    public void swipeLeftNoMove() {
        // Same guard as swipeLeft, but calls the top card listener's selectLeftNomove.
        if (getCardCount() > 0) {
            cardView.getTopCardListener().selectLeftNomove();
        }
    }

    /*
     * 不移动向右滑动
     */
    public void swipeRightNoMove() {
        if (getCardCount() > 0) {
            cardView.getTopCardListener().selectRightNomove();
        }
    }

    /**
     * 设置过滤按钮是否可用
     *
     * @param enabled
     */
    public void setFilterEnabled(boolean enabled) {
        showFilter = enabled;
        // Enabling does not show the icon at once; the next updateViews does.
        if (!showFilter) {
            filterView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 说明：设置空View
     *
     * @param view
     */
    private void setEmptyContent(View view) {
        // Clears earlier content so the panel holds at most one child; a null view leaves it
        // empty.
        emptyLayout.removeAllViews();
        if (null != view) {
            emptyLayout.addView(view);
        }
    }

    /**
     * 说明：显示空View
     *
     * @param view
     */
    protected void showEmptyView(View view) {
        // Any exception is reported to CrashHandler and printed rather than thrown to the caller.
        try {
            setEmptyContent(view);
            emptyLayout.setVisibility(View.VISIBLE);
            switchLayout.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            CrashHandler.report(e);
            e.printStackTrace();
        }
    }

    /**
     * 说明：隐藏空View
     */
    protected void hideEmptyView() {
        // Unlike hideEmptyViewSafely, this lets exceptions reach the caller.
        emptyLayout.setVisibility(View.INVISIBLE);
        switchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 说明：显示网络错误界面
     */
    protected void showNetworkError() {
        try {
            setEmptyContent(networkErrorView);
            emptyLayout.setVisibility(View.VISIBLE);
            switchLayout.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            CrashHandler.report(e);
            e.printStackTrace();
        }
    }

    protected void hideEmptyViewSafely() {
        try {
            emptyLayout.setVisibility(View.INVISIBLE);
            switchLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CrashHandler.report(e);
            e.printStackTrace();
        }
    }

    /**
     * 说明：切换事件监听器
     */
    public interface CardListener extends SwipeFlingAdapterView.onFlingListener {
    }

}
