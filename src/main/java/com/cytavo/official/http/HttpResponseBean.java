package com.cytavo.official.http;

/** The envelope alone, read from a raw reply string (JsonUtil.parseHttpResponse). */
public class HttpResponseBean extends BaseResponse {
}
