package org.renberio.viewer.visualization;

import java.util.Collection;

import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

/**
 * This class represents a triangulate cube that contains a surface.
 *
 * <p>This classes holds a triangulated cube that is represented as
 * array "values" with current property values. Also a <code>caseIndex</code>
 * is provided to access the acurate list "cases" of edges that intersect with the surface
 * that is defined by a threshold applied to the property values.
 *
 * <p>The intersection points of all edges are computed by simple linear
 * interpolation. <code>Cube</code> uses instances of class
 * <code>Sample</code> and <code>Point</code> that can shared between several
 * cubes instances. The management is done by <code>SampleManager</code> or
 * <code>PointManager</code> respectively. For each vertex of the cubes a test
 * check is performed if the vertex is already computed, if the case redirect a
 * link to the instance previously created. In order to perform this test, a
 * mask id must be assigned to the cube. This indices must ascending order.
 * The order should occur in following sequence: z, y, x. So each cube belong to
 * to mask with 3 adjacent cubes, the previous based on: x-1, y-1, z-1,
 * and based on the current: x, y, z, and the cube itself. The mask can described
 * like this:
 * [(x-1, y-1), (x  , y-1)]
 * [(x-1, y  ), (x  , y  )]
 * The same pattern applies to z+1 or z-1 index.
 */

public final class Cube {
    
   //*****************************************************************
    // public fields
    //*****************************************************************
    
/** number of valid sample links */
    public int hit = 0;
    
/** number of missed sample links */
    public int miss = 0;
    
/** number of valid point links */
    public int pointHit = 0;
    
/** number of missed point links */
    public int pointMiss = 0;
    
    //*****************************************************************
    // private fields
    //*****************************************************************
    
/** mask id */
    private int idI = -1;
    
/** mask id */
    private int idJ = -1;
    
/** mask id */
    private int idK = -1;
    
/** origin corner of the cube */
    private Point3f origin = new Point3f();
    
/** size in x,y,z */
    private Vector3f size = new Vector3f(1.0f, 1.0f, 1.0f);
    
/** the current property value for each coordinate */
    private float[] values = new float[8];
    
/** the case index */
    private int caseIndex = 0;
    
/** this threshold stand for the surface */
    private float threshold = 0.5f;
    
/** management instance for shared samples */
    private SampleManager sampleManager = new SampleManager();
    
/** this manager holds all computed point */
    private PointManager pointManager = new PointManager();
    
    //*****************************************************************
    // public constructors
    //*****************************************************************
    
/**
 * creates a new <code>Cube</code>
 */
    public Cube() {
        // empty
    }
    
    //*****************************************************************
    // public methods
    //*****************************************************************
    
/**
 * sets the <code>threshold</code> that divides the property that is used
 * to compute the surface
 * @param threshold a value representing the surface
 */
    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }
    
/**
 * sets the origin corner for this cube
 * @param origin the new <code>Tuple3f</code>
 */
    public void setOrigin(Tuple3f origin) {
        this.origin.set(origin);
    }
    
/**
 * sets the size of this cube
 * @param size a new <code>Tuple3f</code>
 */
    public void setSize(Tuple3f size) {
        this.size.set(size);
    }
    
/**
 * sets the mask id for use of link management
 * @param idI mask id x index
 * @param idJ mask id y index
 * @param idK mask id z index
 */
    public final void setId(int idI, int idJ, int idK) {
        this.idI = idI;
        this.idJ = idJ;
        this.idK = idK;
    }
    
/**
 * returns the instance that manages the <code>Sample</code> links
 * of this cube
 * @return a <code>SampleManager</code> instance for this cube
 */
    public final SampleManager getSampleManager() {
        return sampleManager;
    }
    
/**
 * returns instance manages the <code>Point</code> links
 * of this cube
 * @return a <code>PointManager</code> instance for this cube
 */
    public final PointManager getPointManager() {
        return pointManager;
    }
    
/**
 * perform samples of a given <code>ScalarProperty</code>
 * @param property the property to sample
 */
    public final void sample(ScalarProperty property) {
        // Corner i uses bit 0 for x, bit 1 for y and bit 2 for z, both for the grid index and for
        // the position. For example, i = 5 is (idI+1, idJ, idK+1). The comparisons in
        // computeCaseIndex rely on this same order.
        for (int i = 0; i < 8; i++) {
        Sample sample;

// ********** begin - optimization *********************************

            // Determine the grid indices of the current corner
            int x = ((i & 1) == 0) ? idI : idI+1;
            int y = ((i & 2) == 0) ? idJ : idJ+1;
            int z = ((i & 4) == 0) ? idK : idK+1;
            
            // the last corner is never shared with a previously
            // processed cube, so it is always computed
            if (i != 7) {
                // Samples are keyed by grid node, not by cube, so a neighbour that already sampled
                // this node hands back its Sample. That only works if setId was called with this
                // cube's grid indices.
                sample = sampleManager.getSample(x, y, z);
            } else {
                sample = null;
                // This decrement cancels the miss++ below, so corner 7 is counted as neither a hit
                // nor a miss.
                miss--; // workarround : fix statistics
            }
            
// ********** end - optimization ***********************************
            
            if (sample == null) {
                sample = new Sample();
                sample.setScalarValue( property.getValue( computeSamplePoint(i) ) );
                // Registering the new Sample lets later cubes that share this grid node reuse the
                // value instead of evaluating the property again.
                sampleManager.addSample(x, y, z, sample);
                miss++;
            } else {
                hit++;
            }
            values[i] = sample.getScalarValue();
        }
    }

/**
 * creates the the case index corresponding to the <code>values</code>
 *
 * <p>Each corner whose value reaches the threshold sets its bit.
 * @return the caseIndex of this cube
 **/
    public final int computeCaseIndex() {
        // The same Cube is reused for every grid cell, so the old bits must be cleared first. Bit
        // i is set when values[i] reaches the threshold, which gives a range of 0 to 255. For
        // example, only corners 0 and 7 at or above the threshold gives 1 + 128 = 129.
        caseIndex = 0;
        if (values[0]  >= threshold) caseIndex |=     1;
        if (values[1]  >= threshold) caseIndex |=     2;
        if (values[2]  >= threshold) caseIndex |=     4;
        if (values[3]  >= threshold) caseIndex |=     8;
        if (values[4]  >= threshold) caseIndex |=    16;
        if (values[5]  >= threshold) caseIndex |=    32;
        if (values[6]  >= threshold) caseIndex |=    64;
        if (values[7]  >= threshold) caseIndex |=   128;
        return caseIndex;
    }
    
/**
 * add triangles computed to an existing <code>Collection</code>.
 * @param triangles a collecion of existing <code>Triangle</code>s
 * @param filterProperty a filter property
 */
    public final void addTriangles(Collection triangles, FilterProperty filterProperty) {
        // retrieve from the precomputed table of triangle-edge-descriptions
        // the description for the current case-index
        int [][] caseCode = org.renberio.viewer.visualization.Cases.caseCodes[caseIndex];
        // This uses the caseIndex from the last computeCaseIndex call, so sample and
        // computeCaseIndex must run first for the current cell. Each entry is one triangle, and
        // addTriangle reads its first three edge codes.
        for (int i = 0; i < caseCode.length; i++) {
            addTriangle(caseCode[i], triangles, filterProperty);
        }
    }
    
    //*****************************************************************
    // private methods
    //*****************************************************************
    
/**
 * returns the case index of this structure
 * @return the <code>caseIndex</code>
 */
    private final int getCaseIndex() {
        return caseIndex;
    }
    
/**
 * computes a point on a given edge of the cube
 * @param edgeCode the edge code that defines the position
 *	of the edge in the cube
 * @return the <code>Point3f</code> describing the computed intersection
 *	point
 */
    private final Point3f getEdgeIntersection(int edgeCode) {
        //do linear interpolation
        
        // decode the two corner indices of the edge
        int firstCorner = (edgeCode >> 3) & 7;
        // Bits 3 to 5 of the edge code give the start corner, and bits 0 to 2 give the axis bit
        // that is OR'd in to get the end corner. For example, 17 (010 001) gives corner 2 to
        // corner 3, an edge along x.
        int secondCorner = firstCorner | (edgeCode & 7);
        return computePoint(firstCorner, secondCorner);
    }
    
/**
 * adds a new triangle to <code>collection</code>
 * @param edgeCodes the edges codes
 * @param triangles the collection where to add
 * @param filterProperty a filter property
 */
    private final void addTriangle(int[] edgeCodes, Collection triangles, FilterProperty filterProperty)
    {
        // Points are looked up or created one by one, and the triangle is kept only if none of
        // them is filtered.
        Triangle triangle = new Triangle();
        boolean filtered = false;
        int i = 0;
        // The loop stops at the first filtered point, so the points after it are never created.
        // Points made before that stay registered in the pointManager.
        while (i < 3 && !filtered) {
            Point point;

// ********** begin - optimization *********************************
            // we should check if one of the edges has been interpolated by 
            // a neighbour cube
            int x = idI;
            int y = idJ;
            int z = idK;
            // The key is the grid node at the edge's start corner plus an axis key, so two cubes
            // that share an edge find the same Point. For example, this cube's y edge from corner
            // 1 and the y edge from corner 0 of cube (idI+1, idJ, idK) both map to (idI+1, idJ,
            // idK, 2).
            int t = edgeCodes[i];
            if ((t & 8) != 0) x++;
            if ((t & 16) != 0) y++;
            if ((t & 32) != 0) z++;
            // For a single axis bit of 1, 2 or 4, masking with 3 gives the distinct keys 1, 2 and
            // 0.
            t &= 3;
            
            point = pointManager.getPoint(x, y, z, t);
// ********** end - optimization ***********************************
            
            if (point == null) {
                point = new Point();
                point.setCoordinate( getEdgeIntersection(edgeCodes[i]) );
                
                pointManager.addPoint(x, y, z, t, point);
                pointMiss++;
            } else {
                pointHit++;
            }
            
            triangle.getPoints()[i] = point;
            
            // If any one vertex is filtered, the whole triangle is discarded.
            filtered |= filterProperty.filter(point.getCoordinate());
            
            i++;
        }
        
        if ( !filtered ) {
            // Back-links are added only for triangles that are kept. Point uses these links to
            // average normals and colours and in replaceBy.
            triangle.getPoints()[0].getTriangles().add(triangle);
            triangle.getPoints()[1].getTriangles().add(triangle);
            triangle.getPoints()[2].getTriangles().add(triangle);
            triangles.add(triangle);
        }
    }
    
/**
 * computes the point between a linear interpolation of the
 * indexed values[i] and values[j]
 * @param i index in values
 * @param j index in values
 * @return the <code>Point3f</code> describing the computed intersection point
 */
    private final Point3f computePoint(int i, int j) {
        Point3f start = computeSamplePoint(i);
        Point3f end = computeSamplePoint(j);
        // The fraction is a = (threshold - values[i]) / (values[j] - values[i]). For example,
        // values of 0.2 and 0.8 with a threshold of 0.5 give a = 0.5, the midpoint of the edge.
        float a = (values[j]-values[i]);
        
        if (a == 0.0f)
        // The cube corners have the same properties. 
        // Generate an intersection point at the half point of the edge. 
            a = 0.5f;
        else 
            a =  (threshold-values[i])/a;
        // The result is start + a * (end - start). A fraction between 0 and 1 stays on the edge.
        end.sub(start);
        end.scale(a);
        start.add(end);
        return start;
    }
    
/**
 * computes a sample point of the cube origin + size
 * @note faster is a precomputation of all cube positions.
 * @param mask the mask index for computing origin + size
 * @return a <code>Point3f</code> describing the computed cube position
 */
    private final Point3f computeSamplePoint(int mask) {
        // The mask bits match the corner numbering used in sample: bit 0 adds size.x, bit 1 adds
        // size.y and bit 2 adds size.z.
        Point3f point = new Point3f(origin);
        if ((mask & 1) != 0 ) point.x += size.x;
        if ((mask & 2) != 0 ) point.y += size.y;
        if ((mask & 4) != 0 ) point.z += size.z;
        return point;
    }
}
