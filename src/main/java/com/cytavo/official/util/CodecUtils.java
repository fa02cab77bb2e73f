/*
 * Wraps URLEncoder and URLDecoder with UTF-8 and splits web-page messages into a path and a
 * decoded parameter map. parseMessage drops any scheme and host, cuts the path at the first '?',
 * and runs each key and value through decode, which turns '+' into a space.
 */
package com.cytavo.official.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * URL 编解码，以及网页通过 runAndroidMethod 发来的消息的解析。
 */
public class CodecUtils {

    /** 网页消息：行为路径与参数，如 "share?title=a&text=b" 或 "cytavo://host/openChatUrl?userId=1" */
    public static class JsMessage {
        public String path;
        public Map<String, String> params = new HashMap<String, String>();
    }

    /** UTF-8 URL 编码；null 得 "" */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // URLEncoder writes spaces as '+', e.g. "a b" becomes "a+b".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** UTF-8 URL 解码；null 保持 null，不合法的编码原样返回 */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    public static JsMessage parseMessage(String message) {
        if (message == null) {
            return null;
        }
        String rest = message.trim();
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            rest = rest.substring(scheme + 3);
            int slash = rest.indexOf('/');
            int q = rest.indexOf('?');
            // 去掉主机名，只保留路径
            if (slash >= 0 && (q < 0 || slash < q)) {
                rest = rest.substring(slash);
            } else {
                rest = q >= 0 ? rest.substring(q) : "";
            }
        }
        JsMessage msg = new JsMessage();
        int q = rest.indexOf('?');
        msg.path = q >= 0 ? rest.substring(0, q) : rest;
        if (q >= 0) {
            for (String pair : rest.substring(q + 1).split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq >= 0 ? pair.substring(0, eq) : pair;
                String value = eq >= 0 ? pair.substring(eq + 1) : "";
                // Empty pairs are skipped, a pair without '=' maps to "", and a repeated key keeps
                // its last value.
                msg.params.put(decode(key), decode(value));
            }
        }
        return msg;
    }
}
