package com.example.infinitebrush.bean;

/**
 * Backend reply whose data is a single string (a verification code, an amount of gold, ...).
 * Status "1" is success and "0" failure with msg.
 */
public class PublicBean {
    private String status;
    private String msg;
    private String data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
