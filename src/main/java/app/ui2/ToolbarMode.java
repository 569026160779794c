/*
 * The constant names are what gets stored, so renaming one changes the stored form.
 */
package app.ui2;

/**
 * Translate mode of the toolbar, stored by name under "translate_mode". INVALID is the stored
 * default before any mode was chosen.
 */
public enum ToolbarMode {
    INVALID,
    WORD,
    SENTENCE
}
