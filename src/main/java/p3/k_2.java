/*
 * Lambda base whose arity comes back from e(); toString renders through the reflection factory, by
 * default from the first generic interface.
 */
package p3;

import java.io.Serializable;

public abstract class k_2 implements f_2, Serializable {
    public final int d;

    public k_2(int arity) {
        this.d = arity;
    }

    @Override
    public final int e() {
        return this.d;
    }

    @Override
    public final String toString() {
        String renderLambda = p_2.a.h(this);
        i_2.d(renderLambda, "renderLambdaToString(this)");
        return renderLambda;
    }
}
