/*
 * The sticker's position is held entirely in one Matrix that maps bitmap pixels to view
 * coordinates. Placement sets it once, drags add translations to it, and a scale/rotate gesture
 * rebuilds it from a copy taken at touch-down. Drawing, control hit tests and the inside test all
 * derive from that matrix, so they stay in step. Both setImageResource and onSizeChanged try
 * placement, because either the image or the view size may arrive first.
 */
package edit.image.stt.com.editimage.view_custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A full-size view that shows one sticker bitmap which the user can drag, scale and rotate.
 * In edit mode a frame is drawn around the sticker with a delete control at its top-left corner
 * and a scale/rotate control at its bottom-right corner. Touches outside the sticker are not
 * consumed, so several stickers can be stacked in one layout.
 */
public class StickerView extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE_ROTATE = 2;
    private static final float CONTROL_RADIUS_DP = 16f;
    /** Default size of the sticker's larger side, as a share of the view's smaller side. */
    private static final float DEFAULT_SIZE_RATIO = 0.4f;

    private final Matrix matrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float controlRadius;
    /**
     * This is the smallest size, in pixels, that scaling down may give the sticker's larger side:
     * one control diameter. The top-left and bottom-right controls sit a diagonal apart, at least
     * this far, so their circles cannot overlap after such a scale.
     */
    private final float minSize;

    private Bitmap bitmap;
    /**
     * False until the bitmap has been centred at the default scale. setImageResource resets it, so
     * a new image is placed afresh.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener listener;

    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;
    /**
     * The sticker centre in view coordinates. It is fixed when a scale/rotate gesture starts and
     * serves as both the pivot and the reference point for distance and angle.
     */
    private float centerX;
    private float centerY;
    private float startDistance;
    private float startAngle;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // For example, at density 2 the controls have a 32 px radius and minSize is 64 px.
        controlRadius = CONTROL_RADIUS_DP * density;
        minSize = 2 * controlRadius;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        placed = false;
        // The view may not be laid out yet. In that case width and height are 0 and placement
        // waits for onSizeChanged.
        placeIfPossible(getWidth(), getHeight());
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeIfPossible(w, h);
    }

    /** Centres the bitmap in the view at the default scale, once both are known. */
    private void placeIfPossible(int w, int h) {
        if (placed || bitmap == null || w <= 0 || h <= 0) {
            return;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // Fits the larger bitmap side to 40% of the smaller view side. Example: a 1000 x 500 view
        // and a 400 x 200 bitmap give 0.4 * 500 / 400 = 0.5, and the translation then puts the 200
        // x 100 result at (400, 200). The max with 1 keeps the divisor above zero.
        float scale = DEFAULT_SIZE_RATIO * Math.min(w, h) / Math.max(Math.max(bw, bh), 1);
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((w - bw * scale) / 2f, (h - bh * scale) / 2f);
        placed = true;
    }

    /** The bitmap's corners (top-left, top-right, bottom-right, bottom-left) and centre in view coordinates. */
    private float[] mappedPoints() {
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        // mapPoints overwrites the array in place, so callers read p[4], p[5] as the bottom-right
        // corner and p[8], p[9] as the centre.
        float[] pts = {0, 0, bw, 0, bw, bh, 0, bh, bw / 2f, bh / 2f};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] p = mappedPoints();
        for (int i = 0; i < 4; i++) {
            // The modulo wraps the last corner back to the first, closing the frame. The edges
            // follow the rotated corners rather than an axis-aligned box.
            int j = (i + 1) % 4;
            canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], framePaint);
        }
        // Delete control: a red circle at the top-left corner; scale/rotate control: a blue
        // circle at the bottom-right corner.
        controlPaint.setColor(Color.rgb(229, 57, 53));
        canvas.drawCircle(p[0], p[1], controlRadius, controlPaint);
        controlPaint.setColor(Color.rgb(30, 136, 229));
        canvas.drawCircle(p[4], p[5], controlRadius, controlPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = mappedPoints();
                // The delete control is tested before the scale control, so it wins when a touch
                // is within reach of both.
                if (inEdit && isNear(x, y, p[0], p[1])) {
                    mode = MODE_NONE;
                    if (listener != null) {
                        listener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && isNear(x, y, p[4], p[5])) {
                    mode = MODE_SCALE_ROTATE;
                    centerX = p[8];
                    centerY = p[9];
                    startDistance = distance(x, y);
                    startAngle = angle(x, y);
                    startMatrix.set(matrix);
                    return true;
                }
                // isInsideBitmap works in bitmap coordinates, so a rotated sticker is hit only on
                // its rotated area, not on its bounding box.
                if (isInsideBitmap(x, y)) {
                    mode = MODE_DRAG;
                    lastX = x;
                    lastY = y;
                    if (listener != null) {
                        listener.onTop(this);
                        // onTop is reported on every touch inside the sticker; onEdit is reported
                        // only when the sticker was not already in edit mode.
                        if (!inEdit) {
                            listener.onEdit(this);
                        }
                    }
                    return true;
                }
                mode = MODE_NONE;
                // Not consuming the down lets the touch reach the view beneath, and the rest of
                // this touch stream is not delivered here.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_SCALE_ROTATE) {
                    scaleAndRotate(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return mode != MODE_NONE;
        }
    }

    /** Scales by the distance ratio and rotates by the angle change, both around the sticker centre. */
    private void scaleAndRotate(float x, float y) {
        // Example: a touch-down 100 px from the centre with the finger now 150 px away gives a
        // ratio of 1.5. A touch-down exactly on the centre makes startDistance 0, and the ratio
        // then stays 1.
        float ratio = startDistance > 0 ? distance(x, y) / startDistance : 1f;
        float[] v = new float[9];
        startMatrix.getValues(v);
        // With uniform scale s and rotation t, MSCALE_X is s cos t and MSKEW_Y is s sin t, so
        // their hypot recovers s whatever the rotation.
        float startScale = (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
        float largest = Math.max(bitmap.getWidth(), bitmap.getHeight()) * startScale;
        if (largest * ratio < minSize && largest > 0) {
            // Example: the larger side is 40 px at gesture start, the ratio is 0.5 and minSize is
            // 64 px. The result of 20 px is too small, so the ratio becomes 64 / 40 = 1.6.
            ratio = minSize / largest;
        }
        // Rebuilding from startMatrix on each move stops rounding errors from building up, and
        // makes the result depend only on where the finger is now.
        matrix.set(startMatrix);
        matrix.postScale(ratio, ratio, centerX, centerY);
        matrix.postRotate(angle(x, y) - startAngle, centerX, centerY);
    }

    private boolean isNear(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= controlRadius;
    }

    private boolean isInsideBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // A zero scale gives a matrix with no inverse; in that case nothing counts as inside.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] <= bitmap.getHeight();
    }

    private float distance(float x, float y) {
        return (float) Math.hypot(x - centerX, y - centerY);
    }

    private float angle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }

    /** Callbacks for the screen that hosts the stickers. */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
