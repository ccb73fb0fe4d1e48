package org.renberio.viewer.visualization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.vecmath.Point3f;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

import org.renberio.viewer.objects.Computation;

/**
 * this class generates Isosurfaces
 **/
public class MarchingCube implements Computation {
  
//*******************************************************************
// fields
//*******************************************************************
    
/** a collection of <code>Triangle</code>s */
    private Collection triangles = null;
    
/** the points */
    private Collection points = null;
    
/** progress counter indicator */
    private transient int i = 0;

/** j index */
    private transient int j;
    
/** k index */
    private transient int k;

/** number of subdivisions */
    private transient int subdivisions;

    /**
     * This is set by cancel but checked only in the outer loop, so cancelling takes effect after
     * the current x layer.
     */
    private transient boolean isCanceled = false;
    
    private transient boolean isVerbose = false;
    
  //*******************************************************************
  // creators
  //*******************************************************************
        
/** simple constructor using default initializations */
    public MarchingCube() {
    }
    
    //*******************************************************************
    // public methods
    //*******************************************************************
    
/**
 * retuen thecollection of <code>Triangle</code>s
 * @return a collecion of <code>Triangle</code>s
 */
    public Collection getTriangles() {
        return triangles;
    }
    
/**
 * creates triangles that describes a continuous surface.
 * The isolevel describes the isovectors that is computed from a <code>property</code>
 * @param origin the origin of this volume
 * @param size the size of this volume
 * @param isolevel the isosurface value
 * @param subdivisions the number of subdivisions
 * @param property the property used for computing isovectors
 * @param filterProperty the object that is used to filter cube levels
 */
    public void createSurface(Tuple3f origin, Tuple3f size, float isolevel, int subdivisions, ScalarProperty property, FilterProperty filterProperty) {
        this.subdivisions = subdivisions;
        isCanceled = false;
        triangles = new HashSet();
        points = new HashSet();
        
        // each side has <subdivisions + 1> cubes
        Vector3f cubeSize = new Vector3f(size);
        // Each side has subdivisions + 1 cubes and subdivisions + 2 grid nodes. For example,
        // subdivisions = 3 gives 4 cubes of size / 4 and 5 nodes per axis.
        cubeSize.scale( 1.0f/(subdivisions+1) );
        Point3f cubeOrigin = new Point3f();
        
        Cube cube = new Cube();
        cube.setSize(cubeSize);
        cube.setThreshold(isolevel);
        
        cubeOrigin.x = origin.x;
        SampleManager sampleManager = cube.getSampleManager();
        PointManager pointManager = cube.getPointManager();
        
        // The capacity is the number of grid nodes per axis.
        sampleManager.setCapacity(subdivisions + 2);
        pointManager.setCapacity(subdivisions + 2);
        // From here on, subdivisions holds the number of cubes per side. getProgress uses it as
        // the denominator.
        subdivisions++;
        for (i = 0; i < subdivisions && !isCanceled; i++) {
            cubeOrigin.y = origin.y;
            for (j = 0; j < subdivisions; j++) {
                cubeOrigin.z = origin.z;
                for (k = 0; k < subdivisions; k++) {
                    // One Cube is reused for every cell. The loop order, z innermost and x
                    // outermost, must match the neighbour sharing that Cube relies on.
                    cube.setOrigin(cubeOrigin);
                    // give a numeric name that is used for managing
                    // cube continuity
                    cube.setId(i, j, k);
                    // read the values around the sides
                    cube.sample(property);
                    // create triangle indicator
                    cube.computeCaseIndex();
                    // add the triangles to the triangle vector
                    cube.addTriangles(triangles, filterProperty);
                    cubeOrigin.z += cubeSize.z;
                    // delete old tables                    
                    sampleManager.clear(i,j,k);
                }
                cubeOrigin.y += cubeSize.y;
                
            }
            // A whole x layer is finished here, so its samples are released. Points are released
            // one layer later, because the next layer still shares them.
            cubeOrigin.x += cubeSize.x;
            // delete old tables                    
            sampleManager.clear(i);
            // points of the previous layer are still shared with the current one
            pointManager.clear(i-1);
        }

        // initiate ending - important
        i = -1;

        // Both managers are cleared once the grid is finished.
        cube.getSampleManager().clear();
        cube.getPointManager().clear();
        
        // we finnished with computing
        
        // do point optimizations
        collectPoints();
        
        // This step depends on collectPoints having filled points. Coordinates are snapped to a
        // 0.01 grid before merging.
        pointCollapse(100);

        // Points within 0.2 on every axis are merged.
        identifyPoints(0.2f);
        
        // This must run after identifyPoints, because merging points is what produces collapsed
        // triangles.
        removeCollapsedTriangles();
    }

    public void smoothNormals(int times) {
        Iterator iterator = points.iterator();
        for (int t = 0; t < times; t++) {
            iterator = points.iterator();
            while(iterator.hasNext()) {
                Point point = (Point) iterator.next();
                Vector3f normal = point.computeAvarageNormal();
                // A point whose triangle normals cancel out gets a NaN vector from normalize. Such
                // points keep their previous normal.
                if ( !Float.isNaN( normal.lengthSquared() ) )
                    point.setNormal( normal );
            }
        }
    }
    
    public void smoothColor(int times) {
        Iterator iterator = points.iterator();
        for (int i = 0; i < times; i++) {
            iterator = points.iterator();
            while(iterator.hasNext()) {
                Point point = (Point) iterator.next();
                point.setColor( point.computeAvarageColor() );
            }
        }
    }
    
    public void computeDefaultNormals() {
        Iterator iterator = triangles.iterator();
        while(iterator.hasNext()) {
            Triangle triangle = (Triangle) iterator.next();
            // Every triangle contributes before any normal is normalized. Normalizing inside this
            // first loop would normalize partial sums.
            Vector3f normal = triangle.computeOrthogonal();
            triangle.modifyNormals( normal );
        }
        
        iterator = triangles.iterator();
        while(iterator.hasNext()) {
            Triangle triangle = (Triangle) iterator.next();
            triangle.normalizeNormals();
        }
    }
    
    public void mapColors(ColorProperty colorProperty) {
        Iterator iterator = points.iterator();
        while(iterator.hasNext()) {
            Point point = (Point) iterator.next();
            point.setColor(colorProperty.getColor(point.getCoordinate()));
        }
    }

    public void mapGradient(GradientProperty gradientProperty) {
        Iterator iterator = points.iterator();
        while(iterator.hasNext()) {
            Point point = (Point) iterator.next();
            point.setNormal(gradientProperty.getGradient(new Vector3f(point.getCoordinate())));
            point.getNormal().normalize();
        }
    }
    
    /**
     * points is a HashSet and Point keeps identity equality, so a Point shared by several
     * triangles is added only once.
     */
    private void collectPoints() {
        Iterator iterator = triangles.iterator();
        while(iterator.hasNext()) {
            Triangle triangle = (Triangle) iterator.next();
            points.add(triangle.getPoints()[0]);
            points.add(triangle.getPoints()[1]);
            points.add(triangle.getPoints()[2]);
        }
    }
    
    //*******************************************************************
    // implements org.renberio.viewer.objects.Computation
    //*******************************************************************
    public int getProgress() {
        if ( hasFinished() ) return 100;
        if ( subdivisions > 0 ) {
            // For example, 10 cubes per side and i = 3 give 30.
            return 100 * i / subdivisions;
        }
        return 0;
    }

    public boolean canCancel() {
        return true;
    }
    
    public void cancel() {
        isCanceled = true;
    }

    public String getDescription() {
        return "Computing surface...";
    }
    
    public boolean hasFinished() {
        if ( i == -1) return true;
        else return false;
    }
    
    public void pointCollapse(int precision) {
        Iterator iterator = points.iterator();
        while(iterator.hasNext()) {
            Point point = (Point) iterator.next();
            point.collapse(precision);
        }
    }
    
    public void removeCollapsedTriangles() {
        Iterator iterator = triangles.iterator();
        while(iterator.hasNext()) {
            Triangle triangle = (Triangle) iterator.next();
            if ( triangle.isCollapsed() ) {
                iterator.remove();
            }
        }
    }
    
    public void identifyPoints(float epsilon) {
        ArrayList points = new ArrayList(this.points);
        Point point0;
        Point point1;
        // The point listed first survives, and each later match is replaced by it in its triangles
        // and removed from both collections.
        for (int i = 0; i < points.size(); i++) {
            point0 = (Point) points.get(i);
            for (int j = i + 1; j < points.size(); j++) {
                point1 = (Point) points.get(j);
                if ( point0.isIdentical(point1, epsilon) ) {
                    point1.replaceBy(point0);
                    points.remove(point1);
                    this.points.remove(point1);
                    // the next point has moved into index j
                    j--;
                }
            }
        }
    }
    
}
