package org.renberio.viewer.j3d.loaders.raster3d;

/**
 * Factory that creates the correct primitive structs.
 *
 * @see Raster3D
 */
public class PrimitiveFactory
{
    /**
     * Constant for a triangle.
     */
    public static final int
        TRIANGLE = 1;
    /**
     * Constant for a sphere.
     */
    public static final int
        SPHERE = -2;
    /**
     * Constant for a rounded cylinder.
     */
    public static final int
        CYLINDER_ROUND = -3;
    /**
     * Constant for a flat cylinder.
     */
    public static final int
        CYLINDER_FLAT = -5;
    /**
     * Constant for a plane.
     */
    public static final int
        PLANE = -6;
    /**
     * Constant for a triangle with normals.
     */
    public static final int
        TRIANGLE_NORMALS = 7;


    /**
     * Builds the primitive with the correct data format
     *
     * @param type the type of primitive
     * @return the new primitive
     */
    public static AbstractRaster3DPrimitive create(int type)
    {
        AbstractRaster3DPrimitive
            primitive = null;

        switch (type)
        {
            case TRIANGLE_NORMALS:
                primitive = new Raster3DNormals();
                break;

            case TRIANGLE:
                primitive = new Raster3DTriangle();
                break;

            case SPHERE:
                primitive = new Raster3DSphere();
                break;

            // Both cylinder codes build the same Raster3DCylinder class.
            case CYLINDER_ROUND:
            case CYLINDER_FLAT:
                primitive = new Raster3DCylinder();
                break;

            // PLANE gives null just like an unlisted code, so callers must expect a null primitive
            // for valid plane lines too.
            case PLANE:
                primitive = null;
                break;

            default:
        }
        // Null for PLANE and for every code not listed above.
        return primitive;
    }
}
