/*
 * Main-thread handler for the scan screen that drives the decode loop with a DecodeHandler on its
 * own background thread. The constructor starts preview and asks for the first frame and focus.
 * Each decode_failed message asks for another frame and each auto_focus message asks for another
 * focus, but only while the state is PREVIEW. decode_succeeded moves to SUCCESS and hands the
 * result to the activity, restart_preview returns to PREVIEW, and quitSynchronously moves to DONE
 * and stops the thread.
 */
package cn.com.fenlatro.xiaoqi.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.com.fenlatro.xiaoqi.activity.CommonScan;
import cn.com.fenlatro.xiaoqi.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import zenlaria.stu.a.R;

/**
 * 扫描页面的消息处理：驱动 "取预览帧 → 解码 → 失败则再取" 的循环，解码成功时回调 CommonScan.handleDecode。
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * PREVIEW keeps the frame and focus loops going; SUCCESS pauses them until a restart; DONE
     * ends them, since nothing leaves it.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CommonScan mActivity;

    private final HandlerThread mDecodeThread;

    private final DecodeHandler mDecodeHandler;

    private State mState;

    public CaptureActivityHandler(CommonScan activity, Collection<BarcodeFormat> decodeFormats,
            String characterSet) {
        // Bound to the main looper so messages from the decode thread and the camera callbacks are
        // handled on the UI thread.
        super(Looper.getMainLooper());
        mActivity = activity;

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            // A null or empty format set falls back to a fixed mix of 2D and 1D codes.
            decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                    BarcodeFormat.CODE_39, BarcodeFormat.CODE_128, BarcodeFormat.ITF);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }

        mDecodeThread = new HandlerThread("decode");
        mDecodeThread.start();
        mDecodeHandler = new DecodeHandler(mDecodeThread.getLooper(), this, hints,
                activity.getViewfinderView());

        // Starting in SUCCESS lets restartPreviewAndDecode pass its state check and begin the
        // loop.
        mState = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    /**
     * 解码线程上的 Handler（接收 R.id.decode / R.id.quit）
     */
    public DecodeHandler getDecodeHandler() {
        return mDecodeHandler;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // 预览中则继续对焦
            if (mState == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            mState = State.SUCCESS;
            Bundle bundle = message.getData();
            Bitmap barcode = bundle == null ? null
                    : (Bitmap) bundle.getParcelable(DecodeHandler.BARCODE_BITMAP);
            mActivity.handleDecode((Result) message.obj, barcode);
        } else if (message.what == R.id.decode_failed) {
            // 未识别，再取一帧
            if (mState == State.PREVIEW) {
                CameraManager.get().requestPreviewFrame(mDecodeHandler, R.id.decode);
            }
        }
    }

    /**
     * 停止预览并结束解码线程（等待其结束）
     */
    public void quitSynchronously() {
        mState = State.DONE;
        // Stopping preview first clears the camera's pending callbacks, so no new frame reaches
        // the decode thread.
        CameraManager.get().stopPreview();
        Message.obtain(mDecodeHandler, R.id.quit).sendToTarget();
        try {
            // Waits at most half a second; the thread may still be running afterwards.
            mDecodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results already queued so nothing reaches the activity after quitting.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.auto_focus);
    }

    private void restartPreviewAndDecode() {
        // Acts only from SUCCESS, so a restart while scanning issues no second frame request and
        // nothing restarts after DONE.
        if (mState == State.SUCCESS) {
            mState = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(mDecodeHandler, R.id.decode);
            CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
            mActivity.drawViewfinder();
        }
    }
}
