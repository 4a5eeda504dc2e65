/*
 * A ListView that reports the full height of all its rows so that a parent ScrollView does the
 * scrolling.
 */
package cn.com.fenlatro.xiaoqi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView中的ListView：高度为全部行的高度，不自己滚动
 */
public class NestedListView extends ListView {

    public NestedListView(Context context) {
        super(context);
    }

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec packs its mode into the top two bits, so the size is shifted to fit the
        // remaining 30. With AT_MOST and that bound, ListView measures every row and takes their
        // total height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
