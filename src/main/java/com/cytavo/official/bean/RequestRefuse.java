package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;

public class RequestRefuse extends BaseRequest {
	public int jid;
	public String reason;
}
