/*
 * Wires the container fragment's tab layout, edit text and pager from its inflated view, and sends
 * clicks on the edit text to onViewClicked. unbind clears those fields and removes the click
 * listener.
 */
package com.cytavo.official.chat.main.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class SubPositionsContainerFragment_ViewBinding implements Unbinder {
  private SubPositionsContainerFragment target;

  private View editView;

  @UiThread
  public SubPositionsContainerFragment_ViewBinding(final SubPositionsContainerFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTl = Utils.findRequiredViewAsType(source, R.id.tl_subscribe_positions_container, "field 'mTl'", TabLayout.class);
    // The edit text is looked up once and kept in editView so that unbind can remove its listener.
    // The description names both the field and the method in the error raised if the id is missing
    // or the view is not a TextView.
    target.mTvEdit = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_subscribe_positions_container_edit, "field 'mTvEdit' and method 'onViewClicked'"), R.id.tv_subscribe_positions_container_edit, "field 'mTvEdit'", TextView.class);
    editView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp_subscribe_positions_container, "field 'mVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubPositionsContainerFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTl = null;
    target.mTvEdit = null;
    target.mVp = null;

    editView.setOnClickListener(null);
    editView = null;
  }
}
