/*
 * Declaration container that exposes the Java class it wraps through b().
 */
package p3;

public interface c_2 extends kotlin.reflect.KDeclarationContainer {
    Class b();
}
