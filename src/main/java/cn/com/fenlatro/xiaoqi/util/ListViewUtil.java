/*
 * Gives a ListView or GridView a fixed height that fits all its items, for use inside a scrolling
 * parent. Each item is built with a fresh getView call and measured. The heights are summed, with
 * one divider or spacing between neighbors plus the padding, and the result is written into the
 * view's layout params. Call this after the adapter has its data, and again whenever the data
 * changes.
 */
package cn.com.fenlatro.xiaoqi.util;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ScrollView中的ListView、GridView高度计算工具类
 */
public class ListViewUtil {

    private ListViewUtil() {
    }

    /**
     * 根据各项的高度设定ListView的高度（各项按未指定宽度测量）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // The width is left unspecified, so items are measured at their natural width and text
        // that would wrap may be measured on fewer lines.
        setListViewHeight(listView, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * 根据各项的高度设定ScrollView中ListView的高度。
     * 各项按ListView的宽度测量，多行文字的项也能得到正确的高度。
     */
    public static void setListViewInsideScrollViewHeightBasedOnChildren(ListView listView) {
        int width = listView.getWidth();
        // Before layout the width is 0, so the screen width is used instead.
        if (width <= 0) {
            width = listView.getResources().getDisplayMetrics().widthPixels;
        }
        // The width available to items excludes the list's own padding; the max(…, 0) stops it
        // going negative.
        width -= listView.getPaddingLeft() + listView.getPaddingRight();
        setListViewHeight(listView, MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.AT_MOST));
    }

    private static void setListViewHeight(ListView listView, int widthMeasureSpec) {
        ListAdapter adapter = listView.getAdapter();
        // With no adapter the height is left as it is.
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter inflate a new view for every measurement.
            View item = adapter.getView(i, null, listView);
            item.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers lie only between items. For example, 3 items of 50px with a 2px divider give
        // 150 + 4 = 154 plus padding.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(count - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    /**
     * 根据各项的高度设定GridView的高度
     *
     * @param gridView   GridView
     * @param numColumns 列数
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns) {
        ListAdapter adapter = gridView.getAdapter();
        // Also guards the division below against zero columns.
        if (adapter == null || numColumns <= 0) {
            return;
        }
        int totalHeight = 0;
        int count = adapter.getCount();
        // Rounds up, so 7 items in 3 columns make 3 rows.
        int rows = (count + numColumns - 1) / numColumns;
        for (int row = 0; row < rows; row++) {
            // 每行取最高的项
            int rowHeight = 0;
            // The last row may be partial; the min() stops at the last item.
            for (int i = row * numColumns; i < Math.min(count, (row + 1) * numColumns); i++) {
                View item = adapter.getView(i, null, gridView);
                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            }
            totalHeight += rowHeight;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // For example, rows of 100 and 80 px with 10px vertical spacing give 190 plus padding.
        // Horizontal spacing does not affect height.
        params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(rows - 1, 0)
                + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }
}
