package com.example.infinitebrush.presenter;

import com.example.infinitebrush.bean.InvitationInfoBean;
import com.example.infinitebrush.bean.PublicBean;

/**
 * Backend calls of the invitation screen. Form-encoded POST to Constants.BASE_URL + path, JSON
 * reply {"status","msg","data"} (status "1" success, "0" failure with msg).
 * <ul>
 * <li>InvitationInfo: invitation/info, userid -> data: {number (invitees, an integer string),
 * currprofit, list: [{name, image, money}]}</li>
 * <li>InvitationAddinvitation: invitation/addinvitation, userid, code (someone else's invitation
 * code) -> data: ""; msg says whether it was accepted</li>
 * </ul>
 */
public class InvitationAddPresenter {
    private InvitationAddListener invitationAddListener;

    public void setInvitationAddListener(InvitationAddListener invitationAddListener) {
        this.invitationAddListener = invitationAddListener;
    }

    public void InvitationInfo(String userid) {
        Backend.post("invitation/info", InvitationInfoBean.class, new Backend.Reply<InvitationInfoBean>() {
            @Override
            public void onReply(InvitationInfoBean bean) {
                invitationAddListener.InvitationInfo(bean);
            }
        }, "userid", userid);
    }

    public void InvitationAddinvitation(String userid, String code) {
        Backend.post("invitation/addinvitation", PublicBean.class, new Backend.Reply<PublicBean>() {
            @Override
            public void onReply(PublicBean bean) {
                invitationAddListener.InvitationAddinvitation(bean);
            }
        }, "userid", userid, "code", code);
    }

    public interface InvitationAddListener {
        void InvitationAddinvitation(PublicBean bean);

        void InvitationInfo(InvitationInfoBean bean);
    }
}
