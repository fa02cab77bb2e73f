package com.cytavo.official.ui;

import android.os.Bundle;

import com.cytavo.official.chat.R;

/** The disclaimer page, opened from the About screen. */
public class DisclaimerUI extends BaseCustomTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer, "免责声明");
    }
}
