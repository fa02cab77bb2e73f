/*
 * Lets the user edit a description received in the intent extra miaoshu_key. miaoshu_type picks
 * the heading: 1, 2 and 3 each have a fixed title, and any other value gets a generic one. A text
 * watcher keeps a live character count. The save button returns the trimmed text as miaoshu_value
 * with RESULT_OK and finishes, unless HttpHelper reports network type 0, in which case it only
 * shows a toast.
 */
package com.cytavo.official.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.protocol.HttpHelper;
import com.cytavo.official.widget.ToastFactory;

public class MiaoShuActivity extends BaseCustomTitleActivity implements
		View.OnClickListener {
	private Context context;
	// 编辑框
    private EditText descEdit;

    // title 显示
    private TextView titleView;

    // 文字描述统计个数
    private TextView countView;

    // 文字描述
    private String descText = "";

    // 描述的类别
    private int descType = 0;

    // 最大文字描述
    private static final int MAX_LENGTH = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_descr,
                "描述");
		context=this;
		initView();
		initData();
	}
	private void initView() {
		descEdit = (EditText) findViewById(R.id.edtDescr);
        titleView = (TextView) findViewById(R.id.title_textView);

        countView = (TextView) findViewById(R.id.count_tv);

        // The watcher is attached before initData calls setText, so the counter starts at the
        // length of the initial text.
        descEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                for (int i = 0; i < editable.toString().length(); i++) {

                    editable.charAt(i);
                }

                // String.length counts UTF-16 units, so a character outside the Basic Multilingual
                // Plane counts as 2.
                updateCount(editable.toString().length());
            }
        });
	}
	private void initData() {
		descType = getIntent().getIntExtra("miaoshu_type", 0);
        // getStringExtra returns null when the extra is absent.
        descText = getIntent().getStringExtra("miaoshu_key");
        descEdit.setText(descText);
        title_btn_save.setBackgroundResource(R.drawable.topbar_save);
        title_btn_save.setVisibility(View.VISIBLE);
        ll_title_btn_save.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				// 0 表示当前没有网络
				if (HttpHelper.getNetworkType(context) == 0) {
					ToastFactory.getToast(context,
							getString(R.string.network_null)).show();
				} else {

					Intent i = new Intent();
					i.putExtra("miaoshu_value", descEdit.getText()
		                    .toString().trim());
					setResult(Activity.RESULT_OK, i);
					finish();
				}
			}
        });
        switch (descType) {
        case 1:
            titleView.setText("专业描述");
            break;

        case 2:
            titleView.setText("工作描述");
            break;

        case 3:
            titleView.setText("项目描述");
            break;

        default:
            titleView.setText("描述");

            break;
        }
	}
	/**
	 * Only the counter's colour reacts to MAX_LENGTH; neither typing nor saving is blocked. For
	 * example, a count of 501 shows red, while 500 stays grey (#cccccc).
	 */
	private void updateCount(int count) {

        countView.setText(String.valueOf(count));

        if (count > MAX_LENGTH) {

            countView.setTextColor(Color.RED);

        } else {

            countView.setTextColor(Color.parseColor("#cccccc"));

        }
    }
	@Override
	public void onClick(View view) {
	}
}
