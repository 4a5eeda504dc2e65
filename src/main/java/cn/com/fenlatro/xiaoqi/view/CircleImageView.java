/*
 * Shows the image cut to a circle, with an optional ring. First, the ordinary ImageView drawing,
 * with its scaling, is rendered into an offscreen bitmap the size of the view. That bitmap is then
 * used as a shader to fill a circle centred in the view, and a stroked ring is drawn over its edge
 * when a border width is set.
 */
package cn.com.fenlatro.xiaoqi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import zenlaria.stu.a.R;

/**
 * 圆形头像：图片裁成圆形显示，可带边框（border_width, border_color）
 */
public class CircleImageView extends ImageView {

    /**
     * Border width in pixels, 0 when the attribute is absent. At 0 no ring is drawn and the image
     * fills the whole radius.
     */
    private int    mBorderWidth;
    private Paint  mBorderPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint  mBitmapPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 按ImageView原样画出的图片（离屏） */
    private Bitmap mBitmap;
    /**
     * Draws into mBitmap and is replaced together with it.
     */
    private Canvas mBitmapCanvas;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn when there is no image or the view is not laid out yet. createBitmap
        // would throw on a zero size.
        if (getDrawable() == null || width == 0 || height == 0) {
            return;
        }
        // Reallocated only when the view size changes. The shader holds this exact bitmap, so it
        // is rebuilt with it.
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmapCanvas = new Canvas(mBitmap);
            mBitmapPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Cleared each frame, because otherwise the transparent parts of the image would keep the
        // previous frame's pixels.
        mBitmap.eraseColor(Color.TRANSPARENT);
        super.onDraw(mBitmapCanvas);

        float cx = width / 2f;
        float cy = height / 2f;
        // The shorter side sets the radius. For a 200×100 view, the centre is (100, 50) and the
        // radius is 50.
        float radius = Math.min(width, height) / 2f;
        // With border 4 and radius 50, the image circle has radius 46. The ring's centre line is
        // at 48 and its 4 px stroke spans 46 to 50, so it meets the image edge and the view
        // bounds.
        canvas.drawCircle(cx, cy, radius - mBorderWidth, mBitmapPaint);
        if (mBorderWidth > 0) {
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
