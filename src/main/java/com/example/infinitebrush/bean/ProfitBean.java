package com.example.infinitebrush.bean;

import java.util.List;

/**
 * Backend reply with the user's gold and cash totals (cash under review too) and one page of gold or cash records.
 */
public class ProfitBean {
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
        private String gold;
        private String money;
        private String examine;
        private List<list> list;

        public String getGold() {
            return gold;
        }

        public String getMoney() {
            return money;
        }

        public String getExamine() {
            return examine;
        }

        public List<list> getList() {
            return list;
        }

        /**
         * One record: status "1" is money going out, anything else coming in.
         */
        public static class list {
            private String brief;
            private String mytime;
            private String status;
            private String number;

            public String getBrief() {
                return brief;
            }

            public String getMytime() {
                return mytime;
            }

            public String getStatus() {
                return status;
            }

            public String getNumber() {
                return number;
            }
        }
    }
}
