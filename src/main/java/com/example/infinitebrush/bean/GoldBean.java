/*
 * Holds a gold-task reply: status and msg around a list of DataBean, one per task. Each task
 * carries its type, title, brief, image, gold reward, and the start and end of its progress. There
 * are only getters, no setters.
 */
package com.example.infinitebrush.bean;

import java.util.List;

/**
 * Backend reply with the gold tasks: type ("1" to "7"), texts, reward and progress start/end.
 */
public class GoldBean {
    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every value here is a String, including gold, start and end, so a caller has to parse them
     * before comparing progress or adding up rewards.
     */
    public static class DataBean {
        private String type;
        private String title;
        private String brief;
        private String image;
        private String gold;
        private String start;
        private String end;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getBrief() {
            return brief;
        }

        public String getImage() {
            return image;
        }

        public String getGold() {
            return gold;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
