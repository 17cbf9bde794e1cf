/*
 * GridView that sizes itself to show every row at once instead of scrolling, so it can sit inside
 * another scrolling container.
 */
package com.example.infinitebrush.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class InnerGridView  extends GridView{
    public InnerGridView(Context context) {
        super(context);
    }

    public InnerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 高度不受限制，让所有行完全展开
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 3,
                MeasureSpec.AT_MOST);
        // AT_MOST with a very large size lets GridView measure its full content height; the shift
        // keeps the value within the bits a MeasureSpec can hold.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
