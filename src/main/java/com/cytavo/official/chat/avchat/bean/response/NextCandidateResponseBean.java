/*
 * Response for the next candidate, exposing its payload as public fields with no accessors. Data
 * carries ids, name, avatar, accid and two int time values.
 */
package com.cytavo.official.chat.avchat.bean.response;

import com.cytavo.official.http.HttpResponse;

public class NextCandidateResponseBean extends HttpResponse {

    public Data data;

    public class Data {
        public int code;
        public String msg;
        public int tid;
        public int uid;
        public String avatar;
        public int maxTime;
        public int payTime;
        public String name;
        public String accid;
        public int interviewId;
    }
}
