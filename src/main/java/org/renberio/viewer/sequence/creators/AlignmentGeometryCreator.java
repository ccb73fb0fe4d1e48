package org.renberio.viewer.sequence.creators;

import org.renberio.viewer.annotation.attributes.AlignmentLayout;
import org.renberio.viewer.annotation.contexts.AnnotationContextData;
import org.renberio.viewer.annotation.objects.Alignment;
import org.renberio.viewer.annotation.visitors.AbstractAlignmentLayoutCreator;
import org.renberio.viewer.sequence.visitors.AlignmentLayoutCreator;

/**
 * Sequence-view variant of the alignment geometry creator. When the zoom box needs adjusting it
 * only triggers a context update, so all positions are recomputed at once.
 */
public class AlignmentGeometryCreator extends org.renberio.viewer.annotation.creators.AlignmentGeometryCreator {

    @Override
    protected AbstractAlignmentLayoutCreator getAlignmentLayoutCreator(Alignment alignment) {
        return new AlignmentLayoutCreator(alignment, 0.0f);
    }

    /**
     * Implementation triggers an update of the context.
     */
    @Override
    protected void adjustZoomBox(AnnotationContextData contextData, AlignmentLayout layout) {
        // immediately update the context to make sure everybody is in the right spot
        contextData.getContext().update();
    }

}
