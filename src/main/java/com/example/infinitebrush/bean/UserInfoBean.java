package com.example.infinitebrush.bean;

/**
 * Backend reply of the user's profile: phone, gold, cash that can be drawn (money), cash under
 * review (examine) and the user's own invitation code.
 */
public class UserInfoBean {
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
        private String phone;
        private String gold;
        private String money;
        private String examine;
        private String invitationcode;

        public String getPhone() {
            return phone;
        }

        public String getGold() {
            return gold;
        }

        public String getMoney() {
            return money;
        }

        public String getExamine() {
            return examine;
        }

        public String getInvitationcode() {
            return invitationcode;
        }
    }
}
