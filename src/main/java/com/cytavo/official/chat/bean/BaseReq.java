package com.cytavo.official.chat.bean;

import com.cytavo.official.CytavoApp;

public class BaseReq {
    /**
     * Field initializers copy the CytavoApp statics once, when the object is built. Later changes
     * to CytavoApp do not reach requests that already exist.
     */
    public String _appId = "android";
    public String _password = "android";
    public String _deviceNumber = CytavoApp.channel;
    public String _t = CytavoApp.userToken;
    public String _v = CytavoApp.macAddress;
    public int _identity = CytavoApp.identity;
    public String _market = CytavoApp.appChannel;
}
