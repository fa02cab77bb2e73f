/*
 * Read-only response in which getData returns the nested CustomSubscribedItem. That item holds a
 * SchoolBean list together with isLastPage and hasCustomFilter, both stored as ints rather than
 * booleans. No setters exist, so every field is filled reflectively.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class CustomSubscribedResponseBean extends BaseResponse implements Serializable {
    private CustomSubscribedItem data;

    public CustomSubscribedItem getData() {
        return data;
    }

    public static class CustomSubscribedItem implements Serializable {
        private List<SchoolBean> list;
        /**
         * Stored as an int rather than a boolean, unlike GuanggaoAreaBean's isLastPage, so callers
         * must test it numerically.
         */
        private int isLastPage;
        private int hasCustomFilter;

        public List<SchoolBean> getList() {
            return list;
        }

        public int getIsLastPage() {
            return isLastPage;
        }

        public int getHasCustomFilter() {
            return hasCustomFilter;
        }
    }
}
