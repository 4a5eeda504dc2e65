/*
 * An overlay on the camera preview. It darkens everything outside CameraManager's framing
 * rectangle and outlines that rectangle, and it also shows points reported by the decoder. The
 * decoder thread adds points under this object's lock. Each onDraw swaps them out, so each point
 * is drawn full size for one frame and then smaller and half transparent for the next. Every draw
 * schedules the next redraw of the frame area 100 ms later, which keeps the overlay animating.
 */
package cn.com.fenlatro.xiaoqi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.com.fenlatro.xiaoqi.camera.CameraManager;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

import zenlaria.stu.a.R;

/**
 * 覆盖在相机预览上的取景框：扫描框外为半透明遮罩，扫描框有白色边框，并显示解码时发现的候选点。
 */
public final class ViewfinderView extends View {

    /**
     * Milliseconds between the redraws that onDraw schedules itself.
     */
    private static final long ANIMATION_DELAY = 100L;

    /**
     * 边框宽度(px)
     */
    private static final int FRAME_WIDTH = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int mMaskColor;
    private final int mFrameColor;
    private final int mResultPointColor;

    private List<ResultPoint> mPossibleResultPoints = new ArrayList<>();
    private List<ResultPoint> mLastPossibleResultPoints;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskColor = getResources().getColor(R.color.viewfinder_mask);
        mFrameColor = getResources().getColor(R.color.white);
        mResultPointColor = getResources().getColor(R.color.possible_result_points);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no CameraManager, nothing is drawn and no redraw is scheduled, so updates stop
        // until drawViewfinder or another invalidate runs.
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();

        // 遮罩
        mPaint.setColor(mMaskColor);
        // Four rectangles: full width above and below the frame, and left and right strips level
        // with it. Together they cover the area outside the frame with no overlap.
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);

        // 边框
        mPaint.setColor(mFrameColor);
        // Each edge is a 2 px band inside the frame rectangle, so the border does not cut into the
        // mask.
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + FRAME_WIDTH, mPaint);
        canvas.drawRect(frame.left, frame.bottom - FRAME_WIDTH, frame.right, frame.bottom, mPaint);
        canvas.drawRect(frame.left, frame.top, frame.left + FRAME_WIDTH, frame.bottom, mPaint);
        canvas.drawRect(frame.right - FRAME_WIDTH, frame.top, frame.right, frame.bottom, mPaint);

        // 候选点：本次的实心、上次的半透明
        List<ResultPoint> current;
        List<ResultPoint> last;
        // Locks the same object as the synchronized addPossibleResultPoint, so the swap cannot
        // race with the decoder. Points added after it go into the new list for the next frame.
        synchronized (this) {
            current = mPossibleResultPoints;
            last = mLastPossibleResultPoints;
            // An empty frame leaves last as null, so no faded points are drawn next time.
            mLastPossibleResultPoints = current.isEmpty() ? null : current;
            mPossibleResultPoints = new ArrayList<>();
        }
        mPaint.setColor(mResultPointColor);
        for (ResultPoint point : current) {
            canvas.drawCircle(point.getX(), point.getY(), 6.0f, mPaint);
        }
        if (last != null) {
            // setColor at the start of the next onDraw resets this alpha, so the fading does not
            // carry over to the mask.
            mPaint.setAlpha(0x7F);
            for (ResultPoint point : last) {
                canvas.drawCircle(point.getX(), point.getY(), 3.0f, mPaint);
            }
        }

        // Only the frame rectangle is invalidated.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * 重新绘制取景框
     */
    public void drawViewfinder() {
        // Uses invalidate, so it must be called on the UI thread.
        invalidate();
    }

    /**
     * 添加候选点（屏幕坐标，解码线程调用）
     */
    public synchronized void addPossibleResultPoint(ResultPoint point) {
        // Called from the decoder thread, and points are used as view coordinates.
        mPossibleResultPoints.add(point);
    }
}
