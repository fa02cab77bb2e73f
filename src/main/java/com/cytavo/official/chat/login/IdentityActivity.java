/*
 * Role picker shown before login: each of the two buttons stores a numeric identity, opens
 * LoginActivity with that identity and closes itself. ButterKnife fills the fields and routes both
 * clicks to onViewClicked through IdentityActivity_ViewBinding.
 */
package com.cytavo.official.chat.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseActivity;
import com.cytavo.official.chat.widget.DcSp;

public class IdentityActivity extends BaseActivity {
    /**
     * Left package-private so the generated binding class can assign it.
     */
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.btn_identity_ee)
    Button mBtnHuntJob;
    @BindView(R.id.btn_identity_er)
    Button mBtnEmployee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity);
        // Must follow setContentView, since the binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.btn_identity_ee, R.id.btn_identity_er})
    public void onViewClicked(View view) {
        // Stays null for any other id, so nothing starts and the picker stays open.
        Intent intent = null;
        // btn_identity_ee maps to 1 and btn_identity_er maps to 2. The same value goes to DcSp,
        // CytavoApp and the "intent_user_type" extra, so these must stay in step.
        switch (view.getId()) {
            case R.id.btn_identity_ee:
                DcSp.setGlobalIdentity(1);

                CytavoApp.getInstance().setIdentity(1);
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("intent_user_type" , 1);
                break;
            case R.id.btn_identity_er:
                DcSp.setGlobalIdentity(2);
                CytavoApp.getInstance().setIdentity(2);
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("intent_user_type" , 2);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
            // Finishing keeps the picker off the back stack, so going back from login does not
            // return here.
            finish();
        }
    }
}
