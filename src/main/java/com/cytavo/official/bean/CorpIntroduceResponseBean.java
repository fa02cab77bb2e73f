/*
 * BaseResponse with five plain strings: scaleName, qualityName, cityName, websites and
 * introduction.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class CorpIntroduceResponseBean extends BaseResponse implements Serializable {
    public String scaleName;
    public String qualityName;
    public String cityName;
    public String websites;
    public String introduction;
}
