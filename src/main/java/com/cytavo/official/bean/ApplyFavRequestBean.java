package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class ApplyFavRequestBean extends BaseRequest {
    public int objectId;
    public int id;
}
