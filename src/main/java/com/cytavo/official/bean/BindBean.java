/*
 * Request describing a binding through an int type and token, token id, union id and refresh token
 * strings, each written through a setter. Every field is private.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseRequest;
import java.io.Serializable;

public class BindBean extends BaseRequest implements Serializable {
    private int type;
    private String token;
    private String tokenId;
    private String unionId;
    private String refreshToken;
    /**
     * Has a setter but no getter, so code outside the class cannot read it back.
     */
    private String screen_name;

    public int getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
