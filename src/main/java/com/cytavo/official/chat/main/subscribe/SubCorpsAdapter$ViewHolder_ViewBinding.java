/*
 * Butter Knife view binding for SubCorpsAdapter.ViewHolder. The constructor looks up eight views
 * in the inflated row by resource id and assigns them to the holder's fields. unbind() sets those
 * fields back to null. findRequiredViewAsType fails with an exception naming the field when a view
 * is absent or has the wrong class, so the item layout must contain all eight ids.
 */
package com.cytavo.official.chat.main.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;
import com.cytavo.official.widget.HorizontalDividerView;

public class SubCorpsAdapter$ViewHolder_ViewBinding implements Unbinder {
	/**
	 * Holder being bound; it is non-null from construction until the first unbind().
	 */
	private SubCorpsAdapter.ViewHolder target;

	@UiThread
	public SubCorpsAdapter$ViewHolder_ViewBinding (SubCorpsAdapter.ViewHolder target, View source) {
		this.target = target;

		target.corpLogo = Utils.findRequiredViewAsType(source, R.id.corpLogo, "field 'corpLogo'", ImageView.class);
		target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'",
				TextView.class);
		target.btnAttention = Utils.findRequiredViewAsType(source, R.id.btn_attention, "field 'btnAttention'",
				Button.class);
		target.ratingBar = Utils.findRequiredViewAsType(source, R.id.my_rating_bar, "field 'ratingBar'",
				RatingBar.class);
		target.horizontalDividerView = Utils.findRequiredViewAsType(source, R.id.hdv_corp_info,
				"field 'horizontalDividerView'", HorizontalDividerView.class);
		target.position = Utils.findRequiredViewAsType(source, R.id.tv_sub_corp_position, "field 'position'",
				TextView.class);
		target.salary = Utils.findRequiredViewAsType(source, R.id.tv_sub_corp_salary, "field 'salary'", TextView.class);
		target.llPosition = Utils.findRequiredViewAsType(source, R.id.ll_position, "field 'llPosition'",
				LinearLayout.class);
	}

	@CallSuper
	@Override
	public void unbind () {
		SubCorpsAdapter.ViewHolder target = this.target;
		// A second unbind() call lands here, because the first one already cleared target.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the view fields, so any repeat call fails at the check above instead of
		// clearing a holder twice.
		this.target = null;

		target.corpLogo = null;
		target.companyName = null;
		target.btnAttention = null;
		target.ratingBar = null;
		target.horizontalDividerView = null;
		target.position = null;
		target.salary = null;
		target.llPosition = null;
	}
}
