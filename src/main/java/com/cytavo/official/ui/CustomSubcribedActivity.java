/*
 * Hosts one CustomSubcribedFragment under a title chosen by the "type" intent extra and passes the
 * same type to the fragment in its arguments. Back presses go through the custom back button.
 */
package com.cytavo.official.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavo.official.chat.R;
import com.cytavo.official.fragments.CustomSubcribedFragment;

public class CustomSubcribedActivity extends BaseCustomTitleActivity {

    private LinearLayout backButton;

    private TextView titleView;

    /**
     * xiaozhao--已订阅的校招项目
     * xuanjianghui_subscribed --已订阅的宣讲会
     * xuanjianghui_sign --已报名的宣讲会
     */
    private String type;

    /** Manager for our fragments */
    private FragmentManager fragmentManager;

    public String getType() {
        return type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_subscribed_activity);

        readType();
        initViews();
        setBackListener();
    }

    private void readType() {
        type = getIntent().getStringExtra("type");
    }

    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.title);

        // Any type other than the three known values leaves the title as the layout sets it.
        if ("xiaozhao".equals(type)) {
            titleView.setText("已订阅校招项目");
        } else if ("xuanjianghui_subscribed".equals(type)) {
            titleView.setText("已订阅宣讲会");
        } else if ("xuanjianghui_sign".equals(type)) {
            titleView.setText("已报名宣讲会");
        }

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        CustomSubcribedFragment csf = new CustomSubcribedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        csf.setArguments(bundle);
        // Replace instead of add, so only one fragment sits in fragment_layout.
        ft.replace(R.id.fragment_layout, csf);
        // Commits even if the activity state has already been saved; the transaction may then be
        // lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void setBackListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
