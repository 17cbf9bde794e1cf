/*
 * Holds the invitation reply: status and msg around one DataBean with number and currprofit as
 * strings, plus one entry for each invited user with name, image and money. There are only
 * getters.
 */
package com.example.infinitebrush.bean;

import java.util.List;

/**
 * Backend reply with the user's invitation numbers and the invited users.
 */
public class InvitationInfoBean {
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
        private String number;
        private String currprofit;
        /**
         * The element type is the nested class list declared below, not java.util.List.
         */
        private List<list> list;

        public String getNumber() {
            return number;
        }

        public String getCurrprofit() {
            return currprofit;
        }

        public List<list> getList() {
            return list;
        }

        /**
         * One invited user.
         */
        public static class list {
            private String name;
            private String image;
            private String money;

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
