/*
 * Common envelope for HTTP replies: a numeric code, a message, a check code and the RequestParams
 * that produced the reply, where code 0 means success.
 */
package com.cytavo.official.http;

public class BaseResponse {
    public static final int CODE_SUCCEED = 0;

    public int code;
    public String msg;
    public int checkCode;
    public RequestParams requestParams;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(int checkCode) {
        this.checkCode = checkCode;
    }

    /**
     * Because int fields default to 0, a BaseResponse whose code was never set also counts as a
     * success.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCEED;
    }

    @Override
    public String toString() {
        // The label differs from the class name, and super.toString appends Object's class@hash
        // form.
        return "NewBaseResponseBean{" + "code=" + code + ", msg='" + msg
                + '\'' + ", checkCode=" + checkCode + ", requestParams="
                + requestParams + "} " + super.toString();
    }
}
