/*
 * Basic reflection factory: function and property lookups return the reference itself, classes are
 * wrapped in d_2 or m_2, and lambdas are rendered from their first generic interface.
 */
package p3;

public class q_2 {
    public u3.f_2 a(g function) {
        return function;
    }

    public u3.c_2 b(Class javaClass) {
        return new d_2(javaClass);
    }

    public u3.e_2 c(Class javaClass, String moduleName) {
        return new m_2(javaClass, moduleName);
    }

    public u3.i_2 d(l_2 property) {
        return property;
    }

    public u3.o_2 e(kotlinx.coroutines.internal.f_2 property) {
        return property;
    }

    public u3.q_2 f(n_2 property) {
        return property;
    }

    public String g(f_2 function) {
        String string = function.getClass().getGenericInterfaces()[0].toString();
        // The prefix is 21 characters long, so kotlin.jvm.functions.Function2<...> becomes
        // Function2<...>.
        return string.startsWith("kotlin.jvm.functions.") ? string.substring(21) : string;
    }

    public String h(k_2 lambda) {
        return g(lambda);
    }
}
