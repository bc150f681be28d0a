package drarivel.couplesuit.latest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayDeque;

/**
 * View for the erase-background screen. It edits a mutable ARGB_8888 copy of the bitmap passed
 * to {@link #setImageBitmap(Bitmap)}, draws it at its natural size at (0, 0) and maps touches 1:1
 * to bitmap pixels. Modes: 0 = zoom (touches ignored), 1 = manual erase, 2 = auto (flood) erase,
 * 4 = restore original pixels, 5 = display only.
 */
@SuppressLint("AppCompatCustomView")
public class EraseView extends ImageView {
    public static final int MODE_MANUAL = 1;
    public static final int MODE_AUTO = 2;
    public static final int MODE_RESTORE = 4;
    private static final int MAX_UNDO = 10;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Snapshots taken before each edit, newest first. */
    private final ArrayDeque<Bitmap> undoStack = new ArrayDeque<>();
    private final ArrayDeque<Bitmap> redoStack = new ArrayDeque<>();

    private Bitmap working;
    private Canvas workingCanvas;
    /** Copy of the working bitmap taken when the current stroke began; non-null while stroking. */
    private Bitmap strokeSnapshot;
    private Paint strokePaint;
    private boolean touchEnabled = true;
    private boolean fingerDown;
    private int mode;
    private int offset;
    private int radius = 28;
    private int threshold = 30;
    /** Last edit point in bitmap pixels: the finger position moved up by the offset. */
    private float editX;
    private float editY;

    public EraseView(Context context) {
        super(context);
        initStrokePaint(erasePaint);
        erasePaint.setColor(Color.TRANSPARENT);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        initStrokePaint(restorePaint);
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setStrokeWidth(3f);
        indicatorPaint.setColor(Color.RED);
    }

    private static void initStrokePaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Uses {@code bm} as the original, starts editing a fresh copy of it and clears history. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        working = bm == null ? null : bm.copy(Bitmap.Config.ARGB_8888, true);
        workingCanvas = working == null ? null : new Canvas(working);
        restorePaint.setShader(bm == null ? null
                : new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        undoStack.clear();
        redoStack.clear();
        strokeSnapshot = null;
        fingerDown = false;
        requestLayout();
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    /** Sets how far above the finger (in view pixels) the edit point is; negative means below. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    /** Sets the brush radius in bitmap pixels. */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    /** Sets the largest per-channel RGB difference that auto mode still erases. */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void undo() {
        swap(undoStack, redoStack);
    }

    public void redo() {
        swap(redoStack, undoStack);
    }

    /** Returns a mutable ARGB_8888 copy of the edited bitmap, or null if none is set. */
    public Bitmap getFinalBitmap() {
        return working == null ? null : working.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (working == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(working.getWidth(), working.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (working == null) {
            return;
        }
        canvas.drawBitmap(working, 0, 0, null);
        if (fingerDown) {
            canvas.drawCircle(editX, editY, radius, indicatorPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || working == null
                || (mode != MODE_MANUAL && mode != MODE_AUTO && mode != MODE_RESTORE)) {
            return false;
        }
        float x = event.getX();
        float y = event.getY() - offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                fingerDown = true;
                if (mode != MODE_AUTO) {
                    strokeSnapshot = working.copy(Bitmap.Config.ARGB_8888, true);
                    strokePaint = mode == MODE_RESTORE ? restorePaint : erasePaint;
                    strokePaint.setStrokeWidth(2f * radius);
                    workingCanvas.drawPoint(x, y, strokePaint);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (strokeSnapshot != null) {
                    workingCanvas.drawLine(editX, editY, x, y, strokePaint);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fingerDown = false;
                if (strokeSnapshot != null) {
                    pushUndo(strokeSnapshot);
                    strokeSnapshot = null;
                } else if (mode == MODE_AUTO && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    floodErase((int) x, (int) y);
                }
                break;
            default:
                return true;
        }
        editX = x;
        editY = y;
        invalidate();
        return true;
    }

    /** Clears the 4-connected region around (sx, sy) whose colour is within the threshold. */
    private void floodErase(int sx, int sy) {
        int w = working.getWidth();
        int h = working.getHeight();
        if (sx < 0 || sy < 0 || sx >= w || sy >= h) {
            return;
        }
        int[] pixels = new int[w * h];
        working.getPixels(pixels, 0, w, 0, 0, w, h);
        int seed = pixels[sy * w + sx];
        if (Color.alpha(seed) == 0) {
            return;
        }
        // A pixel is cleared when pushed, so it is never pushed twice and the stack fits w * h.
        int[] stack = new int[w * h];
        int top = push(pixels, stack, 0, sy * w + sx, seed);
        while (top > 0) {
            int p = stack[--top];
            int px = p % w;
            if (px > 0) top = push(pixels, stack, top, p - 1, seed);
            if (px < w - 1) top = push(pixels, stack, top, p + 1, seed);
            if (p >= w) top = push(pixels, stack, top, p - w, seed);
            if (p < (h - 1) * w) top = push(pixels, stack, top, p + w, seed);
        }
        pushUndo(working.copy(Bitmap.Config.ARGB_8888, true));
        working.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Clears and pushes pixel {@code i} if it is opaque enough and close to {@code seed}. */
    private int push(int[] pixels, int[] stack, int top, int i, int seed) {
        int c = pixels[i];
        if (Color.alpha(c) == 0
                || Math.abs(Color.red(c) - Color.red(seed)) > threshold
                || Math.abs(Color.green(c) - Color.green(seed)) > threshold
                || Math.abs(Color.blue(c) - Color.blue(seed)) > threshold) {
            return top;
        }
        pixels[i] = Color.TRANSPARENT;
        stack[top] = i;
        return top + 1;
    }

    private void pushUndo(Bitmap snapshot) {
        undoStack.push(snapshot);
        if (undoStack.size() > MAX_UNDO) {
            undoStack.removeLast();
        }
        redoStack.clear();
    }

    /** Moves the current bitmap onto {@code to} and makes the newest of {@code from} current. */
    private void swap(ArrayDeque<Bitmap> from, ArrayDeque<Bitmap> to) {
        if (from.isEmpty() || working == null) {
            return;
        }
        to.push(working);
        working = from.pop();
        workingCanvas = new Canvas(working);
        invalidate();
    }
}
