/*
 * Base for a projection made of a type b(), a kind code a() and a flag c(), and the flag makes it
 * print as "*". Two projections are equal when all three parts match.
 */
package s4;

import m.S0_2;

public abstract class N_2 {
    public abstract v_2 b();
    public abstract int a();
    public abstract boolean c();
    public abstract N_2 d(t4.f_2 kotlinTypeRefiner);
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof N_2) {
            N_2 other = (N_2) obj;
            if (c() != other.c() || a() != other.a() || !b().equals(other.b())) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        int i = S0_2.c(a());
        // When X_2.l accepts the type, the hash ignores both the type and the flag.
        if (X_2.l(b())) {
            return i * 31 + 19;
        }
        // A flagged value uses a fixed 17 in place of its type's hash. For example, if S0_2.c
        // returns 2, the hash is 2 * 31 + 17 = 79.
        return i * 31 + (c() ? 17 : b().hashCode());
    }

    @Override
    public final String toString()
    {
        if (c()) {
            return "*";
        }
        // Kind 1 prints the bare type, and any other kind is prefixed with the text q_2.m gives
        // for it.
        if (a() == 1) {
            return b().toString();
        }
        int i = a();

        String str=kotlinx.coroutines.internal.q_2.m(i);
        return str+ " " + b();
    }
}
