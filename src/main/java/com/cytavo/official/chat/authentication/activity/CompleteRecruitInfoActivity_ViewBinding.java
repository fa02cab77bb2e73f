/*
 * Wires CompleteRecruitInfoActivity's annotated fields to their views and routes the avatar,
 * gender, company and next clicks to onViewClicked. The constructor looks up each required view by
 * id, casts it to the field's type and stores it on the target. Each of the four clickable views
 * is also kept in a field here, so unbind can later remove its listener. unbind nulls every target
 * field and listener, and it must be called at most once per binding.
 */
package com.cytavo.official.chat.authentication.activity;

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

public class CompleteRecruitInfoActivity_ViewBinding implements Unbinder {
	private CompleteRecruitInfoActivity target;

	private View nextButtonView;
	private View avatarLayoutView;
	private View corpLayoutView;
	private View genderLayoutView;

	@UiThread
	public CompleteRecruitInfoActivity_ViewBinding(CompleteRecruitInfoActivity target) {
		// With no source view given, the window's decor view is the root for every lookup.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CompleteRecruitInfoActivity_ViewBinding(final CompleteRecruitInfoActivity target, View source) {
		this.target = target;

		View view;
		target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.ctv_hr_info_fill_avatar, "field 'mCivAvatar'", CircleImageView.class);
		view = Utils.findRequiredView(source, R.id.ll_hr_info_fill_avatar, "field 'mLLAvatar' and method 'onViewClicked'");
		target.mLLAvatar = Utils.castView(view, R.id.ll_hr_info_fill_avatar, "field 'mLLAvatar'", LinearLayout.class);
		avatarLayoutView = view;
		// The debouncing listener drops repeated clicks in quick succession before they reach
		// onViewClicked.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mEdtName = Utils.findRequiredViewAsType(source, R.id.edt_hr_info_fill_name, "field 'mEdtName'", EditText.class);
		view = Utils.findRequiredView(source, R.id.ll_hr_info_fill_gender, "field 'mLlGender' and method 'onViewClicked'");
		target.mLlGender = Utils.castView(view, R.id.ll_hr_info_fill_gender, "field 'mLlGender'", LinearLayout.class);
		genderLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_hr_info_fill_gender, "field 'mTvGender'", TextView.class);
		target.mTvCorp = Utils.findRequiredViewAsType(source, R.id.tv_hr_info_fill_corp, "field 'mTvCorp'", TextView.class);
		view = Utils.findRequiredView(source, R.id.ll_hr_info_fill_corp, "field 'mLlCorp' and method 'onViewClicked'");
		target.mLlCorp = Utils.castView(view, R.id.ll_hr_info_fill_corp, "field 'mLlCorp'", LinearLayout.class);
		corpLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.mEdtPosition = Utils.findRequiredViewAsType(source, R.id.edt_hr_info_fill_position, "field 'mEdtPosition'", EditText.class);
		target.mEdtMail = Utils.findRequiredViewAsType(source, R.id.edt_hr_info_fill_mail, "field 'mEdtMail'", EditText.class);
		view = Utils.findRequiredView(source, R.id.btn_hr_info_fill_next, "field 'mBtnNext' and method 'onViewClicked'");
		target.mBtnNext = Utils.castView(view, R.id.btn_hr_info_fill_next, "field 'mBtnNext'", Button.class);
		nextButtonView = view;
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
		CompleteRecruitInfoActivity target = this.target;
		// Clearing target first makes a second unbind fail with IllegalStateException instead of
		// running again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mCivAvatar = null;
		target.mLLAvatar = null;
		target.mEdtName = null;
		target.mLlGender = null;
		target.mTvGender = null;
		target.mTvCorp = null;
		target.mLlCorp = null;
		target.mEdtPosition = null;
		target.mEdtMail = null;
		target.mBtnNext = null;

		// Removing the listeners drops their references to the activity held through target.
		avatarLayoutView.setOnClickListener(null);
		avatarLayoutView = null;
		genderLayoutView.setOnClickListener(null);
		genderLayoutView = null;
		corpLayoutView.setOnClickListener(null);
		corpLayoutView = null;
		nextButtonView.setOnClickListener(null);
		nextButtonView = null;
	}
}
