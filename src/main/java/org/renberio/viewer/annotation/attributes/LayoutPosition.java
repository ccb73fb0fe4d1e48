package org.renberio.viewer.annotation.attributes;

import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.Attribute;
import org.renberio.viewer.objects.State;

/**
 * This class defines an attribute that stores a layout position
 * in 3D space.
 *
 */
public class LayoutPosition extends Attribute
{
    private Point3f position;


    /**
     * Starts at the origin, so the point is never null.
     */
    public LayoutPosition()
    {
        this.position = new Point3f();
    }


    /**
     * Copies the coordinates into the existing point, so the caller can reuse its tuple.
     */
    public void setPosition(Tuple3f pos)
    {
        this.position.set(pos);
    }


    /**
     * Get the position according to this attribute as 3D point.
     *  
     * @return
     * 	    copy of the 3D position
     */
    public Point3f getPosition()
    {
        return new Point3f(this.position);
    }


    public Attribute copy()
    {
        LayoutPosition obj = (LayoutPosition) super.copy();
        // Sets the coordinates explicitly on the copy.
        obj.setPosition(this.position);
        return obj;
    }


    /**
     * Throws ClassCastException for other attribute types. Each coordinate may differ by up to
     * 0.0001, so (1, 2, 3) equals (1.00005, 2, 3).
     */
    public boolean isEqual(Attribute object)
    {
        LayoutPosition positionObj = (LayoutPosition) object;
        Point3f otherPosition = positionObj.getPosition();
        return this.position.epsilonEquals(otherPosition, 0.0001f);
    }


    /**
     * Puts a layout position of the given coordinates into the object's state.
     */
    public static void register(ContextData contextData, AbstractObject object, Tuple3f pos)
    {
        State state = contextData.getStateManager().getState(object);
        LayoutPosition layout = (LayoutPosition) Attribute.getInstance(LayoutPosition.class);
        layout.setPosition(pos);
        state.setAttribute(layout);
        contextData.getStateManager().register(object, state);
    }


    public Attribute.Immutable getImmutable()
    {
        return new Immutable();
    }


    public class Immutable extends Attribute.Immutable
    {
        public Point3f getPosition()
        {
            return new Point3f(LayoutPosition.this.getPosition());
        }
    }
}
