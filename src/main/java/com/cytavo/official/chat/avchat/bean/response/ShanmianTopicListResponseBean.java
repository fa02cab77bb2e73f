/*
 * Response for a topic list. Data holds a message, a summary, counts, a hasMore flag, a list of
 * ApplyTopicItem entries and a list of Tip entries, all as public fields without accessors.
 */
package com.cytavo.official.chat.avchat.bean.response;

import com.cytavo.official.http.HttpResponse;

import java.util.List;

public class ShanmianTopicListResponseBean extends HttpResponse {

    public Data data;

    public class Data {

        public String msg;
        public String summary;
        public int oppositeCnt;

        public int applyTopicCnt;
        public boolean hasMore;
        public List<ApplyTopicItem> applyTopicList;
        public List<Tip> tips;
    }

    public class ApplyTopicItem {
        public int applyId;
        public String title;
        public int tid;
        public String cityName;
        public String positionFunctionName;
        public String salaryName;
        public String startDateName;
    }

    public class Tip {
        public String title;
        public String content;
    }

}
