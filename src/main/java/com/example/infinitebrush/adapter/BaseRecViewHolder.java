/*
 * Minimal holder that only wraps the item view, used as BaseRecAdapter's holder bound.
 */
package com.example.infinitebrush.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {

    public BaseRecViewHolder(View itemView) {
        super(itemView);
    }

}
