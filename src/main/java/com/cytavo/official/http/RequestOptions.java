/*
 * These are per-request settings read by RequestManager. A non-null responseType selects
 * JSON-array parsing, and both toast flags must be true for the offline toast.
 */
package com.cytavo.official.http;

import com.cytavo.official.cache.im.model.MMessage;

import java.lang.reflect.Type;

/**
 * 请求相关的配置类
 */
public final class RequestOptions {

    public int method;

    public int cacheMode;

    public String cacheKey;

    public Type responseType;

    public boolean showToast = true;

    public boolean showNetErrorToast = true;

    public Object tag;

    public MMessage message;

    public RequestOptions() {
    }

    public RequestOptions(boolean showToast) {
        this.showToast = showToast;
    }


}
