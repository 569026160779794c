/*
 * Wraps closing a LanguageListDialog as a callable action. invoke always dismisses the owner,
 * whatever kind holds, and returns Kotlin's Unit.
 */
package app.seldalin.ui;

public final class DismissAction {

    public final int kind;
    public final Object owner;

    public DismissAction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public final Object invoke() {
        switch (this.kind) {
            default:
                ((LanguageListDialog) this.owner).dismiss();
                return kotlin.Unit.INSTANCE;
        }
    }
}
