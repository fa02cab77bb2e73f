/*
 * Response whose data holds a list of ListCommentNotificationBean entries and an int isLastPage
 * flag used for paging.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentNotificationBean extends BaseResponse implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public ArrayList<ListCommentNotificationBean> list;
        public int isLastPage;
    }
}
