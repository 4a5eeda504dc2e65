/*
 * Shows the local image named by the "path" extra, scaled by ImageUtil.compressBmp, and closes on
 * the first touch. A missing path or a null bitmap shows a placeholder instead.
 */
package cn.com.fenlatro.xiaoqi.photoaibum;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;

import cn.com.fenlatro.xiaoqi.util.ImageUtil;

import zenlaria.stu.a.R;

/**
 * 显示本地照片大图 (单击关闭界面)
 */
public class ShowBigPic extends Activity {

    /** 界面间传值key：本地图片路径 */
    public static final String PATH = "path";

    private ImageView iv_show_big_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_big_pic);
        iv_show_big_pic = (ImageView) findViewById(R.id.iv_show_big_pic);
        setImg();
    }

    /** 按屏幕大小压缩后显示本地图片 */
    private void setImg() {
        String path = getIntent().getStringExtra(PATH);
        // Skips decoding when no path was passed.
        Bitmap bmp = path == null ? null : ImageUtil.compressBmp(this, path);
        if (bmp != null) {
            iv_show_big_pic.setImageBitmap(bmp);
        } else {
            iv_show_big_pic.setImageResource(R.drawable.common_no_pic_1);
        }
    }

    /** 触摸事件 (单击关闭界面) */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finishes on the press itself, without waiting for the release. The activity only gets
        // touches that no view consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
        }
        return super.onTouchEvent(event);
    }
}
