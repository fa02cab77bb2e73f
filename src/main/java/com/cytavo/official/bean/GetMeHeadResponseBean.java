/*
 * Read-only response whose Data extends ProfileCardInfo, adding userStatus and corpId ints.
 * getData returns null whenever data was never filled in.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class GetMeHeadResponseBean extends BaseResponse implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends ProfileCardInfo {
        private int userStatus;
        private int corpId;

        public int getUserStatus() {
            return userStatus;
        }

        public int getCorpId() {
            return corpId;
        }
    }
}
