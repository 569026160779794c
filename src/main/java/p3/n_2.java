/*
 * Read-only property reference with one receiver: g(obj) calls the getter from the resolved
 * reflection object. Bit 0 of flags is set when the owner is not a u3.c_2.
 */
package p3;

public final class n_2 extends o_2 implements u3.q_2 {
    @Override
    public final u3.p_2 b() {
        return ((u3.q_2) k()).b();
    }

    public n_2(u3.e_2 owner, String name, String signature) {
        super(a_2.d, ((c_2) owner).b(), name, signature, !(owner instanceof u3.c_2) ? 1 : 0);
    }

    @Override
    public final Object g(Object obj) {
        u3.p_2 getter = b();
        Object[] args = {obj};
        return ((x3.r_2) getter).a(args);
    }

    @Override
    public final u3.b i() {
        return p_2.a.f(this);
    }
}
