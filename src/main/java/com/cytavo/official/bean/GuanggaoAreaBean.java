/*
 * BaseResponse whose Data holds a SimpleGuanggaoBean list and a boolean isLastPage, unlike the int
 * isLastPage used by other responses.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class GuanggaoAreaBean extends BaseResponse implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public List<SimpleGuanggaoBean> partitionContents;
        public boolean isLastPage;
    }
}
