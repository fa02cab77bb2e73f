package com.cytavo.official.chat.avchat.bean.request;

import com.cytavo.official.http.o;

/**
 * Request body for quitting an application; applyId holds the order id.
 */
public class ApplyQuitRequestBean extends o {

    // applyId:订单id

    public int applyId;

}
