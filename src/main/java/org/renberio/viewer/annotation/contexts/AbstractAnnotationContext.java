/*
 * Base of the annotation views: each constructor passes its arguments straight to Context, and the
 * view's data is made by createContextData below.
 */
package org.renberio.viewer.annotation.contexts;

import java.awt.GraphicsConfiguration;

import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;

/**
 * A view of annotations; its data is an <code>AnnotationContextData</code>.
 */
public abstract class AbstractAnnotationContext extends Context
{
    public AbstractAnnotationContext()
    { super(); }

    public AbstractAnnotationContext( GraphicsConfiguration graphicsConfiguration )
    { super( graphicsConfiguration ); }

    public AbstractAnnotationContext( GraphicsConfiguration graphicsConfiguration, boolean isOffScreen )
    { super( graphicsConfiguration, isOffScreen ); }

    /**
     * Each view gets an AnnotationContextData, which shows annotation containers, alignments and
     * chain annotations expanded unless collapsed.
     */
    protected ContextData createContextData()
    { return new AnnotationContextData( this ); }
}
