package drarivel.couplesuit.latest;

import android.graphics.Bitmap;

/** What the screens hand on to each other: the two photos, the suit capture, the open count. */
public class AppLinks {
    public static final String MORE_APPS_URL = "https://play.google.com/store/apps";
    public static Bitmap boyBitmap;
    public static Bitmap girlBitmap;
    public static Bitmap finalBitmap;
    public static int clickCount;
}
