package com.example.infinitebrush.presenter;

import com.example.infinitebrush.bean.PublicBean;
import com.example.infinitebrush.bean.UserBean;

/**
 * Backend calls of login and binding. Form-encoded POST to Constants.BASE_URL + path, JSON reply
 * {"status","msg","data"} (status "1" success, "0" failure with msg).
 * <ul>
 * <li>UserCode: user/code, phone, type ("1") -> data: the verification code sent to the phone</li>
 * <li>UserFindlogin(code, phone): user/findlogin, code, phone -> logs in, registering a new phone
 * -> data: {userid, phone, vid}</li>
 * <li>UserFindlogin(userid, code, phone): user/findlogin, userid, code, phone -> binds the phone to
 * that user -> data: {userid, phone, vid}</li>
 * <li>UserWechatlogin(openid): user/wechatlogin, openid -> logs in, registering a new WeChat user
 * -> data: {userid, phone, vid}</li>
 * <li>UserWechatlogin(openid, userid): user/wechatlogin, openid, userid -> binds the WeChat openid
 * to that user -> data: {userid, phone, vid}</li>
 * </ul>
 * vid is the bound WeChat openid, "" when none; phone is "" when none.
 */
public class LoginPresenter {
    private LoginListener loginListener;

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void UserCode(String phone, String type) {
        Backend.post("user/code", PublicBean.class, new Backend.Reply<PublicBean>() {
            @Override
            public void onReply(PublicBean bean) {
                loginListener.UserCode(bean);
            }
        }, "phone", phone, "type", type);
    }

    public void UserFindlogin(String code, String phone) {
        Backend.post("user/findlogin", UserBean.class, findloginReply(), "code", code, "phone", phone);
    }

    public void UserFindlogin(String userid, String code, String phone) {
        Backend.post("user/findlogin", UserBean.class, findloginReply(),
                "userid", userid, "code", code, "phone", phone);
    }

    public void UserWechatlogin(String openid) {
        Backend.post("user/wechatlogin", UserBean.class, wechatloginReply(), "openid", openid);
    }

    public void UserWechatlogin(String openid, String userid) {
        Backend.post("user/wechatlogin", UserBean.class, wechatloginReply(), "openid", openid, "userid", userid);
    }

    private Backend.Reply<UserBean> findloginReply() {
        return new Backend.Reply<UserBean>() {
            @Override
            public void onReply(UserBean bean) {
                loginListener.UserFindlogin(bean);
            }
        };
    }

    private Backend.Reply<UserBean> wechatloginReply() {
        return new Backend.Reply<UserBean>() {
            @Override
            public void onReply(UserBean bean) {
                loginListener.UserWechatlogin(bean);
            }
        };
    }

    public interface LoginListener {
        void UserCode(PublicBean bean);

        void UserFindlogin(UserBean bean);

        void UserWechatlogin(UserBean bean);
    }
}
