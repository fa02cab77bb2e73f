/*
 * Request body for a mission list, where type selects the category using one of the two int
 * constants declared here, 1 or 2.
 */
package com.cytavo.official.chat.point.bean.request;

import com.cytavo.official.http.BaseRequest;

public class MissionListRequestBean extends BaseRequest {
    /**
     * 任务分类:
     * 1.每日任务
     * 2.新手任务
     */
    //每日任务
    public static final int MISSION_TYPE_DAILY=1;
    //新手任务
    public static final int MISSION_TYPE_ROOKIE=2;

    public int type;
}
