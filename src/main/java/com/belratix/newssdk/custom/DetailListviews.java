package com.belratix.newssdk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list inside the content view's scrolling page: it measures all its rows, so the page scrolls
 * instead of the list.
 */
public class DetailListviews extends ListView {

	public DetailListviews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
