/*
 * Shows the invoice record layout and binds its RecyclerView through ButterKnife; no adapter,
 * layout manager or data is attached here.
 */
package com.cytavo.official.chat.privilege.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavo.official.chat.R;

public class InvoiceRecordActivity extends AppCompatActivity {

	@BindView(R.id.rv_invoice_record)
	RecyclerView mRv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_record);
		// bind has to come after setContentView, since the binding finds the list under the
		// window's decor view.
		ButterKnife.bind(this);
	}
}
