package drarivel.couplesuit.latest;

/**
 * The ad networks' stored turn: 1 shows AdMob next, anything else Facebook. Held in memory, so it
 * reads 0 until the first show writes it.
 */
public class AdPreferences {
    private static final int[] values = new int[AdType.values().length];

    public static int getInt(AdType type) {
        return values[type.ordinal()];
    }

    public static void setInt(AdType type, int value) {
        values[type.ordinal()] = value;
    }
}
