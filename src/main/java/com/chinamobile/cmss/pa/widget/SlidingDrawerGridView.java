/*
 * A GridView that reports the height of all its rows instead of a scrollable viewport.
 */
package com.chinamobile.cmss.pa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SlidingDrawerGridView extends GridView {

    public SlidingDrawerGridView(Context context) {
        super(context);
    }

    public SlidingDrawerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingDrawerGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits. AT_MOST with this bound lets every row be measured.
        int expandSpec =
            MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
