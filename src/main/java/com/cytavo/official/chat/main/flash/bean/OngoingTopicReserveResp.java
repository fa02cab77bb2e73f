/*
 * Response wrapper whose data carries one int count, 0 when absent.
 */
package com.cytavo.official.chat.main.flash.bean;

import com.cytavo.official.chat.bean.BaseResp;

public class OngoingTopicReserveResp extends BaseResp {

    public DataBean data;

    public static class DataBean {

        public int cnt;
    }
}
