package config;

/**
 * Flags fixed at build time.
 */
public final class BuildConfig {
    /** The on-device (SCS) translate provider is offered, and is the default. */
    public static final boolean scsSupported = true;
    /** Arabic is offered by the web translators. */
    public static final boolean arabicSupported = true;
    /** Recognized text runs right to left, so columns are hit-tested from the right. */
    public static boolean isRtl = false;
}
