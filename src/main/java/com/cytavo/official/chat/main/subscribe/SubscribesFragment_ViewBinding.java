/*
 * Looks up the fragment's tab bar, pager and search icon in the inflated view and assigns them to
 * its fields. A debouncing click listener on the icon calls onViewClicked. unbind nulls those
 * fields and the listener, and throws if it is called a second time.
 */
package com.cytavo.official.chat.main.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class SubscribesFragment_ViewBinding implements Unbinder {
    private SubscribesFragment target;

    private View searchView;

    @UiThread
    public SubscribesFragment_ViewBinding(final SubscribesFragment target, View source) {
        this.target = target;

        View view;
        // Fails if the layout lacks the view. The view is also kept in searchView so unbind can
        // remove its click listener.
        target.mIvSearch = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_subscribe_search, "field 'mIvSearch' and method 'onViewClicked'"), R.id.iv_subscribe_search, "field 'mIvSearch'", ImageView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mTl = Utils.findRequiredViewAsType(source, R.id.tl_subscribes, "field 'mTl'", TabLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp_subscribes, "field 'mVp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubscribesFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target marks the binding as released; a second unbind call hits the exception
        // above.
        this.target = null;

        target.mIvSearch = null;
        target.mTl = null;
        target.mVp = null;

        searchView.setOnClickListener(null);
        searchView = null;
        
    }
}
