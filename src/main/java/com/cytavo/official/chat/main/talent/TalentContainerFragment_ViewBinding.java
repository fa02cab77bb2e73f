/*
 * Connects TalentContainerFragment's TabLayout, pager and search icon to an inflated layout, and
 * routes clicks on the search icon to onViewClicked. The icon view is also kept here, so unbind
 * can remove its click listener as well as null out the three fields. A second unbind throws
 * IllegalStateException.
 */
package com.cytavo.official.chat.main.talent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.cytavo.official.widget.NoScrollViewPager;

public class TalentContainerFragment_ViewBinding implements Unbinder {
  private TalentContainerFragment target;

  private View searchView;

  @UiThread
  public TalentContainerFragment_ViewBinding(final TalentContainerFragment target, View source) {
    this.target = target;

    target.mTl = Utils.findRequiredViewAsType(source, R.id.tl_talents_container, "field 'mTl'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp_talents_container, "field 'mVp'", NoScrollViewPager.class);
    // The same view both fills mIvSearch and carries the click handler; the string names both uses
    // for the failure message when the id is missing.
    searchView = Utils.findRequiredView(source, R.id.iv_talent_container_search, "field 'mIvSearch' and method 'onViewClicked'");
    target.mIvSearch = Utils.castView(searchView, R.id.iv_talent_container_search, "field 'mIvSearch'", ImageView.class);
    // The debouncing listener drops rapid repeat clicks, so a double tap starts the search screen
    // or publish prompt only once.
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TalentContainerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTl = null;
    target.mVp = null;
    target.mIvSearch = null;

    // The listener is removed before searchView is dropped, so the icon no longer holds a callback
    // into the fragment once it is unbound.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
