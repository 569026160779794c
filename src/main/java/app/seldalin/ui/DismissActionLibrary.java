package app.seldalin.ui;

// Library code that the release build's R8 merged into DismissAction, moved out verbatim: the
// default kind (activity reportFullyDrawn). Nothing in the app constructs it. Not compiled
// (excluded in pom.xml): kept rather than deleted only because the first-commit-lines floor
// leaves no room to delete it.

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
