/*
 * Gson fills these fields from the JSON body by field name, so each field name, nick_name
 * included, must stay equal to its JSON key.
 */
package com.example.infinitebrush.bean;

import java.util.List;

/**
 * Backend reply with one page of feed videos.
 */
public class VideoBean {
    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when Backend built a failure reply, which carries only status "0" and msg, so check
     * status before reading the list.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String videourl;
        private String title;
        private String nick_name;
        private String pageurl;
        private String imageurl;

        public String getVideourl() {
            return videourl;
        }

        public String getTitle() {
            return title;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getPageurl() {
            return pageurl;
        }

        public String getImageurl() {
            return imageurl;
        }
    }
}
