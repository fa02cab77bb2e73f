/*
 * Assigns the success page's image, title and message fields from the shared empty-state layout
 * and nulls all three on unbind. Each lookup happens once, at construction, against the given root
 * or the activity's decor view.
 */
package com.cytavo.official.chat.privilege.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
	private PaySuccessActivity target;

	@UiThread
	public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PaySuccessActivity_ViewBinding(PaySuccessActivity target, View source) {
		this.target = target;

		// All three ids are required: if any is missing, or has the wrong view type, construction
		// throws before the activity can use the fields.
		target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_empty_image, "field 'mIvImage'", ImageView.class);
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_title, "field 'mTvTitle'", TextView.class);
		target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_empty_message, "field 'mTvMessage'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PaySuccessActivity target = this.target;
		// Guards against a repeated unbind, since target is cleared right below on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIvImage = null;
		target.mTvTitle = null;
		target.mTvMessage = null;
	}
}
