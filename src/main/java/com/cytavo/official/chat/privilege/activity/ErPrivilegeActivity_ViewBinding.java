/*
 * Connects the activity's RecyclerView field to the view with id rv_privilege and clears that
 * field again on unbind. The one-argument constructor searches under the window's decor view, so
 * the activity must already have set its content view.
 */
package com.cytavo.official.chat.privilege.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class ErPrivilegeActivity_ViewBinding implements Unbinder {
	private ErPrivilegeActivity target;

	@UiThread
	public ErPrivilegeActivity_ViewBinding(ErPrivilegeActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ErPrivilegeActivity_ViewBinding(ErPrivilegeActivity target, View source) {
		this.target = target;

		target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_privilege, "field 'mRv'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ErPrivilegeActivity target = this.target;
		// The first unbind sets target to null, so any later call fails here instead of touching
		// the activity again.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRv = null;
	}
}
