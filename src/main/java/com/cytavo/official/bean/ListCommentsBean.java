/*
 * Response with a private ArrayList of CommentInfosBean and a count, both read through getters.
 * count is its own field and is not derived from the list size, so the two can differ.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListCommentsBean extends BaseResponse implements Serializable {
    private ArrayList<CommentInfosBean> commentInfos;
    private int count;

    public ArrayList<CommentInfosBean> getCommentInfos() {
        return commentInfos;
    }

    public int getCount() {
        return count;
    }
}
