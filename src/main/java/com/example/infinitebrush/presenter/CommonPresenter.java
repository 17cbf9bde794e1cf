package com.example.infinitebrush.presenter;

import com.example.infinitebrush.bean.CommonFindselectmoneyBean;
import com.example.infinitebrush.bean.PublicBean;

/**
 * Backend calls of the cash-out screen. Form-encoded POST to Constants.BASE_URL + path, JSON reply
 * {"status","msg","data"} (status "1" success, "0" failure with msg).
 * <ul>
 * <li>CommonFindselectmoney: common/findselectmoney, userid -> data: ["0.3", "20", ...] the amounts offered</li>
 * <li>UserImmed: user/immed, userid -> starts a cash-out: a verification code goes to the user's
 * phone -> data: that code</li>
 * </ul>
 */
public class CommonPresenter {
    private CommonListener commonListener;

    public void setCommonListener(CommonListener commonListener) {
        this.commonListener = commonListener;
    }

    public void CommonFindselectmoney(String userid) {
        Backend.post("common/findselectmoney", CommonFindselectmoneyBean.class, new Backend.Reply<CommonFindselectmoneyBean>() {
            @Override
            public void onReply(CommonFindselectmoneyBean bean) {
                commonListener.CommonFindselectmoney(bean);
            }
        }, "userid", userid);
    }

    public void UserImmed(String userid) {
        Backend.post("user/immed", PublicBean.class, new Backend.Reply<PublicBean>() {
            @Override
            public void onReply(PublicBean bean) {
                commonListener.UserImmed(bean);
            }
        }, "userid", userid);
    }

    public interface CommonListener {
        void CommonFindselectmoney(CommonFindselectmoneyBean commonFindselectmoneyBean);

        void UserImmed(PublicBean publicBean);
    }
}
