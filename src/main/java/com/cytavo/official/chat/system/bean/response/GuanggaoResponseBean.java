/*
 * Response for requestAd, with one GuanggaoDataBean in data that holds picture and redirect URLs,
 * a start and end time window, and per-display counters and flags.
 */
package com.cytavo.official.chat.system.bean.response;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;

public class GuanggaoResponseBean extends BaseResponse implements Serializable {

    /**
     * The outer bean and GuanggaoDataBean both implement Serializable with fixed IDs, which Java
     * serialization needs because writing this object also writes its data field.
     */
    private static final long serialVersionUID = 1L;
    public GuanggaoDataBean data;

    public static class GuanggaoDataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public int id;
        public String picUrl;//广告图片地址
        public String redirectUrl;//跳转地址
        public long startDate;//开始时间
        public long endDate;//结束时间
        public long userId;//用户ID
        public long lastTime;//上次显示时间
        public boolean bShowed;//是否已显示
        public boolean bClicked;//是否被点击
        public boolean bDownload;//图片是否已经下载到本地
        public boolean isRepeat;//是否需要重复显示
        public int nShowCount = 0;//显示次数
    }
}
