/*
 * Acts on a server checkCode once per distinct value, by asking DialogManager to recheck profile
 * and resume on the top page.
 */
package com.cytavo.official.util;

import android.app.Activity;
import android.content.Context;

import com.cytavo.official.ActivityStack;
import com.cytavo.official.dialogs.DialogManager;

/**
 * 处理服务端回复里的 checkCode。checkCode 为 0 表示无事；非 0 时表示服务端记录的
 * 用户状态（身份核验、冻结、简历审核、手机验证等）有了新的版本，此时在当前页面上
 * 重新拉取资料与简历状态，并弹出需要处理的对话框。同一个 checkCode 只处理一次。
 */
public class CheckCodeHandler {

    private static int lastHandled;

    public static void handleCheckCode(Context context, int checkCode) {
        if (checkCode == 0 || checkCode == lastHandled) {
            return;
        }
        Activity top = ActivityStack.getInstance().getTopActivity();
        if (top == null || top.isFinishing()) {
            // 没有可以承载对话框的页面，留待下一次回复
            return;
        }
        // The code is recorded only once a page is found, so a code that arrived with no usable
        // page is handled on its next arrival. Repeats of the last recorded code are ignored.
        lastHandled = checkCode;
        DialogManager.checkProfileAndResume(top);
    }
}
