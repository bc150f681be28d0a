/*
 * Lets the user erase or restore parts of one picked picture and then store the edited result. The
 * picture comes from the static AppLinks.boyBitmap or girlBitmap slot, chosen by
 * MainActivity.pickedImageType. Saving writes eraseView.getFinalBitmap() back to that same slot
 * and then finishes. onCreate calls bindViews, which wires the buttons and seek bars and posts
 * setUpEraseViews to run after layout, when the container has a size to scale the picture into.
 * onClick then switches eraseView between zoom, auto, manual and restore modes, shows or hides the
 * tinted overlay layer, and runs undo and redo behind a short progress dialog.
 */
package drarivel.couplesuit.latest.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import drarivel.couplesuit.latest.AppLinks;
import drarivel.couplesuit.latest.EraseView;
import drarivel.couplesuit.latest.R;
import drarivel.couplesuit.latest.mytouch.TouchListener;

public class EraseActivity extends AppCompatActivity implements View.OnClickListener {
    public LinearLayout autoButton;
    public LinearLayout restoreButton;
    public LinearLayout zoomButton;
    private FrameLayout bottomLayer;
    /**
     * The editable layer: all tool modes, offset, radius and threshold settings, undo, redo and
     * the saved result go through this view.
     */
    private EraseView eraseView;
    private ImageView autoIcon;
    private ImageView manualIcon;
    private ImageView restoreIcon;
    private ImageView zoomIcon;
    /**
     * A second, non-touchable layer under eraseView that holds the tinted copy; onClick makes it
     * visible only in restore mode.
     */
    private EraseView overlayView;
    private LinearLayout offsetSeekLayout;
    private LinearLayout thresholdSeekLayout;
    public LinearLayout manualButton;
    private SeekBar offsetSeekBar;
    private SeekBar autoOffsetSeekBar;
    private SeekBar radiusSeekBar;
    private SeekBar thresholdSeekBar;
    private RelativeLayout mainRelLayout;
    private TextView manualLabel;
    private TextView autoLabel;
    private TextView restoreLabel;
    private TextView zoomLabel;

    private void setUpEraseViews(Bitmap bitmap) {
        eraseView = new EraseView(this);
        overlayView = new EraseView(this);
        // Reads the container's current size, so this must run after layout; bindViews posts it to
        // mainRelLayout for that reason.
        Bitmap scaled = scaleToFit(bitmap, mainRelLayout.getWidth(), mainRelLayout.getHeight());
        eraseView.setImageBitmap(scaled);
        // overlayView gets a green-tinted copy of the same scaled bitmap, so both layers line up
        // pixel for pixel.
        overlayView.setImageBitmap(createOverlay(scaled));
        // Mode 0 with touch off is the same state the zoom button sets, so until a tool is picked
        // the picture ignores drawing touches.
        eraseView.setTouchEnabled(false);
        eraseView.setMODE(0);
        eraseView.invalidate();
        // eraseView is assigned above, so the listeners these calls fire have a view to update:
        // offset 500 gives setOffset(200), radius 18 gives setRadius(28) and threshold 20 gives
        // setThreshold(30).
        offsetSeekBar.setProgress(500);
        radiusSeekBar.setProgress(18);
        thresholdSeekBar.setProgress(20);
        RelativeLayout mainRL = findViewById(R.id.main_rel_parent);
        // Fixes the outer parent to the pixel size it has now.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mainRL.getWidth(), mainRL.getHeight());
        // Clears views from any earlier setup and resets the container scale, so the new layers
        // start at 1:1.
        mainRelLayout.removeAllViews();
        mainRelLayout.setScaleX(1.0F);
        mainRelLayout.setScaleY(1.0F);
        // overlayView is added first so eraseView draws above it.
        mainRelLayout.addView(overlayView);
        mainRelLayout.addView(eraseView);
        mainRL.setLayoutParams(layoutParams);
        overlayView.setMODE(5);
        overlayView.setTouchEnabled(false);
        eraseView.invalidate();
        // Stays hidden until the restore button shows it.
        overlayView.setVisibility(View.GONE);
    }

    private void bindViews() {
        ImageView backButton = findViewById(R.id.iv_Back);
        backButton.setOnClickListener(this);
        ImageView saveButton = findViewById(R.id.iv_save);
        saveButton.setOnClickListener(this);
        zoomButton = findViewById(R.id.iv_Zoom);
        zoomButton.setOnClickListener(this);
        restoreButton = findViewById(R.id.iv_Restore);
        restoreButton.setOnClickListener(this);
        autoButton = findViewById(R.id.iv_Auto);
        autoButton.setOnClickListener(this);
        manualButton = findViewById(R.id.iv_Manual);
        manualButton.setOnClickListener(this);
        ImageView redoButton = findViewById(R.id.iv_Redo);
        redoButton.setOnClickListener(this);
        ImageView undoButton = findViewById(R.id.iv_Undo);
        undoButton.setOnClickListener(this);
        offsetSeekLayout = findViewById(R.id.lay_offset_seek);
        radiusSeekBar = findViewById(R.id.radius_seekbar);
        offsetSeekBar = findViewById(R.id.offset_seekbar);
        thresholdSeekLayout = findViewById(R.id.lay_threshold_seek);
        thresholdSeekBar = findViewById(R.id.threshold_seekbar);
        autoOffsetSeekBar = findViewById(R.id.offset_seekbar1);
        // Maps progress to an offset centred on 300: progress 300 gives 0, 500 gives 200 and 0
        // gives -300; onClick inverts this with getOffset() + 300.
        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                EraseActivity.this.eraseView.setOffset(progress - 300);
                EraseActivity.this.eraseView.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // Both offset bars share one listener, so moving either one sets the same eraseView
        // offset.
        autoOffsetSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        offsetSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        mainRelLayout = findViewById(R.id.main_rel);
        // Runs after the layout pass, so setUpEraseViews gets a non-zero width and height. Only
        // types 1 and 2 load a picture; any other value leaves the erase views unset.
        mainRelLayout.post(new Runnable() {
            public void run() {
                Bitmap pickedImage;
                switch (MainActivity.pickedImageType) {
                    case 1:
                        pickedImage = AppLinks.boyBitmap;
                        EraseActivity.this.setUpEraseViews(pickedImage);
                        break;
                    case 2:
                        pickedImage = AppLinks.girlBitmap;
                        EraseActivity.this.setUpEraseViews(pickedImage);
                        break;
                }
            }
        });
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Radius is progress + 10, so the smallest brush is 10 at progress 0.
                EraseActivity.this.eraseView.setRadius(progress + 10);
                EraseActivity.this.eraseView.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Threshold is progress + 10, read back from the bar; progress 20 gives 30.
                EraseActivity.this.eraseView.setThreshold(thresholdSeekBar.getProgress() + 10);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        restoreIcon = findViewById(R.id.image_restore);
        restoreLabel = findViewById(R.id.ttrestore);
        zoomIcon = findViewById(R.id.image_zoom);
        zoomLabel = findViewById(R.id.ttzoom);
        autoIcon = findViewById(R.id.image_auto);
        autoLabel = findViewById(R.id.ttauto);
        manualIcon = findViewById(R.id.image_manual);
        manualLabel = findViewById(R.id.tt_manual);
        bottomLayer = findViewById(R.id.bootmlayer);
        // Starts with every tool shown white, with none marked as selected.
        setColorsForViews();
    }

    /**
     * Resets all four tool icons and labels to white; each tool case in onClick calls this first
     * and then tints only its own icon and label with custom_main.
     */
    private void setColorsForViews() {
        manualIcon.setColorFilter(getResources().getColor(R.color.white));
        manualLabel.setTextColor(getResources().getColor(R.color.white));
        autoIcon.setColorFilter(getResources().getColor(R.color.white));
        autoLabel.setTextColor(getResources().getColor(R.color.white));
        restoreIcon.setColorFilter(getResources().getColor(R.color.white));
        restoreLabel.setTextColor(getResources().getColor(R.color.white));
        zoomIcon.setColorFilter(getResources().getColor(R.color.white));
        zoomLabel.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Hides both seek panels; each tool case then shows only the panel it uses.
     */
    private void disableLayouts() {
        offsetSeekLayout.setVisibility(View.GONE);
        thresholdSeekLayout.setVisibility(View.GONE);
    }

    public void onClick(View v) {
        // Slides a view up from 200 px below its place; auto, manual and restore run it on
        // bottomLayer, and setFillAfter keeps it at the end position.
        TranslateAnimation slide = new TranslateAnimation(0.0F, 0.0F, 200.0F, 0.0F);
        switch (v.getId()) {
            case R.id.iv_Auto:
                setColorsForViews();
                disableLayouts();
                autoIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                autoLabel.setTextColor(getResources().getColor(R.color.custom_main));

                overlayView.setVisibility(View.GONE);
                // Sets the bar to offset + 300, the inverse of its listener, so the bar shows the
                // current offset and the listener writes the same value back.
                autoOffsetSeekBar.setProgress(eraseView.getOffset() + 300);
                thresholdSeekLayout.setVisibility(View.VISIBLE);
                slide.setDuration(500L);
                slide.setFillAfter(true);
                bottomLayer.startAnimation(slide);
                eraseView.setTouchEnabled(true);
                // Removes the zoom TouchListener so touches reach eraseView instead of panning or
                // scaling the container.
                mainRelLayout.setOnTouchListener(null);
                eraseView.setMODE(EraseView.MODE_AUTO);
                eraseView.invalidate();
                break;
            case R.id.iv_Back:
                setColorsForViews();
                disableLayouts();
                overlayView.setVisibility(View.GONE);
                finish();
                break;
            case R.id.iv_Manual:
                setColorsForViews();
                disableLayouts();
                manualIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                manualLabel.setTextColor(getResources().getColor(R.color.custom_main));
                overlayView.setVisibility(View.GONE);
                // Progress 300 maps to offset 0. If the bar already reads 300 the listener does
                // not fire, and the offset stays as it is.
                offsetSeekBar.setProgress(300);
                eraseView.setTouchEnabled(true);
                mainRelLayout.setOnTouchListener(null);
                eraseView.setMODE(EraseView.MODE_MANUAL);
                eraseView.invalidate();
                offsetSeekLayout.setVisibility(View.VISIBLE);
                slide.setDuration(500L);
                slide.setFillAfter(true);
                bottomLayer.startAnimation(slide);
                break;
            case R.id.iv_Redo:
                // The modal, non-cancelable dialog blocks other taps. The worker thread posts redo
                // to the UI thread, sleeps 500 ms so the dialog stays up about that long, and
                // dismisses it even if the sleep throws, because dismiss comes after the catch.
                final ProgressDialog redoDialog = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                redoDialog.setCancelable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    eraseView.redo();
                                }
                            });
                            Thread.sleep(500L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        redoDialog.dismiss();
                    }
                }).start();
                break;
            case R.id.iv_Restore:
                setColorsForViews();
                disableLayouts();
                restoreIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                restoreLabel.setTextColor(getResources().getColor(R.color.custom_main));
                // Shows the tinted layer under eraseView while in restore mode.
                overlayView.setVisibility(View.VISIBLE);
                // Shows the current offset on the bar, using the inverse of its progress - 300
                // mapping.
                offsetSeekBar.setProgress(eraseView.getOffset() + 300);
                offsetSeekLayout.setVisibility(View.VISIBLE);
                slide.setDuration(500L);
                slide.setFillAfter(true);
                bottomLayer.startAnimation(slide);
                eraseView.setTouchEnabled(true);
                mainRelLayout.setOnTouchListener(null);
                eraseView.setMODE(EraseView.MODE_RESTORE);
                eraseView.invalidate();
                break;
            case R.id.iv_Undo:
                // Same pattern as redo: a blocking dialog, undo posted to the UI thread, a 500 ms
                // pause, then dismiss.
                final ProgressDialog undoDialog = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                undoDialog.setCancelable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    eraseView.undo();
                                }
                            });
                            Thread.sleep(500L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        undoDialog.dismiss();
                    }
                }).start();

                break;
            case R.id.iv_Zoom:
                setColorsForViews();
                disableLayouts();
                zoomIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                zoomLabel.setTextColor(getResources().getColor(R.color.custom_main));
                overlayView.setVisibility(View.GONE);
                // Turns off erasing and hands touches to TouchListener on the container instead.
                eraseView.setTouchEnabled(false);
                mainRelLayout.setOnTouchListener(new TouchListener());
                eraseView.setMODE(0);
                eraseView.invalidate();
                break;
            case R.id.iv_save:
                setColorsForViews();
                disableLayouts();
                // Replaces the static picture for the picked type with the edited result; for any
                // other type nothing is stored, but the activity still finishes.
                switch (MainActivity.pickedImageType) {
                    case 1:
                        AppLinks.boyBitmap = eraseView.getFinalBitmap();
                        break;
                    case 2:
                        AppLinks.girlBitmap = eraseView.getFinalBitmap();
                        break;
                }
                overlayView.setVisibility(View.GONE);
                finish();
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        bindViews();
    }

    // Scales the bitmap to fit the given bounds, keeping its aspect ratio.
    public static Bitmap scaleToFit(Bitmap bitmap, int screenWidth, int screenHeight) {
        float bitmapRatioW;
        float bitmapRatioH;
        float bitmapRatioW1;
        float wr = screenWidth;
        float hr = screenHeight;

        float wd = bitmap.getWidth();
        float he = bitmap.getHeight();


        Log.i("testings", wr + "  " + hr + "  and  " + wd + "  " + he);
        bitmapRatioW = wd / he;
        bitmapRatioH = he / wd;
        // Wider than the bounds: the picture is fitted to full width, unless the height that gives
        // would exceed the bounds, in which case it is fitted to full height.
        if (wd > wr) {
            bitmapRatioW1 = wr * bitmapRatioH;
            Log.i("testings", "if (wd > wr) " + wr + "  " + bitmapRatioW1);
            if (bitmapRatioW1 > hr) {
                wr = hr * bitmapRatioW;
                Log.i("testings", "  if (he > hr) " + wr + "  " + hr);

            } else {
                hr = bitmapRatioW1;
                Log.i("testings", " in else " + wr + "  " + bitmapRatioW1);
            }

        } else if (he > hr) {
            bitmapRatioW1 = hr * bitmapRatioW;
            Log.i("testings", "  if (he > hr) " + bitmapRatioW1 + "  " + hr);

            if (bitmapRatioW1 > wr) {
                hr = wr * bitmapRatioH;
            } else {
                wr = bitmapRatioW1;
                Log.i("testings", " in else " + bitmapRatioW1 + "  " + hr);
            }
        } else if (bitmapRatioW > 0.75f) {
            hr = wr * bitmapRatioH;
            Log.i("testings", " if (rat1 > .75f) ");
        } else if (bitmapRatioH > 1.5f) {
            wr = hr * bitmapRatioW;
            Log.i("testings", " if (rat2 > 1.5f) ");

        } else {
            hr = wr * bitmapRatioH;
            Log.i("testings", " in else ");
        }
        // A small image scaled up to one side may overflow the other: it is then fitted to that side.
        if (hr > screenHeight) {
            hr = screenHeight;
            wr = hr * bitmapRatioW;
        } else if (wr > screenWidth) {
            wr = screenWidth;
            hr = wr * bitmapRatioH;
        }
        // The int casts truncate, so 562.5 becomes 562; false asks for no bilinear filtering when
        // scaling.
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) wr, (int) hr, false);
        return bitmap;
    }

    // Returns a copy of the bitmap covered with a translucent green layer.
    public Bitmap createOverlay(Bitmap bm) {
        int w = bm.getWidth();
        int h = bm.getHeight();
        // The new bitmap has the same size and config as the source, so the overlay lines up with
        // eraseView's picture.
        Bitmap mb = Bitmap.createBitmap(w, h, bm.getConfig());
        Canvas canvas = new Canvas(mb);
        Paint greenPaint = new Paint();
        greenPaint.setColor(Color.GREEN);
        // Alpha 90 of 255 makes the green about 35% opaque, so the picture stays visible
        // underneath.
        greenPaint.setAlpha(90);
        canvas.drawBitmap(bm, 0, 0, null);
        // drawPaint fills the whole canvas, tinting every pixel of the copy drawn just before it.
        canvas.drawPaint(greenPaint);
        return mb;
    }
}
