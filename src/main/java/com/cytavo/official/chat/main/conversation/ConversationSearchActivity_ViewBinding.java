/*
 * Binds ConversationSearchActivity's annotated fields to views in its layout and attaches
 * debouncing click listeners to del_btn and cancelLayout. Both listeners forward the clicked view
 * to the single onViewClicked(View), which tells them apart by id. unbind nulls every field,
 * detaches both listeners, and can run only once.
 */
package com.cytavo.official.chat.main.conversation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class ConversationSearchActivity_ViewBinding implements Unbinder {
  private ConversationSearchActivity target;

  private View delBtnView;

  private View cancelLayoutView;

  @UiThread
  public ConversationSearchActivity_ViewBinding(ConversationSearchActivity target) {
    // Without an explicit source view, the lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversationSearchActivity_ViewBinding(final ConversationSearchActivity target,
      View source) {
    this.target = target;

    View view;
    target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", EditText.class);
    // Clickable views are found as plain views and kept in their own fields so unbind can remove
    // the listeners later.
    view = Utils.findRequiredView(source, R.id.del_btn, "field 'delBtn' and method 'onViewClicked'");
    target.delBtn = Utils.castView(view, R.id.del_btn, "field 'delBtn'", ImageView.class);
    delBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 through lets onViewClicked switch on the view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelLayout, "field 'cancelLayout' and method 'onViewClicked'");
    target.cancelLayout = Utils.castView(view, R.id.cancelLayout, "field 'cancelLayout'", LinearLayout.class);
    cancelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.rvResult = Utils.findRequiredViewAsType(source, R.id.rv_result, "field 'rvResult'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationSearchActivity target = this.target;
    // A null target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchContent = null;
    target.delBtn = null;
    target.cancelLayout = null;
    target.rvHistory = null;
    target.rvResult = null;

    delBtnView.setOnClickListener(null);
    delBtnView = null;
    cancelLayoutView.setOnClickListener(null);
    cancelLayoutView = null;
  }
}
