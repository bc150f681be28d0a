package drarivel.couplesuit.latest;

/** The keys that AdPreferences stores under. */
public enum AdType {
    ADS
}
