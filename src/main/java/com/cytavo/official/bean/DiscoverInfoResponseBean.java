/*
 * BaseResponse holding two DiscoverInfo lists, headDiscover and fixDiscover, each null until it is
 * filled.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class DiscoverInfoResponseBean extends BaseResponse implements Serializable {
    public List<DiscoverInfo> headDiscover;
    public List<DiscoverInfo> fixDiscover;
}
