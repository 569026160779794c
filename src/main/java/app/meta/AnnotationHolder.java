/*
 * Wraps one Annotation as an OnScrollListener, keeping it in a final field and adding no behavior.
 */
package app.meta;

import source.OnScrollListener;

import java.lang.annotation.Annotation;

public final class AnnotationHolder implements OnScrollListener {
    public final Annotation annotation;

    public AnnotationHolder(Annotation annotation) {
        this.annotation = annotation;
    }
}
