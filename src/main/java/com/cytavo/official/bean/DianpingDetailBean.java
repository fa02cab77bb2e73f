/*
 * Read-only pairing of a CommentInfosBean list with an int count. The count is stored separately
 * and is not computed from the list size.
 */
package com.cytavo.official.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DianpingDetailBean implements Serializable {
    private ArrayList<CommentInfosBean> commentInfos;
    private int count;

    public ArrayList<CommentInfosBean> getCommentInfos() {
        return commentInfos;
    }

    public int getCount() {
        return count;
    }
}
