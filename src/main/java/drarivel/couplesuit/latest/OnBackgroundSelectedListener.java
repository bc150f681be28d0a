/*
 * Callback for a background pick, given the tapped view and its position.
 */
package drarivel.couplesuit.latest;

import android.view.View;

public interface OnBackgroundSelectedListener {
    Void onBackgroundSelected(View view, int position);
}
