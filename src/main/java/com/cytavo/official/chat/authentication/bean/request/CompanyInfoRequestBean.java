/*
 * Request body describing a company. Name, city, address, intro and industry are strings, while
 * quality and scale are Integer codes that stay null unless set.
 */
package com.cytavo.official.chat.authentication.bean.request;

import com.cytavo.official.http.BaseRequest;

public class CompanyInfoRequestBean extends BaseRequest {
    /**
     * corpName : 小牛
     * corpCity :
     * corpQuality :
     * corpScale :
     * corpIntro :
     * positionIndustry :
     */

    public String corpName;
    public String corpCity;
    public Integer corpQuality;
    public Integer corpScale;
    public String corpIntro;
    public String corpAddress;
    public String positionIndustry;
}
