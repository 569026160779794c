/*
 * Wraps a PreferenceFragment as an OnScrollListener, passing it to Preconditions.checkNotNull
 * first; toString prints the class name followed by the element.
 */
package app.meta;

import source.OnScrollListener;

import preference.PreferenceFragment;

import p3.Preconditions;

public final class JavaElementHolder implements OnScrollListener {
    public final PreferenceFragment element;

    public JavaElementHolder(PreferenceFragment javaElement) {
        Preconditions.checkNotNull(javaElement, "javaElement");
        this.element = javaElement;
    }

    @Override
    public final String toString() {
        return JavaElementHolder.class.getName() + ": " + this.element;
    }
}
