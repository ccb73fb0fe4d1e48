package org.renberio.viewer.sequence.contexts;

import java.awt.GraphicsConfiguration;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.renberio.viewer.annotation.contexts.AbstractAnnotationContext;
import org.renberio.viewer.annotation.contexts.AnnotationContextData;
import org.renberio.viewer.bioatlas.Parameter;
import org.renberio.viewer.j3d.behaviors.MouseOverBehavior;
import org.renberio.viewer.j3d.behaviors.SelectZoomBehavior;
import org.renberio.viewer.j3d.behaviors.UpdateBehavior;
import org.renberio.viewer.j3d.operations.ZoomBoxOperation;
import org.renberio.viewer.objects.Operation;

/**
 * Annotation context for the sequence view, where zooming scales the scene along x while the
 * camera distance stays fixed.
 */
public class SequenceContext extends AbstractAnnotationContext {
    /**
     * Default constructor.
     */
    public SequenceContext() {
    }
    
    /**
     * Constructor to create the context with a specified graphics device
     * configuration
     *
     * @param gc the graphics configuration to use
     */
    public SequenceContext(GraphicsConfiguration gc) {
        super(gc);
    }
    
    /**
     * Constructor to create an offscreen context.
     *
     * @param gc the graphics configuration to use
     * @param isOffscreen true: render offscreen
     */
    public SequenceContext(GraphicsConfiguration gc, boolean isOffscreen) {
        super(gc, isOffscreen);
    }
    
    /**
     * Override the default implementation so we can apply the transformation to the
     * SceneGraph.
     *
     * @param transform the viewing platform transformation
     */
    public void setViewingPlatformTransform(Transform3D transform) {
        // Moves the zoom out of the camera distance into the scene: the platform z (m23) is
        // replaced by 350 and the scene is scaled along x by 350 / z. Camera x (m03) is scaled by
        // the same factor so it stays over the same scene point. A requested z of 700 gives an x
        // scale of 0.5, camera x 100 becomes 50, and z becomes 350.
        if (getSceneTransform() != null) {
            Matrix4f transformM = new Matrix4f();
            transform.get(transformM);
            
            Transform3D sceneTransform = new Transform3D();
            getSceneTransform().getTransform(sceneTransform);
            Matrix4f sceneTransformM = new Matrix4f();
            sceneTransform.get(sceneTransformM);
            
            // A z of 0 would divide by zero, so the previous x scale is kept in that case.
            if (transformM.m23 != 0.0f) {
                sceneTransformM.m00 = 350.0f / transformM.m23;
            }
            
            // The y scale depends only on field of view and window width, never on the distance.
            sceneTransformM.m11 = (float)getView().getFieldOfView() / getWidth() * 1800.0f;
            
            sceneTransform.set(sceneTransformM);
            
            transformM.m23 = 350.0f;
            transformM.m03 *= sceneTransformM.m00;
            transform.set(transformM);
            
            getSceneTransform().setTransform(sceneTransform);
            
            usesInternalTransformation = true;
        }
        
        // The superclass receives the rewritten transform with z fixed at 350.
        super.setViewingPlatformTransform(transform);
    }
    
    /**
     * Returns the transform as it was set, before its z was moved into the scene's x scale.
     */
    public Transform3D getViewingPlatformTransform() {
        Transform3D transform = super.getViewingPlatformTransform();
        if (usesInternalTransformation) {
            Transform3D sceneTransform = new Transform3D();
            getSceneTransform().getTransform(sceneTransform);
            Vector3d scale = new Vector3d();
            sceneTransform.getScale(scale);
            Vector3d translation = new Vector3d();
            transform.get(translation);
            translation.x /= scale.x;
            translation.z /= scale.x;
            transform.setTranslation(translation);
        }
        return transform;
    }
    
    /**
     * Update the location of the ViewingPlatform with respect to the Context.
     * This method also updates the zoombox which is applied to any Alignments.
     * The position change is deferred to the update behavior if it is running.
     */
    public void update() {
        final AnnotationContextData contextData = (AnnotationContextData) getContextData();
        
        final Point3d point = getViewingPlatformPosition();
        // The viewing distance is proportional to window width times field of view; x and y of the
        // current position are kept.
        point.z = getWidth() * (float)getView().getFieldOfView() / Parameter.sequenceLengthFactor;
        
        // execute callback to change position of ViewingPlatform
        UpdateBehavior.Callback callback = new UpdateBehavior.Callback() {
            public void execute() {
                // reset z coordinate of the viewing platform to depend on the window width
                setViewingPlatformPosition(point);
            }
        };
        
        // While the update behavior runs, the move is queued as a callback; otherwise it is
        // applied at once. The zoom box below uses the computed point either way.
        if(isUpdateBehaviorRunning()) {
            addUpdateCallback(callback);
        } else {
            callback.execute();
        }
        
        // The zoom box width is the smaller of the alignment length and 80% of z, e.g. z = 100
        // allows at most 80. When a zoom box exists there must be an active box alignment.
        if (point.z > 0.0 && contextData.getZoomBox() != null) {
            // adapt the zoombox width to 80% of the viewable length
            int alignmentWidth = contextData.getActiveBoxAlignment().getLength();
            
            // two cases for re-dispatching the zoombox
            if (alignmentWidth < point.z * 0.8f) {
                contextData.getZoomBox().setWidth(alignmentWidth);
            } else {
                contextData.getZoomBox().setWidth((float) point.z * 0.8f);
            }
            
            Operation operation = new ZoomBoxOperation(this, "MOVE_ZOOMBOX", contextData.getZoomBox());
            contextData.getDispatcher().dispatch(operation);
        }
    }
    
    /**
     * Set up the root branchgroup with some default behaviours, lights, etc.
     *
     * @see org.renberio.viewer.j3d.AbstractContext#setup()
     */
    public void setup() {
        super.setup();
        
        setupLights(true);
        
        // An infinite scheduling radius keeps both behaviors active wherever the view is.
        BoundingSphere sphere = new BoundingSphere(
                new Point3d(0.0, 0.0, 0.0),
                Double.MAX_VALUE);
        
        SelectZoomBehavior zoomer = new SelectZoomBehavior(getContextData());
        zoomer.setSchedulingBounds(sphere);
        getBehaviorLevel().addChild(zoomer);
        
        MouseOverBehavior mouseOverBehavior = new MouseOverBehavior(getContextData());
        mouseOverBehavior.setEnable(true);
        mouseOverBehavior.setSchedulingBounds(sphere);
        getBehaviorLevel().addChild(mouseOverBehavior);
    }
    
    /**
     * @see org.renberio.viewer.j3d.Context#isTimeoutExecutionEnabled()
     */
    public boolean isTimeoutExecutionEnabled() {
        return true;
    }
    
    /**
     * Sets fixed front and back clip distances for the view.
     *
     * @see org.renberio.viewer.j3d.AbstractContext#adjustClipping()
     */
    public void adjustClipping() {
        setNeedsClippingAdjustment(false);
        
        // The clip distances are fixed and do not depend on the viewer position.
        getView().setBackClipDistance(500.0);
        getView().setFrontClipDistance(1.2);
    }
}
