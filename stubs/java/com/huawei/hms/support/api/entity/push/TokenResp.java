// Stand-in for HMS push's TokenResp (Huawei Mobile Services cannot be reached here).
package com.huawei.hms.support.api.entity.push;

public class TokenResp {
    private final String token;

    public TokenResp(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
