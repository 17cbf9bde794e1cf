/*
 * Holder of the token reply: its fields have no setters and are only read through getters, so
 * whatever parses the reply must fill them.
 */
package com.example.infinitebrush.bean;

/**
 * WeChat OAuth reply of sns/oauth2/access_token and sns/oauth2/refresh_token.
 */
public class WXAccessTokenInfo {
    private String access_token;
    private String refresh_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }
}
