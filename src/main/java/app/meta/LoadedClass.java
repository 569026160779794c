/*
 * Pairs a loaded Java class with its ClassMetadata. equals and hashCode use only the class, so two
 * instances with different metadata still compare equal.
 */
package app.meta;

import text.KotlinStrings;

import p3.Preconditions;

import metadata.ClassMetadata;

public final class LoadedClass {
    public final Class<?> javaClass;
    public final ClassMetadata metadata;

    public LoadedClass(Class<?> javaClass, ClassMetadata metadata) {
        this.javaClass = javaClass;
        this.metadata = metadata;
    }

    public final String getClassFilePath() {
        // Turns the binary name into a resource path: a.b.Outer$Inner becomes
        // a/b/Outer$Inner.class.
        return KotlinStrings.replace(this.javaClass.getName(), '.', '/') + ".class";
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof LoadedClass) {
            return Preconditions.areEqual(this.javaClass, ((LoadedClass) obj).javaClass);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.javaClass.hashCode();
    }

    @Override
    public final String toString() {
        return LoadedClass.class.getName() + ": " + this.javaClass;
    }
}
