/*
 * Binds PositionPubSuccessActivity's title and message views and routes the invite button's clicks
 * to onBtnInviteApplyClicked. The constructor looks up each view under the given root and fails if
 * one is absent. unbind releases the views and the listener and can run only once per binding.
 */
package com.cytavo.official.chat.position.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class PositionPubSuccessActivity_ViewBinding implements Unbinder {
	private PositionPubSuccessActivity target;

	private View inviteButton;

	@UiThread
	public PositionPubSuccessActivity_ViewBinding(PositionPubSuccessActivity target) {
		// Uses the window's decor view as the root so every view in the content layout can be
		// found.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PositionPubSuccessActivity_ViewBinding(final PositionPubSuccessActivity target, View source) {
		this.target = target;

		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_title, "field 'mTvTitle'", TextView.class);
		target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_empty_message, "field 'mTvContent'", TextView.class);

		inviteButton = Utils.findRequiredView(source, R.id.btn_invite_apply, "method 'onBtnInviteApplyClicked'");
		// The debouncing listener ignores repeat clicks until it re-enables itself on the next
		// main-thread post, so a quick double tap triggers the handler once.
		inviteButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onBtnInviteApplyClicked(clicked);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		PositionPubSuccessActivity target = this.target;
		// A second unbind throws because the first one cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvTitle = null;
		target.mTvContent = null;

		// Removing the listener stops the button from holding a reference to the activity.
		inviteButton.setOnClickListener(null);
		inviteButton = null;
	}
}
