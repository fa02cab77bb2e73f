/*
 * Looks up the fragment's list and refresh layout by id when bound, throwing if either is missing
 * or of another type. unbind clears both fields, and a second unbind throws because target is
 * already null.
 */
package com.cytavo.official.chat.corp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CorpCollectFragment_ViewBinding
		implements Unbinder {

	private CorpCollectFragment target;

	@UiThread
	public CorpCollectFragment_ViewBinding(CorpCollectFragment target, View view) {

		this.target = target;

		target.mRv =
				Utils.findRequiredViewAsType(view, R.id.rv_corp_collect, "field 'mRv'",
						RecyclerView.class);
		target.mRfl =
				Utils.findRequiredViewAsType(view, R.id.rfl_corp_collect, "field 'mRfl'",
						SmartRefreshLayout.class);

	}

	@Override
	@CallSuper
	public void unbind() {

		CorpCollectFragment target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// The fragment's callbacks test this null mRfl to skip work after the view is gone.
		target.mRv = null;
		target.mRfl = null;

	}

}
