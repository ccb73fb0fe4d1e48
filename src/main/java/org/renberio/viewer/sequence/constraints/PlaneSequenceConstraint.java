package org.renberio.viewer.sequence.constraints;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

import org.renberio.viewer.annotation.attributes.LayoutPosition;
import org.renberio.viewer.annotation.constraints.PlaneAnnotationConstraint;
import org.renberio.viewer.annotation.contexts.AbstractAnnotationContext;
import org.renberio.viewer.annotation.contexts.AnnotationContextData;
import org.renberio.viewer.annotation.objects.Alignment;
import org.renberio.viewer.objects.State;

/**
 * Subclass of the PlaneAnnotationConstraint which places the left and right
 * plane constraints so that the center of the view stays within the extent
 * of the active alignment.
 * The visible length is derived from the position of the viewing platform.
 */
public class PlaneSequenceConstraint extends PlaneAnnotationConstraint {
    /**
     * Reference to the Alignment which was last used to position the
     * two plane constraints.
     */
    private Alignment currentAlignment;

    /**
     * Length of the view along the x-axis.
     */
    private float currentViewLength;

    /**
     * Creates a new instance of PlaneSequenceConstraint.
     *
     * @param context the context in which the constraint is applied.
     */
    public PlaneSequenceConstraint(AbstractAnnotationContext context) {
        super(context);
    }

    /**
     * The planes are recomputed only when the active alignment or the view length has changed
     * since the last call; otherwise the planes set earlier stay in place.
     */
    public void update() {
        AnnotationContextData contextData = (AnnotationContextData) getContext().getContextData();
        Alignment alignment = contextData.getActiveBoxAlignment();
        Point3f location = new Point3f(getContext().getViewingPlatformPosition());
        // The view length follows the platform distance, e.g. a platform at z = 50 gives a view
        // length of 40.
        float viewLength = 0.8f * location.z;  // one side of frustum at background
        // The cached pair is stored before the layout check, so an alignment without a layout is
        // not looked at again until the alignment or the view length changes.
        if ((alignment != currentAlignment) || (viewLength != currentViewLength)) {
            currentAlignment = alignment;
            currentViewLength = viewLength;
            State.Immutable state = contextData.getStateManager().getImmutableState(alignment);
            LayoutPosition.Immutable alignmentLayout = (LayoutPosition.Immutable) state.getAttribute(LayoutPosition.class);

            if (alignmentLayout != null) {
                Point3f alignmentPosition = alignmentLayout.getPosition();
                float alignmentLength = alignment.getLength();

                // calculate the coordinates of the left and right plane constraints
                // these are derived from the outer bounds of the alignment inset by half the size of the view
                // so that the center of the view can reach the outer bounds of the alignment
                float leftConstraint, rightConstraint;
                // With the alignment at x = 0, length 100 and view length 40, left is 20 and right
                // is 80; with length 30 both sit at 15.
                if (alignmentLength < viewLength) {
                    // for short alignments only, there is no movement:
                    // left = right pins the constraint to the center of the alignment
                    leftConstraint = rightConstraint = alignmentPosition.x + alignmentLength  / 2.0f;
                } else {
                    leftConstraint = alignmentPosition.x + viewLength / 2;
                    rightConstraint = alignmentPosition.x + alignmentLength - viewLength / 2;
                }

                Point3d leftLocation = new Point3d(leftConstraint, 0.0, 0.0);
                // The normals point away from the allowed range, -x on the left plane and +x on
                // the right plane.
                Vector3d leftNormal = new Vector3d(-1.0, 0.0, 0.0);
                Point3d rightLocation = new Point3d(rightConstraint, 0.0, 0.0);
                Vector3d rightNormal = new Vector3d(1.0, 0.0, 0.0);

                setLeft(leftLocation, leftNormal);
                setRight(rightLocation, rightNormal);
            }
        }
    }
}
