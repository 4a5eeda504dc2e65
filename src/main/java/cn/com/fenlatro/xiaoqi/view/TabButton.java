/*
 * A button whose background follows its selected state, using one of two drawable resources read
 * from XML attributes. It is applied once at construction and again on every setSelected call.
 */
package cn.com.fenlatro.xiaoqi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import zenlaria.stu.a.R;

/**
 * 标签按钮：选中时背景为selected_bg_res，否则为normal_bg_res
 */
public class TabButton extends Button {

    private int mNormalBgRes;
    private int mSelectedBgRes;

    public TabButton(Context context) {
        this(context, null);
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabButton);
        mNormalBgRes = a.getResourceId(R.styleable.TabButton_normal_bg_res, 0);
        mSelectedBgRes = a.getResourceId(R.styleable.TabButton_selected_bg_res, 0);
        a.recycle();
        // Sets the unselected background straight away, without waiting for a first setSelected
        // call.
        updateBackground();
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call goes first so that isSelected already reports the new state.
        super.setSelected(selected);
        updateBackground();
    }

    private void updateBackground() {
        int res = isSelected() ? mSelectedBgRes : mNormalBgRes;
        // Resource 0 means the attribute was not given, and the current background is then left
        // unchanged.
        if (res != 0) {
            setBackgroundResource(res);
        }
    }
}
