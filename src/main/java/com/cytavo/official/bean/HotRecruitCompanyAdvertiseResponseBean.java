/*
 * BaseResponse nesting Data, which holds a list of Content entries that each pair an int corpId
 * with logo and name strings. Nothing is initialized, so reading a corpId requires null checks on
 * data and content first.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class HotRecruitCompanyAdvertiseResponseBean extends BaseResponse implements Serializable {
    public Data data;

    public static class Content implements Serializable {
        // Shown in the advertised companies grid.
        public int corpId;
        public String corpLogo;
        public String corpName;
    }

    public static class Data implements Serializable {
        public List<Content> content;
    }
}
