/*
 * Declaration order fixes the ordinals, so putting a constant before TARGET would change TARGET's
 * value.
 */
package app.seldalin.ui;

/**
 * Which side a language picker chooses for; ordinal 0 is the source and 1 the target.
 */
public enum LanguageListType {
    SOURCE,
    TARGET
}
