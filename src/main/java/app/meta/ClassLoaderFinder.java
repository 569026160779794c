/*
 * Maps a class identifier to a Java class through one ClassLoader and wraps the result.
 * loadClassInfo builds the binary class name, loads it via AppLogger.tryLoadClass, and returns a
 * LanguageListener holding the LoadedClass, or null when loading or wrapping yields nothing.
 */
package app.meta;

import text.KotlinStrings;

import p3.Preconditions;

import logging.AppLogger;

import element.CompositeElement;

import version.StringLogger;

import listener.LanguageListener;

import format.DateFormatUtil;

public final class ClassLoaderFinder {
    public final ClassLoader loader;

    public ClassLoaderFinder(ClassLoader classLoader) {
        this.loader = classLoader;
    }

    public LanguageListener loadClassInfo(CompositeElement compositeElement, StringLogger jvmMetadataVersion) {
        Preconditions.checkNotNull(compositeElement, "classId");
        Preconditions.checkNotNull(jvmMetadataVersion, "jvmMetadataVersion");
        // Nested names use $: relative name Outer.Inner in package a.b becomes a.b.Outer$Inner,
        // and the root package adds no prefix.
        String className = KotlinStrings.replace(compositeElement.getRelativeName().asString(), '.', '$');
        if (!compositeElement.getPackageName().isRoot()) {
            className = compositeElement.getPackageName() + "." + className;
        }
        Class<?> javaClass = AppLogger.tryLoadClass(this.loader, className);
        if (javaClass != null) {
            LoadedClass loadedClass = DateFormatUtil.createLoadedClass(javaClass);
            if (loadedClass != null) {
                return new LanguageListener(21, loadedClass);
            }
        }
        return null;
    }
}
