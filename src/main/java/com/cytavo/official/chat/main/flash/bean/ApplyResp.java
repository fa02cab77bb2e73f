/*
 * Response wrapper whose data object carries counts, two int prices and date and time text.
 */
package com.cytavo.official.chat.main.flash.bean;

import com.cytavo.official.chat.bean.BaseResp;

public class ApplyResp extends BaseResp {

    public DataBean data;

    public static class DataBean {

        /**
         * This code and the msg below live inside data, apart from whatever BaseResp itself holds.
         */
        public int code;
        public int ongoingRoundCnt;
        public String roundTime;
        public String msg;
        public String startDate;
        public int price;
        public boolean isPositionFunctionMatch;
        public String positionFunctionName;
        public int applyTopicCnt;
        public int discountPrice;
    }
}
