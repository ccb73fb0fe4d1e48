package org.renberio.viewer.j3d;

import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

import org.renberio.viewer.j3d.behaviors.RotateBehavior;
import org.renberio.viewer.j3d.behaviors.RotateXYBehavior;
import org.renberio.viewer.j3d.commands.ComputeCenterCommand;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Wrapper for a transformation.
 */
public class Transform
{
    /** Entry point of the transform node. */
    public final BranchGroup entry;
    /**  The javax.media.j3d.TransformGroup object that defines the transform. */
    public final TransformGroup transformGroup;
    /** Enables, disables the rotate behaviors. */
    private boolean enabled;
    /** Rotate xy behavior. */
    private RotateXYBehavior rotateXYBehavior;
    /** Rotate behavior. */
    private RotateBehavior rotateBehavior;

    /**
     * Instantiates a new transform.
     */
    public Transform()
    {
        enabled = false;
        rotateXYBehavior = null;
        rotateBehavior = null;
        entry = new BranchGroup();
        transformGroup = new TransformGroup();
        transformGroup.setCapability( TransformGroup.ALLOW_CHILDREN_EXTEND );
        transformGroup.setCapability( TransformGroup.ALLOW_TRANSFORM_READ );
        transformGroup.setCapability( TransformGroup.ALLOW_TRANSFORM_WRITE );
        // The entry branch holds the transform group, and all content and behaviors hang below the
        // transform group.
        entry.addChild( transformGroup );
    }

    /**
     * Sets the new transform parameter on the group.
     * 
     * @param translation
     *            the translation to set.
     */
    public void setTransform( final Tuple3f translation )
    {
        Transform3D transform = new Transform3D();
        // the new transform stuff
        transform.setTranslation( new Vector3f( translation ));
        setTransform( transform );
    }

    /**
     * Sets the transformation.
     * 
     * @param transform
     *            the new transformation.
     */
    public void setTransform( final Transform3D transform )
    {
        transformGroup.setTransform( transform );
    }

    /**
     * Enables automatic rotation by the dragging of the mouse. 
     * 
     * The rotation may moves the center location of the transform, not 
     * the origin of the base node. Hence this feature may not work in 
     * every case. Additional, it may have to be disabled if the pickable
     * bounds does not fit the boundaries of the enitre objects.
     * 
     * @param isEnabled
     *            if <code>true</code> the rotation around x/y axis is enabled,
     *            otherwise disabled.
     */
    public void setEnabled( final boolean isEnabled )
    {
        // The flag is kept so that behaviors attached later start in the same state.
        this.enabled = isEnabled;
        
        if ( rotateBehavior != null )
        {
            rotateBehavior.setEnable( isEnabled );
        }
        if ( rotateXYBehavior != null )
        {
            rotateXYBehavior.setEnable( isEnabled );
        }
    }

    /**
     * Gets the transform stored in a Transform3D object.
     * 
     * @return the transform 3D.
     */
    public Transform3D getTransform()
    {
        // This returns a fresh copy, so changing it does not move the group until setTransform is
        // called.
        Transform3D transform = new Transform3D();
        transformGroup.getTransform( transform );
        return transform;
    }

    /**
     * Evaluates if the rotate feature is enabled or disabled.
     * 
     * @return <code>true</code> if it is enabled, otherwise <code>false</code>.
     */
    public boolean isEnabled()
    {
        return enabled;
    }
    
    /**
     * Attaches the rotation behaviors to the entry point. 
     * @param contextData the context data for the application.
     * @param object the object to attach the behavior to.
     */
    public void attachRotateBehaviors( final ContextData contextData, final AbstractObject object )
    {
        BranchGroup leaf = new BranchGroup();
        attachRotateXYBehavior( contextData, object, leaf );
        attachRotateBehavior( contextData, object, leaf );
        // Both behaviors sit in their own branch below the transform group and so move with its
        // transform.
        transformGroup.addChild( leaf );
    }

    /**
     * Computes and attaches the rotation behaviour to the transform entry point.
     * 
     * @param contextData
     *            the context data for the application.
     * @param object
     *            the object to compute the extend of the object.
     * @param root
     *            the root Group the behavior is attached to.
     */
    public void attachRotateXYBehavior( final ContextData contextData, final AbstractObject object,
                                 final Group root )
    {
        // This only attaches once. Later calls keep the existing behavior and its bounds.
        if( rotateXYBehavior == null )
        {
            rotateXYBehavior = new RotateXYBehavior( contextData, object );
            rotateXYBehavior.setSchedulingBounds( computeBounds( contextData, object ));
            root.addChild( rotateXYBehavior );
            // The behavior takes the current enabled flag, so enabling before attaching still
            // takes effect.
            rotateXYBehavior.setEnable( enabled );
        }
    }
    
    /**
     * Computes and attaches the rotation behaviour to the transform entry point.
     * 
     * @param contextData
     *            the context data for the application.
     * @param object the object to compute the extend of the gobject.
     * @param root the root Group the behavior is attached to.
     */
    public void attachRotateBehavior( final ContextData contextData, final AbstractObject object,
                               final Group root )
    {

        // This only attaches once. Later calls keep the existing behavior and its bounds.
        if( rotateBehavior == null )
        {
            rotateBehavior = new RotateBehavior( contextData, object );
            rotateBehavior.setSchedulingBounds( computeBounds( contextData, object ));
            root.addChild( rotateBehavior );
            rotateBehavior.setEnable( enabled );
        }
    }

    /**
     * Computes the bounding sphere, used by the rotate behaviors.
     * 
     * @param contextData
     *            the context data.
     * @param object
     *            the object passed to the command stragety.
     * @return the bounds for this transform.
     */
    private Bounds computeBounds( final ContextData contextData, final AbstractObject object )
    {
        ComputeCenterCommand centerCommand = new ComputeCenterCommand( contextData );
        // The strategy is run once per behavior, so attaching both computes the extent twice.
        contextData.getStrategyManager().execute( object, centerCommand );
        // The sphere is centered at the local origin, with the length of the extent as its radius.
        // For example, an extent of (3, 4, 0) gives a radius of 5. A behavior only runs while the
        // view's activation volume intersects these bounds.
        return new BoundingSphere( new Point3d(), centerCommand.getExtend().length());
    }

    /**
     * Returnes the entry point for this transform.
     * 
     * @return <code>entry</code> 
     */
    public BranchGroup getEntry()
    {
        return entry;
    }

}
