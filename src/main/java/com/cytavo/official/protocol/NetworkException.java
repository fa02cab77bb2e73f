/*
 * Checked exception for failed network requests that can carry a status code. Constructors that
 * take no code leave it at -1, the same value as HttpHelper.CODE_NEG1.
 */
package com.cytavo.official.protocol;

/**
 * @Description 网络异常类
 * 
 */
public class NetworkException extends Exception {
    private static final long serialVersionUID = 475022994858770424L;

    /**
     * HttpHelper.get puts the HTTP status here when the response is not 200.
     */
    private int statusCode = -1;

    public NetworkException() {
        super();
    }

    public NetworkException(final int statusCode) {
        super();
        this.statusCode = statusCode;
    }

    /**
     * With an Exception argument, Java picks this overload over the Throwable one; both set only
     * the cause.
     */
    public NetworkException(final Exception e) {
        super(e);
    }

    public NetworkException(final String message) {
        super(message);
    }

    public NetworkException(final String message, final Exception e) {
        super(message, e);
    }

    public NetworkException(final String message, final Exception e, final int statusCode) {
        super(message, e);
        this.statusCode = statusCode;
    }

    public NetworkException(final String message, final int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public NetworkException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public NetworkException(final Throwable cause) {
        super(cause);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(final int statusCode) {
        this.statusCode = statusCode;
    }

}
