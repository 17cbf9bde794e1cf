/*
 * ListView adapter for invitees. Each row shows a name, a head image and the invitee's money
 * amount followed by a cash red-packet label. Rows reuse cached views through ViewHolder tags.
 * When StringTools.isEmpty reports the image URL as empty, the head image falls back to a bundled
 * placeholder.
 */
package com.example.infinitebrush.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.infinitebrush.R;
import com.example.infinitebrush.bean.InvitationInfoBean;
import com.example.infinitebrush.tool.StringTools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class InvitationAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this with the caller's list, which stays shared by reference.
     */
    private List<InvitationInfoBean.DataBean.list> inviteeList = new ArrayList<>();

    public InvitationAdapter(Context context, List<InvitationInfoBean.DataBean.list> inviteeList) {
        this.context = context;
        this.inviteeList = inviteeList;
    }


    @Override
    public int getCount() {
        return inviteeList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return inviteeList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        // The three views are looked up only when a new row is inflated; recycled rows get them
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_invitation, null);
            viewHolder.civ_head = view.findViewById(R.id.civ_head);
            viewHolder.tv_name = view.findViewById(R.id.tv_name);
            viewHolder.tv_state = view.findViewById(R.id.tv_state);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For example, money "5" is shown as "5元现金红包" (5 yuan cash red packet).
        viewHolder.tv_state.setText(inviteeList.get(position).getMoney()+"元现金红包");
        viewHolder.tv_name.setText(inviteeList.get(position).getName());
        // Both branches load into civ_head, so a recycled row never keeps another invitee's photo.
        if (StringTools.isEmpty(inviteeList.get(position).getImage())) {
            Glide.with(context).load(context.getResources().getDrawable(R.mipmap.my_img_photo_1)).into(viewHolder.civ_head);
        } else {
            Glide.with(context).load(inviteeList.get(position).getImage()).into(viewHolder.civ_head);
        }
        return view;
    }

    /**
     * Per-row view cache stored as the row's tag.
     */
    public class ViewHolder {
        CircleImageView civ_head;
        TextView tv_name;
        TextView tv_state;
    }
}
