/*
 * Identifies one watched setting by its scope and name, and holds the observer registered for it
 * while it is watched.
 */
package settings;

/**
 * One watched setting: scope 1 is Settings.System and 2 Settings.Secure. observer is set while
 * the setting is observed.
 */
public final class SettingKey {
    public final int scope;
    public final String name;
    public SettingObserver observer;

    public SettingKey(int scope, String name) {
        this.scope = scope;
        this.name = name;
    }
}
