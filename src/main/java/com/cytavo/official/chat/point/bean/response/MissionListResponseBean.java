/*
 * Mission list response in which data.dataList holds Mission entries, each with a code, a point
 * value, a status and a description.
 */
package com.cytavo.official.chat.point.bean.response;

import com.cytavo.official.http.BaseResponse;

import java.util.List;

public class MissionListResponseBean extends BaseResponse {

    public Data data;


    public class Mission {

        public int code;
        public int point;
        public int status;
        public String desc;
    }

    public class Data {

        public List<Mission> dataList;
    }
}
