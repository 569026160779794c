package app.meta;

import data.SourceData;

import app.core.MultiModeHolder;

/**
 * Pairs source data with a class file holder; both are stored as given.
 */
public final class ClassData {
    public final SourceData source;
    public final MultiModeHolder classFile;

    public ClassData(SourceData source, MultiModeHolder classFile) {
        this.source = source;
        this.classFile = classFile;
    }
}
