/*
 * Captures a reflected method's name, parameter types and return type so that two methods compare
 * equal when those three match, whichever class declares them. The Method itself is kept but plays
 * no part in equality or hashing.
 */
package reflect;

import java.lang.reflect.Method;
import java.util.Arrays;

public final class MethodSignature {

    public final String name;

    public final Class<?>[] parameterTypes;

    public final Class<?> returnType;

    public final Method method;

    public MethodSignature(Method method) {
        this.method = method;
        this.name = method.getName();
        this.parameterTypes = method.getParameterTypes();
        this.returnType = method.getReturnType();
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof MethodSignature) {
            MethodSignature that = (MethodSignature) other;
            // Parameter arrays are compared element by element through Arrays.equals, because the
            // arrays' own equals would only test identity.
            return name.equals(that.name) &&
                    returnType.equals(that.returnType) &&
                    Arrays.equals(parameterTypes, that.parameterTypes);
        }
        return false;
    }

    @Override public final int hashCode() {
        int result = 17;
        result = 32 * result + name.hashCode();
        result = 32 * result + returnType.hashCode();
        result = 32 * result + Arrays.hashCode(parameterTypes);
        return result;
    }
}
