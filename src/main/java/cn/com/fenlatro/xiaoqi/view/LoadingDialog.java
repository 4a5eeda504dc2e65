/*
 * A loading dialog built from a fixed layout and style, whose icon starts a rotation animation
 * each time the dialog is shown.
 */
package cn.com.fenlatro.xiaoqi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import zenlaria.stu.a.R;

/**
 * 加载中对话框（请求/视频加载期间显示）
 */
public class LoadingDialog extends Dialog {

    /** 旋转的加载图标 */
    private View mivLoading;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.common_dialog_loading);
        mivLoading = findViewById(R.id.imageView1);
    }

    @Override
    public void show() {
        // The animation is loaded fresh and started after super.show, so it restarts on every
        // show. It is skipped if the layout has no such view.
        super.show();
        if (mivLoading != null) {
            mivLoading.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.load_dialog));
        }
    }
}
