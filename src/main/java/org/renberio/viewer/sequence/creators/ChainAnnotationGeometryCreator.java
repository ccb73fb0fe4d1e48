package org.renberio.viewer.sequence.creators;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.Raster;
import javax.media.j3d.RenderingAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

import org.renberio.viewer.annotation.attributes.LayoutPosition;
import org.renberio.viewer.annotation.objects.ChainAnnotation;
import org.renberio.viewer.annotation.objects.Segment;
import org.renberio.viewer.bioatlas.Parameter;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.j3d.AppearanceHelper;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.creators.AbstractGeometryCreator;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.Attribute;
import org.renberio.viewer.objects.State;
import org.renberio.viewer.util.Log;

/**
 * This class creates the geometry for a given ChainAnnotation object.
 * The layout positions of the ChainAnnotation's Segments are registered,
 * and the residues of the gap sequence are drawn as single letter labels.
 * The letter geometry objects are added to a single Shape3D node
 * which also holds the appearance for all the letters.
 */
public class ChainAnnotationGeometryCreator extends AbstractGeometryCreator {
    private static final Log log = new Log(ChainAnnotationGeometryCreator.class);

    /**
     * Reusable Appearance object which is applied to the
     * Shape3D node which holds a ChainAnnotation's geometry.
     * Its value only gets set once, when it is null.
     */
    private static transient Appearance appearance = null;

    /**
     * Constant used in createLetter to indicate that the stored RGBA color
     * of the returned image should use all 1.0 values (i.e., fully opaque).
     * It's safe to make it static because its value never changes.
     */
    private final static Color opaqueWhite = new Color(1.0f, 1.0f, 1.0f, 1.0f);

    /**
     * Position of the ChainAnnotation which is being constructed.
     */
    private Vector3f position = new Vector3f();

    /**
     * Only ChainAnnotation objects are accepted; any other type fails with a ClassCastException.
     */
    public void create(org.renberio.viewer.objects.AbstractObject object, javax.media.j3d.BranchGroup branchGroup) {
        ChainAnnotation chainAnnotation = (ChainAnnotation) object;
        create(chainAnnotation, branchGroup);
    }

    /**
     * Delegates to the superclass and then updates the cached position
     * from the layout position of the given object.
     *
     * @param contextData the context data
     * @param object the object whose attributes are used
     */
    public void modifyAttributes(ContextData contextData, AbstractObject object) {
        super.modifyAttributes(contextData, object);

        State.Immutable state = getContextData().getStateManager().getImmutableState(object);
        LayoutPosition.Immutable layout = (LayoutPosition.Immutable) state.getAttribute(LayoutPosition.class);
        // The half-height shift below is applied even when no layout is found, on top of whatever
        // position was cached before.
        if (layout != null) {
            position.set(layout.getPosition());
        }
        // assume position defines uppermost extent of annotation and adjust accordingly
        position.y -= 0.5f * Parameter.chainAnnotationHeight;
    }

    /**
     * Registers the Segment positions and creates a letter label for
     * each residue of the ChainAnnotation's gap sequence.
     * The letters are added as a single Shape3D child to the given BranchGroup.
     *
     * @param chainAnnotation the Chain Annotation for which to create geometry
     * @param branchGroup the parent object for the newly created geometry
     */
    private void create(ChainAnnotation chainAnnotation, BranchGroup branchGroup) {
        // The index counts every entry of the gap sequence, including null residues, so a gap
        // leaves an empty column and each letter keeps its place.
        int index = 0;

        // Segment positions are registered even when the gap sequence is null or empty; in that
        // case no letter shape is added.
        createBackgroundGeometry(chainAnnotation, branchGroup);

        Collection sequence = chainAnnotation.getGapSequence();
        if (sequence != null && !sequence.isEmpty()) {
            Iterator iterator = sequence.iterator();
            index = 0;

            Shape3D letterShape = new Shape3D();

            while (iterator.hasNext()) {
                Residue residue = (Residue)iterator.next();
                if (residue != null) {
                    // create letter from residue
                    String label = residue.getTemplate().getSingleLetterCode();
                    letterShape.addGeometry(createLetter(label, index));
                }
                index++;
            }

            // The appearance is static and shared by every letter shape of every instance. It is
            // built once on first use, so any change to it affects all chain annotations.
            if (appearance == null) {
                appearance = new Appearance();
                AppearanceHelper.setDefaults(appearance);

                // enable always on top so we dont get hidden by descendants
                RenderingAttributes renderingAttributes = new RenderingAttributes();
                // Depth testing is off, so the letters are drawn on top.
                renderingAttributes.setDepthBufferEnable(false);
                appearance.setRenderingAttributes(renderingAttributes);

                // transparent to let the background shine through
                TransparencyAttributes transparency = new TransparencyAttributes(TransparencyAttributes.BLENDED, 0.0f);
                appearance.setTransparencyAttributes(transparency);
            }

            letterShape.setAppearance(appearance);
            // The letters are not pickable, so picks fall through to the geometry behind them.
            letterShape.setPickable(false);

            branchGroup.addChild(letterShape);
        }
    }

    /**
     * The letter starts 0.4 of a residue width left of its column: index 3 gives x = 2.6 ×
     * residueSequenceWidth. It is then offset by the cached position and raised by 1.5 in y.
     */
    private Geometry createLetter(String letter, float index) {
        ImageComponent2D image = getContextData().getLabelManager().getLabel(letter, opaqueWhite, true, null);
        Raster label = new Raster();
        label.setImage(image);
        // The raster keeps the label image's own pixel size, so the letter does not scale with
        // zoom.
        label.setSize(image.getWidth(), image.getHeight());

        // make letter a tad smaller
        float width = Parameter.residueSequenceWidth * 0.8f / 2;

        // find start 
        float x = index * Parameter.residueSequenceWidth - width;

        Point3f pos = new Point3f(x, 1.5f, 0.0f);
        pos.add(position);
        label.setPosition(pos);

        return label;
    }

    /**
     * Registers a layout position for every Segment in the ChainAnnotation,
     * derived from the ChainAnnotation's own layout position.
     *
     * @param chainAnnotation the Chain Annotation whose segments are positioned
     * @param branchGroup the parent object for the geometry
     */
    public void createBackgroundGeometry(ChainAnnotation chainAnnotation, BranchGroup branchGroup) {
        // A null annotation is logged, and nothing is registered for it.
        if (chainAnnotation != null) {
            Point3f parentPosition = new Point3f();
            
            //... get the layout of the chain annotation for absolute position
            State.Immutable annotationState = getContextData().getStateManager().getImmutableState(chainAnnotation);
            LayoutPosition.Immutable annotationLayout = (LayoutPosition.Immutable) annotationState.getAttribute(LayoutPosition.class);
            if (annotationLayout != null) {
                parentPosition.set(annotationLayout.getPosition());
            }

            // This is the same half-height shift that modifyAttributes applies to the cached
            // position.
            parentPosition.y -= 0.5f * Parameter.chainAnnotationHeight;

            Iterator iterator = chainAnnotation.getSegments().iterator();
            while (iterator.hasNext()) {
                Segment segment = (Segment) iterator.next();
                
                State state = getContextData().getStateManager().getState(segment);
                // Every segment gets a new LayoutPosition at the same shifted annotation position;
                // segments are not spread along x here.
                LayoutPosition layout = (LayoutPosition)Attribute.getInstance(LayoutPosition.class);

                layout.setPosition(parentPosition);
                state.setAttribute(layout);

                getContextData().getStateManager().register(segment, state);

            }
        } else {
            log.error("chain annotation is null. No geometry created.");
        }
    }

}
