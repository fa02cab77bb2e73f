package com.cytavo.official.chat.http;

/** An HttpCallback of the chat screen. */
public class ChatHttpCallback<T> extends HttpCallback<T> {
}
