/*
 * Builds a banner ImageView from its layout and starts loading the given address into it through
 * the shared Universal Image Loader instance, which must already be configured.
 */
package cn.com.fenlatro.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import zenlaria.stu.a.R;

/**
 * 轮播图用View生成
 */
public class ViewFactory {

    /**
     * 生成显示网络图片的ImageView
     * @param context 上下文
     * @param url     图片地址
     * @return ImageView
     */
    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
        ImageLoader.getInstance().displayImage(url, imageView);
        return imageView;
    }
}
