/*
 * Immutable pairing of a DeserializationComponents and a MultiModeHolder, stored exactly as
 * passed, with no checks or copying.
 */
package app.meta;

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationComponents;

import app.core.MultiModeHolder;

public final class ClassData {
    public final DeserializationComponents source;
    public final MultiModeHolder classFile;

    public ClassData(DeserializationComponents source, MultiModeHolder classFile) {
        this.source = source;
        this.classFile = classFile;
    }
}
