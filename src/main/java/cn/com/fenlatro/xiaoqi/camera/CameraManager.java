/*
 * Process-wide holder of the single Camera used for barcode scanning. init binds it to a context,
 * openDriver opens and configures the camera for the screen, and startPreview must run before
 * requestPreviewFrame or requestAutoFocus do anything. Both requests are one-shot: the result is
 * sent once as a message to the given handler and the handler field is cleared, so the caller asks
 * again for the next frame or focus. The framing methods map a centred square on screen to and
 * from preview-frame coordinates, allowing for a portrait screen showing landscape frames.
 */
package cn.com.fenlatro.xiaoqi.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.ResultPoint;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理：打开/关闭相机、预览、取预览帧、自动对焦，以及扫描框的计算。
 */
public final class CameraManager {

    /**
     * 自动对焦间隔(ms)
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    /**
     * Shared instance; get returns null until init has run.
     */
    private static CameraManager sCameraManager;

    private final Context mContext;

    private Camera mCamera;

    /**
     * 预览尺寸（相机坐标，通常为横向）
     */
    private Point mCameraResolution;

    private boolean mPreviewing;

    /**
     * Target of the next single preview frame; cleared once used or when preview stops.
     */
    private Handler mPreviewHandler;
    private int mPreviewMessage;

    private Handler mAutoFocusHandler;
    private int mAutoFocusMessage;

    /**
     * 单帧预览回调：把帧数据(YUV)连同宽高发给请求者
     */
    private final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Copies the handler to a local and clears the field so one request yields at most one
            // message.
            Handler handler = mPreviewHandler;
            if (handler != null && mCameraResolution != null) {
                mPreviewHandler = null;
                // arg1 and arg2 carry the preview width and height, since the raw frame bytes do
                // not state their size.
                handler.obtainMessage(mPreviewMessage, mCameraResolution.x, mCameraResolution.y, data)
                        .sendToTarget();
            }
        }
    };

    /**
     * 自动对焦回调：隔一段时间后通知请求者再次对焦
     */
    private final Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Handler handler = mAutoFocusHandler;
            if (handler != null) {
                mAutoFocusHandler = null;
                // The delay spaces refocus requests 1.5 s apart; the success flag travels in obj.
                handler.sendMessageDelayed(handler.obtainMessage(mAutoFocusMessage, success),
                        AUTO_FOCUS_INTERVAL_MS);
            }
        }
    };

    private CameraManager(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        // A new instance is made only for a different context; calling again with the same context
        // keeps the existing state.
        if (sCameraManager == null || sCameraManager.mContext != context) {
            sCameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return sCameraManager;
    }

    /**
     * 打开相机并设置预览画面
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Opening again is a no-op while a camera is held.
        if (mCamera != null) {
            return;
        }
        // Camera.open takes the first back-facing camera and returns null when there is none,
        // reported here as an IOException.
        Camera camera = Camera.open();
        if (camera == null) {
            throw new IOException("no camera");
        }
        try {
            camera.setPreviewDisplay(holder);
            configure(camera);
        } catch (IOException | RuntimeException e) {
            camera.release();
            throw e;
        }
        mCamera = camera;
    }

    public void closeDriver() {
        if (mCamera != null) {
            stopPreview();
            mCamera.release();
            mCamera = null;
            // Clearing the resolution also makes a late preview callback send nothing.
            mCameraResolution = null;
        }
    }

    public void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public void stopPreview() {
        if (mCamera != null && mPreviewing) {
            // Clearing the callbacks and handlers before stopping means no frame or focus message
            // goes out after preview ends until requested again.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewHandler = null;
            mAutoFocusHandler = null;
            mPreviewing = false;
        }
    }

    /**
     * 请求一帧预览，帧到达后发送 Message(what=message, arg1=宽, arg2=高, obj=byte[])
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (mCamera != null && mPreviewing) {
            mPreviewHandler = handler;
            mPreviewMessage = message;
            mCamera.setOneShotPreviewCallback(mPreviewCallback);
        }
    }

    /**
     * 请求自动对焦，对焦结束后(延时)发送 Message(what=message)
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (mCamera != null && mPreviewing) {
            mAutoFocusHandler = handler;
            mAutoFocusMessage = message;
            // autoFocus can throw at runtime; the handler is then cleared so the focus loop simply
            // stops.
            try {
                mCamera.autoFocus(mAutoFocusCallback);
            } catch (RuntimeException e) {
                // 不支持自动对焦
                mAutoFocusHandler = null;
            }
        }
    }

    /**
     * 扫描框（屏幕坐标）：屏幕中央的正方形
     */
    public Rect getFramingRect() {
        Point screen = getScreenResolution();
        // The side is three quarters of the shorter screen edge. Example on 1080x1920: side 810,
        // left 135, top 555, giving the rect 135,555 to 945,1365.
        int side = Math.min(screen.x, screen.y) * 3 / 4;
        int left = (screen.x - side) / 2;
        int top = (screen.y - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /**
     * 扫描框在 width x height 的预览帧中的位置。 竖屏而帧为横向时，预览画面被旋转了 90 度。
     */
    public Rect getFramingRectInPreview(int width, int height) {
        Rect frame = getFramingRect();
        Point screen = getScreenResolution();
        // Rotated case: screen y maps to frame x and mirrored screen x to frame y. Example with
        // screen 1080x1920, frame 1920x1080 and the rect above: left 555, top (1080-945)=135,
        // right 1365, bottom 945.
        if (isRotated(width, height)) {
            return new Rect(frame.top * width / screen.y, (screen.x - frame.right) * height / screen.x,
                    frame.bottom * width / screen.y, (screen.x - frame.left) * height / screen.x);
        }
        // Same orientation: each axis is scaled on its own, with integer division truncating.
        return new Rect(frame.left * width / screen.x, frame.top * height / screen.y,
                frame.right * width / screen.x, frame.bottom * height / screen.y);
    }

    /**
     * 预览帧中的点 → 屏幕坐标
     */
    public ResultPoint toScreenPoint(float x, float y, int width, int height) {
        Point screen = getScreenResolution();
        if (isRotated(width, height)) {
            // Inverse of the rotated mapping: frame y becomes mirrored screen x and frame x
            // becomes screen y.
            return new ResultPoint(screen.x - y * screen.x / height, x * screen.y / width);
        }
        return new ResultPoint(x * screen.x / width, y * screen.y / height);
    }

    private boolean isRotated(int width, int height) {
        Point screen = getScreenResolution();
        // Rotated when screen and frame disagree on which side is longer; equal sides count as
        // landscape.
        return (screen.x < screen.y) != (width < height);
    }

    private Point getScreenResolution() {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Read from the current display metrics on each call.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * 选最接近屏幕尺寸的预览尺寸，竖屏时旋转预览画面，打开自动对焦
     */
    private void configure(Camera camera) {
        Point screen = getScreenResolution();
        // Preview sizes are compared landscape-style: width against the long screen side, height
        // against the short one.
        int longSide = Math.max(screen.x, screen.y);
        int shortSide = Math.min(screen.x, screen.y);
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            Camera.Size best = null;
            int bestDiff = Integer.MAX_VALUE;
            for (Camera.Size size : sizes) {
                // The score is the sum of both edge differences and the first size with the lowest
                // score wins. Example on 1920x1080: 1920x1080 scores 0, 1280x720 scores
                // 640+360=1000.
                int diff = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
            }
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        // Read back after setParameters so mCameraResolution holds the size actually applied;
        // frame messages report it.
        Camera.Size size = camera.getParameters().getPreviewSize();
        mCameraResolution = new Point(size.width, size.height);
        // Only the displayed image is turned 90 degrees; frame data stays landscape, which is why
        // the mapping methods rotate coordinates.
        if (screen.x < screen.y && size.width > size.height) {
            camera.setDisplayOrientation(90);
        }
    }
}
