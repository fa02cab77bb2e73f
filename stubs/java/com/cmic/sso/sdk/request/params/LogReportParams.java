// Stand-in for the China Mobile one-key sign-in SDK's LogReportParams (its service cannot be reached here):
// a log report as JSON, header and body.
package com.cmic.sso.sdk.request.params;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogReportParams extends RequestParams {
    private Header header;
    private Body body;

    public void setHeader(Header header) { this.header = header; }
    public void setBody(Body body) { this.body = body; }

    @Override
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            if (header != null) o.put("header", header.toJson());
            if (body != null) o.put("body", body.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    public static class Header {
        private String appId, port, secret;

        public String getAppId() { return appId; }
        public void setAppId(String appId) { this.appId = appId; }
        public String getPort() { return port; }
        public void setPort(String port) { this.port = port; }
        public void setSecret(String secret) { this.secret = secret; }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("appid", appId).put("port", port).put("secret", secret);
        }
    }

    public static class Body {
        private JSONArray logs;

        public void setLogs(JSONArray logs) { this.logs = logs; }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("log", logs);
        }
    }
}
