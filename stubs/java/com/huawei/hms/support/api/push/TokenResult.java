// Stand-in for HMS push's TokenResult (Huawei Mobile Services cannot be reached here).
package com.huawei.hms.support.api.push;

import com.huawei.hms.support.api.entity.push.TokenResp;

public class TokenResult {
    private final TokenResp tokenRes;

    public TokenResult(TokenResp tokenRes) {
        this.tokenRes = tokenRes;
    }

    public TokenResp getTokenRes() {
        return tokenRes;
    }

    @Override
    public String toString() {
        return "TokenResult{token=" + (tokenRes == null ? null : tokenRes.getToken()) + "}";
    }
}
