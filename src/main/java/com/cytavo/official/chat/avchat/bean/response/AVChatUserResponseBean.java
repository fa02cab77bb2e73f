/*
 * Response wrapper whose data field carries one AVChatUserBean on top of the BaseResponse fields.
 */
package com.cytavo.official.chat.avchat.bean.response;

import com.cytavo.official.chat.avchat.bean.AVChatUserBean;
import com.cytavo.official.http.BaseResponse;

public class AVChatUserResponseBean extends BaseResponse {

    public AVChatUserBean data;

}
