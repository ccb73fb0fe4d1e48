/*
 * Answers scalar, color and gradient queries at a point from the nearest atom volume found near
 * that point. Each query places a probe sphere of radius 2 at the point and collects the candidate
 * volumes it overlaps from the subspace. It then picks the candidate with the smallest computed
 * distance. The probe sphere and candidate set are shared fields that every query overwrites. Call
 * setSubspace before addAtoms, since atoms go straight into the subspace.
 */
package org.renberio.viewer.visualization;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.vecmath.Color3f;
import javax.vecmath.Color4f;
import javax.vecmath.Tuple3f;
import javax.vecmath.Vector3f;

import org.renberio.viewer.bioatlas.objects.Atom;

public class AtomDistanceProperty
    implements ScalarProperty, ColorProperty, GradientProperty
{
    /**
     * Only collectVolumes changes these counters: a hit when the probe fits inside the cached
     * subspace, a miss otherwise, and filled whenever a subspace was stored.
     */
    public int cacheHits   = 0;
    public int cacheMisses = 0;
    public int cacheFilled = 0;

    protected Subspace subspace = null;

    protected Sphere sphere = new Sphere();
    protected Collection volumes = new HashSet();
    private Color4f color = null;

    /* Subspace of previous computation. Only if the current volume
     * lies completely within this one may we re-use the candidate
     * set.
     */
    private Subspace cachedSubspace = null;

    public void setSubspace(Subspace s) {
	// The cache is dropped because it points into the previous subspace.
	subspace = s;
	cachedSubspace = null;
    }

    public float getValue(Tuple3f vector) {
	Volume closestVolume = computeClosestVolume(vector, 2f);
	if (closestVolume != null) {
	    Atom atom = ((AtomVolume) closestVolume).getAtom();
	    Vector3f distance = new Vector3f(atom.getCoordinate());
	    distance.sub(vector);
	    float dist = distance.length();
	    // Result is the surface distance, negative inside the atom; a point 3 from a centre with
	    // radius 1.5 gives 1.5.
	    dist -= atom.getVanDerWaalsRadius();
	    return dist;
	}

	// No candidate near the point, so the value reads as infinitely far.
	return Float.MAX_VALUE;
    }

    public Color4f getColor(Tuple3f vector) {
	Volume closestVolume = computeClosestVolume(vector, 2f);
	if (closestVolume != null) {
	    Color3f color3 = ((AtomVolume) closestVolume).getAtom().getColor();
	    return new Color4f(color3.x, color3.y, color3.z, 1f);
	}

	return new Color4f();
    }

    public Vector3f getGradient(Tuple3f vector) {
	Volume closestVolume = computeClosestVolume(vector, 2f);
	if (closestVolume != null) {
	    // Points from the atom centre to the query point and is not normalised.
	    Vector3f result = new Vector3f(vector);
	    result.sub(((AtomVolume) closestVolume).getAtom().getCoordinate());
	    return result;
	}

	return new Vector3f();
    }

    public void addAtoms(Collection atoms) {
	for (Iterator i = atoms.iterator(); i.hasNext(); ) {
	    Atom atom = (Atom) i.next();
	    // An offset of 0 makes the volume radius exactly the template van der Waals radius.
	    AtomVolume volume = new AtomVolume(atom, 0f);
	    subspace.addElement(volume);
	}
    }

    public void computeSubdivision() {
	subspace.subdivide(7);
    }

    protected boolean isCached(Volume volume) {
	return false;
    }
    
    protected void collectVolumes(Volume volume) {
	boolean useCache = false;
	if ((cachedSubspace != null) &&
	    (cachedSubspace.getVolume().includes(volume)))
	{
	    cacheHits++;
	    volumes.clear();
	    // Searches only within the cached subspace, which is replaced when the search returns a
	    // narrower one.
	    Subspace possibleSmaller =
		cachedSubspace.collectCandidates(volume, volumes);
	    if (possibleSmaller != null) {
		cachedSubspace = possibleSmaller;
		cacheFilled++;
	    }
	    useCache = true;
	}
	if (! useCache) {
	    volumes.clear();
	    // A null result leaves the cache empty, so the next query misses as well.
	    cachedSubspace = subspace.collectCandidates(volume, volumes);
	    if (cachedSubspace != null) {
		cacheFilled++;
	    }
	    cacheMisses++;
	}
    }

    protected Volume computeClosestVolume(Tuple3f location, float probe) {
	sphere.setCoordinate(location);
	sphere.setRadius(probe);
	collectVolumes(sphere);
	return computeClosestVolume(location);
    }

    protected final Volume computeClosestVolume(Tuple3f location) {
	return computeClosestVolume(location, volumes);
    }
    protected final Volume computeClosestVolume(Tuple3f location,
						Collection c)
    {
	float min = Float.MAX_VALUE;
	float dist = 0f;
	Volume closestVolume = null;
	Volume volume;
	for (Iterator i = c.iterator(); i.hasNext(); ) {
	    volume = (Volume) i.next();
	    dist = volume.computeDistance(location);
	    // Strict comparison keeps the first of equal distances in iteration order; an empty
	    // collection yields null.
	    if (dist < min) {
		min = dist;
		closestVolume = volume;
	    }
	}

	return closestVolume;
    }

    public Subspace getSubspace() {
	return subspace;
    }
}
