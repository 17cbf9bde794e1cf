/*
 * ListView adapter for profit records. Each row shows a brief, a time and a signed amount. Status
 * "1" puts a minus sign before the number and any other status puts a plus sign. Views are cached
 * per row through ViewHolder tags.
 */
package com.example.infinitebrush.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.infinitebrush.R;
import com.example.infinitebrush.bean.ProfitBean;

import java.util.ArrayList;
import java.util.List;

public class ProfitAdapter extends BaseAdapter {
    private Context context;
    /**
     * Overwritten by the constructor, so the adapter reads the caller's list directly.
     */
    private List<ProfitBean.DataBean.list> profitList = new ArrayList<>();

    public ProfitAdapter(Context context, List<ProfitBean.DataBean.list> profitList) {
        this.context = context;
        this.profitList = profitList;
    }


    @Override
    public int getCount() {
        return profitList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return profitList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder = null;
        // The three TextViews are found once per inflated row and reused from the tag afterwards.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_profit, null);
            viewHolder.tv_money = view.findViewById(R.id.tv_money);
            viewHolder.tv_time = view.findViewById(R.id.tv_time);
            viewHolder.tv_state = view.findViewById(R.id.tv_state);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_state.setText(profitList.get(position).getBrief());
        viewHolder.tv_time.setText(profitList.get(position).getMytime());
        // For example, number "10" with status "1" shows "-10", and with status "2" shows "+10";
        // getStatus has to be non-null for equals.
        if (profitList.get(position).getStatus().equals("1")) {
            viewHolder.tv_money.setText("-" + profitList.get(position).getNumber());
        } else {
            viewHolder.tv_money.setText("+" + profitList.get(position).getNumber());
        }
        return view;
    }

    /**
     * Holds the views of one row so getView can rebind a recycled row without lookups.
     */
    public class ViewHolder {
        TextView tv_money;
        TextView tv_time;
        TextView tv_state;
    }
}
