/*
 * Full-screen activity that shows one picture and closes on any touch. setImg reads the intent
 * extras and uses the first source present: an in-memory bitmap, then a local file path, then a
 * network URL. The URL case downloads on the shared thread pool into a temp folder chosen by the
 * program id, then fits the result to the screen in the listener callback. Missing or malformed
 * sources show one placeholder, and a failed download shows another.
 */
package cn.com.fenlatro.xiaoqi.photoaibum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import cn.com.fenlatro.xiaoqi.activity.BaseActivity;
import cn.com.fenlatro.xiaoqi.activity.R;
import cn.com.fenlatro.xiaoqi.util.FileUtil;
import cn.com.fenlatro.xiaoqi.util.ImageUtil;

import java.net.MalformedURLException;
import java.net.URL;

/** 
 * 显示大图 (打开照片后显示的界面)
 */
public class ShowBigPicDL extends Activity {

	private ImageView iv_show_big_pic;
	private String path;
	private String localPath;
	private Bitmap localBmp;
	private String prgId;

	/** 界面间传值key的定义 */
	public interface IntentKey {
		// 网络地址
		String PATH = "path";
		// 文件地址
		String INTENT_KEY_LOCAL_PATH = "localPath";
		// Bitmap
		String INTENT_KEY_LOCAL_BMP = "localBmp";
		// 程序ID
		String PRG_ID = "prgId";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.show_big_pic);
        iv_show_big_pic = (ImageView) findViewById(R.id.iv_show_big_pic);
        setImg();
	}

	/** 显示大图 */
	private void setImg() {
		Intent intent = this.getIntent();

		// Any extra that was not put in the intent comes back null, which is what the branches
		// below test.
		path = intent.getStringExtra(IntentKey.PATH);
		localPath = intent.getStringExtra(IntentKey.INTENT_KEY_LOCAL_PATH);
		localBmp = intent.getParcelableExtra(IntentKey.INTENT_KEY_LOCAL_BMP);
		prgId = intent.getStringExtra(IntentKey.PRG_ID);
		// 从传入的Bitmap取照片
		if (localBmp != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			ImageUtil.setScaledImg(iv_show_big_pic, localBmp, dm.widthPixels, dm.heightPixels);
			iv_show_big_pic.setImageBitmap(localBmp);
			// 从文件路径取照片
		} else if (localPath != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			ImageUtil.setScaledImg(this, iv_show_big_pic, localPath, dm.widthPixels, dm.heightPixels);
			// 从URL获取图片
		} else if (path != null) {
			try {
				URL url = new URL(path);

				// The cache file name is the text after the last slash; with no slash, lastIndexOf
				// gives -1, so the whole string is used. For example, a/b/c.jpg yields c.jpg.
				ImageUtil.AsyncBitMap abm = new ImageUtil.AsyncBitMap(this, url, FileUtil.getTempImagePath(prgId), path.substring(path.lastIndexOf("/") + 1));
				// 照片获取完成后的处理
				abm.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
					@Override
					public void onBmpGot(Bitmap bmp) {
						// 如果加载到照片，进行适合屏幕的区域显示
						if (bmp != null) {
							// 获取图片宽高以及屏幕宽高
							DisplayMetrics dm = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(dm);
							double windowWidth = dm.widthPixels;
							double windowHeight = dm.heightPixels;
							double bmpWidth = bmp.getWidth();
							double bmpHeight = bmp.getHeight();
							double heightWidthScale = bmpHeight / bmpWidth;
							double heightScale = bmpHeight / windowHeight;
							double widthScale = bmpWidth / windowWidth;
							ViewGroup.LayoutParams layoutParams = iv_show_big_pic.getLayoutParams();
							// 大于屏幕区域，进行大小设定
							if (bmpWidth > windowWidth || bmpHeight > windowHeight) {
								// 宽高比大于屏幕宽高比，以高度为基准
								if (heightScale > widthScale) {
									layoutParams.height = (int) windowHeight;
									layoutParams.width = (int) (windowHeight / heightWidthScale);
								} else {// 宽高比小于屏幕宽高比，以宽度为基准
									layoutParams.height = (int) (windowWidth * heightWidthScale);
									layoutParams.width = (int) windowWidth;
								}
								iv_show_big_pic.setLayoutParams(layoutParams);
								// 设定图片
								ImageUtil.setScaledImg(iv_show_big_pic, bmp);
							} else {// 在范围内，直接显示
								ImageUtil.setScaledImg(iv_show_big_pic, bmp, (int) bmpWidth, (int) bmpHeight);
							}
						} else {
							// A null bitmap and a load failure both show common_no_pic_2, which
							// differs from the common_no_pic_1 used when no usable source was
							// given.
							iv_show_big_pic.setImageResource(R.drawable.common_no_pic_2);
						}

					}

					@Override
					public void onLoadBmpFailed() {
						iv_show_big_pic.setImageResource(R.drawable.common_no_pic_2);
					}
				});
				BaseActivity.asyncThreadPool.execute(abm);
			} catch (MalformedURLException e) {
				iv_show_big_pic.setImageResource(R.drawable.common_no_pic_1);
			}
		} else {
			iv_show_big_pic.setImageResource(R.drawable.common_no_pic_1);
		}
	}

	/** 触摸事件 (单击关闭界面) */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Any touch down closes the screen; the event is still passed to the superclass for
			// its return value.
			finish();
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
