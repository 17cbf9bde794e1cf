/*
 * Supplies the cells of a sign-in style calendar grid. Each position shows the day number from
 * days, styled by the flag at the same index in status, and shows a gift icon instead of a coin
 * icon when that day appears in weekends. The constructor stores the three lists as given, and
 * getCount follows days. getView reuses recycled views through a ViewHolder tag and resets every
 * text, colour, size and icon it sets on each call, so a reused cell never keeps another day's
 * look.
 */
package com.example.infinitebrush.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.infinitebrush.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AdapterDate extends BaseAdapter {
    private Context context;
  private List<Integer> days;
  private List<Boolean> status;
    private List<Integer> weekends =new ArrayList<Integer>();

  /**
   * status needs an entry for every index of days, or getView fails at that position.
   */
  public AdapterDate(Context context, List<Integer> days, List<Boolean> status,List<Integer> weekends) {
      this.context = context;
      this.days = days;
      this.status = status;
      this.weekends = weekends;
  }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id because day values can repeat, for example several 0 blank
        // cells.
        return position;
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            //第一次加载背景
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Children are looked up on every call, not only at inflation, so the holder always points
        // into this convertView.
        holder.tv = convertView.findViewById(R.id.tvWeek);
        holder.rlItem = convertView.findViewById(R.id.rlItem);
        holder.ivStatus = convertView.findViewById(R.id.ivStatus);

        // A day of 0 marks a blank cell; its content row is hidden (and shown again in a reused cell).
        if (days.get(position)==0){
            holder.rlItem.setVisibility(View.GONE);
        } else {
            holder.rlItem.setVisibility(View.VISIBLE);
        }


       // Signed days: only today's cell swaps its number for a red label in smaller text. For
       // example, if today is the 15th, day 15 shows the label and day 3 shows "3" in light grey.
       if (status.get(position)){
            if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH)==days.get(position)){
                holder.tv.setTextColor(Color.parseColor("#ED1447"));
                holder.tv.setTextSize(10);
                holder.tv.setText("今日已签");
            }else {
                holder.tv.setTextColor(Color.parseColor("#cccccc"));
                holder.tv.setTextSize(13);
                holder.tv.setText(""+days.get(position));

            }
           holder.ivStatus.setBackground(context.getResources().getDrawable(R.mipmap.ico_gold_1));

           // A day found in weekends replaces the coin icon with a gift icon; a repeated match
           // just sets the same drawable again.
           for (int i=0;i<weekends.size();i++){
             if (days.get(position)==weekends.get(i)){
                 holder.ivStatus.setBackground(context.getResources().getDrawable(R.mipmap.ico_gift_1));
             }
           }

        }else{
            // Unsigned days always show their number in dark text with the second icon set.
            holder.tv.setTextColor(Color.parseColor("#242424"));
            holder.tv.setTextSize(13);
            holder.tv.setText("" + days.get(position));
            holder.ivStatus.setBackground(context.getResources().getDrawable(R.mipmap.ico_gold_2));

            for (int i=0;i<weekends.size();i++){
                if (days.get(position)==weekends.get(i)){
                    holder.ivStatus.setBackground(context.getResources().getDrawable(R.mipmap.ico_gift_2));
                }
            }

     }


        return convertView;
    }


    class ViewHolder {
        TextView  tv;
        LinearLayout  rlItem;
        ImageView ivStatus;

    }
}
