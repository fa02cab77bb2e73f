package com.cytavo.official.http;

/** An HttpCallback whose reply is a JSON object parsed into T; every step is optional. */
public class JsonCallback<T> extends HttpCallback<T> {
}
