package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

public class InvitePingJiaResponse extends BaseResponse implements Serializable {
    public List<String> data;
    public String result;
}
