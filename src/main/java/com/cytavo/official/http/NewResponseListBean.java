package com.cytavo.official.http;

import java.util.ArrayList;

/**
 * A reply whose body is a top-level JSON array: the request layer parses the array with the
 * request's responseType and puts it in responseList. data and state are there for replies that
 * arrive in an object envelope instead.
 */
public class NewResponseListBean<T> extends BaseResponse {
    public ArrayList<T> responseList;
    public Object data;
    public int state;
}
