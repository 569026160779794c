/*
 * Mutable property reference with one receiver: b() and c() delegate to the resolved reflection
 * object, and g(obj) calls the getter with obj.
 */
package p3;

import java.util.Objects;

public final class l_2 extends o_2 implements u3.i_2, u3.j_2 {
    @Override
    public final u3.p_2 b() {
        return ((u3.i_2) k()).b();
    }

    @Override
    public final u3.h_2 c() {
        return ((u3.i_2) k()).c();
    }

    public l_2(u3.c_2 owner, String name, String signature) {
        super(a_2.d, ((c_2) owner).b(), name, signature, !Objects.nonNull(owner) ? 1 : 0);
    }

    @Override
    public final Object g(Object obj) {
        u3.p_2 getter = b();
        Object[] args = {obj};
        return ((x3.r_2) getter).a(args);
    }

    @Override
    public final u3.b i() {
        // With the basic factory q_2 this returns the object itself, so k(), and with it b(), c()
        // and g(), throws.
        return p_2.a.d(this);
    }
}
