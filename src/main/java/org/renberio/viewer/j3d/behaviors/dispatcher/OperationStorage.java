/*
 * Sink that receives operations to be kept.
 */
package org.renberio.viewer.j3d.behaviors.dispatcher;

import org.renberio.viewer.objects.Operation;

public interface OperationStorage {

    public void store(Operation operation);

}
