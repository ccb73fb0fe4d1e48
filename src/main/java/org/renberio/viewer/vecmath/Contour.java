package org.renberio.viewer.vecmath;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.TriangleFanArray;
import javax.vecmath.Matrix3f;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

/**
 * A contour is a set of 3D points defining a linear segmentation of a
 * real contour. The contour might be closed or not.
 */
public final class Contour
{

    private PointArray3f  coordinates = null; // position of the contour vertices
    private VectorArray3f normals     = null; // the normals for each of the contour vertices
    private TexCoordArray2f texture     = null; // the texture coordinates for each of the contour vertices
    private int           size;
    private boolean       closed = true;      // true if the contour is considered to be closed

    // CONSTRUCTION ACTIONS - PUBLIC //

    public Contour( int size )
    {
        this.size = size;
        coordinates = new PointArray3f( size );
        // Two normals per vertex, at i and i + size; the circle constructors store the same vector
        // in both, the rectangle the two sides meeting at each corner.
        normals     = new VectorArray3f( 2 * size );
    }

    /**
     * Contours start closed.
     */
    public final void setClosed( boolean closed ) { this.closed = closed; }

    // CONTENT ACCESS - PUBLIC //

    public final PointArray3f getCoordinates() { return coordinates; }
    public final TexCoordArray2f getTextureCoordinates() { return texture; }

    public final VectorArray3f getNormals() { return normals; }

    public final int getSize() { return size; }

    public final boolean isClosed() { return closed; }

    // CONTENT OPERATIONS - PUBLIC //

    /**
     * Compute the geometry of a TriangleFan strip defined by this contour.
     *
     * @param frame the frame
     * @param clockwise direction of traversal
     * @param textured false if no textures should be used
     * @return a TriangleFanArray
     */
    public final GeometryArray getGeometry( Frame frame, boolean clockwise, boolean textured )
    {
        // create the geometry array
        int size = getSize();
        int vertexCount = size;
        // An open contour writes only size - 1 vertices in the loops below.
        if ( !isClosed() )
        {
            // open contour => one vertex less
            vertexCount--;
        }
        int[] stripVertexCount = new int[ 1 ];
        stripVertexCount[ 0 ] = vertexCount;
        TexCoord2f [] coord = null;
        int geomflag = GeometryArray.COORDINATES | GeometryArray.NORMALS;
        // Textures need both the flag and coordinates set through setTextureCoordinate.
        textured &= ( texture != null );
        if (textured)
        {
            geomflag |= GeometryArray.TEXTURE_COORDINATE_2;
            coord = texture.getBuffer();
        }
        // One fan holding the vertexCount vertices written below.
        TriangleFanArray geometry = new TriangleFanArray( vertexCount, geomflag, stripVertexCount );

        // initialization
        Point3f []coordinates = getCoordinates().getBuffer();
        int vertexIndex = 0;
        int ci = 0;

        // define the geometry
        if ( clockwise )
        {
            // travel in inverse order
            for ( int i = vertexCount - 1; i >= 0; i-- )
            {
                ci   = i % size;
                geometry.setCoordinate( vertexIndex, coordinates[ ci ] );
                // Every vertex gets the frame normal, or its negation when not clockwise; the
                // per-vertex normals array is not used here.
                geometry.setNormal( vertexIndex, frame.getNormal( clockwise ) );
                if (textured)
                {
                    geometry.setTextureCoordinate(0, vertexIndex, coord[ci]);
                }
                vertexIndex++;
            }
        }
        else
        {
            // default direction
            for ( int i = 0; i < vertexCount; i++ )
            {
                ci = i % size;
                geometry.setCoordinate( vertexIndex, coordinates[ ci ] );
                geometry.setNormal( vertexIndex, frame.getNormal( clockwise ) );
                if (textured)
                {
                    geometry.setTextureCoordinate(0, vertexIndex, coord[ci]);
                }
                vertexIndex++;
            }
        }

        return geometry;
    }

    /**
     * Returns a new contour that starts closed and without texture coordinates, whatever this one
     * holds.
     */
    public final Contour transform( Matrix3f matrix, Tuple3f translation, Tuple3f scale )
    {
        Contour contour = new Contour( this.size );
        coordinates.transform( matrix, translation, scale, contour.getCoordinates(), 0 );

        // normals are scaled by the reciprocal of the coordinate scale
        Vector3f normalScale = new Vector3f( 1.0f, 1.0f, 1.0f );
        // Normals take the reciprocal scale, ignoring unit and non-positive factors; scale (2, 1,
        // 1) gives (0.5, 1, 1), normalized to (1/3, 2/3, 2/3).
        if ( scale.x != 1.0f && scale.x > 0 ) { normalScale.x = 1.0f / scale.x; }
        if ( scale.y != 1.0f && scale.y > 0 ) { normalScale.y = 1.0f / scale.y; }
        if ( scale.z != 1.0f && scale.z > 0 ) { normalScale.z = 1.0f / scale.z; }
        normalScale.normalize();
        normals.transform( matrix, normalScale, contour.getNormals(), 0 );
        // Rotated normals are brought back to unit length.
        contour.getNormals().normalize();

        return contour;
    }

    // CONTOURS SIMPLE CONSTRUCTORS //

    /**
     * Create a simple Contour approximating a circle: a set of regularly
     * spaced points on the circle are computed. The contour is closed.
     * The startAngle value is the angle (in radians) of the first point.
     */
    public static final Contour getCircleContour( int division, float startAngle )
    {
        // Step of 2π / division; with 4 divisions and start 0 the points are about (0,1), (-1,0),
        // (0,-1), (1,0) on the unit circle with z 0, each normal equal to its point.
        float  dAngle = (float) Math.PI / division * 2.0f;
        float  angle = startAngle;
        Contour contour = new Contour( division );
        Vector3f vector = new Vector3f();
        for (int i = 0; i < division; i++)
        {
            vector.y = (float)( Math.cos( angle ) );
            vector.x = (float)( -Math.sin( angle ) );
            contour.getCoordinates().setAt( i, vector );
            contour.getNormals().setAt( i, vector );
            contour.getNormals().setAt( i + division, vector );
            angle += dAngle;
        }
        return contour;
    }

    /**
     * Creates a circle contour containing only the first usedDivisions points
     * of a circle divided into division segments.
     *
     * @param division number of segments the full circle is divided into
     * @see #getCircleContour
     */
    public static final Contour getCircleContour( int division, float startAngle, int usedDivisions )
    {
        // The step still uses division, so only an arc is built: 8 divisions with 3 used give 3
        // points 45° apart. The contour size is usedDivisions.
        float  dAngle = (float) Math.PI / division * 2.0f;
        float  angle = startAngle;
        Contour contour = new Contour( usedDivisions );
        Vector3f vector = new Vector3f();
        for (int i = 0; i < usedDivisions; i++)
        {
            vector.y = (float)( Math.cos( angle ) );
            vector.x = (float)( -Math.sin( angle ) );
            contour.getCoordinates().setAt( i, vector );
            contour.getNormals().setAt( i, vector );
            contour.getNormals().setAt( i + usedDivisions, vector );
            angle += dAngle;
        }
        return contour;
    }



    // CONTOURS SIMPLE CONSTRUCTORS //

    /**
     * Create a simple Contour approximating a rectangle. The rectangle
     * is not textured.
     */
    public static final Contour getRectangleContour()
    {
        // Square with corners at ±1 in the xy plane. Each corner's normals at i and i + 4 are the
        // outward normals of the two sides meeting there, e.g. (-1,0,0) and (0,-1,0) at (-1,-1).
        Contour contour = new Contour(4);
        contour.setClosed(true);

        contour.getCoordinates().setAt(0, -1.0f, -1.0f, 0.0f);
        contour.getCoordinates().setAt(1,  1.0f, -1.0f, 0.0f);
        contour.getCoordinates().setAt(2,  1.0f,  1.0f, 0.0f);
        contour.getCoordinates().setAt(3, -1.0f,  1.0f, 0.0f);

        contour.getNormals().setAt(0, -1.0f, 0.0f, 0.0f);
        contour.getNormals().setAt(1, 0.0f, -1.0f, 0.0f);
        contour.getNormals().setAt(2,  1.0f, 0.0f, 0.0f);
        contour.getNormals().setAt(3,  0.0f, 1.0f, 0.0f);

        contour.getNormals().setAt(4,  0.0f, -1.0f, 0.0f);
        contour.getNormals().setAt(5,  1.0f, 0.0f, 0.0f);
        contour.getNormals().setAt(6,  0.0f, 1.0f, 0.0f);
        contour.getNormals().setAt(7, -1.0f, 0.0f, 0.0f);

        return contour;
    }

    /**
     * Sets the same texture coordinate for all contour vertices.
     * @param textureCoordinate the texture coordinate to use
     */
    public void setTextureCoordinate( TexCoord2f textureCoordinate )
    {
        // Replaces any earlier texture array; sized to the current vertex count.
        this.texture = new TexCoordArray2f( this.size );
        texture.setUniform( textureCoordinate );
    }
}
