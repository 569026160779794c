/*
 * Function reference base whose four-argument constructor fixes arity 1 and the receiver a_2.d;
 * the other passes everything through.
 */
package p3;

public abstract class h_2 extends g {
    public h_2(Class cls, String name, String signature, int flags) {
        super(1, a_2.d, cls, name, signature, flags);
    }

    public h_2(int arity, Object receiver, Class cls, String name, String signature, int flags) {
        super(arity, receiver, cls, name, signature, flags);
    }
}
