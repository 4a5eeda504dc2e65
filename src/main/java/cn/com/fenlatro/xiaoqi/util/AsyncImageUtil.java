/*
 * Downloads one image from a URL and shows it in an ImageView. It then writes the image as a
 * full-quality JPEG to the given directory and file name. run does network I/O, so it is meant to
 * execute off the UI thread, with only the ImageView update posted back through the activity.
 * isFinish turns true only after the display is queued and the compress call returns. An
 * undecodable image or an IOException leaves it false.
 */
package cn.com.fenlatro.xiaoqi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.com.fenlatro.xiaoqi.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 
 * AsyncImageUtil
 * 
 */
public class AsyncImageUtil implements Runnable {
    private BaseActivity mActivity;

    private ImageView mivPic;

    private String mUrlStr;

    private String mSavePath;

    private String mSaveNm;

    /**
     * Set from the worker thread that runs this task and read by whoever polls isFinish().
     */
    private boolean isFinish;

    public boolean isFinish() {
        return isFinish;
    }

    public AsyncImageUtil(BaseActivity activity, ImageView ivPic, String urlStr, String savePath,
            String saveNm) {
        mActivity = activity;
        mivPic = ivPic;
        mUrlStr = urlStr;
        mSavePath = savePath;
        mSaveNm = saveNm;
    }

    @Override
    public void run() {
        InputStream in = null;
        try {
            URL url = new URL(mUrlStr);
            in = url.openStream();
            // decodeStream returns null when the bytes are not a decodable image, and the early
            // return then leaves nothing shown, nothing saved and isFinish false.
            final Bitmap bmp = BitmapFactory.decodeStream(in);
            if (bmp == null) {
                return;
            }
            // Views may only be changed on the UI thread, so the bitmap is handed over through
            // runOnUiThread. bmp is final so the inner Runnable can capture it.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mivPic.setImageBitmap(bmp);
                }
            });
            FileUtil.toDir(mSavePath);
            File saveFile = new File(mSavePath, mSaveNm);
            // Quality 100 is the top of the JPEG range, so the saved copy uses the least
            // compression the encoder offers.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(saveFile));

            isFinish = true;

        } catch (IOException e) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } finally {
            // Runs on every exit path, including the early return for an undecodable image, so the
            // network stream is always released once opened.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }
}
