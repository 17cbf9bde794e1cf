package com.example.infinitebrush.presenter;

import com.example.infinitebrush.bean.PublicBean;
import com.example.infinitebrush.bean.VideoBean;

/**
 * Backend calls of the video feed. Form-encoded POST to Constants.BASE_URL + path, JSON reply
 * {"status","msg","data"} (status "1" success, "0" failure with msg).
 * <ul>
 * <li>CommonFindtime: common/findtime, userid, type ("1" countdown reward, "2" watched ad) -> data: the gold earned, e.g. "10"</li>
 * <li>GetVideo: common/getvideo, page (1, 2, ... one more on every call) -> data: [{videourl, title, nick_name, pageurl, imageurl}]</li>
 * </ul>
 */
public class FindTimePresenter {
    private FindTimeListener findTimeListener;
    /**
     * Page the next GetVideo asks for. It advances with every request, so a repeated request never
     * fetches the same page twice.
     */
    private int page = 1;

    public void setFindTimeListener(FindTimeListener findTimeListener) {
        this.findTimeListener = findTimeListener;
    }

    public void CommonFindtime(String userid, String type) {
        Backend.post("common/findtime", PublicBean.class, new Backend.Reply<PublicBean>() {
            @Override
            public void onReply(PublicBean bean) {
                findTimeListener.CommonFindtime(bean);
            }
        }, "userid", userid, "type", type);
    }

    public void GetVideo() {
        Backend.post("common/getvideo", VideoBean.class, new Backend.Reply<VideoBean>() {
            @Override
            public void onReply(VideoBean bean) {
                findTimeListener.GetVideo(bean);
            }
        }, "page", String.valueOf(page++));
    }

    public interface FindTimeListener {
        void CommonFindtime(PublicBean common);

        void GetVideo(VideoBean video);
    }
}
