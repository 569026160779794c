/*
 * Wraps a required Java class as a declaration container; the module name is not stored, so
 * equality and hash depend only on the class.
 */
package p3;

public final class m_2 implements c_2 {
    public final Class d;

    public m_2(Class jClass, String moduleName) {
        i_2.e(jClass, "jClass");
        this.d = jClass;
    }

    @Override
    public final Class b() {
        return this.d;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof m_2) && i_2.a(this.d, ((m_2) obj).d);
    }

    @Override
    public final int hashCode() {
        return this.d.hashCode();
    }

    @Override
    public final String toString() {
        return this.d.toString() + " (Kotlin reflection is not available)";
    }
}
