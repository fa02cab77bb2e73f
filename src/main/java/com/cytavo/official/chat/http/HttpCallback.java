package com.cytavo.official.chat.http;

/**
 * Callback of an HttpManager request (start, success, failure, no network, finish), as the chat
 * screens' API classes take it; every step is optional.
 */
public abstract class HttpCallback<T> extends ResponseCallback<T> {
}
