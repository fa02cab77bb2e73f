/*
 * BaseResponse subclass with no fields of its own. Its nested CountModel holds a read-only type
 * plus newCount and totalCount, which have setters so counts can be changed in place. Setting
 * newCount does not adjust totalCount, so callers must keep the two consistent themselves.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class GetSlideCountsResponseBean extends BaseResponse implements Serializable {

    public static class CountModel implements Serializable {
        private int type;
        private int newCount;
        private int totalCount;

        public int getType() {
            return type;
        }

        public int getNewCount() {
            return newCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setNewCount(int newCount) {
            this.newCount = newCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}
