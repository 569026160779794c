/*
 * Holds the one shared view-helper instance and the lock that guards its lazy creation.
 */
package shared;

/**
 * The settings screen's view helper ("ViewHelper"): one instance, created under lock the first
 * time the layout weights are applied; the rows check it exists before scaling their titles.
 */
public final class Shared {
    public static final Object lock = new Object();
    public static Shared instance;
}
