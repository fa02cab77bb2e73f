/*
 * Assigns the product mall's RecyclerView and SwipeRefreshLayout fields from the ids
 * rv_privilege_mall and rfl_privilege_product, and nulls both on unbind. The one-argument
 * constructor searches under the window's decor view, so it must run after the layout is set.
 */
package com.cytavo.official.chat.privilege.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class PrivilegeMallActivity_ViewBinding implements Unbinder {
	private PrivilegeMallActivity target;

	@UiThread
	public PrivilegeMallActivity_ViewBinding(PrivilegeMallActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PrivilegeMallActivity_ViewBinding(PrivilegeMallActivity target, View source) {
		this.target = target;

		target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_privilege_mall, "field 'mRv'", RecyclerView.class);
		target.mRfl = Utils.findRequiredViewAsType(source, R.id.rfl_privilege_product, "field 'mRfl'", SwipeRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PrivilegeMallActivity target = this.target;
		// target is cleared on the first unbind, so a second call throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Both view fields are dropped so the unbound activity no longer refers to its views.
		target.mRv = null;
		target.mRfl = null;
	}
}
