/*
 * Connects CardEditActivity's annotated fields and click handler to its views. The constructor
 * finds each required view by id, casts it and stores it on the target. It gives the avatar,
 * gender and save views a debouncing listener that calls onViewClicked. unbind reverses this by
 * clearing the fields and listeners, and it may run only once.
 */
package com.cytavo.official.chat.main.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.cytavo.official.widget.CircleImageView;

public class CardEditActivity_ViewBinding implements Unbinder {
  private CardEditActivity target;

  private View avatarView;
private View genderView;
private View saveView;

  @UiThread
  public CardEditActivity_ViewBinding(CardEditActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardEditActivity_ViewBinding(final CardEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string is used in that error
    // message.
    view = Utils.findRequiredView(source, R.id.iv_card_edit_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_card_edit_avatar, "field 'mIvAvatar'", CircleImageView.class);
    avatarView = view;
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables shortly
    // after the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The name field only gets a typed lookup and no click listener.
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edt_card_edit_name, "field 'mEdtName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_card_edit_gender, "field 'mTvGender' and method 'onViewClicked'");
    target.mTvGender = Utils.castView(view, R.id.tv_card_edit_gender, "field 'mTvGender'", TextView.class);
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onViewClicked'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardEditActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAvatar = null;
    target.mEdtName = null;
    target.mTvGender = null;
    target.mBtnSave = null;

    // Clearing the listeners drops their reference to the target before the view fields are
    // nulled.
    avatarView.setOnClickListener(null);
    avatarView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
