/*
 * Response whose data holds a single long updateDate.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class LastUpdateTimeResponseBean extends BaseResponse implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public long updateDate;
    }
}
