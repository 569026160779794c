/*
 * Property reference base. Bit 0 of flags marks a top-level owner and bit 1 a synthetic Java
 * property; a synthetic one resolves to itself and k() rejects it with
 * UnsupportedOperationException. Equality and hashing use owner, name and signature, equality also
 * the bound receiver; against another u3.r_2 it compares with the resolved reflection object.
 */
package p3;

import E4.t_2;

public abstract class o_2 extends b implements u3.r_2 {
    public final boolean j;

    public o_2(Object obj, Class cls, String name, String signature, int flags) {
        super(obj, cls, name, signature, (flags & 1) == 1);
        // Example: flags 3 sets both the top-level and the synthetic bit, flags 2 only the
        // synthetic one.
        this.j = (flags & 2) == 2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof o_2) {
            o_2 propertyReference = (o_2) obj;
            return !j().equals(propertyReference.j()) || !this.g.equals(propertyReference.g) || !this.h.equals(propertyReference.h) || !i_2.a(this.e, propertyReference.e) ? false : true;
        }
        if (obj instanceof u3.r_2) {
            return obj.equals(f());
        }
        return false;
    }

    @Override
    public final u3.b f() {
        // A synthetic property skips i(), so no reflection lookup is attempted for it.
        return !this.j ? super.f() : this;
    }

    @Override
    public final int hashCode() {
        // Needs an owning class: with none, j() returns null and this throws NullPointerException.
        int ownerHash = j().hashCode() * 31;
        int nameHash = (this.g.hashCode() + ownerHash) * 31;
        return this.h.hashCode() + nameHash;
    }

    @Override
    public final u3.r_2 k() {
        // Checked before f() so synthetic properties give a clearer error than t_2.
        if (this.j) {
            throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties");
        }
        u3.b callableReference = f();
        if (callableReference == this) {
            throw new t_2();
        }
        return (u3.r_2) callableReference;
    }

    @Override
    public final String toString() {
        u3.b callableReference = f();
        if (callableReference != this) {
            return callableReference.toString();
        }
        return kotlinx.coroutines.internal.q_2.d(new StringBuilder("property "), this.g, " (Kotlin reflection is not available)");
    }
}
