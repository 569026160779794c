/*
 * Base for callable references that hold a bound receiver, an owning Java class, a name and a
 * signature, and resolve lazily to a reflected counterpart. Subclasses build that counterpart in
 * i() and return it checked from k(); a() forwards calls through k().
 */
package p3;

import java.io.Serializable;

public abstract class b implements u3.b, Serializable {
    /**
     * Not serialized, so after deserialization f() builds it again on first use.
     */
    public transient u3.b d;
    public final Object e;
    public final Class f;
    public final String g;
    public final String h;
    public final boolean i;

    public b(Object obj, Class cls, String name, String signature, boolean isTopLevel) {
        this.e = obj;
        this.f = cls;
        this.g = name;
        this.h = signature;
        this.i = isTopLevel;
    }

    @Override
    public final Object a(Object... objArr) {
        return k().a(objArr);
    }

    /**
     * Calls i() only while d is null and keeps the result, so later calls reuse the same object.
     */
    public u3.b f() {
        u3.b reflected = this.d;
        if (reflected == null) {
            reflected = i();
            this.d = reflected;
        }
        return reflected;
    }

    @Override
    public String getName() {
        return this.g;
    }

    public abstract u3.b i();

    /**
     * Null when no class was given; the top-level flag picks the factory's c() lookup instead of
     * b().
     */
    public u3.e_2 j() {
        Class cls = this.f;
        if (cls == null) {
            return null;
        }
        return this.i ? p_2.a.c(cls, "") : p_2.a.b(cls);
    }

    public abstract u3.b k();

    public String l() {
        return this.h;
    }
}
