package com.cytavo.official.http;

public class RequestParams {
    public Object payload;
    public RequestOptions options;
    public Class<?> responseClass;
    public int method;
    public String url;

    /*
     * The screens read the same values under the names of their own versions: the class of the
     * caller that sent the request (responseClass above) and the request body (payload) and url.
     * RequestParams.fill sets them all.
     */
    public Class<?> callerClass, requestClass, clazz, ownerClass, requesterClass, responseType,
            sourceClass, targetClass, caller;
    public Object requestBody, requestData, tag;
    public String apiUrl;

    /** Fills every name of the caller class, body and url. */
    public RequestParams fill(String url, int method, Object payload, Class<?> callerClass, RequestOptions options) {
        this.url = url;
        this.apiUrl = url;
        this.method = method;
        this.payload = payload;
        this.requestBody = payload;
        this.requestData = payload;
        this.tag = payload;
        this.options = options;
        this.responseClass = callerClass;
        this.callerClass = callerClass;
        this.requestClass = callerClass;
        this.clazz = callerClass;
        this.ownerClass = callerClass;
        this.requesterClass = callerClass;
        this.responseType = callerClass;
        this.sourceClass = callerClass;
        this.targetClass = callerClass;
        this.caller = callerClass;
        return this;
    }
}
