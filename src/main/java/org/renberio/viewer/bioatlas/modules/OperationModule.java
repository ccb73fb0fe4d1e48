package org.renberio.viewer.bioatlas.modules;

import java.awt.event.ActionEvent;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.DispatchManager;
import org.renberio.viewer.objects.Operation;

/**
 * A module that hands its operation to the dispatcher of the operation's context on each click.
 */
public class OperationModule extends AbstractModule
{
    private Operation operation;

    public OperationModule( String name, ContextData contextData, Operation operation )
    {
        super( name, contextData );
        this.operation = operation;
    }

    public void react( ActionEvent actionEvent )
    {
        operation.setConsumed( false );
        operation.setSerializable( isOperationSerializeable() );
        DispatchManager.dispatch( operation.getContext(), operation );
    }
}
