package drarivel.couplesuit.latest;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import java.util.Random;

/**
 * The editor's effects. Each one is computed from AppLinks.finalBitmap, never from what the view
 * shows, so effects replace each other instead of stacking. The alpha of every pixel is kept.
 */
public class ImageFilters {
    private static final long FLEA_SEED = 1234L;
    private static final long SNOW_SEED = 5678L;

    /** Maps one pixel's channels (and position) to a new 0xRRGGBB value. */
    private interface PixelFilter {
        int apply(int r, int g, int b, int x, int y);
    }

    // Shows the original picture again.
    public static void applyNone(ImageView imageView) {
        if (AppLinks.finalBitmap != null) {
            imageView.setImageBitmap(AppLinks.finalBitmap);
        }
    }

    // Adds a random ±64 to each channel of about 15% of the pixels.
    public static void applyFlea(ImageView imageView) {
        final Random random = new Random(FLEA_SEED);
        applyPixels(imageView, (r, g, b, x, y) -> random.nextInt(100) < 15
                ? rgb(r + random.nextInt(129) - 64, g + random.nextInt(129) - 64, b + random.nextInt(129) - 64)
                : rgb(r, g, b));
    }

    // Rotates the hue by 60 degrees.
    public static void applyHueFilter1(ImageView imageView) {
        final float[] hsv = new float[3];
        applyPixels(imageView, (r, g, b, x, y) -> {
            Color.RGBToHSV(r, g, b, hsv);
            hsv[0] = (hsv[0] + 60f) % 360f;
            return Color.HSVToColor(hsv);
        });
    }

    // Doubles the saturation: each channel is pushed away from the luminance (ColorMatrix weights).
    public static void applySaturationFilter2(ImageView imageView) {
        applyPixels(imageView, (r, g, b, x, y) -> {
            int lum = (213 * r + 715 * g + 72 * b) / 1000;
            return rgb(2 * r - lum, 2 * g - lum, 2 * b - lum);
        });
    }

    // Multiplies with the shade colour 0xFF00FF, which keeps red and blue and drops green.
    public static void applyShadingFilter(ImageView imageView) {
        final int shade = 0xFF00FF;
        final int shadeR = (shade >> 16) & 0xFF;
        final int shadeG = (shade >> 8) & 0xFF;
        final int shadeB = shade & 0xFF;
        applyPixels(imageView, (r, g, b, x, y) -> rgb(r * shadeR / 255, g * shadeG / 255, b * shadeB / 255));
    }

    // Turns about 8% of the bright-ish pixels white.
    public static void applySnow(ImageView imageView) {
        final Random random = new Random(SNOW_SEED);
        applyPixels(imageView, (r, g, b, x, y) -> luma(r, g, b) > 110 && random.nextInt(100) < 8
                ? 0xFFFFFF
                : rgb(r, g, b));
    }

    // Contrast 50: stretches each channel around 128 by ((100 + 50) / 100)^2.
    public static void applyContrast1(ImageView imageView) {
        double factor = Math.pow((100 + 50) / 100.0, 2);
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = (int) ((i - 128) * factor + 128);
        }
        applyTable(imageView, table);
    }

    // Greyscale tinted brown (classic sepia).
    public static void applySepiaToningEffect1(ImageView imageView) {
        applyTone(imageView, 40, 20, -20);
    }

    // Greyscale tinted green.
    public static void applySepiaToningEffect2(ImageView imageView) {
        applyTone(imageView, -10, 35, -10);
    }

    // Greyscale tinted blue.
    public static void applySepiaToningEffect3(ImageView imageView) {
        applyTone(imageView, -15, 10, 50);
    }

    // Greyscale tinted red.
    public static void applySepiaToningEffect4(ImageView imageView) {
        applyTone(imageView, 60, -10, -10);
    }

    // Rounds each channel to a multiple of 64 (five levels).
    public static void applyColorDepth1(ImageView imageView) {
        applyColorDepth(imageView, 64);
    }

    // Rounds each channel to a multiple of 128 (three levels).
    public static void applyColorDepth3(ImageView imageView) {
        applyColorDepth(imageView, 128);
    }

    // Scales red by 1.5 and green and blue by 0.6.
    public static void applyColorFilter5(ImageView imageView) {
        applyPixels(imageView, (r, g, b, x, y) -> rgb(r * 3 / 2, g * 3 / 5, b * 3 / 5));
    }

    // Gamma correction with gamma 1.8, which lifts the dark tones.
    public static void applyGama2(ImageView imageView) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = (int) Math.round(255 * Math.pow(i / 255.0, 1 / 1.8));
        }
        applyTable(imageView, table);
    }

    // Greyscale from the luma 0.299 R + 0.587 G + 0.114 B.
    public static void applyGrey(ImageView imageView) {
        applyPixels(imageView, (r, g, b, x, y) -> {
            int grey = luma(r, g, b);
            return rgb(grey, grey, grey);
        });
    }

    // Negative: 255 minus each channel.
    public static void applyInvert(ImageView imageView) {
        applyPixels(imageView, (r, g, b, x, y) -> rgb(255 - r, 255 - g, 255 - b));
    }

    // Emboss convolution on a mid-grey base.
    public static void applyEmboss(ImageView imageView) {
        applyConvolution(imageView, new int[]{-1, 0, -1, 0, 4, 0, -1, 0, -1}, 127);
    }

    // Engrave convolution: the difference to the upper-left neighbour on a dark grey base.
    public static void applyEngrave(ImageView imageView) {
        applyConvolution(imageView, new int[]{-2, 0, 0, 0, 2, 0, 0, 0, 0}, 95);
    }

    // Mean removal convolution, which sharpens strongly.
    public static void applyMeanRemoval(ImageView imageView) {
        applyConvolution(imageView, new int[]{-1, -1, -1, -1, 9, -1, -1, -1, -1}, 0);
    }

    // Brightness: adds 60 to each channel.
    public static void applyEffect1(ImageView imageView) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = i + 60;
        }
        applyTable(imageView, table);
    }

    // Vignette: darkens toward the edges, down to 30% in the corners.
    public static void applyEffect2(ImageView imageView) {
        if (AppLinks.finalBitmap == null) {
            return;
        }
        final float centerX = AppLinks.finalBitmap.getWidth() / 2f;
        final float centerY = AppLinks.finalBitmap.getHeight() / 2f;
        applyPixels(imageView, (r, g, b, x, y) -> {
            float dx = (x - centerX) / centerX;
            float dy = (y - centerY) / centerY;
            float scale = 1f - 0.35f * (dx * dx + dy * dy);
            return rgb((int) (r * scale), (int) (g * scale), (int) (b * scale));
        });
    }

    // Black and white threshold: luma 128 and above turns white, the rest black.
    public static void applyEffect3(ImageView imageView) {
        applyPixels(imageView, (r, g, b, x, y) -> luma(r, g, b) >= 128 ? 0xFFFFFF : 0x000000);
    }

    private static void applyTone(ImageView imageView, final int addR, final int addG, final int addB) {
        applyPixels(imageView, (r, g, b, x, y) -> {
            int grey = luma(r, g, b);
            return rgb(grey + addR, grey + addG, grey + addB);
        });
    }

    private static void applyColorDepth(ImageView imageView, final int step) {
        applyPixels(imageView, (r, g, b, x, y) -> rgb(
                (r + step / 2) / step * step, (g + step / 2) / step * step, (b + step / 2) / step * step));
    }

    /** Maps every channel through table; values outside 0..255 are clamped. */
    private static void applyTable(ImageView imageView, final int[] table) {
        applyPixels(imageView, (r, g, b, x, y) -> rgb(table[r], table[g], table[b]));
    }

    private static void applyPixels(ImageView imageView, PixelFilter filter) {
        Bitmap source = AppLinks.finalBitmap;
        if (source == null) {
            return;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = readPixels(source);
        for (int y = 0, i = 0; y < height; y++) {
            for (int x = 0; x < width; x++, i++) {
                int color = pixels[i];
                int rgb = filter.apply((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, x, y);
                pixels[i] = (color & 0xFF000000) | (rgb & 0xFFFFFF);
            }
        }
        show(imageView, pixels, width, height);
    }

    /** 3x3 convolution, kernel row by row, plus offset. The one-pixel border is copied unchanged. */
    private static void applyConvolution(ImageView imageView, int[] kernel, int offset) {
        Bitmap source = AppLinks.finalBitmap;
        if (source == null) {
            return;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = readPixels(source);
        int[] out = in.clone();
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int sumR = 0;
                int sumG = 0;
                int sumB = 0;
                for (int k = 0; k < 9; k++) {
                    int color = in[(y + k / 3 - 1) * width + x + k % 3 - 1];
                    sumR += kernel[k] * ((color >> 16) & 0xFF);
                    sumG += kernel[k] * ((color >> 8) & 0xFF);
                    sumB += kernel[k] * (color & 0xFF);
                }
                int i = y * width + x;
                out[i] = (in[i] & 0xFF000000) | rgb(sumR + offset, sumG + offset, sumB + offset);
            }
        }
        show(imageView, out, width, height);
    }

    private static int[] readPixels(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

    private static void show(ImageView imageView, int[] pixels, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        imageView.setImageBitmap(result);
    }

    private static int luma(int r, int g, int b) {
        return (299 * r + 587 * g + 114 * b) / 1000;
    }

    /** Packs clamped channels into 0xRRGGBB. */
    private static int rgb(int r, int g, int b) {
        return clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
