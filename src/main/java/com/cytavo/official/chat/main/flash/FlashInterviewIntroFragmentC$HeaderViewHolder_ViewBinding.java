/*
 * Connects the topic intro header holder to its views. The constructor looks up each header view
 * under source and stores it on the holder, and unbind releases those references again. The
 * lookups search only inside the header layout, so recycler_view here resolves to the header's own
 * list and not to the fragment's list with the same id.
 */
package com.cytavo.official.chat.main.flash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class FlashInterviewIntroFragmentC$HeaderViewHolder_ViewBinding implements Unbinder {
	private FlashInterviewIntroFragmentC.HeaderViewHolder target;

	@UiThread
	public FlashInterviewIntroFragmentC$HeaderViewHolder_ViewBinding(FlashInterviewIntroFragmentC.HeaderViewHolder target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has another type, and the error
		// message names the field.
		target.mRvHr = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRvHr'", RecyclerView.class);
		target.mRvCorp = Utils.findRequiredViewAsType(source, R.id.recycler_view_2, "field 'mRvCorp'", RecyclerView.class);
		target.tvCount1 = Utils.findRequiredViewAsType(source, R.id.tv_count_1, "field 'tvCount1'", TextView.class);
		target.tvCount2 = Utils.findRequiredViewAsType(source, R.id.tv_count_2, "field 'tvCount2'", TextView.class);
		target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
		target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
		target.llTitle1 = Utils.findRequiredView(source, R.id.ll_title_1, "field 'llTitle1'");
		target.llTitle2 = Utils.findRequiredView(source, R.id.ll_title_2, "field 'llTitle2'");
		target.mHeaderView = Utils.findRequiredView(source, R.id.include_header, "field 'mHeaderView'");
	}

	@Override
	@CallSuper
	public void unbind() {
		FlashInterviewIntroFragmentC.HeaderViewHolder target = this.target;
		// A second unbind throws. Clearing target first marks the binding as used before the
		// fields are nulled.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRvHr = null;
		target.mRvCorp = null;
		target.tvCount1 = null;
		target.tvCount2 = null;
		target.tvTitle1 = null;
		target.tvTitle2 = null;
		target.llTitle1 = null;
		target.llTitle2 = null;
		target.mHeaderView = null;
	}
}
