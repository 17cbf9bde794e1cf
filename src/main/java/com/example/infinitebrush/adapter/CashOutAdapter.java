/*
 * ListView adapter that shows each amount string with a currency suffix and colors the entry at
 * clickTemp differently from the rest. setSelection only stores the index, and getView reads it on
 * each bind, so the new color appears only once the rows are drawn again.
 */
package com.example.infinitebrush.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.infinitebrush.R;

import java.util.ArrayList;
import java.util.List;

public class CashOutAdapter extends BaseAdapter {
    private Context context;
    private List<String> data = new ArrayList<>();
    /**
     * Starts at 0, so the first amount is highlighted until setSelection is called.
     */
    private int clickTemp = 0;

    public void setSelection(int position) {
        clickTemp = position;
    }

    public CashOutAdapter(Context context,List<String> data) {
        this.context = context;
        this.data = data;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        // A new row caches its TextView in the view tag, so a recycled row skips findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_cashout, null);
            viewHolder.tv_money = view.findViewById(R.id.tv_money);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For example, "50" is shown as "50元".
        viewHolder.tv_money.setText(data.get(position)+"元");
        // Both branches set a color because a recycled row may still carry the highlight from
        // another position.
        if (clickTemp == position) {
            viewHolder.tv_money.setTextColor(context.getResources().getColor(R.color.zhu));
        } else {
            viewHolder.tv_money.setTextColor(context.getResources().getColor(R.color.black_24));
        }
        return view;
    }


   public class ViewHolder {
        TextView tv_money;
    }
}
