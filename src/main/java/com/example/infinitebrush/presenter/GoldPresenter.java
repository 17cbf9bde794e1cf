package com.example.infinitebrush.presenter;

import com.example.infinitebrush.bean.GoldBean;
import com.example.infinitebrush.bean.PublicBean;

/**
 * Backend calls of the gold tasks. Form-encoded POST to Constants.BASE_URL + path, JSON reply
 * {"status","msg","data"} (status "1" success, "0" failure with msg).
 * <ul>
 * <li>findbyjinshan: gold/findbyjinshan, userid -> data: [{type, title, brief, image, gold, start, end}]</li>
 * <li>findgold: gold/findgold, userid, type (the task's type) -> data: the gold earned</li>
 * </ul>
 */
public class GoldPresenter {
    private GoldListener goldListener;

    public void setGoldListener(GoldListener goldListener) {
        this.goldListener = goldListener;
    }

    public void findbyjinshan(String userid) {
        Backend.post("gold/findbyjinshan", GoldBean.class, new Backend.Reply<GoldBean>() {
            @Override
            public void onReply(GoldBean bean) {
                goldListener.findbyjinshan(bean);
            }
        }, "userid", userid);
    }

    public void findgold(String userid, String type) {
        Backend.post("gold/findgold", PublicBean.class, new Backend.Reply<PublicBean>() {
            @Override
            public void onReply(PublicBean bean) {
                goldListener.findgold(bean);
            }
        }, "userid", userid, "type", type);
    }

    public interface GoldListener {
        void findbyjinshan(GoldBean GoldBean);

        void findgold(PublicBean publicBean);
    }
}
