/*
 * Action run against a context's data when an operation is dispatched.
 */
package org.renberio.viewer.j3d.behaviors.dispatcher;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.Operation;

public interface Dispatch {

    public abstract void dispatch(ContextData contextData, Operation operation);

}
