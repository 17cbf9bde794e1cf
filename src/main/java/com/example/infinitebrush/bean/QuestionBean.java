/*
 * Holds a quiz-question reply: status and msg around one DataBean with the question's id, title,
 * optiona, optionb and correct, all as strings with getters only.
 */
package com.example.infinitebrush.bean;

/**
 * Backend reply with one quiz question, its two options and the correct letter ("A" or "B").
 */
public class QuestionBean {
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
        private String id;
        private String title;
        private String optiona;
        private String optionb;
        /**
         * Holds the letter of the right option as a string, for comparison with the letter of the
         * option the user picked.
         */
        private String correct;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getOptiona() {
            return optiona;
        }

        public String getOptionb() {
            return optionb;
        }

        public String getCorrect() {
            return correct;
        }
    }
}
