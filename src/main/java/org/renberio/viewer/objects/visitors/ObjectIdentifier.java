/*
 * Converts between an object in the hierarchy and a string id made of per-object ids joined by
 * "|", in the direction chosen by the mode. In OBJECT_TO_ID mode, visiting an ancestor o builds
 * the id of the object given to setObject by having the StrategyManager run an
 * IdentificationCommand on each object on the path from that object up to o. That path comes from
 * association lookups or from an ObjectLocalizer, depending on the strategy. In ID_TO_OBJECT mode,
 * visiting a root walks the id from its last segment down through children to find the object,
 * which getObject then returns. Callers set the mode, the strategy and the object or id before
 * calling visit.
 */
package org.renberio.viewer.objects.visitors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.commands.IdentificationCommand;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.ObjectManager;
import org.renberio.viewer.objects.StrategyManager;
import org.renberio.viewer.util.Log;

public final class ObjectIdentifier extends AbstractVisitor {
    public final static Log       log               = new Log(ObjectIdentifier.class);
    public final static int       ASSOCIATION_STRATEGY     = 0;
    public final static int       LOCALIZATION_STRATEGY         = 1;
    public final static int       OBJECT_TO_ID      = 1;
    public final static int       ID_TO_OBJECT      = 2;
    private HashMap           objectToIdCache   = new HashMap();
    private ContextData       contextData;
    private AbstractObject    object            = null;
    /**
     * Pipe-separated id with the object's own id first and the topmost ancestor last; it is null
     * after a failed lookup and becomes the empty string once ID_TO_OBJECT finds its object.
     */
    private String objectId = null;
    /**
     * Only read by the localization strategy, which passes it to the ObjectLocalizer so that
     * objects of these classes and their subtrees are skipped.
     */
    private Collection filterClasses = null;
    private int mode = OBJECT_TO_ID;
    private int strategy = ASSOCIATION_STRATEGY;

    /**
     * Constructor for the ObjectIdentifier object
     *
     * @param _contextData The context data
     */
    public ObjectIdentifier(ContextData _contextData) {
        this.contextData = _contextData;
    }

    /**
     * Gets the contextData attribute of the ObjectIdentifier object
     *
     * @return The contextData value
     */
    final public ContextData getContextData() {
        return contextData;
    }

    /**
     * Any mode other than OBJECT_TO_ID resolves an id to an object.
     */
    public void visit(AbstractObject ro) {
        if (this.mode == OBJECT_TO_ID) {
            identifyObjectToId(ro);
        } else {
            identifyIdToObject(ro);
        }
    }

    /**
     * Sets the object attribute of the ObjectIdentifier object
     *
     * @param _object The new object value
     */
    public void setObject(AbstractObject _object) {
        this.object = _object;
    }
    public void setObjectId(String id) {
        this.objectId = id;
    }
    public String getObjectId() {
        return this.objectId;
    }
    public void setMode(int _mode) {
        this.mode = _mode;
    }
    public AbstractObject getObject() {
        return this.object;
    }
    public void identifyObjectToId(AbstractObject o) {
        if (strategy == ASSOCIATION_STRATEGY) {
            identifyObjectToIdByAssociation(o);
        } else {
            identifyObjectToIdByLocalization(o);
        }
    }
    public void identifyObjectToIdByAssociation(AbstractObject o) {
        boolean end = false;
        ObjectManager objectManager = getContextData().getObjectManager();
        StrategyManager strategyManager = getContextData().getStrategyManager();
        ArrayList up = new ArrayList();
        // All ancestors of the target object; if o is not among them, nothing is done and objectId
        // keeps its previous value.
        objectManager.getUpAssociations(getObject(), up);

        // is there an association to given object
        if (up.contains(o)) {
            IdentificationCommand c = new IdentificationCommand(getContextData(), up);
            AbstractObject parent = getObject();
            ArrayList upAssociations = new ArrayList();
            HashSet objectsParents = new HashSet();
            // Example: target C under B under o gives "idC|idB|idO", with a separator added before
            // each segment once the string is non-empty.
            this.objectId = "";
            while(! end) {
                strategyManager.execute(parent, c);
                // A single object on the path that cannot be identified voids the whole id.
                if (c.getObjectId() == null) {
                    this.objectId = null;
                    break;
                } else {
                    if (this.objectId.length() > 0) {
                        this.objectId += "|";
                    }
                    this.objectId += c.getObjectId();
                    // Cleared so that the null check above can tell whether the next execute
                    // produced an id.
                    c.setObjectId(null);
                }
                // The loop ends only after o itself has been identified, so on success o's id is
                // the last segment.
                if (parent != o) {
                    upAssociations.clear();
                    objectManager.getDirectUpAssociations(parent, upAssociations);
                    if (! upAssociations.isEmpty()) {
                        Iterator i = upAssociations.iterator();
                        boolean ok = false;
                        // The first direct parent that is o or still has o among its ancestors
                        // becomes the next step. Parents off the path to o are dropped.
                        while(! ok && i.hasNext()) {
                            parent = (AbstractObject)i.next();
                            objectsParents.clear();
                            objectManager.getUpAssociations(parent, objectsParents);
                            if (parent == o || objectsParents.contains(o)) {
                                ok = true;
                            } else {
                                i.remove();
                            }
                        }
                    }
                } else {
                   end = true;
                }
            }
        }
    }
    public void identifyObjectToIdByLocalization(AbstractObject o) {
        boolean error = false;
        ObjectLocalizer localizer = new ObjectLocalizer();
        // SEARCH_FIRST stops at the first hit on each level, so only one path from o down to the
        // target is collected.
        localizer.setSearchMode(ObjectLocalizer.SEARCH_FIRST);
        localizer.setSearchObject(this.object);
        localizer.setFilterClasses(filterClasses);
        localizer.visit(o);
        // The localizer lists the target first and then its ancestors deepest first, ending with
        // o, so the id has the same order as with the association strategy.
        if (localizer.getObjects().size() > 0) {
            ArrayList list = new ArrayList(localizer.getObjects());
            Iterator i = list.iterator();
            IdentificationCommand c = new IdentificationCommand(getContextData(), list);
            StrategyManager strategyManager = getContextData().getStrategyManager();
            this.objectId = "";
            while(! error && i.hasNext()) {
                o = (AbstractObject)i.next();
                strategyManager.execute(o, c);
                // Unlike the association strategy, an empty id also counts as a failure here and
                // is logged.
                if (c.getObjectId() == null || c.getObjectId().length() == 0) {
                    error = true;
                    this.objectId = null;
                    log.error(o + " not identifyable.");
                } else {
                    this.objectId += c.getObjectId();
                    c.setObjectId(null);
                    if (i.hasNext()) {
                        this.objectId += "|";
                    }
                }
            }
        }
    }
    public void identifyIdToObject(AbstractObject o) {
        boolean end = false;
        ArrayList result = new ArrayList();
        ArrayList list = new ArrayList();
        list.add(o);
        StrategyManager strategyManager = getContextData().getStrategyManager();
        // The command receives the growing list of objects matched so far along the path.
        IdentificationCommand command = new IdentificationCommand(getContextData(), result);
        // Segments are consumed from the end: for "c|b|a", a is matched against o, then b against
        // a's children, then c against b's children.
        String id = this.objectId;
        while(! end && id != null) {
            int index = id.lastIndexOf("|");
            String currentId;
            if (index != -1) {
                currentId = id.substring(index + 1);
                id = id.substring(0, index);
            } else {
                currentId = id;
                id = null;
            }
            Iterator i = list.iterator();
            boolean found = false;
            // If no candidate at this level matches, the loop stops and object is left unchanged.
            end = true;
            while(! found && i.hasNext()) {
                AbstractObject current = (AbstractObject)i.next();
                strategyManager.execute(current, command);
                if (command.getObjectId() != null) {
                    // Ids match case-insensitively; the first matching candidate wins, and its
                    // children become the candidates for the next segment.
                    if (currentId.compareToIgnoreCase(command.getObjectId()) == 0) {
                        list.clear();
                        current.getAllObjects(list);
                        result.add(current);
                        found = true;
                        end = false;
                        // Only a match on the final segment sets the result; objectId is then
                        // cleared to the empty string.
                        if (id == null) {
                            this.object = current;
                            this.objectId = "";
                        }
                    }
                }
            }
        }
    }
    public void setStrategy(int _strategy) {
        this.strategy = _strategy;
    }
}
