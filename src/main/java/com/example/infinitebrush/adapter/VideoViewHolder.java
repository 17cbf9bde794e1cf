/*
 * Holder for item_video rows that finds the player, avatar, title, author name and share icon once
 * when it is built, so ListVideoAdapter's onHolder can bind them directly each time the holder is
 * reused.
 */
package com.example.infinitebrush.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.infinitebrush.R;
import com.example.infinitebrush.view.MyVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoViewHolder extends BaseRecViewHolder {
    public View rootView;
    public MyVideoPlayer mp_video;
    public CircleImageView iv_head;
    public TextView tv_content;
    public TextView tv_name;
    public ImageView iv_share;

    public VideoViewHolder(View itemView) {
        super(itemView);
        // Same object as itemView, kept under a second name for the lookups below.
        rootView = itemView;
        mp_video = rootView.findViewById(R.id.mp_video);
        tv_content = rootView.findViewById(R.id.tv_content);
        tv_name = rootView.findViewById(R.id.tv_name);
        iv_head = rootView.findViewById(R.id.iv_head);
        iv_share = rootView.findViewById(R.id.iv_share);


    }
}
