/*
 * Response for a paged feed. Its data holds an infoList of JobFieldSecretNewsBaseDataBean items,
 * the curPage number, an isLastPage marker and a broadcast list of JobFieldNewsMarqueeBean
 * entries. Every field is private and exposed only through a getter.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class JobFieldSecretNewsBean extends BaseResponse implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<JobFieldSecretNewsBaseDataBean> infoList;
        private int curPage;
        /**
         * Kept as an int rather than a boolean, so paging code must compare it with a number.
         */
        private int isLastPage;
        private List<JobFieldNewsMarqueeBean> broadcast;

        public List<JobFieldSecretNewsBaseDataBean> getInfoList() {
            return infoList;
        }

        public int getCurPage() {
            return curPage;
        }

        public int getIsLastPage() {
            return isLastPage;
        }

        public List<JobFieldNewsMarqueeBean> getBroadcast() {
            return broadcast;
        }
    }
}
