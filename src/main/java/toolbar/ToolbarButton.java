/*
 * Names each toolbar action the click listener can report.
 */
package toolbar;

/**
 * The buttons of the translator toolbar, as MainClickListener.onToolbarClick receives them.
 */
public enum ToolbarButton {
    FLIP, TARGET, SOURCE, PIN, DEFINITION, SENTENCE, EXPAND
}
