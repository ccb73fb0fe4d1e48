package org.renberio.viewer.bioatlas.creators;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Geometry;
import javax.media.j3d.Shape3D;

import org.renberio.viewer.bioatlas.attributes.Representation;
import org.renberio.viewer.j3d.ShapeManager;
import org.renberio.viewer.j3d.creators.AbstractGeometryCreator;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Base of the creators of the molecule classes. Each draws the styles set in the mode of its
 * object's representation attribute, a bit mask (1 wireframe, 2 ribbon, 4 coil, 128 spacefill).
 */
public abstract class MoleculeGeometryCreator extends AbstractGeometryCreator
{
    private Class representationClass;

    /**
     * @param representationClass the class of the representation attribute read for the mode
     */
    protected MoleculeGeometryCreator( Class representationClass )
    { this.representationClass = representationClass; }

    /**
     * Returns the mode of the object's representation, 0 if it has none.
     */
    protected int getMode( AbstractObject object )
    {
        Representation.Immutable representation = (Representation.Immutable)
            getContextData().getStateManager().getImmutableState( object ).getAttribute( representationClass );
        return representation == null ? 0 : representation.getMode();
    }

    /**
     * Adds a shape of the geometry to the branch group. The shape is pickable, carries the object
     * as user data and is registered for it, so it takes the object's appearance and color.
     */
    protected void addShape( AbstractObject object, Geometry geometry, BranchGroup branchGroup )
    {
        Shape3D shape = new Shape3D( geometry );
        ShapeManager.setCapabilities( shape, object );
        getContextData().getShapeManager().register( object, shape );
        branchGroup.addChild( shape );
    }
}
