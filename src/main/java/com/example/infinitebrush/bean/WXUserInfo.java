package com.example.infinitebrush.bean;

/**
 * WeChat OAuth reply of sns/userinfo; only the ids the app passes on.
 */
public class WXUserInfo {
    private String openid;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
