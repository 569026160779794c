/*
 * Unboxes a value through its unbox-impl method, decides whether a caller must be wrapped, and
 * maps a declaration or type to its Java class. unboxInlineValue depends on getPropertyType and
 * resolveJavaClassOfType, which in turn calls resolveJavaClass. wrapValueParameter applies the i_2
 * checks to a descriptor's parameters, its r() and its property type.
 */
package app.seldalin.util

// kotlin-reflect code (InlineClassAwareCaller's receiver unboxing and caller wrapping) kept beside
// this package's SeldaLinUtils. Nothing calls it. Not compiled (excluded in pom.xml): it reaches
// kotlin-reflect members that are internal to that library.

import E4.t_2
import e4.i_2
import types.X_2
import types.v_2
import x3.y0_2

fun unboxInlineValue(value: Any?, descriptor: D3.c_2): Any? {
    var value = value
    // Values for descriptors that pass this check are returned unchanged and never unboxed.
    if (descriptor is D3.L_2 && i_2.d(descriptor as D3.U_2))
        return value
    // A null property type makes the value pass through untouched.
    val propertyType = getPropertyType(descriptor)
    if (propertyType != null) {
        // This is null when resolveJavaClass finds no class or when the X_2.e branch rejects the
        // type; either way the value stays boxed. It can also throw t_2 from resolveJavaClass.
        val javaClassOfType = propertyType.resolveJavaClassOfType()
        if (javaClassOfType != null) {
            val unboxMethod = getUnboxMethod(javaClassOfType, descriptor)
            // "unbox-impl" takes no arguments and is called on the boxed value itself; without a
            // receiver type or resolvable class, the value is returned as passed.
            value = unboxMethod.invoke(value, *arrayOfNulls<Any>(0))
        }
    }
    return value
}

fun wrapValueParameter(descriptor: D3.s_2, delegate: y3.e_2, isDefaultImplsOfInterfaceMethod: Boolean): y3.e_2 {
    if (!i_2.a(descriptor)) {
        val parameters = descriptor.V()
        if (!parameters.any {
                    // The cast assumes every element of V() is a G3.W_2; any other element throws
                    // ClassCastException.
                    i_2.c((it as G3.W_2).type)
                }
                    && descriptor.r().let { it == null || !i_2.c(it) }) {
            // A y3.d_2 delegate is kept even when its property type would otherwise call for
            // wrapping.
            if (delegate is y3.d_2) {
                return delegate
            }
            val propertyType = getPropertyType(descriptor)
            if (propertyType == null || !i_2.c(propertyType)) {
                return delegate
            }
        }
    }
    // Wrapping happens when i_2.a holds, or when a parameter or r() meets i_2.c, or when the
    // receiver type does and delegate is not a y3.d_2.
    return y3.u_2(descriptor, delegate, isDefaultImplsOfInterfaceMethod)
}

fun resolveJavaClass(declaration: D3.j_2?): Class<*>? {
  return when {
      // Declarations that fail the check give null, but one that passes without a resolvable class
      // throws t_2.
      declaration is D3.e_2 && i_2.b(declaration) ->
        y0_2.j(declaration)
        ?: throw t_2("Class object for the class ${declaration.name} cannot be found (classId=${i4.e_2.f(declaration as D3.g)})", 3)
        else -> null
  }
}

fun v_2.resolveJavaClassOfType(): Class<*>? {
    // G0().a() supplies the declaration. When it resolves to no class, null is returned before
    // X_2.e is checked.
    val javaClass = resolveJavaClass(G0().a()) ?: return null
    return when {
        // For types where X_2.e holds, the class is returned only if i_2.f gives a type that is
        // neither X_2.e nor A3.i_2.E.
        X_2.e(this) -> {
        val kotlinType = i_2.f(this) ?: return null
        if (X_2.e(kotlinType) || A3.i_2.E(kotlinType)) {
            return null
        }
        // The class returned is the one resolved from the original type, not from kotlinType.
        javaClass
        }
        else -> javaClass
  }
}
