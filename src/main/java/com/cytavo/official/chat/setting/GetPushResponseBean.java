/*
 * Adds seven boolean push-setting flags to BaseResponse's fields as plain public fields, with no
 * logic of its own.
 */
package com.cytavo.official.chat.setting;

import com.cytavo.official.http.BaseResponse;

public class GetPushResponseBean extends BaseResponse{

    public boolean applySet;
    public boolean inviteSet;
    public boolean commentSet;
    public boolean privateSet;
    public boolean newChance;
    public boolean nightNotDisturb;
    public boolean interviewInvitation;

}
