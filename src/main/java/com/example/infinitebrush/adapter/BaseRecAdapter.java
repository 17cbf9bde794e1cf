/*
 * Generic RecyclerView adapter base: a subclass creates its holder in onCreateHolder and fills it
 * in onHolder, while this class holds the backing list, reports the count and gives each new item
 * view full width. The Context used for inflation is only captured from the parent in
 * onCreateViewHolder, so getViewByRes works only from holder creation onward. setNewData swaps in
 * a new list and redraws every item.
 */
package com.example.infinitebrush.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecAdapter<T, K extends BaseRecViewHolder> extends RecyclerView.Adapter<K> {
    private List<T> mList;
    public Context context;

    public BaseRecAdapter(List<T> list) {
        mList = list;
    }

    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured before onCreateHolder runs, because subclasses inflate through getViewByRes,
        // which reads this field.
        context = parent.getContext();
        K itemViewHolder = onCreateHolder();
        bindListener(itemViewHolder);
        return itemViewHolder;
    }

    public abstract K onCreateHolder();

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        onHolder(holder, mList.get(position), position);
    }

    public abstract void onHolder(K holder, T bean, int position);


    @Override
    public int getItemCount() {
        // A null list counts as zero items, so an adapter built with null shows nothing.
        return mList == null ? 0 : mList.size();
    }


    public View getViewByRes(int res) {
        return LayoutInflater.from(context).inflate(res, null);
    }

    public View getViewByRes(int res, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(res, parent);
    }

    private void bindListener(K viewHolder) {
        if (viewHolder == null) return;
        View itemView = viewHolder.itemView;
        if (itemView == null) return;
        // Only the width is fixed here; a subclass can still change the height in onHolder.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setNewData(List<T> newList) {
        if (mList == null) mList = new ArrayList<>();
        if (newList == null) newList = new ArrayList<>();
        // The caller's list becomes the backing data by reference, and a null argument becomes an
        // empty list.
        mList = newList;
        notifyDataSetChanged();
    }


    public List<T> getData() {
        return mList;
    }
}
