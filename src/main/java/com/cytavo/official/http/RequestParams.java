package com.cytavo.official.http;

public class RequestParams {
    public BaseRequest payload;
    public RequestOptions options;
    public Class<?> responseClass;
    public int method;
    public String url;
}
