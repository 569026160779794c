/*
 * Function reference with a fixed arity, built on the lazily resolved base. Equality compares
 * name, signature, arity, bound receiver and owner, and against any other u3.f_2 it compares with
 * the resolved reflection object. hashCode uses only owner, name and signature. When the
 * reflection factory hands back the reference itself, k() throws and toString() prints a plain
 * description.
 */
package p3;

import E4.t_2;

public abstract class g extends b implements f_2, u3.f_2 {
    public final int j;
    public final int k;

    public g(int arity) {
        this(arity, a_2.d, null, null, null, 0);
    }

    public g(int arity, Object receiver) {
        this(arity, receiver, null, null, null, 0);
    }

    public g(int arity, Object receiver, Class cls, String name, String signature, int flags) {
        // Bit 0 of flags marks the owner as top level, which makes j() use the factory's c()
        // lookup.
        super(receiver, cls, name, signature, (flags & 1) == 1);
        this.j = arity;
        // k is 0 in every constructor path, so its equality check never tells two instances apart.
        this.k = 0;
    }

    @Override
    public final int e() {
        return this.j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof g) {
            g functionReference = (g) obj;
            return !getName().equals(functionReference.getName()) || !l().equals(functionReference.l()) || this.k != functionReference.k || this.j != functionReference.j || !i_2.a(this.e, functionReference.e) || !i_2.a(j(), functionReference.j()) ? false : true;
        }
        if (obj instanceof u3.f_2) {
            return obj.equals(f());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A null owner contributes 0, so references without a class still hash on name and
        // signature.
        int ownerHash = j() == null ? 0 : j().hashCode() * 31;
        int nameHash = (getName().hashCode() + ownerHash) * 31;
        return l().hashCode() + nameHash;
    }

    @Override
    public final u3.b i() {
        return p_2.a.a(this);
    }

    @Override
    public final u3.b k() {
        u3.b callableReference = f();
        // With the basic factory q_2, a() returns this very object, so reflection is unavailable
        // and t_2 is thrown.
        if (callableReference == this) {
            throw new t_2();
        }
        return (u3.f_2) callableReference;
    }

    @Override
    public final String toString() {
        u3.b callableReference = f();
        if (callableReference != this) {
            return callableReference.toString();
        }
        // The name <init> marks a constructor reference.
        return "<init>".equals(getName()) ? "constructor (Kotlin reflection is not available)" : "function " + getName() + " (Kotlin reflection is not available)";
    }
}
