package com.example.infinitebrush.bean;

/**
 * Backend reply of a login or binding: the user's id, phone and bound WeChat id (vid).
 */
public class UserBean {
    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userid;
        private String phone;
        private String vid;

        public String getUserid() {
            return userid;
        }

        public String getPhone() {
            return phone;
        }

        public String getVid() {
            return vid;
        }
    }
}
