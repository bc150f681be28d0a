/*
 * Draws one bitmap through a Matrix that holds all of its translation, scale and rotation, and
 * edits that matrix from touch events. placeBitmap sets the starting placement once the view has a
 * size, and later size changes keep re-centring it only until the user has moved it. A down on the
 * delete handle calls onDelete. A down on the scale-rotate handle starts scale-rotate mode. A down
 * inside the bitmap calls onEdit (only if the sticker is not already in edit) and onRaise, then
 * starts drag mode. A down anywhere else returns false, so the touch reaches the views below.
 * Handles respond only while setInEdit(true) is in force, and each move then changes the matrix
 * according to the mode chosen on the down.
 */
package drarivel.couplesuit.latest;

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
 * One sticker: a bitmap drawn through a matrix. The view is meant to fill its parent, so several
 * stickers can be stacked; touches outside the bitmap and its handles fall through to the views
 * below. In edit state a border, a delete handle (top-left) and a scale-rotate handle
 * (bottom-right) are drawn.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onRaise(StickerView stickerView);

        void onEdit(StickerView stickerView);
    }

    /**
     * The mode is chosen on ACTION_DOWN and decides what each ACTION_MOVE does; with MODE_NONE,
     * moves are not handled.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE_ROTATE = 2;
    // The bitmap may not be scaled below this displayed width, in pixels.
    private static final float MIN_WIDTH = 20f;

    /**
     * Maps bitmap pixels to view coordinates; the only record of where the sticker sits.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Scratch space for the inverse mapping, refilled on every hit test in isInBitmap.
     */
    private final Matrix inverse = new Matrix();
    /**
     * The four bitmap corners in view coordinates, refilled by mapCorners before each use.
     */
    private final float[] corners = new float[8];
    /**
     * Reused scratch arrays, so drawing and touch handling allocate nothing.
     */
    private final float[] point = new float[2];
    private final float[] values = new float[9];
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rotatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 24 dp converted to pixels (48 px at density 2), used both for drawing the handles and for
     * hit-testing them.
     */
    private final float handleRadius;

    private Bitmap bitmap;
    private boolean inEdit;
    /**
     * Becomes true after the first drag or scale-rotate, which stops onSizeChanged from
     * re-centring; setBitmap clears it.
     */
    private boolean moved;
    private int mode = MODE_NONE;
    /**
     * The previous touch point; drag and rotation deltas are measured from it.
     */
    private float lastX;
    private float lastY;
    private OperationListener listener;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 24 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        deletePaint.setColor(Color.RED);
        rotatePaint.setColor(Color.BLUE);
        iconPaint.setColor(Color.WHITE);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setStrokeWidth(3 * density);
        iconPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap is always re-centred and resized, whatever edits came before.
        moved = false;
        placeBitmap();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /** Centres the bitmap, its larger side half the view's smaller side. Needs a laid-out view. */
    private void placeBitmap() {
        // Resetting before the size check means that an unlaid view draws the bitmap at natural
        // size from the top-left corner until onSizeChanged places it.
        matrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // Example: in a 1080x1920 view, a 400x200 bitmap gets scale 540/400 = 1.35, is shown at
        // 540x270, and is moved by (270, 825) to centre it.
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(bw, bh);
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - bw * scale) / 2f, (getHeight() - bh * scale) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Placement is redone only while the sticker is untouched, so a resize never discards the
        // user's position.
        if (!moved) {
            placeBitmap();
        }
    }

    /** Maps the bitmap corners to view coordinates: TL, TR, BR, BL (x, y pairs). */
    private void mapCorners() {
        // Needs a non-null bitmap; both callers check for that first.
        float bw = bitmap.getWidth();
        float bh = bitmap.getHeight();
        corners[0] = 0;
        corners[1] = 0;
        corners[2] = bw;
        corners[3] = 0;
        corners[4] = bw;
        corners[5] = bh;
        corners[6] = 0;
        corners[7] = bh;
        // After mapping, index 0-1 is still the bitmap's own top-left corner wherever rotation
        // moves it, so the handles turn with the sticker.
        matrix.mapPoints(corners);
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
        mapCorners();
        // j wraps from 3 back to 0, which closes the border.
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(corners[2 * i], corners[2 * i + 1],
                    corners[2 * j], corners[2 * j + 1], borderPaint);
        }
        // Delete handle: red circle with a white X.
        float x = corners[0];
        float y = corners[1];
        // Each arm of the X reaches 40% of the handle radius from the centre.
        float arm = handleRadius * 0.4f;
        canvas.drawCircle(x, y, handleRadius, deletePaint);
        canvas.drawLine(x - arm, y - arm, x + arm, y + arm, iconPaint);
        canvas.drawLine(x - arm, y + arm, x + arm, y - arm, iconPaint);
        // Scale-rotate handle: blue circle with a white ring.
        canvas.drawCircle(corners[4], corners[5], handleRadius, rotatePaint);
        // The inner ring has half the handle radius and uses the stroke paint.
        canvas.drawCircle(corners[4], corners[5], handleRadius * 0.5f, iconPaint);
    }

    private boolean isOnHandle(float x, float y, float hx, float hy) {
        // The hit area is a circle of handleRadius around the handle centre.
        return Math.hypot(x - hx, y - hy) <= handleRadius;
    }

    private boolean isInBitmap(float x, float y) {
        // A matrix with zero scale cannot be inverted; such a sticker counts as not hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
        // The test runs in bitmap coordinates, so a rotated sticker is hit only inside its rotated
        // rectangle, not inside its bounding box.
        return point[0] >= 0 && point[0] <= bitmap.getWidth()
                && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap every touch passes through to the views below.
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The corners are recomputed from the current matrix, since onDraw refreshes them
                // only in edit state.
                mapCorners();
                // The delete handle is tested first, so it wins where it overlaps the bitmap.
                // Returning true keeps the gesture here, but because the mode is MODE_NONE the
                // following moves return false.
                if (inEdit && isOnHandle(x, y, corners[0], corners[1])) {
                    mode = MODE_NONE;
                    if (listener != null) {
                        listener.onDelete();
                    }
                    return true;
                }
                // The scale-rotate handle is tested before the bitmap body, so a down that hits
                // both scales rather than drags.
                if (inEdit && isOnHandle(x, y, corners[4], corners[5])) {
                    mode = MODE_SCALE_ROTATE;
                } else if (isInBitmap(x, y)) {
                    if (listener != null) {
                        // onEdit fires only on the change into edit; onRaise fires on every down
                        // inside the bitmap.
                        if (!inEdit) {
                            listener.onEdit(this);
                        }
                        listener.onRaise(this);
                    }
                    mode = MODE_DRAG;
                } else {
                    // Let the sticker beneath have the touch.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // A drag translates by the finger's delta in view coordinates, whatever the
                    // rotation.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_SCALE_ROTATE) {
                    scaleAndRotate(x, y);
                } else {
                    return false;
                }
                // Marks the sticker as user-placed so that a later resize keeps it where it is.
                moved = true;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports the up as handled only if this view was running a gesture.
                boolean handled = mode != MODE_NONE;
                mode = MODE_NONE;
                return handled;
            default:
                // Second pointers are ignored.
                return mode != MODE_NONE;
        }
    }

    /** Scales and rotates about the bitmap centre so the handle follows the finger to (x, y). */
    private void scaleAndRotate(float x, float y) {
        point[0] = bitmap.getWidth() / 2f;
        point[1] = bitmap.getHeight() / 2f;
        matrix.mapPoints(point);
        // The bitmap's centre in view coordinates is the pivot for both scaling and rotation.
        float cx = point[0];
        float cy = point[1];
        double before = Math.hypot(lastX - cx, lastY - cy);
        double now = Math.hypot(x - cx, y - cy);
        // Skips scaling when either distance is zero, which would divide by zero or collapse the
        // matrix.
        if (before > 0 && now > 0) {
            // The scale is the ratio of the finger's distances from the centre: moving from 100 px
            // to 120 px scales by 1.2.
            float scale = (float) (now / before);
            // Displayed width is the bitmap width times the matrix's scale factor.
            matrix.getValues(values);
            // For scale s and rotation θ, MSCALE_X and MSKEW_Y are s·cosθ and s·sinθ, so their
            // hypot is s whatever the angle.
            float width = bitmap.getWidth()
                    * (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
            // Only shrinking is limited: a 30 px-wide sticker asked to scale by 0.5 gets scale
            // 20/30 instead, ending at exactly 20 px.
            if (width * scale < MIN_WIDTH) {
                scale = MIN_WIDTH / width;
            }
            matrix.postScale(scale, scale, cx, cy);
        }
        // The change in the finger's angle around the centre is applied even when scaling was
        // skipped.
        double radians = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
        matrix.postRotate((float) Math.toDegrees(radians), cx, cy);
    }
}
