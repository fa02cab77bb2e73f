/*
 * Binds the AddInfoActivity layout's views into the activity's fields and routes clicks on eight
 * of them to the activity's single onViewClicked, which has to tell them apart by the clicked
 * view. The constructor does every lookup at once, so it must run after the layout is set, and
 * Butter Knife's findRequiredView throws when an id is absent. The clickable views are also kept
 * here so that unbind can detach their listeners and null every bound field. After that the
 * binding cannot be used again.
 */
package com.cytavo.official.chat.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.cytavo.official.widget.CircleImageView;

public class AddInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private AddInfoActivity target;

  /**
   * Only views that get click listeners are kept, because unbind has to remove those listeners.
   * Plain fields such as the name EditText need no entry here.
   */
  private View avatarView;
  private View genderView;
  private View expView;
  private View corpOrCampusView;
  private View timeStartView;
  private View timeEndView;
  private View nextView;

  private View degreeView;

  @UiThread
  public AddInfoActivity_ViewBinding(AddInfoActivity target) {
    // Searches from the window's decor view, which covers the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners capture it.
   */
  @UiThread
  public AddInfoActivity_ViewBinding(final AddInfoActivity target, View source) {
    this.target = target;

    View view;
    // For clickable views the lookup and the cast are done separately so that the raw View can be
    // stored for unbind. The description string names the field in the exception if the view is
    // missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_info_fill_avatar, "field 'ivAvatar' and method 'onViewClicked'");
    target.ivAvatar = Utils.castView(view, R.id.iv_info_fill_avatar, "field 'ivAvatar'", CircleImageView.class);
    avatarView = view;
    // The debouncing listener drops clicks that arrive before its re-enable has been posted to the
    // main thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are looked up and cast in one call and are not kept here.
    target.edtInfoFillName = Utils.findRequiredViewAsType(source, R.id.edt_info_fill_name, "field 'edtInfoFillName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_info_fill_gender, "field 'tvInfoFillGender' and method 'onViewClicked'");
    target.tvInfoFillGender = Utils.castView(view, R.id.tv_info_fill_gender, "field 'tvInfoFillGender'", TextView.class);
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_fill_exp, "field 'tvInfoFillExp' and method 'onViewClicked'");
    target.tvInfoFillExp = Utils.castView(view, R.id.tv_info_fill_exp, "field 'tvInfoFillExp'", TextView.class);
    expView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvInfoFillCorpOrCampusTitle = Utils.findRequiredViewAsType(source, R.id.tv_info_fill_corp_or_campus_title, "field 'tvInfoFillCorpOrCampusTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_info_fill_corp_or_campus, "field 'tvInfoFillCorpOrCampus' and method 'onViewClicked'");
    target.tvInfoFillCorpOrCampus = Utils.castView(view, R.id.tv_info_fill_corp_or_campus, "field 'tvInfoFillCorpOrCampus'", TextView.class);
    corpOrCampusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvInfoFillPositionOrProfessionTitle = Utils.findRequiredViewAsType(source, R.id.tv_info_fill_position_or_profession_title, "field 'tvInfoFillPositionOrProfessionTitle'", TextView.class);
    target.edtInfoFillPositionOrProfession = Utils.findRequiredViewAsType(source, R.id.edt_info_fill_position_or_profession, "field 'edtInfoFillPositionOrProfession'", EditText.class);
    target.tvInfoFillTime = Utils.findRequiredViewAsType(source, R.id.tv_info_fill_time, "field 'tvInfoFillTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_info_fill_time_start, "field 'tvInfoFillTimeStart' and method 'onViewClicked'");
    target.tvInfoFillTimeStart = Utils.castView(view, R.id.tv_info_fill_time_start, "field 'tvInfoFillTimeStart'", TextView.class);
    timeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_info_fill_time_end, "field 'tvInfoFillTimeEnd' and method 'onViewClicked'");
    target.tvInfoFillTimeEnd = Utils.castView(view, R.id.tv_info_fill_time_end, "field 'tvInfoFillTimeEnd'", TextView.class);
    timeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_info_next, "field 'btnAddInfoNext' and method 'onViewClicked'");
    target.btnAddInfoNext = Utils.castView(view, R.id.btn_add_info_next, "field 'btnAddInfoNext'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No cast is requested here, so mViewLineDegree stays a plain View.
    target.mViewLineDegree = Utils.findRequiredView(source, R.id.view_line_degree, "field 'mViewLineDegree'");
    view = Utils.findRequiredView(source, R.id.tv_info_degree, "field 'mTvFillDegree' and method 'onViewClicked'");
    target.mTvFillDegree = Utils.castView(view, R.id.tv_info_degree, "field 'mTvFillDegree'", TextView.class);
    degreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mllFillDegree = Utils.findRequiredViewAsType(source, R.id.ll_info_degree, "field 'mllFillDegree'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddInfoActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing, because target was cleared by the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all fifteen fields set in the constructor, so the activity must not touch them after
    // unbind.
    target.ivAvatar = null;
    target.edtInfoFillName = null;
    target.tvInfoFillGender = null;
    target.tvInfoFillExp = null;
    target.tvInfoFillCorpOrCampusTitle = null;
    target.tvInfoFillCorpOrCampus = null;
    target.tvInfoFillPositionOrProfessionTitle = null;
    target.edtInfoFillPositionOrProfession = null;
    target.tvInfoFillTime = null;
    target.tvInfoFillTimeStart = null;
    target.tvInfoFillTimeEnd = null;
    target.btnAddInfoNext = null;
    target.mViewLineDegree = null;
    target.mTvFillDegree = null;
    target.mllFillDegree = null;

    // Removing each listener drops the view's reference to the anonymous listener that captured
    // the target; the stored views are then released too.
    avatarView.setOnClickListener(null);
    avatarView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    expView.setOnClickListener(null);
    expView = null;
    corpOrCampusView.setOnClickListener(null);
    corpOrCampusView = null;
    timeStartView.setOnClickListener(null);
    timeStartView = null;
    timeEndView.setOnClickListener(null);
    timeEndView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    degreeView.setOnClickListener(null);
    degreeView = null;
  }
}
