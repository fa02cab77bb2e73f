/*
 * Wires ConversationFilterResultActivity's annotated fields to views found in its layout and
 * routes clicks on tv_filter, through a debouncing listener, to onViewClicked. unbind reverses
 * this by nulling the fields and detaching the listener, and it may run only once.
 */
package com.cytavo.official.chat.main.conversation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class ConversationFilterResultActivity_ViewBinding implements Unbinder {
  private ConversationFilterResultActivity target;

  private View tvFilterView;

  @UiThread
  public ConversationFilterResultActivity_ViewBinding(ConversationFilterResultActivity target) {
    // With no source view given, the lookups search the whole window starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversationFilterResultActivity_ViewBinding(
      final ConversationFilterResultActivity target, View source) {
    this.target = target;

    View view;
    target.rvResult = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'rvResult'", RecyclerView.class);
    target.tvFilterInfo = Utils.findRequiredViewAsType(source, R.id.tv_filter_info, "field 'tvFilterInfo'", TextView.class);
    // tv_filter is looked up as a plain view first so one reference can be kept for unbind and
    // also cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'onViewClicked'");
    target.tvFilter = Utils.castView(view, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    tvFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationFilterResultActivity target = this.target;
    // target doubles as the bound flag: it is cleared below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvResult = null;
    target.tvFilterInfo = null;
    target.tvFilter = null;

    tvFilterView.setOnClickListener(null);
    tvFilterView = null;
  }
}
