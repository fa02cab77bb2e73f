/*
 * Settles a SwipeRefreshLayout and a BaseQuickAdapter after a load finishes, in one of four modes.
 * MODE_REFRESH only ends or completes paging based on the more flag, while the other three modes
 * stop the refresh spinner on success, decide what to show when the adapter holds no data, and
 * report a failed page through loadMoreFail. A type outside the four constants matches no case and
 * changes nothing.
 */
package com.cytavo.official.util;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cytavo.official.widget.CommonEmptyView;
import com.cytavo.official.widget.CommonNetView;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @ClassName RefreshUtil
 * @Description 处理RecyclerView刷新逻辑
 */
public class RefreshUtil {
    public final static int MODE_REFRESH = 0;
    public final static int MODE_EMPTY = 1;
    public final static int MODE_NET_VIEW = 2;
    public final static int MODE_NET_TOAST = 3;

    /**
     * Kept only in source and listing no values, it marks mode parameters but does not limit which
     * ints are passed.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
    public @interface Mode {
    }

    public static void handleRefreshResult(Context context, SwipeRefreshLayout swipe_container, BaseQuickAdapter adapter, boolean success,
                                           boolean more, @Mode int type, String emptyTip, CommonNetView.OnReloadClickListener listener) {
        switch (type) {
            // On failure the spinner is not stopped here; more decides between loadMoreComplete,
            // which lets paging continue, and loadMoreEnd.
            case MODE_REFRESH:
                if (success) {
                    swipe_container.setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                    if (more) {
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else {
                    if (more) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
                break;
            // The more flag is read only by MODE_REFRESH; emptyTip is used only here and the
            // reload listener only by the two network modes.
            case MODE_EMPTY:
                if (success) {
                    swipe_container.setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                    if (adapter.getData().size() <= 0) {
                        adapter.setEmptyView(new CommonEmptyView(context, emptyTip));
                    }
                } else {
                    adapter.loadMoreFail();
                }
                break;
            case MODE_NET_VIEW:
                if (success) {
                    swipe_container.setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                    if (adapter.getData().size() <= 0) {
                        adapter.setEmptyView(new CommonNetView(context, listener));
                    }
                } else {
                    adapter.loadMoreFail();
                }
                break;
            case MODE_NET_TOAST:
                if (success) {
                    swipe_container.setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                    // An empty list gets the reload view; a non-empty one keeps its items and only
                    // shows a short toast.
                    if (adapter.getData().size() <= 0) {
                        adapter.setEmptyView(new CommonNetView(context, listener));
                    } else {
                        Toast.makeText(context, "好像遇到点问题，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    adapter.loadMoreFail();
                }
                break;

        }

    }
}
