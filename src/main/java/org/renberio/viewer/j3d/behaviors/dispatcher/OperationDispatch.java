/*
 * Turns any dispatch into a fresh operation with a fixed id and hands it to the context's
 * dispatcher. The serializable flag defaults to true unless given to the second constructor.
 */
package org.renberio.viewer.j3d.behaviors.dispatcher;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.Operation;

public class OperationDispatch implements Dispatch {

    private String operationId = null;
    private boolean isOperationSerializeable = true;

    public OperationDispatch(String operationId) {
        this.operationId = operationId;
        this.isOperationSerializeable = true;
    }

    public OperationDispatch(String operationId, boolean isOperationSerializeable) {
        this.operationId = operationId;
        this.isOperationSerializeable = isOperationSerializeable;
    }

    public void dispatch(ContextData contextData, Operation operation) {
        // The incoming operation is ignored; the new one carries only the context and the stored
        // id, with null as its third argument.
        Operation newOperation = new Operation(contextData.getContext(), operationId, null);
        newOperation.setSerializable(isOperationSerializeable);
        contextData.getDispatcher().runDispatch(newOperation);
    }
}
