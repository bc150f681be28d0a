/*
 * Plugs the suit thumbnails into ThumbAdapter. It takes the marked position from
 * PhotoSuitActivity's static frameIndex and sends taps to onSuitSelected.
 */
package drarivel.couplesuit.latest;

import android.view.View;

import drarivel.couplesuit.latest.activity.PhotoSuitActivity;

/** The suit screen's suits; the one at PhotoSuitActivity.frameIndex is marked. */
public class FrameAdapter extends ThumbAdapter {
    private final OnFrameSelectedListener listener;

    public FrameAdapter(int[] resIds, OnFrameSelectedListener listener) {
        super(resIds);
        this.listener = listener;
    }

    @Override
    int selectedIndex() {
        // Read fresh on every call, so a change the activity makes is seen the next time it is
        // asked.
        return PhotoSuitActivity.frameIndex;
    }

    @Override
    void onSelected(View view, int position) {
        listener.onSuitSelected(view, position);
    }
}
