/*
 * Callback for a suit pick, given the tapped view and its position.
 */
package drarivel.couplesuit.latest;

import android.view.View;

public interface OnFrameSelectedListener {
    Void onSuitSelected(View view, int position);
}
