package org.renberio.viewer.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.renberio.viewer.util.Chronometer;
import org.renberio.viewer.util.Log;

/**
 * This class manages the relationship of objects to each other.
 */
public final class ObjectManager {

    /* ////////////////////////////////////////////////////////////////////
     * logging:
     * //////////////////////////////////////////////////////////////////// */

    /**
     * Logger for this object.
     */
    private static final Log log = new Log(ObjectManager.class);


    /**
     * Is the logging re objects/event very verbose.
     */
    private static final boolean isVerbose = false;


    /* ////////////////////////////////////////////////////////////////////
     * downward linking:
     * //////////////////////////////////////////////////////////////////// */

    /**
     * This is the map for keeping track of the downward links to children objects.
     */
    private AssociationManager downAssociationManager;


    /* ////////////////////////////////////////////////////////////////////
     * upward linking:
     * //////////////////////////////////////////////////////////////////// */

    /**
     * This is the map for keeping track of the upward links from child objects to parents.
     */
    private AssociationManager upAssociationManager;


    /* ////////////////////////////////////////////////////////////////////
     * container operations:
     * //////////////////////////////////////////////////////////////////// */

    /**
     * Creates an object manager with empty upward and downward links.
     */
    public ObjectManager() {
        // As register fills them, the up manager maps a child to its parents and the down manager
        // maps a parent to its children.
        downAssociationManager = new AssociationManager();
        upAssociationManager = new AssociationManager();
    }


    /**
     * Get association for the object.
     * 
     * @param object
     *            the object
     * @param objects
     *            the collection receiving the associated (that is, related) objects.
     */
    public void getAssociations( Object object, Collection objects ) {

    	Chronometer.getChronometer( "ObjectManager" ).start();

        // Down associations go in before up associations, into the same collection; whether an
        // object found both ways appears twice depends on the caller's collection.
        downAssociationManager.getAssociations( object, objects );
        upAssociationManager.getAssociations( object, objects );

        Chronometer.getChronometer( "ObjectManager" ).stop("getAssociations( Object, Collection )");
    }



    /**
     * Get association for the object.
     * 
     * @param object
     *            the object
     * @return the collection of object associated (that is, the collection of related objects).
     */
    public Collection getAssociations( Object object ) {

    	Chronometer.getChronometer( "ObjectManager" ).start();

        // A HashSet holds each object once, even when it is reached in both directions.
        Collection associatedSet = new HashSet();
        getAssociations(object, associatedSet );

        Chronometer.getChronometer( "ObjectManager" ).stop("getAssociations( Object )");

        return associatedSet;
    }


    /**
     * Get downward association for the object.
     * 
     * @param object
     *            the object.
     * @param associatedSet
     *            the collection of associated objects
     */
    public void getDownAssociations( Object object, Collection associatedSet ) {

        Chronometer.getChronometer( "ObjectManager" ).start();

        downAssociationManager.getAssociations( object, associatedSet );

        Chronometer.getChronometer( "ObjectManager" ).stop("getDownAssociations( Object, Collection )");
    }


    /**
     * Get downward association for a collection of objects.
     * 
     * @param objects
     *            the object collection.
     * @param associatedObjects
     *            the collection of associated objects
     */
    public void getDownAssociations( Collection objects, Collection associatedObjects ) {

        Chronometer.getChronometer( "ObjectManager" ).start();

        downAssociationManager.getAssociations( objects, associatedObjects );

        Chronometer.getChronometer( "ObjectManager" ).stop("getDownAssociations( Collection, Collection )");
    }


    /**
     * Get upward association for a collection of objects.
     * 
     * @param objects
     *            the object collection.
     * @param associatedObjects
     *            the collection of associated objects
     */
    public void getUpAssociations( Collection objects, Collection associatedObjects ) {

        Chronometer.getChronometer( "ObjectManager" ).start();

        upAssociationManager.getAssociations( objects, associatedObjects );

        Chronometer.getChronometer( "ObjectManager" ).stop("getUpAssociations( Collection, Collection )");
    }

    /**
     * Get the objects which are directly associated upward with the object.
     * 
     * In contrast to to getAssociations(Object, Collection) the result does NOT contain the object itself.
     * 
     * @param object
     *            the object where the search is started from
     * @param correspondence
     *            the collection of associated objects.
     */
    public void getDirectUpAssociations( Object object, Collection correspondence ) {

        Chronometer.getChronometer( "ObjectManager" ).start();

        Collection set = upAssociationManager.getAssociatedSet( object, /* reverse = */false );
        // An object with no entry gives null, which adds nothing.
        if ( set != null ) {
            correspondence.addAll( set );
        }

        Chronometer.getChronometer( "ObjectManager" ).stop("getDirectUpAssociations( Object, Collection )");
    }


    /**
     * Get the objects which are directly associated upward with the objects.
     * 
     * In contrast to to getAssociations(Object, Collection) the result does NOT contain the objects themselves.
     * 
     * @param objects
     *            a collection of objects where the search is started from
     * @param correspondence
     *            the collection of directly associated objects.
     */
    public void getDirectUpAssociations( Collection objects, Collection correspondence ) {

        Chronometer.getChronometer( "ObjectManager" ).start();

        Iterator iter = objects.iterator();
        while ( iter.hasNext() ) {
            getDirectUpAssociations( iter.next(), correspondence );
        }

        Chronometer.getChronometer( "ObjectManager" ).stop("getAssociations( Collection, Collection )");
    }

    /**
     * Get the objects which are directly associated downward with the object.
     * 
     * In contrast to to getAssociations(Object, Collection) the result does NOT contain the object itself.
     * 
     * @param object
     *            the object where the search is started from
     * @param correspondence
     *            the collection of directly associated objects.
     */
    public void getDirectDownAssociations( Object object, Collection correspondence ) {

        Chronometer.getChronometer( "ObjectManager" ).start();

        Collection set = downAssociationManager.getAssociatedSet( object, /* reverse = */false );
        if ( set != null ) {
            correspondence.addAll( set );
        }

        Chronometer.getChronometer( "ObjectManager" ).stop("getDirectDownAssociations( Object, Collection )");
    }


    /**
     * Get the objects which are directly associated downward with the objects.
     * 
     * In contrast to to getAssociations(Object, Collection) the result does NOT contain the objects themselves.
     * 
     * @param objects
     *            a collection of objects where the search is started from
     * @param correspondence
     *            the collection of directly associated objects.
     */
    public void getDirectDownAssociations( Collection objects, Collection correspondence ) {

        Chronometer.getChronometer( "ObjectManager" ).start();

        Iterator iter = objects.iterator();
        while ( iter.hasNext() ) {
            getDirectDownAssociations( iter.next(), correspondence );
        }

        Chronometer.getChronometer( "ObjectManager" ).stop("getDirectDownAssociations( Collection, Collection");
    }
    /**
     * Get the objects related up the stream for the given object.
     * 
     * @param object
     *            the object where the search is started from
     * @param correspondence
     *            the collection of upward related objects.
     */
    public void getUpAssociations( Object object, Collection correspondence ) {

        Chronometer.getChronometer( "ObjectManager" ).start();

        upAssociationManager.getAssociations( object, correspondence );

        Chronometer.getChronometer( "ObjectManager" ).stop("getUpAssociations( Object, Collection");
    }


    /**
     * Get all relations that are related to the object.
     * 
     * @param object
     *            the object that is manipulated.
     */
    public void getAllRelated( Object object, Collection result ) {

        Chronometer.getChronometer( "ObjectManager" ).start();


        Collection upward = new HashSet();
        getAssociations( object, upward );
        // The object itself is added so that an object with no links still becomes its own root
        // and ends up in the result.
        upward.add( object );

        Collection root = new HashSet();
        // Keeps only the members that are not downward associated with another member, so the walk
        // down starts from the topmost objects found. Example: when upward holds P and C, and P's
        // down links reach C, only P remains.
        collapseUp( upward, root );

        // downward is the caller's result itself, so down associations land there directly and add
        // to anything it already holds.
        Collection downward = result;
        getDownAssociations( root, downward );
        result.addAll( root );

        Chronometer.getChronometer( "ObjectManager" ).stop("getAllRelated( Object, Collection");
    }

    /**
     * Get all relations that are related to the objects.
     * 
     * @param manipulated
     *            the objects that are manipulated.
     */
    public void getAllRelated( Collection manipulated, Collection result ) {

        Chronometer.getChronometer( "ObjectManager" ).start();

        Iterator iter = manipulated.iterator();
        while ( iter.hasNext() ) {
            // All objects share one result; an object related to several of them is added once per
            // object, and duplicates stay only if result allows them.
            getAllRelated( iter.next(), result );
        }

        Chronometer.getChronometer( "ObjectManager" ).stop("getAllRelated( Collection, Collection");
    }


    /**
     * Get the list of objects which have no upward connections to other objects.
     * 
     * @param objects
     *            the collection of objects.
     * @param roots
     *            the collection of result objects which are root objects within the list of parents of the given objects.
     */
    public void getRoots( Collection objects, Collection roots ) {

        Collection parentTree = new HashSet( objects.size() );

        // drop the objects that are children of other given objects
        collapseUp( objects, parentTree );

        // A single object left after collapsing is returned even if it still has parents, so the
        // result is the top of the given set, not necessarily a parentless object. Empty input
        // leaves roots unchanged.
        if ( parentTree.size() == 1 ) { // this is the root
            roots.addAll( parentTree );
        }
        else {
            // collect the direct parents of the collapsed objects; objects without parents are kept themselves
            Iterator iter = parentTree.iterator();
            Collection potentialRoots = new HashSet();
            while ( iter.hasNext() ) {
                Object object = iter.next();
                Collection parents = upAssociationManager.getAssociatedSet( object, false );
                if ( parents != null ) {
                    potentialRoots.addAll( parents );
                }
                else {
                    // An object without parents stands for itself, so parentless objects survive
                    // the lifting step.
                    potentialRoots.add( object );
                }
            }

            if ( !potentialRoots.isEmpty() ) {

                if ( potentialRoots.size() == 1 ) { // only one parent left
                	roots.addAll(potentialRoots);
                }
                else if ( potentialRoots.containsAll(objects)) { // no further reduction possible
                	roots.addAll(potentialRoots);
                }
                else { // we now reduce further
                	// Repeats the reduction on the lifted set. Example: objects {A, B, C}, C a
                	// child of A, A and B without parents. collapseUp leaves {A, B}, both are kept
                	// as themselves, and {A, B} does not contain C, so one more pass runs. That
                	// pass stops because {A, B} then contains all of its input.
                	getRoots(potentialRoots, roots);
                }

            }

        }

    }


    /**
     * Get the list of all registered objects linked by any relationships.
     * 
     * @param objects
     *            this array is used as return value, it must exist!
     */
    public void getObjects( Collection objects ) {
        // Objects known to both managers are added twice unless objects is a set.
        upAssociationManager.getObjects( objects );
        downAssociationManager.getObjects( objects );
    }


    /**
     * Registers a relation between the parent objects and the child object.
     * 
     * @param parent
     *            the parent object.
     * @param child
     *            the child object.
     */
    public void register( Object parent, Object child ) {

        // Null on either side throws a RuntimeException, and nothing is stored.
        if ( child == null || parent == null ) {
            throw new RuntimeException( this + ": attempt to register " + child + " to " + parent + "detected!" );
        }

        // Both directions are stored: child to parent in the up manager, parent to child in the
        // down manager. registerUp and registerDown store one side only, so the two managers can
        // disagree until the other side is registered.
        upAssociationManager.register( child, parent );
        downAssociationManager.register( parent, child );
    }


    /**
     * Registers the upward relation from the child object to the parent object.
     * 
     * @param parent
     *            the parent object.
     * @param child
     *            the child object.
     */
    public void registerUp( Object parent, Object child ) {

        if ( child == null || parent == null ) {
            throw new RuntimeException( this + ": attempt to register " + child + " to " + parent + "detected!" );
        }

        upAssociationManager.register( child, parent );
    }


    /**
     * Registers the downward relation from the parent object to the child object.
     * 
     * @param parent
     *            the parent object.
     * @param child
     *            the child object.
     */
    public void registerDown( Object parent, Object child ) {

        if ( child == null || parent == null ) {
            throw new RuntimeException( this + ": attempt to register " + child + " to " + parent + "detected!" );
        }

        downAssociationManager.register( parent, child );
    }


    /**
     * Removes the object from the container.
     * @param object
     *            the object to be removed.
     */
    public void remove( Object object ) {

    	// Parents and children are copied into one list before either manager changes, so the
    	// removals cannot alter the keys in use. The same list goes to both managers.
    	Collection keys = new ArrayList();
        Collection associated = downAssociationManager.getAssociatedSet( object, false );
        if ( associated != null ) {
        	keys.addAll(associated);
        }

        associated = upAssociationManager.getAssociatedSet( object, false );
        if ( associated != null ) {
        	keys.addAll(associated);
        }

        downAssociationManager.remove( object, keys );
        upAssociationManager.remove( object, keys );
    }


    /**
     * Removes the link between the parent and the child in both directions.
     * @param parent
     *            the parent object.
     * @param child
     *            the child object.
     */
    public void remove( Object parent, Object child ) {
    	removeDown(parent, child);
    	removeUp(parent, child);
    }



    /**
     * Removes the upward link from the child to the parent.
     * @param parent
     *            the parent object.
     * @param child
     *            the child object.
     */
    public void removeUp( Object parent, Object child ) {
    	Collection keys = new ArrayList();
    	keys.add( parent );
        // The up manager is keyed by the child, so the child is the object and the parent the key
        // to drop; removeDown is the mirror image.
        upAssociationManager.remove( child, keys );
    }



    /**
     * Removes the downward link from the parent to the child.
     * @param parent
     *            the parent object.
     * @param child
     *            the child object.
     */
    public void removeDown( Object parent, Object child ) {
    	Collection keys = new ArrayList();
    	keys.add( child );
        downAssociationManager.remove( parent, keys );
    }


    /**
     * Dumps the upward and downward linking data to the log.
     */
    public void dump(  ) {

        log.info( "ObjectManager dumping data: " );

        log.info( "Upward linking data: " );
        upAssociationManager.dump();

        log.info( "Downward linking data: " );
        downAssociationManager.dump();

    }


    /**
     * Removes all objects and links within the container.
     */
    public void clear() {
        upAssociationManager.clear();
        downAssociationManager.clear();
    }


    /* ///////////////////////////////////////////////////////////
    //
    //    static operation
    //
    /////////////////////////////////////////////////////////// */

    /**
     * Collects the given objects without those that are downward associated with any of them.
     */
    public void collapseUp( Collection objects, Collection correspondence ) {


    	Chronometer.getChronometer( "ObjectManager" ).start();

        // With zero or one object there is no other given object to be a child of, so the down
        // lookup is skipped.
        if ( objects.size() > 1 ) {

            Collection downward = new HashSet( objects.size() );

            // add all objects
            correspondence.addAll( objects );

            // remove the downward objects
            getDownAssociations( objects, downward );
            // removeAll acts on everything already in correspondence, not only on the objects just
            // added. Example: {P, C, X} with C a child of P gives {P, X}.
            correspondence.removeAll( downward );
        }
        else {
            correspondence.addAll( objects );
        }

        Chronometer.getChronometer( "ObjectManager" ).stop("collapseUp( Collection, Collection )");
    }

    public void collapseUpExtended( Collection objects, Collection correspondence ) {


    	// The first pass also drops objects that are children of other given objects.
    	collapseUpExtended(objects, correspondence, true);
    }


    /**
     * Collapses the objects up and replaces complete sets of children by their parent, repeating until nothing changes.
     */
    public void collapseUpExtended( Collection objects, Collection correspondence, boolean initial ) {


    	Chronometer.getChronometer( "ObjectManager" ).start();

        Collection downward = new HashSet();
        Collection upward   = new HashSet();

        // direct parents of the given objects
        getDirectUpAssociations( objects, upward );

    	if ( initial && objects.size() > 1 ) {

            // add all selected objects
            correspondence.addAll( objects );

            // remove the objects that are children of selected objects
            getDownAssociations( objects, downward );
            correspondence.removeAll( downward );
        }
        else {
            correspondence.addAll( objects );
        }


        Object object;
        Iterator iter = upward.iterator();
        boolean changes = false;
        while ( iter.hasNext() ) {
            object = iter.next();

            Collection children = downAssociationManager.getAssociatedSet( object, false );
            // A parent replaces its children only when every direct child is present; the children
            // are removed even when the parent was already there. Example: P with children C1 and
            // C2, input {C1, C2}, gives {P}.
            if ( children != null && correspondence.containsAll( children ) )
			{
            	correspondence.removeAll( children );

            	if ( !correspondence.contains(object)) {
            		correspondence.add(object);
            		// Only a parent not already present counts as a change, so the repeat below
            		// runs only while a pass adds a new object.
            		changes = true;
            	}
            }
        }

        // parents were added, so collapse once again
        if ( changes ) {
            downward.clear();
            // The repeat pass runs with initial false, so it skips the down-association removal
            // and only replaces complete child sets. downward is cleared first because it still
            // holds the down associations from above and now collects the new result.
            collapseUpExtended(correspondence, downward, false);
            correspondence.clear();
            // The repeat result already holds the previous contents plus any further parents, so
            // it replaces correspondence.
            correspondence.addAll(downward);
        }


        Chronometer.getChronometer( "ObjectManager" ).stop("collapseUpExtended( Collection, Collection ) )");

    }



    /**
     * Variant of collapseUpExtended that collects the direct children of each parent into a reused set.
     */
    public void collapseUpExtended_( Collection objects, Collection correspondence, boolean initial ) {


    	Chronometer.getChronometer( "ObjectManager" ).start();

        Collection downward = new HashSet( objects.size() );
        Collection upward   = new HashSet( objects.size() );

        // direct parents of the given objects
        getDirectUpAssociations( objects, upward );

    	if ( initial && objects.size() > 1 ) {

            // add all selected objects
            correspondence.addAll( objects );

            // remove the objects that are children of selected objects
            getDownAssociations( objects, downward );
            correspondence.removeAll( downward );
        }
        else {
            correspondence.addAll( objects );
        }


        Object object;
        Iterator iter = upward.iterator();
        boolean changes = false;
        while ( iter.hasNext() ) {
            object = iter.next();

            downward.clear();
            // The set is reused for each parent and cleared first so one parent's children are not
            // tested against another's. A parent with no down links gives an empty set, which
            // containsAll always accepts.
            getDirectDownAssociations( object, downward );
            if ( correspondence.containsAll( downward ) )
			{
            	correspondence.removeAll( downward );

            	if ( !correspondence.contains(object)) {
            		correspondence.add(object);
            		changes = true;
            	}
            }
        }

        // parents were added, so collapse once again
        if ( changes ) {
            downward.clear();
            // The repeat pass calls collapseUpExtended, not this variant.
            collapseUpExtended(correspondence, downward, false);
            correspondence.clear();
            correspondence.addAll(downward);
        }


        Chronometer.getChronometer( "ObjectManager" ).stop("collapseUpExtended( Collection, Collection ) )");

    }


    /**
     * Collects the given objects without those that are upward associated with any of them.
     */
    public void collapseDown( Collection objects, Collection correspondence ) {

    	Chronometer.getChronometer( "ObjectManager" ).start();

        Collection upward = new HashSet( objects.size() );

        // add all selected
        correspondence.addAll( objects );

        // remove the selected parents
        getUpAssociations( objects, upward );
        // Keeps the lowest objects: anything upward associated with another given object is
        // dropped. Example: {P, C}, with P among C's up associations, gives {C}. Unlike collapseUp
        // there is no shortcut for a single object.
        correspondence.removeAll( upward );

        Chronometer.getChronometer( "ObjectManager" ).stop("collapseDown( Collection, Collection");
    }


    /**
     * Removes all objects from the collection which are not instances of the given class.
     * 
     * @param objects
     *            the object list to extract from
     * @param klass
     *            the class the remaining objects must be assignable to.
     */
    public static void extract( Collection objects, Class klass ) {


    	Chronometer.getChronometer( "ObjectManager" ).start();

        Iterator iter = objects.iterator();
        Class checkedClass;
        Object object;
        while ( iter.hasNext() ) {
            object = iter.next();

            checkedClass = object.getClass();
            // isAssignableFrom keeps instances of klass and of its subclasses. Elements must not
            // be null, since getClass on null throws NullPointerException, and the iterator must
            // support remove.
            if ( !klass.isAssignableFrom( checkedClass ) ) {
                iter.remove();
            }
        }

        Chronometer.getChronometer( "ObjectManager" ).stop("extract( Collection, Class )");
    }


    /**
     * Extract all objects of the specified list which are instances of any of the given classes.
     * 
     * @param objects
     *            the object list to extract from
     * @param hierarchy
     *            the list of classes which contains zero or more extracting criteria.
     */
    public static void extract( Collection objects, Collection hierarchy ) {

    	Chronometer.getChronometer( "ObjectManager" ).start();

        // Each class filters a fresh copy of the input and its matches are appended in class
        // order. An object matching two classes appears twice, and an empty hierarchy leaves
        // objects empty.
        Collection temp = new ArrayList();
        Collection result = new ArrayList();
        Iterator iter2 = hierarchy.iterator();
        Class checkedClass;
        while ( iter2.hasNext() ) {
            checkedClass = ( Class ) iter2.next();

            temp.clear();
            temp.addAll( objects );

            ObjectManager.extract( temp, checkedClass );

            result.addAll( temp );
        }

        objects.clear();
        objects.addAll( result );

        Chronometer.getChronometer( "ObjectManager" ).stop("extract( Collection, Collection )");
    }


    /**
     * This function removes all objects whose class is contained in the given collection.
     * 
     * @param objects
     *            the object list to be filtered
     * @param klass
     *            the classes of objects that are removed from the list.
     */
    public static void filter( Collection objects, Collection klass ) {


    	Chronometer.getChronometer( "ObjectManager" ).start();

        Iterator iterator = objects.iterator();
        while ( iterator.hasNext() ) {
            Object object = iterator.next();

            // Compares exact classes only, so instances of subclasses of a listed class are kept.
            if ( klass.contains( object.getClass() ) ) {
                iterator.remove();
            }
        }

        Chronometer.getChronometer( "ObjectManager" ).stop("filter( Collection, Collection");
    }



    /**
     * This function removes all objects of the given class from the collection.
     * 
     * @param objects
     *            the object list to be filtered
     * @param klass
     *            the class specifying instance of objects that are removed from the list.
     */
    public static void filter( Collection objects, Class klass ) {

    	Chronometer.getChronometer( "ObjectManager" ).start();

        Iterator iterator = objects.iterator();
        Class checkedClass;
        while ( iterator.hasNext() ) {
            checkedClass = iterator.next().getClass();

            // Removes klass and its subclasses; isAssignableFrom is also true for klass itself, so
            // the equality test only saves that call.
            if ( checkedClass == klass ) {
                iterator.remove();
            }
            else {
                if ( klass.isAssignableFrom( checkedClass ) ) {
                    iterator.remove();
                }
            }
        }

        Chronometer.getChronometer( "ObjectManager" ).stop("filter( Collection, Class");
    }



    /**
     * This function adds all objects of the given class to the result collection.
     * 
     * @param objects
     *            the source object list
     * @param result
     *            the collection receiving the extracted objects
     * @param klass
     *            the class specifying instance of objects that are extracted.
     */
    public static void extract( Collection objects, Collection result, Class klass ) {

    	Chronometer.getChronometer( "ObjectManager" ).start();

        Iterator iterator = objects.iterator();
        Class checkedClass;
        Object object;
        while ( iterator.hasNext() ) {
            object = iterator.next();

            checkedClass = object.getClass();

            // objects is left unchanged; matching elements, subclasses included, are appended to
            // result.
            if ( checkedClass == klass ) {
                result.add( object );
            }
            else {
                if ( klass.isAssignableFrom( checkedClass ) ) {
                    result.add( object );
                }
            }
        }

        Chronometer.getChronometer( "ObjectManager" ).stop("extract( Collection, Collection, filterClass )");
    }



    /**
     * This method adds all objects of the first collection that are not in the second collection to the result.
     * 
     * @param all
     *            the collection to filter from
     * @param excl
     *            the collection of objects to exclude from given collection
     * @param result
     *            the resulting collection containing the difference of the given collections
     */
    public static void exclude( Collection all, Collection excl, Collection result ) {

    	Chronometer.getChronometer( "ObjectManager" ).start();

        Iterator iterator = all.iterator();
        Object object;
        while ( iterator.hasNext() ) {
            object = iterator.next();
            // Keeps the order and duplicates of all; each lookup costs whatever contains costs on
            // excl.
            if ( !excl.contains( object ) ) {
                result.add( object );
            }
        }

        Chronometer.getChronometer( "ObjectManager" ).stop("exclude( Collection, Collection, Collection )");
    }


	/**
	 * Get association for a collection of objects.
	 * 
	 * @param objects
	 *            the object collection.
	 * @param associatedObjects
	 *            the collection of associated objects
	 */
	public void getAssociations( Collection objects, Collection associatedObjects ) {
		
		Chronometer.getChronometer( "ObjectManager" ).start();
		
		downAssociationManager.getAssociations( objects, associatedObjects );
		upAssociationManager.getAssociations( objects, associatedObjects );
		
		Chronometer.getChronometer( "ObjectManager" ).stop("getAssociations( Collection, Collection )");
	}

}
