/*
 * Plugs the suit screen's background thumbnails into ThumbAdapter. It takes the marked position
 * from a static field on PhotoSuitActivity and passes taps on to the listener.
 */
package drarivel.couplesuit.latest;

import android.view.View;

import drarivel.couplesuit.latest.activity.PhotoSuitActivity;

/** The suit screen's backgrounds; the one at PhotoSuitActivity.backgroundIndex is marked. */
public class BackgroundAdapter extends ThumbAdapter {
    private final OnBackgroundSelectedListener listener;

    public BackgroundAdapter(int[] resIds, OnBackgroundSelectedListener listener) {
        super(resIds);
        this.listener = listener;
    }

    @Override
    int selectedIndex() {
        // Reads the activity's static field on every call rather than keeping a copy, so a change
        // made elsewhere is seen the next time this is asked.
        return PhotoSuitActivity.backgroundIndex;
    }

    @Override
    void onSelected(View view, int position) {
        listener.onBackgroundSelected(view, position);
    }
}
