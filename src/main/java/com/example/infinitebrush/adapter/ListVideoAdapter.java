/*
 * RecyclerView adapter for a feed of videos, built on BaseRecAdapter. onCreateHolder inflates
 * item_video into a VideoViewHolder. onHolder gives the player its URL and title, loads the cover
 * and the avatar with Glide, and wires the share icon to OnViewClickListener. Only the item bound
 * at position 0 starts playback.
 */
package com.example.infinitebrush.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.example.infinitebrush.R;
import com.example.infinitebrush.bean.VideoBean;

import java.util.List;

public class ListVideoAdapter extends BaseRecAdapter<VideoBean.DataBean, VideoViewHolder> {
    /**
     * Null until setOnViewClickListener is called; share taps are ignored while it is null.
     */
    OnViewClickListener onViewClickListener;

    public ListVideoAdapter(List<VideoBean.DataBean> list) {
        super(list);
    }

    @Override
    public void onHolder(VideoViewHolder holder, VideoBean.DataBean bean, int position) {
        // Each item fills the list's height, overriding the WRAP_CONTENT height set in
        // BaseRecAdapter.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.mp_video.setUp(bean.getVideourl(), bean.getTitle(), Jzvd.SCREEN_NORMAL);
        // Other positions are set up but not started here, so at most the first item plays when it
        // is bound.
        if (position == 0) {
            holder.mp_video.startVideo();
        }
        holder.tv_content.setText(bean.getTitle());
        holder.tv_name.setText(bean.getNick_name());
        // The cover goes into the player's own thumbnail view rather than a separate ImageView.
        Glide.with(context).load(bean.getPageurl()).into(holder.mp_video.thumbImageView);
        Glide.with(context).load(bean.getImageurl()).into(holder.iv_head);
        //分享
        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.share(position);
                }
            }
        });
    }

    @Override
    public VideoViewHolder onCreateHolder() {
        // getViewByRes relies on the context set in onCreateViewHolder just before this call.
        return new VideoViewHolder(getViewByRes(R.layout.item_video));
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public interface OnViewClickListener {
        void share(int position);

    }

}
