/*
 * Attaches the intro fragment's five layout views to its fields when ButterKnife.bind runs in
 * onCreateView, and detaches them again in unbind.
 */
package com.cytavo.official.chat.main.flash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.widget.FloatTitleView;

public class FlashInterviewIntroFragmentC_ViewBinding implements Unbinder {
	private FlashInterviewIntroFragmentC target;

	@UiThread
	public FlashInterviewIntroFragmentC_ViewBinding(FlashInterviewIntroFragmentC target, View source) {
		this.target = target;

		// Each lookup fails at once with the field name if a required view is absent or of the
		// wrong class, rather than leaving a null field.
		target.mRfl = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRfl'", SwipeRefreshLayout.class);
		target.mRv = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRv'", RecyclerView.class);
		target.mBtnJoin = Utils.findRequiredViewAsType(source, R.id.btn_join, "field 'mBtnJoin'", Button.class);
		target.mBtnResume = Utils.findRequiredViewAsType(source, R.id.btn_resume, "field 'mBtnResume'", Button.class);
		target.mFloatTitleView = Utils.findRequiredViewAsType(source, R.id.float_title, "field 'mFloatTitleView'", FloatTitleView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FlashInterviewIntroFragmentC target = this.target;
		// Unbinding twice throws. After the first call, the fragment's view fields are null again,
		// as they were before onCreateView.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRfl = null;
		target.mRv = null;
		target.mBtnJoin = null;
		target.mBtnResume = null;
		target.mFloatTitleView = null;
	}
}
