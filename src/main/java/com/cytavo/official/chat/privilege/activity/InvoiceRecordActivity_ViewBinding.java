/*
 * Assigns the invoice record activity's mRv field from the view with id rv_invoice_record and
 * nulls it on unbind. Lookup runs once at construction against the given root, or the decor view
 * when none is passed.
 */
package com.cytavo.official.chat.privilege.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavo.official.chat.R;

public class InvoiceRecordActivity_ViewBinding implements Unbinder {
	private InvoiceRecordActivity target;

	@UiThread
	public InvoiceRecordActivity_ViewBinding(InvoiceRecordActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public InvoiceRecordActivity_ViewBinding(InvoiceRecordActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws, naming field 'mRv' in the message, if the id is absent or
		// the view is not a RecyclerView.
		target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_invoice_record, "field 'mRv'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		InvoiceRecordActivity target = this.target;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Clearing target before the field keeps a second unbind from passing the null check
		// above.
		this.target = null;

		target.mRv = null;
	}
}
