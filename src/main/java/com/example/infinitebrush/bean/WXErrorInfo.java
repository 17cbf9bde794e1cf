package com.example.infinitebrush.bean;

/**
 * WeChat OAuth error reply ({"errcode":..,"errmsg":".."}).
 */
public class WXErrorInfo {
    private String errmsg;

    public String getErrmsg() {
        return errmsg;
    }
}
