/*
 * Builds, once when the class is first initialized, an ordered set of top-level class ids for six
 * Kotlin/JVM annotation names, and a separate id for the repeatable annotation.
 */
package app.keys;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;

import java.util.LinkedHashSet;

public abstract class KeyRegistry {

    public static final LinkedHashSet keys;
    public static final ClassId defaultKey;

    static {
        Iterable list = CollectionsKt.listOf(
                new FqName[]{
                        JvmAnnotationNames.METADATA_FQ_NAME,
                        JvmAnnotationNames.JETBRAINS_NOT_NULL_ANNOTATION,
                        JvmAnnotationNames.JETBRAINS_NULLABLE_ANNOTATION,
                        JvmAnnotationNames.TARGET_ANNOTATION,
                        JvmAnnotationNames.RETENTION_ANNOTATION,
                        JvmAnnotationNames.DOCUMENTED_ANNOTATION
                }
        );

        LinkedHashSet destination = new LinkedHashSet();
        for (Object item : list) {
            // ClassId.topLevel treats each name as a class outside any enclosing class;
            // LinkedHashSet keeps the listing order and drops duplicates.
            destination.add(ClassId.topLevel((FqName) item));
        }
        keys = destination;
        defaultKey = ClassId.topLevel(JvmAnnotationNames.REPEATABLE_ANNOTATION);
    }
}
