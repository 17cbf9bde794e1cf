/*
 * ListView adapter for task rows. Each row shows an icon, a title, a brief, an optional gold
 * reward and an action button, and the button's label and background depend on the task's gold and
 * progress. Tapping the button switches on the task's type string, "1" to "7", and calls one
 * method of OnViewClickListener. Every type except "1" passes the row position. When no listener
 * is set, or when the type is any other value, a tap does nothing.
 */
package com.example.infinitebrush.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.infinitebrush.R;
import com.example.infinitebrush.bean.GoldBean;

import java.util.ArrayList;
import java.util.List;

public class GoldAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the constructor argument, so the adapter shares the caller's list by reference
     * and reads it on every call.
     */
    private List<GoldBean.DataBean> taskList = new ArrayList<>();

    public GoldAdapter(Context context, List<GoldBean.DataBean> taskList) {
        this.context = context;
        this.taskList = taskList;
    }

    @Override
    public int getCount() {
        return taskList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return taskList.get(position);
    }

    /**
     * Null until setOnViewClickListener is called; each case in the click switch checks it before
     * dispatching.
     */
    OnViewClickListener onViewClickListener;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        // A new row looks up its seven views once and stores them in the tag, and a recycled row
        // reads them back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_gold, null);
            viewHolder.iv_icon = view.findViewById(R.id.iv_icon);
            viewHolder.tv_title = view.findViewById(R.id.tv_title);
            viewHolder.tv_content = view.findViewById(R.id.tv_content);
            viewHolder.ll_gold = view.findViewById(R.id.ll_gold);
            viewHolder.tv_gold = view.findViewById(R.id.tv_gold);
            viewHolder.ll_type = view.findViewById(R.id.ll_type);
            viewHolder.tv_type = view.findViewById(R.id.tv_type);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Glide.with(context).load(taskList.get(position).getImage()).into(viewHolder.iv_icon);
        viewHolder.tv_content.setText(taskList.get(position).getBrief());
        // A gold value of "0" hides the reward, shows the plain title and gives a red "看视频" (watch
        // video) button; getGold is compared with equals, so it has to be non-null.
        if (taskList.get(position).getGold().equals("0")) {
            viewHolder.ll_gold.setVisibility(View.GONE);
            viewHolder.tv_title.setText(taskList.get(position).getTitle());
            viewHolder.tv_type.setText("看视频");
            viewHolder.ll_type.setBackgroundResource(R.drawable.button_back_red_ed1447_50);
        } else {
            viewHolder.ll_gold.setVisibility(View.VISIBLE);
            viewHolder.tv_gold.setText("+" + taskList.get(position).getGold());
            // The title carries progress, for example title "Sign in" with start "2" and end "5"
            // becomes "Sign in(2/5)".
            viewHolder.tv_title.setText(taskList.get(position).getTitle() + "(" + taskList.get(position).getStart() + "/" + taskList.get(position).getEnd() + ")");
            // Progress counts as done when the start and end strings are equal, for example 5/5
            // gives grey "已完成" (done), while 2/5 gives red "去完成" (go do it).
            if (taskList.get(position).getStart().equals(taskList.get(position).getEnd())) {
                viewHolder.tv_type.setText("已完成");
                viewHolder.ll_type.setBackgroundResource(R.drawable.button_back_gray_f0f0f0_50);
            } else {
                viewHolder.tv_type.setText("去完成");
                viewHolder.ll_type.setBackgroundResource(R.drawable.button_back_red_ed1447_50);
            }
        }
        // A new listener is set on every bind, so it captures this row's position and replaces the
        // listener a recycled view had for an earlier row.
        viewHolder.ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type with no matching case falls through the switch with no action.
                switch (taskList.get(position).getType()) {
                    case "1":
                        if (onViewClickListener != null) {
                            onViewClickListener.gotoVideo();
                        }
                        break;
                    case "2":
                        if (onViewClickListener != null) {
                            onViewClickListener.welfare(position);
                        }
                        break;
                    case "3":
                        if (onViewClickListener != null) {
                            onViewClickListener.watchVideo(position);
                        }
                        break;
                    case "4":
                        if (onViewClickListener != null) {
                            onViewClickListener.redPack(position);
                        }
                        break;
                    case "5":
                        if (onViewClickListener != null) {
                            onViewClickListener.openCase(position);
                        }
                        break;
                    case "6":
                        if (onViewClickListener != null) {
                            onViewClickListener.answer(position);
                        }
                        break;
                    case "7":
                        if (onViewClickListener != null) {
                            onViewClickListener.share(position);
                        }
                        break;

                }
            }
        });
        return view;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * Only gotoVideo takes no argument; the other methods receive the row index, which the
     * receiver can use to find the task in the list.
     */
    public interface OnViewClickListener {
        void gotoVideo();

        void watchVideo(int position);

        void welfare(int position);

        void openCase(int position);

        void redPack(int position);

        void answer(int position);

        void share(int position);

    }

    public class ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_content;
        LinearLayout ll_gold;
        TextView tv_gold;
        LinearLayout ll_type;
        TextView tv_type;
    }
}
