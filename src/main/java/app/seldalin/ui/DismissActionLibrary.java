/*
 * Calls reportFullyDrawn on the owner. Every kind falls to the default branch, so d always does
 * this and returns null.
 */
package app.seldalin.ui;

// Library code kept beside DismissAction: the default kind (activity reportFullyDrawn). Nothing in
// the app constructs it. Not compiled (excluded in pom.xml).

import f.j_2;

final class DismissActionLibrary {
    public final int kind = 0;
    public final Object owner = null;

    // DismissAction
    public final Object d() {
        switch (this.kind) {
            default:
                ((j_2) this.owner).reportFullyDrawn();
                return null;
        }
    }
}
