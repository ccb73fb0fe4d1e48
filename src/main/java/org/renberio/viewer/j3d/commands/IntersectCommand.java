package org.renberio.viewer.j3d.commands;

import com.sun.j3d.utils.picking.PickResult;

import org.renberio.viewer.j3d.ContextData;

/**
 * Carries a pick on the object's geometry. Reactions registered for this command replace the
 * object by the part of it that was hit; by default the picked object itself is the hit.
 */
public class IntersectCommand extends ObjectCommand
{
    private PickResult pickResult;

    public IntersectCommand( ContextData contextData, PickResult pickResult )
    {
        super( contextData );
        this.pickResult = pickResult;
    }

    public PickResult getPickResult()
    { return this.pickResult; }

    public void execute()
    {
    }
}
