/*
 * Finds the path from visited objects down to a search object through getAllObjects, collecting
 * the search object followed by each ancestor on the way back up, deepest first. In SEARCH_FIRST
 * mode a subtree stops at its first hit, while in SEARCH_ALL mode every branch is searched and
 * each ancestor on any path is added. Objects whose class is among the filter classes are skipped
 * together with their subtrees. The last direct parent found is cached, so the multi-search
 * localize methods can skip a search object that is a child of that parent.
 */
package org.renberio.viewer.objects.visitors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.ObjectManager;

public final class ObjectLocalizer extends AbstractVisitor {
    /**
     * Results accumulate across calls and are never cleared here; callers replace the collection
     * through setObjects.
     */
    private Collection objects = new ArrayList();
    private AbstractObject searchObject;
    private int searchMode = SEARCH_ALL;
    private Collection filterClasses = null;
    /**
     * Set when a direct parent of the search object is found, and read by the two multi-search
     * localize methods to skip repeat searches.
     */
    private HashSet cachedObjectsChildren = null;
    private AbstractObject cachedObject = null;
    public final static int SEARCH_FIRST = 1;
    public final static int SEARCH_ALL = 2;

    public void setSearchObject(AbstractObject _searchObject) {
        this.searchObject = _searchObject;
    }
    public void setSearchMode(int _searchMode) {
        this.searchMode = _searchMode;
    }
    public void setObjects(Collection _objects) {
        this.objects = _objects;
    }
    public Collection getObjects() {
        return this.objects;
    }
    /**
     * Tests if an object is child of another object
     *
     * @param ro Object to investigate.
     */
    public void visit(AbstractObject ro) {
        localize(ro);
    }
    public final boolean localize(AbstractObject ro) {
        boolean ok = false;
        // A filtered class ends the search at this object, so nothing below it is found.
        if (filterClasses != null && filterClasses.contains(ro.getClass())) {
            return ok;
        }
        if (ro != this.searchObject) {
            HashSet children = new HashSet(20);
            ro.getAllObjects(children);
            // Direct parent found: it is cached together with its children for the multi-search
            // methods.
            if (children.contains(this.searchObject)) {
                this.cachedObject = ro;
                this.cachedObjectsChildren = children;
                ok = true;
            } else {
                // Children come from a HashSet, so in SEARCH_FIRST mode no fixed order decides
                // which matching branch is taken.
                Iterator i = children.iterator();
                if (searchMode == SEARCH_ALL) {
                    while(i.hasNext()) {
                        ok |= localize((AbstractObject)i.next());
                    }
                } else {
                    while(! ok && i.hasNext()) {
                        ok = localize((AbstractObject)i.next());
                    }
                }
            }
            if (ok) {
                // On the way back up, the search object is added once and then each ancestor,
                // deepest first.
                if (! objects.contains(searchObject)) {
                    objects.add(searchObject);
                }
                objects.add(ro);
            }
        } else {
            // Visiting the search object itself counts as found.
            ok = true;
            objects.add(searchObject);
        }
        return ok;
    }
    /**
     * a collection might get filtered.
     */
    public void localize(Collection objectList) {
        boolean ok = false;
        if (filterClasses != null) {
            ObjectManager.filter(objectList, filterClasses);
        }
        Iterator i = objectList.iterator();
        if (searchMode == SEARCH_ALL) {
            while(i.hasNext()) {
                localize((AbstractObject)i.next());
            }
        } else {
            while(! ok && i.hasNext()) {
                ok = localize((AbstractObject)i.next());
            }
        }
    }
    /**
     * The objectList param gets filtered.
     */
    public void localize(Collection searchObjects, Collection objectList) {
        if (filterClasses != null) {
            ObjectManager.filter(objectList, filterClasses);
        }
        Iterator i = searchObjects.iterator();
        while(i.hasNext()) {
            setSearchObject((AbstractObject)i.next());
            // A search object that is a child of the cached parent gets no search; otherwise the
            // cache is dropped and a fresh search runs.
            if (this.cachedObject != null) {
                if (! cachedObjectsChildren.contains(searchObject)) {
                    this.cachedObject = null;
                    this.cachedObjectsChildren = null;
                    localize(objectList);
                }
            } else {
                localize(objectList);
            }
        }
    }
    /**
     * Localizes each of the search objects below the given object.
     */
    public void localize(Collection searchObjects, AbstractObject objectList) {
        Iterator i = searchObjects.iterator();
        while(i.hasNext()) {
            setSearchObject((AbstractObject)i.next());
            if (this.cachedObject != null) {
                if (! cachedObjectsChildren.contains(searchObject)) {
                        this.cachedObject = null;
                    this.cachedObjectsChildren = null;
                    localize(objectList);
                }
            } else {
                localize(objectList);
            }
        }
    }
    /**
     * Searches the same object once per search object, without using the parent cache.
     */
    public void visit(AbstractObject ro, Collection objects) {
        Iterator i = objects.iterator();
        while(i.hasNext()) {
            setSearchObject((AbstractObject)i.next());
            visit(ro);
        }
    }
    public void setFilterClasses(Collection _filterClasses) {
        this.filterClasses = _filterClasses;
    }
}
