package com.cytavo.official.http;

import com.cytavo.official.CytavoApp;

/**
 * Body of a signed JSON request. Subclasses add their own flat fields; the request layer adds
 * _s and _sig when it signs the JSON. The common fields copy CytavoApp's session values when the
 * object is built, so a request made after sign-in carries the token _t.
 */
public class BaseRequest {
    public String _appId = "android";
    public String _password = "android";
    public String _deviceNumber = CytavoApp.channel;
    public String _t = CytavoApp.userToken;
    public String _v = CytavoApp.macAddress;
    public int _identity = CytavoApp.identity;
    public String _market = CytavoApp.appChannel;
}
