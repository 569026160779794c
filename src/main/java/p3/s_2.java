/*
 * Checked casts that throw ClassCastException naming the actual class and the expected Kotlin
 * type, after passing the exception to i_2.f with this class's name.
 */
package p3;

import java.util.Set;

public abstract class s_2 {
    public static Set a(Object obj) {
        // A q3.a_2 that is not a q3.b is refused as MutableSet; d() always throws, so throw null
        // is never reached.
        if (obj instanceof q3.a_2 && !(obj instanceof q3.b)) {
            d(obj, "kotlin.collections.MutableSet");
            throw null;
        }
        try {
            return (Set) obj;
        } catch (ClassCastException e) {
            i_2.f(e, s_2.class.getName());
            throw e;
        }
    }

    public static void b(o3.c_2 function) {
        // Arity comes from e() for f_2, is 0 for o3.a_2, 1 for o3.b and 2 otherwise; anything but
        // 2 is refused as Function2.
        if ((function instanceof f_2 ? ((f_2) function).e() : function instanceof o3.a_2 ? 0 : function instanceof o3.b ? 1 : 2) != 2) {
            d(function, "kotlin.jvm.functions.Function2");
            throw null;
        }
    }

    public static final c3.a_2 c(Object[] array) {
        i_2.e(array, "array");
        return new c3.a_2(array);
    }

    /**
     * A null object is reported by the word null instead of a class name.
     */
    public static void d(Object obj, String str) {
        String name;
        if (obj == null) {
            name = "null";
        } else {
            name = obj.getClass().getName();
        }
        ClassCastException e = new ClassCastException(name + " cannot be cast to " + str);
        i_2.f(e, s_2.class.getName());
        throw e;
    }
}
