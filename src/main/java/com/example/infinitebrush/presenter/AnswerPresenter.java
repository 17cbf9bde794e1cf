package com.example.infinitebrush.presenter;

import com.example.infinitebrush.bean.PublicBean;
import com.example.infinitebrush.bean.QuestionBean;

/**
 * Backend calls of the quiz. Form-encoded POST to Constants.BASE_URL + path, JSON reply
 * {"status","msg","data"} (status "1" success, "0" failure with msg).
 * <ul>
 * <li>findBytopic: answer/findbytopic, no fields -> data: {id, title, optiona, optionb, correct ("A" or "B")}</li>
 * <li>findtopic: answer/findtopic, userid, id, correct (the letter picked), isdouble ("1" after a
 * watched ad, else "0") -> data: the gold earned (50 right, 10 wrong, twice that when doubled)</li>
 * </ul>
 */
public class AnswerPresenter {
    private AnswerListener answerListener;

    public void setAnswerListener(AnswerListener answerListener) {
        this.answerListener = answerListener;
    }

    public void findBytopic() {
        Backend.post("answer/findbytopic", QuestionBean.class, new Backend.Reply<QuestionBean>() {
            @Override
            public void onReply(QuestionBean bean) {
                answerListener.findBytopic(bean);
            }
        });
    }

    public void findtopic(String userid, String id, String correct, String isdouble) {
        Backend.post("answer/findtopic", PublicBean.class, new Backend.Reply<PublicBean>() {
            @Override
            public void onReply(PublicBean bean) {
                answerListener.findtopic(bean);
            }
        }, "userid", userid, "id", id, "correct", correct, "isdouble", isdouble);
    }

    public interface AnswerListener {
        void findBytopic(QuestionBean result);

        void findtopic(PublicBean result);
    }
}
