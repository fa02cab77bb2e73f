/*
 * BaseResponse wrapping a nested Data with a qrcodeUrl and two item strings; data stays null until
 * it is filled.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class CorpZxResposeBean extends BaseResponse implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public String qrcodeUrl;
        public String item1;
        public String item2;
    }
}
