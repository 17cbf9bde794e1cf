package com.example.infinitebrush.bean;

import java.util.List;

/**
 * Backend reply with the cash-out amounts to choose from, as strings such as "0.3" or "20".
 */
public class CommonFindselectmoneyBean {
    private String status;
    private String msg;
    private List<String> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getData() {
        return data;
    }
}
