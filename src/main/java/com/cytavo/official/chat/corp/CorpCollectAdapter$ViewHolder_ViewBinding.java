/*
 * Fills a CorpCollectAdapter.ViewHolder's view fields from an inflated row and clears them again.
 * The constructor looks up each id in the given view, casts it to the field's type and keeps the
 * holder as target. unbind nulls that target and every field, so a second unbind finds no target
 * and throws.
 */
package com.cytavo.official.chat.corp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class CorpCollectAdapter$ViewHolder_ViewBinding
		implements Unbinder {

	/**
	 * Holder being filled. It is null once unbind has run, which is how a repeated unbind is
	 * detected.
	 */
	private CorpCollectAdapter.ViewHolder target;

	@UiThread
	public CorpCollectAdapter$ViewHolder_ViewBinding(CorpCollectAdapter.ViewHolder target,
			View view) {

		this.target = target;

		// Each lookup throws if the id is absent from the row or holds a view of another type, and
		// the quoted field name appears in that error.
		target.corpLogo =
				Utils.findRequiredViewAsType(view, R.id.corpLogo, "field 'corpLogo'",
						ImageView.class);
		target.companyName =
				Utils.findRequiredViewAsType(view, R.id.company_name, "field 'companyName'",
						TextView.class);
		target.btnAttention =
				Utils.findRequiredViewAsType(view, R.id.btn_attention, "field 'btnAttention'",
						Button.class);
		target.ratingBar =
				Utils.findRequiredViewAsType(view, R.id.my_rating_bar, "field 'ratingBar'",
						RatingBar.class);
		target.companyInfo =
				Utils.findRequiredViewAsType(view, R.id.company_info, "field 'companyInfo'",
						TextView.class);
		target.position =
				Utils.findRequiredViewAsType(view, R.id.tv_sub_corp_position, "field 'position'",
						TextView.class);
		target.salary =
				Utils.findRequiredViewAsType(view, R.id.tv_sub_corp_salary, "field 'salary'",
						TextView.class);

	}

	@Override
	@CallSuper
	public void unbind() {

		CorpCollectAdapter.ViewHolder target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.corpLogo = null;
		target.companyName = null;
		target.btnAttention = null;
		target.ratingBar = null;
		target.companyInfo = null;
		target.position = null;
		target.salary = null;

	}

}
