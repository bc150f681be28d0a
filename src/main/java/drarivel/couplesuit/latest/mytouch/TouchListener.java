/*
 * Touch listener that moves its view with one finger and scales and rotates it with two, by
 * setting the view's translation, scale and rotation properties. Drag deltas come from raw screen
 * coordinates, so moving the view does not change the next delta. A pinch records distance, angle,
 * scale and rotation when it starts, and each move sets absolute values from those, so rounding
 * errors do not build up. After a finger lifts, the next one-finger move only re-anchors, which
 * stops the view from jumping. Every event is consumed.
 */
package drarivel.couplesuit.latest.mytouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a view with one finger, and scales and rotates it with two.
 */
public class TouchListener implements View.OnTouchListener {
    /**
     * Limits on the scale a pinch can set.
     */
    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 8f;

    private float lastRawX;
    private float lastRawY;
    /**
     * True after a pointer lifts; the next one-finger move only records a new reference point.
     */
    private boolean resetDrag;
    private boolean pinching;
    /**
     * Values captured by startPinch; each move measures against these.
     */
    private float startDistance;
    private float startAngle;
    private float startScale;
    private float startRotation;

    public TouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                resetDrag = false;
                pinching = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startPinch(view, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // A second finger that went down without an ACTION_POINTER_DOWN reaching this
                    // listener is picked up here.
                    if (!pinching) {
                        startPinch(view, event);
                    } else if (startDistance > 0f) {
                        float[] pts = pointerPositions(view, event);
                        // Fingers that start 100 px apart at scale 1.5 and are now 150 px apart
                        // give 1.5 × 150/100 = 2.25.
                        float scale = startScale * distance(pts) / startDistance;
                        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                        // Adds the change in the angle between the fingers to the rotation at
                        // pinch start; a jump of 360 degrees when the angle crosses ±180 leaves
                        // the view facing the same way.
                        view.setRotation(startRotation + angle(pts) - startAngle);
                    }
                } else if (resetDrag) {
                    // First move after a finger was lifted: only pick up the new reference point.
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    resetDrag = false;
                } else {
                    // Adds the raw delta since the last event to the current translation.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastRawX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastRawY);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Ends the pinch, so a later two-finger move starts again from the view's current
                // scale and rotation.
                pinching = false;
                resetDrag = true;
                break;
            default:
                break;
        }
        return true;
    }

    private void startPinch(View view, MotionEvent event) {
        // With a single pointer there is no pair to measure.
        if (event.getPointerCount() < 2) return;
        float[] pts = pointerPositions(view, event);
        startDistance = distance(pts);
        startAngle = angle(pts);
        startScale = view.getScaleX();
        startRotation = view.getRotation();
        pinching = true;
    }

    // The first two pointers in the parent's frame, so the view's own scale/rotation don't feed back.
    private static float[] pointerPositions(View view, MotionEvent event) {
        float[] pts = {event.getX(0), event.getY(0), event.getX(1), event.getY(1)};
        view.getMatrix().mapPoints(pts);
        return pts;
    }

    private static float distance(float[] pts) {
        return (float) Math.hypot(pts[2] - pts[0], pts[3] - pts[1]);
    }

    private static float angle(float[] pts) {
        // Returns the angle in degrees, between -180 and 180.
        return (float) Math.toDegrees(Math.atan2(pts[3] - pts[1], pts[2] - pts[0]));
    }
}
