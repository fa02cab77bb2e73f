/*
 * Response whose data holds two Notice records, bonusNotice and talentNotice, which share one
 * shape: sender avatar and name, an int hasRead, a long createDate, content text, an integer
 * noticeId and an h5Url.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class InviteNotificationResponseBean extends BaseResponse implements Serializable {
    public Data data;

    public static class Notice implements Serializable {
        public String avatar;
        public int hasRead;
        public String name;
        public long createDate;
        public String content;
        public int noticeId;
        public String h5Url;
    }

    public static class Data implements Serializable {
        public Notice bonusNotice;
        public Notice talentNotice;
    }
}
