/*
 * Gathers each object the command runs on into a collection, which can be supplied or defaults to
 * a set.
 */
package org.renberio.viewer.j3d.commands;

import java.util.Collection;
import java.util.HashSet;

import org.renberio.viewer.j3d.ContextData;

public class CollectCommand extends ObjectCommand {

    private Collection collection = null;

    public CollectCommand(ContextData contextData, Collection collection) {
        super(contextData);
        this.collection = collection;
    }

    public CollectCommand(ContextData contextData) {
        super(contextData);
        // With the default HashSet, an object visited twice is held once.
        collection = new HashSet();
    }

    public void setCollection(Collection collection) {
        this.collection = collection;
    }

    @Override
    public void execute() {
        // The collection must be non-null when execute runs.
        collection.add(getObject());
    }

    public Collection getObjects() {
        return collection;
    }
}
