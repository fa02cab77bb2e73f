package com.cytavo.official.http;

/** Reply envelope (code, msg, checkCode) of the calls made with a JsonCallback; subclasses add data. */
public class HttpResponse extends BaseResponse {
}
