package com.cytavo.official.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.cytavo.official.chat.R;

/**
 * Shows a scanned code's text that is no web address ("sanresult" extra), so the user can read or
 * copy it.
 */
public class ZxingEmptyActivity extends BaseCustomTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zxing_empty, "扫描结果");
		((TextView) findViewById(R.id.tv_zxing_result)).setText(getIntent().getStringExtra("sanresult"));
	}
}
