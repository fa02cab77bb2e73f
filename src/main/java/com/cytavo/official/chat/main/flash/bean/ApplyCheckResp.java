/*
 * Response wrapper whose data object carries readiness flags, a matched job count and display
 * strings; any field missing from the input stays false, 0 or null.
 */
package com.cytavo.official.chat.main.flash.bean;

import com.cytavo.official.chat.bean.BaseResp;

public class ApplyCheckResp extends BaseResp {

    public DataBean data;

    public static class DataBean {

        public boolean resumeCompleted;
        public boolean hasAvatar;
        public boolean isCidShow;
        public int matchedJobCnt;
        public String cityName;
        public String positionFunctionName;
        public boolean isJiedouEnough;
        public String msg;
    }
}
