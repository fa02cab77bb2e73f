package com.cytavo.official.protocol;

/**
 * The one base-URL setting of the app. Every backend address (ApiUrls, the paths below, the full URLs
 * written out in the API classes, the websocket and the network probe) is a path on this base; the
 * request layers turn a path into a full URL with {@link #resolve(String)} when they send it.
 * The base is the system property {@code cytavo.base.url}, default {@code http://127.0.0.1:8090/}
 * (the backend stand-in on this machine's loopback); it is read at each send, so a test may set it
 * before it starts the app.
 */
public class UrlConstants {

    public static final String BASE_URL_PROPERTY = "cytavo.base.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8090/";

    /** Path prefix of the account and profile calls (MeApi appends "/account/user/..." etc.). */
    public static final String BASE_URL = "/api/";

    /** The base URL, always ending in "/". */
    public static String baseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (base == null || base.length() == 0) {
            base = DEFAULT_BASE_URL;
        }
        return base.endsWith("/") ? base : base + "/";
    }

    /** Host of the base URL (also the host of the operator proxies HttpHelper may choose). */
    public static String baseHost() {
        return java.net.URI.create(baseUrl()).getHost();
    }

    /**
     * Whether pageUrl is one of the app's own pages: on the base URL's host or on the host of
     * openedUrl, the page a web screen was opened with. Only such pages are served by the web
     * screens' JS bridges; a third-party site reached through a link still loads, without them.
     */
    public static boolean isOwnPage(String pageUrl, String openedUrl) {
        String host = android.net.Uri.parse(String.valueOf(pageUrl)).getHost();
        return host != null && (host.equalsIgnoreCase(baseHost())
                || host.equalsIgnoreCase(android.net.Uri.parse(String.valueOf(openedUrl)).getHost()));
    }

    /** Port of the base URL (80 when it names none). */
    public static int basePort() {
        int port = java.net.URI.create(baseUrl()).getPort();
        return port > 0 ? port : 80;
    }

    /**
     * A full URL for a backend path: a URL that already has a scheme is returned as it is, anything
     * else is put under {@link #baseUrl()}, with runs of '/' in the path (before any '?') made one.
     */
    public static String resolve(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("ws://") || url.startsWith("wss://")) {
            return url;
        }
        String path = url;
        String query = "";
        int q = url.indexOf('?');
        if (q >= 0) {
            path = url.substring(0, q);
            query = url.substring(q);
        }
        path = path.replaceAll("/{2,}", "/");
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return baseUrl() + path + query;
    }

    /** The websocket URL for a backend path: the base's scheme http(s) becomes ws(s). */
    public static String resolveWebSocket(String path) {
        String url = resolve(path);
        if (url.startsWith("https://")) {
            return "wss://" + url.substring("https://".length());
        }
        if (url.startsWith("http://")) {
            return "ws://" + url.substring("http://".length());
        }
        return url;
    }
}
