/*
 * Lays out the alignments of an AnnotationContainer in a row along x by registering a
 * LayoutPosition in each alignment's state; nothing is added to the root BranchGroup. The row
 * starts half the container length left of the origin and advances by each alignment's length plus
 * a fixed gap.
 */
package org.renberio.viewer.sequence.creators;

import java.util.Iterator;

import javax.media.j3d.BranchGroup;
import javax.vecmath.Point3f;

import org.renberio.viewer.annotation.attributes.LayoutPosition;
import org.renberio.viewer.annotation.objects.Alignment;
import org.renberio.viewer.annotation.objects.AnnotationContainer;
import org.renberio.viewer.bioatlas.Parameter;
import org.renberio.viewer.j3d.creators.AbstractGeometryCreator;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.Attribute;
import org.renberio.viewer.objects.State;

public class SequenceGeometryCreator extends AbstractGeometryCreator {
    public void create(org.renberio.viewer.objects.AbstractObject object, javax.media.j3d.BranchGroup branchGroup) {
        AnnotationContainer alignmentContainer = (AnnotationContainer) object;
        create(alignmentContainer, branchGroup);
    }

    public void create(AnnotationContainer container, BranchGroup root) {
        createGeometry(container, root);
    }

    public void createGeometry(AnnotationContainer container, BranchGroup root) {
        Point3f position = new Point3f();

        // start at left
        position.x = -0.5f * container.getLength(); // TODO change this to derive from a contextdata variable

        // The top y is half the chain annotation height per chain annotation, so three chains give
        // 1.5 heights above the origin.
        position.y = 0.5f * Parameter.chainAnnotationHeight * container.getChainAnnotationCount();

        boolean isFirst = true;
        Iterator alignments = container.getAlignments().iterator();
        while (alignments.hasNext()) {
            Alignment alignment = (Alignment) alignments.next();

            // register the layout position of the alignment
            State state = getContextData().getStateManager().getState(alignment);
            // The registered LayoutPosition is what PlaneSequenceConstraint later reads to bound
            // the view around the active alignment.
            LayoutPosition layout = (LayoutPosition)Attribute.getInstance(LayoutPosition.class);

            layout.setPosition(position);
            state.setAttribute(layout);

            getContextData().getStateManager().register(alignment, state);

            // The next alignment starts after this one plus Parameter.alignmentDistance; for
            // lengths 100 and 50 with a gap of 10, the second starts 110 to the right of the
            // first.
            position.x += alignment.getLength() + Parameter.alignmentDistance;
        }
    }
}
