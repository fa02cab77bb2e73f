/*
 * Callback for a string result, delivered with or without a response code, or for a failure
 * message.
 */
package com.cytavo.official.util;

public interface ResultCallback2 {

    /**
     * 不带相应码的成功返回
     */
    void onResult(String response);

    /**
     * 带相应码的成功返回
     */
    void onResultWithCode(String response, int code);

    /**
     * 返回失败
     */
    void onFailure(String msg);

}
