/*
 * Shows two push switches, for chat messages and for night do-not-disturb, loaded from the server
 * and saved on each change. The shared pushRequest holds both values as 0 or 1, so every save
 * sends the full pair. The loader seeds it, and savePushSetting overwrites only the field for the
 * switch that moved.
 */
package com.cytavo.official.chat.setting;

import android.os.Bundle;

import com.cytavo.official.chat.R;
import com.cytavo.official.chat.base.BaseTitleActivity;
import com.cytavo.official.chat.main.me.MeApi;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.widget.SlipButton;

public class PushAlertActivity extends BaseTitleActivity {

    private SlipButton chatSwitch, nightPushSwitch;

    private SetPushRequestBean pushRequest;
    private final int chatSwitchRequestCode = 1111;
    private final int nightPushRequestCode = 1112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.djb_activity_push_alert);
        titleView.initWhiteTitle(this, "提醒设置");

        initViews();
        initListeners();

        loadPushSettings();

    }

    private void initViews() {
        chatSwitch = (SlipButton) findViewById(R.id.sb_chat);
        nightPushSwitch = (SlipButton) findViewById(R.id.sb_night_push);
    }

    private void initListeners() {
        chatSwitch.SetOnChangedListener(chatSwitchRequestCode, new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(int flag, int checkState) {
                savePushSetting(chatSwitchRequestCode, checkState);
            }
        });
        // This switch is registered with flag 1, but its listener ignores the flag and passes
        // nightPushRequestCode, so saves still target nightNotDisturb.
        nightPushSwitch.SetOnChangedListener(1, new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(int flag, int checkState) {
                savePushSetting(nightPushRequestCode, checkState);
            }
        });
    }

    private void loadPushSettings() {
        if(pushRequest == null) {
            pushRequest = new SetPushRequestBean();
        }
        // Only onSuccess is overridden, so no loading dialog or failure handling is defined for
        // this request.
        MeApi.getPushSettings(mContext, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((GetPushResponseBean) obj);
            }

            public void handleResult(GetPushResponseBean response) {
                // A false value neither unchecks the switch nor writes 0, so the switch's initial
                // state and the bean's default stand.
                if(response.privateSet) {
                    chatSwitch.setChecked(true);
                    pushRequest.privateMessage = 1;
                }
                if(response.nightNotDisturb) {
                    nightPushSwitch.setChecked(true);
                    pushRequest.nightNotDisturb = 1;
                }
            }
        });
    }

    /**
     * Example: turning chat off after both loaded on sends privateMessage 0 with nightNotDisturb
     * still 1. The response is ignored, so a refused save leaves the switch in its new position.
     */
    private void savePushSetting(int settingType, int checkOpen) {
        if(pushRequest == null) {
            pushRequest = new SetPushRequestBean();
        }
        if(settingType == chatSwitchRequestCode) {
            pushRequest.privateMessage = checkOpen;
        } else if(settingType == nightPushRequestCode) {
            pushRequest.nightNotDisturb = checkOpen;
        }
        MeApi.updatePushSettings(mContext, pushRequest, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((BaseResponse) obj);
            }

            public void handleResult(BaseResponse response) {
            }
        });
    }
}
