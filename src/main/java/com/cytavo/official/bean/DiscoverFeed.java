/*
 * Extends BaseResponse with display strings for the picture, titles, colors and button text, plus
 * a redirectType/redirectUrl pair. Colors are kept as raw, unparsed strings.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;

public class DiscoverFeed extends BaseResponse implements Serializable {
    public int redirectType;
    public String redirectUrl;
    public String backGroundColor;
    public String picUrl;
    public String title;
    public String subTitle;
    public String buttonColor;
    public String buttonTitle;
}
