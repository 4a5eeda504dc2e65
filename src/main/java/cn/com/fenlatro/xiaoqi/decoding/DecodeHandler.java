/*
 * Decodes camera preview frames on the decoder thread's looper and reports each outcome to the
 * page's handler. A decode message carries an NV21 frame and its size. decode() cuts the frame to
 * the framing rectangle, binarizes it and runs MultiFormatReader on it. It then posts either a
 * success message with the Result and a thumbnail, or a bare failure message. While
 * decodeWithState runs on this same thread, the reader calls foundPossibleResultPoint. That
 * callback reads the crop and frame size that decode() stored just before decoding, and uses them
 * to map candidate points onto the viewfinder.
 */
package cn.com.fenlatro.xiaoqi.decoding;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.fenlatro.xiaoqi.camera.CameraManager;
import cn.com.fenlatro.xiaoqi.view.ViewfinderView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

import zenlaria.stu.a.R;

/**
 * 解码线程上的 Handler：R.id.decode 消息(arg1=宽, arg2=高, obj=YUV 帧)交给 decode()，R.id.quit 结束线程。
 */
public final class DecodeHandler extends Handler implements ResultPointCallback {

    /**
     * Bundle key under which the success message carries the thumbnail of the decoded crop.
     */
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final Handler mActivityHandler;

    private final ViewfinderView mViewfinderView;

    private final MultiFormatReader mReader = new MultiFormatReader();

    /**
     * 当前帧的裁剪区域与尺寸（用于把候选点换算成屏幕坐标）
     */
    private Rect mCrop;
    private int mWidth;
    private int mHeight;

    DecodeHandler(Looper looper, Handler activityHandler, Map<DecodeHintType, Object> hints,
            ViewfinderView viewfinderView) {
        super(looper);
        mActivityHandler = activityHandler;
        mViewfinderView = viewfinderView;
        // Puts this handler into the caller's hints map, so the reader calls
        // foundPossibleResultPoint while it decodes.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, this);
        mReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            // handleMessage runs on the thread that owns this handler's looper, so this stops the
            // decoder thread's message loop.
            Looper.myLooper().quit();
        }
    }

    /**
     * 解码一帧 YUV(NV21) 预览数据中扫描框内的部分。成功发 R.id.decode_succeeded(obj=Result, data 中带缩略图)，
     * 否则发 R.id.decode_failed 给页面 Handler。
     */
    public void decode(byte[] data, int width, int height) {
        // The framing rectangle in the coordinates of a frame of this width and height; the
        // luminance source only covers this region.
        Rect crop = CameraManager.get().getFramingRectInPreview(width, height);
        PlanarYUVLuminanceSource source = null;
        Result result = null;
        try {
            source = new PlanarYUVLuminanceSource(data, width, height, crop.left, crop.top,
                    crop.width(), crop.height(), false);
            // Stored only after the source is built, so the point callback uses the same crop,
            // width and height as the frame now being decoded.
            mCrop = crop;
            mWidth = width;
            mHeight = height;
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // 未识别到，或帧数据与尺寸不符
        } finally {
            // Clears the reader's per-decode state after every attempt, whether it succeeded or
            // failed.
            mReader.reset();
        }

        // A non-null result means the source was built, so source is non-null here as well.
        if (result != null) {
            Message message = Message.obtain(mActivityHandler, R.id.decode_succeeded, result);
            Bundle bundle = new Bundle();
            bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(mActivityHandler, R.id.decode_failed).sendToTarget();
        }
    }

    /**
     * 解码过程中发现的候选定位点，显示在扫描框上
     */
    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        // mCrop is null until the first frame reaches decode(). Points are relative to the crop,
        // so with crop.left 100 a point at x 20 is x 120 in the frame.
        if (mViewfinderView != null && mCrop != null) {
            mViewfinderView.addPossibleResultPoint(CameraManager.get().toScreenPoint(
                    mCrop.left + point.getX(), mCrop.top + point.getY(), mWidth, mHeight));
        }
    }
}
