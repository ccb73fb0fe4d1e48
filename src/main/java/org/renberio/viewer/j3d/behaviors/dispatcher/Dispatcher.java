/*
 * Routes operations to Dispatch actions registered under keys, with cleanup releasing the
 * dispatcher's resources.
 */
package org.renberio.viewer.j3d.behaviors.dispatcher;

import java.util.Collection;

import org.renberio.viewer.objects.Operation;

public interface Dispatcher {

    public void dispatch(Operation operation);

    public void runDispatch(Operation operation);

    public void registerDispatches(Object key, Collection dispatches);

    public Collection getDispatches(Object key);

    public void cleanup();
}
