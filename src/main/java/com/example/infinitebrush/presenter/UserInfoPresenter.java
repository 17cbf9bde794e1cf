package com.example.infinitebrush.presenter;

import com.example.infinitebrush.bean.PublicBean;
import com.example.infinitebrush.bean.UserInfoBean;

/**
 * Backend calls of the profile and cash-out verification screens. Form-encoded POST to
 * Constants.BASE_URL + path, JSON reply {"status","msg","data"} (status "1" success, "0" failure
 * with msg).
 * <ul>
 * <li>UserFindinfo: user/findinfo, userid -> data: {phone, gold, money, examine, invitationcode}</li>
 * <li>UserCashout: user/cashout, userid, money, code -> completes the cash-out that user/immed
 * started, checking the code sent to the user's phone and the balance -> data: ""</li>
 * </ul>
 */
public class UserInfoPresenter {
    private UserInfoListener userInfoListener;

    public void setUserInfoListener(UserInfoListener userInfoListener) {
        this.userInfoListener = userInfoListener;
    }

    public void UserFindinfo(String userid) {
        Backend.post("user/findinfo", UserInfoBean.class, new Backend.Reply<UserInfoBean>() {
            @Override
            public void onReply(UserInfoBean bean) {
                userInfoListener.UserFindinfo(bean);
            }
        }, "userid", userid);
    }

    public void UserCashout(String userid, String money, String code) {
        Backend.post("user/cashout", PublicBean.class, new Backend.Reply<PublicBean>() {
            @Override
            public void onReply(PublicBean bean) {
                userInfoListener.UserCashout(bean);
            }
        }, "userid", userid, "money", money, "code", code);
    }

    public interface UserInfoListener {
        void UserFindinfo(UserInfoBean userInfoBean);

        void UserCashout(PublicBean publicBean);
    }
}
