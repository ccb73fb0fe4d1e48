package org.renberio.viewer.j3d;

import com.sun.j3d.utils.picking.PickTool;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.CapabilityNotSetException;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TriangleArray;
import javax.media.j3d.TriangleFanArray;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Point3f;
import javax.vecmath.TexCoord2f;
import javax.vecmath.Vector3f;

import org.renberio.viewer.objects.AbstractManager;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.util.ExceptionHandler;
import org.renberio.viewer.util.Log;

/**
 * Manager for all shapes.
 * 
 */
public class ShapeManager extends AbstractManager
{
    /** Log for outputs in this class. */
    private static final Log log = new Log( ShapeManager.class );
    private static final boolean isRuntimeTestEnabled = false;
    /** Mapping between object and all shapes of the object. */
    private Map objectMap;
    /** All shapes that are locked. */
    private HashSet lockedShapes;

    /**
     * Instantiates a new shape manager.
     * 
     * @param contextData
     *            the context data.
     */
    public ShapeManager( final ContextData contextData )
    {
        super( contextData );
        objectMap = new Hashtable();
        lockedShapes = new HashSet();
    }

    /**
     * Sets the uniform appearance for each shape.
     * 
     * @param object
     *            the object
     * @param appearance
     *            the appearance.
     */
    public void setUniformAppearance( final AbstractObject object, final Appearance appearance )
    {
        // The shapes are the object's own set, so the appearance reaches every registered shape.
        Collection shapes = getShapes( object );
        if( shapes != null )
        {
            Iterator iterator = shapes.iterator();
            while( iterator.hasNext())
            {
                Shape3D shape = ( Shape3D ) iterator.next();
                try
                {
                    shape.setAppearance( appearance );
                }
                catch( Exception exception )
                {
                    // A failing shape is reported and skipped, and the remaining shapes are still
                    // updated.
                    ExceptionHandler.handleException( exception, ExceptionHandler.SILENT_IN_RELEASE, this );
                    if( isVerbose())
                    {
                        log.debug( "appearance of " + object + " not updated with " + appearance );
                        log.debug( shape );
                        Enumeration enumeration = shape.getAllGeometries();
                        while( enumeration.hasMoreElements())
                        {
                            log.debug( enumeration.nextElement());
                        }
                        log.debug( shape.getUserData());
                    }
                }
            }
        }
    }

    /**
     * Sets the lock on the shape.
     * 
     * @param shape
     *            the shape to lock.
     * @param isShapeLock
     *            if <code>true</code> then lock the shape, otherwise not.
     */
    public void setShapeLock( final Shape3D shape, final boolean isShapeLock )
    {
        if( isShapeLock )
        {
            // Locked shapes are skipped by cleanup, so they survive remove and keep their
            // appearance and user data.
            lockedShapes.add( shape );
        }
        else
        {
            lockedShapes.remove( shape );
        }
    }

    /**
     * Returns all shapes within the object.
     * 
     * @param object
     *            the object with its related shapes.
     * @return a collection of all shapes that are related to the object.
     */
    public Collection getShapes( final AbstractObject object )
    {
        // This returns null for an unregistered object; otherwise it returns the stored set
        // itself.
        return ( Collection ) objectMap.get( object );
    }

    /**
     * Returns all objects that are registered for a shape.
     * 
     * @return a collection.
     */
    public Collection getObjects()
    {
        // This is a live key view of the Hashtable, not a copy.
        return objectMap.keySet();
    }

    /**
     * Registeres a new shape for a specific object.
     * 
     * @param object
     *            the object to register the shape.
     * @param shape
     *            the shape to register.
     */
    public void register( final AbstractObject object, final Shape3D shape )
    {
        Collection shapes = getShapes( object );
        if( shapes == null )
        {
            shapes = new HashSet();
            // A set keeps each shape once even if it is registered repeatedly for the same object.
            objectMap.put( object, shapes );
        }
        if( isVerbose() &&  shape.getUserData() == null )
        {
            log.debug( "shape with no user data registered to object " + object + "(" + object.getClass() + ")" );
        }

        shapes.add( shape );

        // set the apperance for this shape
        Appearance appearance = getContextData().getAppearanceManager().getAppearance( object );
        // Each shape gets the object's current appearance at registration time, so callers need
        // not set it themselves.
        shape.setAppearance( appearance );
    }

    /**
     * Clears all shapes.
     */
    public void clear()
    {
        // Locks are released first so that the cleanup below empties every shape set, locked ones
        // included.
        lockedShapes.clear();
        Iterator iterator = objectMap.values().iterator();
        while( iterator.hasNext())
        {
            Collection shapes = ( Collection ) iterator.next();
            cleanup( shapes );
        }
        objectMap.clear();
    }

    /**
     * Removes all shapes of this object.
     * 
     * @param object
     *            the object to remove all shapes from.
     */
    public void remove( final AbstractObject object )
    {
        Collection shapes = getShapes( object );
        if( shapes != null )
        {
            // The mapping is kept while any locked shape remains in the set, because cleanup
            // reports true only for an empty set.
            if( cleanup( shapes ))
            {
                objectMap.remove( object );
            }
        }
    }

    /**
     * Checks all shapes of the object for setted user data.
     */
    public void testShapes( final AbstractObject object )
    {
        Collection shapes = getShapes( object );
        if( shapes != null )
        {
            Iterator iterator = shapes.iterator();
            while( iterator.hasNext())
            {
                Shape3D shape = ( Shape3D ) iterator.next();
                // Shapes prepared through setCapabilities carry an identifier as user data, so a
                // null here marks a shape registered without it.
                if( shape.getUserData() == null )
                {
                    log.debug( "object(" + object + object.hashCode() + ") shape (" + shape
                            + ") without appropriate user data." );
                }
            }
        }
    }

    /**
     * Checks all shapes for the user data.
     */
    public void testShapes()
    {
        Iterator iterator = objectMap.keySet().iterator();
        while( iterator.hasNext())
        {
            testShapes(( AbstractObject ) iterator.next());
        }
    }

    /**
     * Performs costy checks on the shape.
     * 
     * @param shape
     *            the shape to check.
     */
    public boolean checkShape( final Shape3D shape )
    {
        // This is costly: each geometry is checked with pairwise vertex loops.
        Enumeration enumeration = shape.getAllGeometries();
        boolean isOk = true;
        while( enumeration.hasMoreElements())
        {
            try
            {
                GeometryArray geometry = ( GeometryArray ) enumeration.nextElement();
                // The non-short-circuit &= makes every geometry run its checks and log its errors,
                // even after an earlier one failed.
                isOk &= checkGeometry( geometry );
            }
            catch( ClassCastException exception )
            {
                // A geometry that is not a GeometryArray is reported but does not change the
                // result.
                ExceptionHandler.handleException( exception, ExceptionHandler.SILENT_IN_DEBUG, this );
            }
        }
        return isOk;
    }

    /**
     * Checks the geometry array for some common errors, like in strip setups, or fan setups.
     * 
     * @param geometry
     *            the geometry array to check.
     * @return <code>true</code> if the geometry is within some range.
     */
    public boolean checkGeometry( final GeometryArray geometry )
    {
        final boolean isOk;
        // A null geometry counts as valid.
        if( geometry == null )
        {
            isOk = true;
        }
        else
        {
            // Texturing is checked first, and the single & lets the shape-specific check still run
            // and log when texturing failed.
            boolean isTextureOk = checkTexturing( geometry );
            
            if( geometry instanceof TriangleFanArray )
            {
                isOk = isTextureOk & checkGeometry(( TriangleFanArray ) geometry );
            }
            else if( geometry instanceof TriangleStripArray )
            {
                isOk = isTextureOk & checkGeometry(( TriangleStripArray ) geometry );
            }
            else if( geometry instanceof TriangleArray )
            {
                isOk = isTextureOk & checkGeometry(( TriangleArray ) geometry );
            }
            else if( geometry instanceof LineArray )
            {
                isOk = isTextureOk & checkGeometry(( LineArray ) geometry );
            }
            else if( geometry instanceof QuadArray )
            {
                isOk = isTextureOk & checkGeometry(( QuadArray ) geometry );
            }
            else
            {
                isOk = isTextureOk;
            }
        }
        return isOk;
    }

    /**
     * Evaluates a triangle strip for some common errors.
     * 
     * @param geometry
     *            the geometry.
     * @return <code>true</code> if the strip is within some range.
     */
    public boolean checkGeometry( final TriangleStripArray geometry )
    {
        boolean isOk = true;
        Point3f p0 = new Point3f(), p1 = new Point3f(), p2 = new Point3f();
        int[] strips = new int[ geometry.getNumStrips()];
        geometry.getStripVertexCounts( strips );

        // end accumulates the strip lengths. For example, counts {4, 3} give strip 0 on vertices 0
        // to 3, checked at 0 and 1, and strip 1 on vertices 4 to 6, checked at 4.
        int offset = 0;
        int end = 0;
        for( int j = 0; j < strips.length; j++ )
        {
            offset = end;
            end = offset + strips[j];
            // A strip shorter than three vertices yields no triangle and is not checked.
            for( int i = offset; i < end - 2; i++ )
            {
                geometry.getCoordinate( i, p0 );
                geometry.getCoordinate( i + 1, p1 );
                geometry.getCoordinate( i + 2, p2 );
                p1.sub( p0 );
                p2.sub( p0 );
                float angle = new Vector3f( p1 ).angle( new Vector3f( p2 ));
                // The angle between the two edges leaving p0 is near 0 or near pi when the three
                // vertices are collinear, and NaN when two of them coincide.
                if( Float.isNaN( angle ) || angle < 1.0E-5f || angle > Math.PI - 1.0E-5f )
                {
                    log.error( "degenerated strip triangle " + angle );
                    log.error( "index: " + i + "(strip start:" + offset + "; strip end:"
                            + ( end - 1 ) + ")" );
                    // p1 and p2 were overwritten by sub, so they are re-read before logging; p0 is
                    // unchanged.
                    geometry.getCoordinate( i + 1, p1 );
                    geometry.getCoordinate( i + 2, p2 );
                    log.error( p0 );
                    log.error( p1 );
                    log.error( p2 );
                    isOk = false;
                }
            }
        }
        return isOk;
    }

    public boolean checkGeometry( final QuadArray geometry )
    {
        boolean isOk = true;

        return isOk;
    }

    /**
     * Evaluates a triangle array for some common errors.
     * 
     * @param geometry
     *            the triangle array.
     * @return <code>true</code> if the array is within some range.
     */
    public boolean checkGeometry( final TriangleArray geometry )
    {
        boolean isOk = true;
        Point3f p0 = new Point3f(), p1 = new Point3f(), p2 = new Point3f();
        // The loop steps one whole triangle at a time. With 7 vertices it checks triangles at 0
        // and 3, and the trailing vertex is ignored.
        for( int i = 0; i < geometry.getVertexCount() - 2; i += 3 )
        {
            geometry.getCoordinate( i, p0 );
            geometry.getCoordinate( i + 1, p1 );
            geometry.getCoordinate( i + 2, p2 );
            p1.sub( p0 );
            p2.sub( p0 );
            float angle = new Vector3f( p1 ).angle( new Vector3f( p2 ));
            if( Float.isNaN( angle ) || angle < 1.0E-5f || angle > Math.PI - 1.0E-5f )
            {
                log.error( "degenerated triangle" );
                log.error( "index: " + i );
                // p1 and p2 hold edge vectors after sub, so the original points are reloaded for
                // the log.
                geometry.getCoordinate( i + 1, p1 );
                geometry.getCoordinate( i + 2, p2 );
                log.error( p0 );
                log.error( p1 );
                log.error( p2 );
                isOk = false;
            }
        }
        return isOk;
    }

    /**
     * Checks a line array for some common errors.
     * 
     * @param geometry
     *            the line array.
     * @return <code>true</code> if the array is within some range.
     */
    public boolean checkGeometry( final LineArray geometry )
    {
        Point3f point = new Point3f();
        for( int i = 0; i < geometry.getVertexCount(); i++ )
        {
            geometry.getCoordinate( i, point );
            // A vertex exactly at the origin is treated as suspicious, and the check stops at the
            // first one.
            if( point.x == 0 && point.y == 0 && point.z == 0 )
            {
                log.error( "suspicious point at " + i + "(" + geometry.getVertexCount() + ")" );
                log.error( geometry );
                return false;
            }
        }
        return true;
    }

    /**
     * Checks a fan array for some common errors.
     * 
     * @param geometry
     *            the fan array.
     * @return <code>true</code> if the array is within some range.
     */
    public boolean checkGeometry( final TriangleFanArray geometry )
    {
        boolean isOk = true;
        Point3f p0 = new Point3f(), p1 = new Point3f(), p2 = new Point3f();
        // The whole array is treated as a single fan, and every vertex pair is compared within
        // 1e-3.
        for( int i = 0; i < geometry.getVertexCount(); i++ )
        {
            geometry.getCoordinate( i, p0 );
            for( int j = i + 1; j < geometry.getVertexCount(); j++ )
            {
                geometry.getCoordinate( j, p1 );
                if( p1.epsilonEquals( p0, 1.0e-3f ))
                {
                    // A repeat is allowed only between the first vertex and another one or between
                    // some vertex and the last one. This allows a fan that closes on its start.
                    if( i != 0 && j != geometry.getVertexCount() - 1 )
                    {
                        log.error( "error in " + geometry );
                        log.error( "point " + i + " and " + j + " identical" );
                        log.error( "i: " + p0 );
                        log.error( "j: " + p1 );
                        isOk = false;
                    }
                }
            }
        }
        // Vertex 0 is the hub, and each triangle is formed with the consecutive pair i, i+1.
        geometry.getCoordinate( 0, p0 );
        for( int i = 1; i < geometry.getVertexCount() - 1; i++ )
        {
            geometry.getCoordinate( i, p1 );
            geometry.getCoordinate( i + 1, p2 );
            p1.sub( p0 );
            p2.sub( p0 );
            float angle = new Vector3f( p1 ).angle( new Vector3f( p2 ));
            if( Float.isNaN( angle ) || angle < 1.0E-5f || angle > Math.PI - 1.0E-5f )
            {
                log.error( "degenerated fan triangle" );
                log.error( "index: " + i );
                isOk = false;
            }
        }
        return isOk;
    }

    /**
     * Evaluates the textures coordinates setupt to the array.
     * 
     * @param geometry
     *            the geometry array to evaluate.
     * @return <code>true</code> if some validation tests passed as valid.
     */
    public boolean checkTexturing( final GeometryArray geometry )
    {
        boolean isOk = true;
        // Only arrays with 2D texture coordinates are checked, and only texture coordinate set 0
        // is read.
        if(( geometry.getVertexFormat() & GeometryArray.TEXTURE_COORDINATE_2 ) != 0 )
        {
            Point3f point1 = new Point3f(), point2 = new Point3f();
            TexCoord2f texture1 = new TexCoord2f(), texture2 = new TexCoord2f();

            for( int i = 0; i < geometry.getVertexCount(); i++ )
            {
                geometry.getCoordinate( i, point1 );
                geometry.getTextureCoordinate( 0, i, texture1 );
                // An s coordinate outside [0, 1] is reported.
                if( texture1.x < 0 || texture1.x > 1 )
                {
                    log.error( "texture coordinate out of scope " + texture1 );
                    isOk = false;
                }
                // Vertices at the same position within 1e-3 must share texture coordinates within
                // 1e-3. With n vertices this compares n(n-1)/2 pairs, about 500,000 for 1000.
                for( int j = i + 1; j < geometry.getVertexCount(); j++ )
                {
                    geometry.getCoordinate( j, point2 );
                    if( point2.epsilonEquals( point1, 1.0e-3f ))
                    {
                        geometry.getTextureCoordinate( 0, j, texture2 );
                        if( !texture1.epsilonEquals( texture2, 1.0e-3f ))
                        {
                            log.error( "texture coordinate check failed " + i + " " + j );
                            log.error( point1.toString() + " " + texture1 );
                            log.error( point2.toString() + " " + texture2 );
                            isOk = false;
                        }
                    }
                }
            }
        }
        return ( isOk );
    }

    /**
     * Cleansup all shapes in the collection.
     * 
     * @param shapes
     *            the shapes to cleanup.
     * @return <code>true</code> if this shape has cleared.
     */
    private boolean cleanup( final Collection shapes )
    {
        Iterator iterator = shapes.iterator();
        while( iterator.hasNext())
        {
            Shape3D shape = ( Shape3D ) iterator.next();
            // Locked shapes stay in the collection untouched, so the result is false while any of
            // them remains.
            if( !lockedShapes.contains( shape ))
            {
                try
                {
                    // set the apperance to null to remove all from RenderBins and so on...
                    if( shape.getCapability( Shape3D.ALLOW_APPEARANCE_WRITE ))
                    {
                        shape.setAppearance( null );
                    }
                }
                catch( CapabilityNotSetException exception )
                {
                    ExceptionHandler.handleException( exception, ExceptionHandler.SILENT_IN_DEBUG, this );
                }
                catch( Exception exception )
                {
                    ExceptionHandler.handleException( exception, ExceptionHandler.SILENT_IN_RELEASE, this );
                }
                // User data is dropped so the shape no longer refers back to its identifier.
                shape.setUserData( null );
                // the collection may already have been modified elsewhere; restart iteration then
                try
                {
                    iterator.remove();
                }
                catch( ConcurrentModificationException exception )
                {
                    ExceptionHandler.handleException( exception, ExceptionHandler.SILENT_IN_RELEASE, this );
                    shapes.remove( shape );
                    iterator = shapes.iterator();
                }
            }
        }
        // An empty collection tells the caller it may drop the object's mapping.
        return shapes.isEmpty();
    }

    /**
     * Sets the needed capabilities for the shape.
     * 
     * @param shape
     *            the shape.
     * @param identifier
     *            an identifier just to mark the shape with something.
     */
    public static void setCapabilities( final Shape3D shape, final Object identifier )
    {
        // The identifier becomes user data, which testShapes expects on every registered shape.
        shape.setUserData( identifier );
        // capabilities needed for appearance updates
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_READ );
        shape.setCapability( Shape3D.ALLOW_APPEARANCE_WRITE );
        shape.setCapability( Shape3D.ALLOW_BOUNDS_READ );
        try
        {
            // picking capabilities
            PickTool.setCapabilities( shape, PickTool.INTERSECT_FULL );
        }
        catch( Exception exception )
        {
            // A picking setup failure is reported and not passed on, so the shape stays usable
            // without picking.
            ExceptionHandler.handleException( exception, ExceptionHandler.SILENT_IN_DEBUG );
        }
    }

}
