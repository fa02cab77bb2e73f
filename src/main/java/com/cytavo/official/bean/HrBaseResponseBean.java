/*
 * BaseResponse nesting Data, which combines content and msg strings with three groups:
 * BaseInfoBean, CorpVoBean and ShareInfoBean. Every object and field starts as null, 0 or false,
 * so a read such as data.baseInfo.name needs a null check at each level.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class HrBaseResponseBean extends BaseResponse implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public String content;
        public BaseInfoBean baseInfo;
        public CorpVoBean corpVo;
        public ShareInfoBean shareInfo;
        public String msg;

        /**
         * Four strings kept together: shareTitle, text, shareImg and url.
         */
        public static class ShareInfoBean implements Serializable {
            public String shareTitle;
            public String text;
            public String shareImg;
            public String url;
        }

        public static class BaseInfoBean implements Serializable {
            public String name;
            public String picUrl;
            public boolean shield;
            public boolean isNeedPostScript;
            public int buddyStatus;
            public int sex;
            public boolean corpVerified;
            public String jobName;
            public int hrJobCnt;
            /**
             * hrResumeHandle is a String, not a number, even though it sits next to the int
             * hrJobCnt.
             */
            public String hrResumeHandle;
        }

        public static class CorpVoBean implements Serializable {
            /**
             * A long here, as in CorpInfoRequestBean, whereas CorpDynamicListResponseBean declares
             * corpId as an int.
             */
            public long corpId;
            public String corpLogo;
            public boolean vip;
            public String corpName;
            public String companyStr;
        }
    }
}
