package app.seldalin.ui;

import b3.k_2;
import f.j_2;
import o3.a_2;

public final class DismissAction implements a_2 {

    public final int kind;
    public final Object owner;

    public DismissAction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object d() {
        switch (this.kind) {
            case 0:
            case 1:

                ((LanguageListDialog) this.owner).dismiss();
                return k_2.a;
            default:
                ((j_2) this.owner).reportFullyDrawn();
                return null;
        }
    }
}
