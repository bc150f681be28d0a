/*
 * Crops the photo currently being worked on, boy or girl as chosen by
 * MainActivity.pickedImageType, to an outline drawn by hand. CropView draws the bitmap fitted into
 * the view and records the finger's path in view coordinates. On done, crop() maps that path back
 * to bitmap pixels, trims the result to the path's bounds and masks the bitmap with the filled
 * path. A result replaces the same slot in AppLinks and sets RESULT_OK. Back, or an outline that
 * cannot be used, sets RESULT_CANCELED and leaves the shared bitmap unchanged. With no source
 * bitmap the activity finishes at once.
 */
package drarivel.couplesuit.latest.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import drarivel.couplesuit.latest.AppLinks;
import drarivel.couplesuit.latest.R;

/**
 * Lets the user draw an outline around the picked photo and keeps only what lies inside it.
 */
public class FreeCropActivity extends AppCompatActivity {
    /**
     * Assigned only when a source bitmap exists; the button listeners that use it are registered
     * only after that.
     */
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);
        // Type 1 selects the boy slot; any other value selects the girl slot.
        Bitmap source = MainActivity.pickedImageType == 1 ? AppLinks.boyBitmap : AppLinks.girlBitmap;
        if (source == null) {
            // Finishes without calling setResult, so the caller receives the default
            // RESULT_CANCELED.
            finish();
            return;
        }
        cropView = new CropView(this, source);
        FrameLayout fl_Crop = findViewById(R.id.fl_Crop);
        // Fills the frame so that onSizeChanged receives the full area to fit the photo into.
        fl_Crop.addView(cropView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView iv_CropBack = findViewById(R.id.iv_CropBack);
        iv_CropBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        ImageView iv_CropDone = findViewById(R.id.iv_CropDone);
        iv_CropDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bitmap cropped = cropView.crop();
                if (cropped == null) {
                    setResult(RESULT_CANCELED);
                } else {
                    // The crop goes back into the same slot it was read from.
                    if (MainActivity.pickedImageType == 1) {
                        AppLinks.boyBitmap = cropped;
                    } else {
                        AppLinks.girlBitmap = cropped;
                    }
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }

    /** Draws the bitmap fitted and centred, and the outline the finger traces over it. */
    public static class CropView extends View {
        /**
         * The source is only read from; crop() draws into a new bitmap.
         */
        private final Bitmap bitmap;
        /** Maps bitmap pixels to view coordinates. */
        private final Matrix matrix = new Matrix();
        /**
         * The outline in view coordinates, starting anew on each ACTION_DOWN.
         */
        private final Path path = new Path();
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Points in the current outline; crop() needs at least three of them.
         */
        private int pointCount;

        public CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            float density = getResources().getDisplayMetrics().density;
            outlinePaint.setStyle(Paint.Style.STROKE);
            outlinePaint.setColor(Color.YELLOW);
            outlinePaint.setStrokeWidth(3f * density);
            outlinePaint.setPathEffect(new DashPathEffect(new float[]{8f * density, 6f * density}, 0f));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Fit-and-centre: a 2000x1000 photo in a 1080x1600 view gets scale min(0.54, 1.6) =
            // 0.54, is shown at 1080x540, and is moved down by 530.
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
            canvas.drawPath(path, outlinePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A new stroke discards the previous outline.
                    path.reset();
                    path.moveTo(event.getX(), event.getY());
                    pointCount = 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(event.getX(), event.getY());
                    pointCount++;
                    break;
                case MotionEvent.ACTION_UP:
                    // Joins the last point back to the first, so the outline encloses an area.
                    path.close();
                    break;
                default:
                    // Other actions, such as second pointers, are not handled and do not redraw.
                    return false;
            }
            invalidate();
            return true;
        }

        /** Returns the part of the bitmap inside the outline, or null if there is no usable outline. */
        public Bitmap crop() {
            // Fewer than three points cannot enclose any area.
            if (pointCount < 3) return null;
            Matrix inverse = new Matrix();
            if (!matrix.invert(inverse)) return null;
            Path bitmapPath = new Path();
            // Maps the outline from view coordinates back to bitmap pixels.
            path.transform(inverse, bitmapPath);
            RectF boundsF = new RectF();
            bitmapPath.computeBounds(boundsF, true);
            // Clips the bounds to the photo; an outline lying wholly outside the photo yields
            // null.
            if (!boundsF.intersect(0f, 0f, bitmap.getWidth(), bitmap.getHeight())) return null;
            Rect bounds = new Rect();
            // Rounds outward to whole pixels, so no part of the outline is cut off.
            boundsF.roundOut(bounds);
            // Bounds with zero width or height cannot become a bitmap.
            if (bounds.isEmpty()) return null;

            // ARGB_8888 keeps an alpha channel, so everything outside the outline stays
            // transparent.
            Bitmap result = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // Shifts the path so that the bounds' top-left corner lands at (0, 0) in the result.
            bitmapPath.offset(-bounds.left, -bounds.top);
            Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setColor(Color.BLACK);
            // Only the fill's alpha matters here, because SRC_IN keeps the source wherever the
            // destination is opaque.
            canvas.drawPath(bitmapPath, fillPaint);
            // SRC_IN keeps the photo only where the filled outline is opaque.
            Paint srcInPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The photo is drawn at full resolution, shifted by the bounds: for bounds (100,
            // 50)-(400, 350) the result is 300x300 and the photo is drawn at (-100, -50).
            canvas.drawBitmap(bitmap, -bounds.left, -bounds.top, srcInPaint);
            return result;
        }
    }
}
