package org.renberio.viewer.j3d.objects.strategies.reactions;

import org.renberio.viewer.j3d.Reaction;
import org.renberio.viewer.objects.Command;

/**
 * A reaction that does nothing, so the command has no effect.
 */
public class EmptyReaction implements Reaction
{
    private static final EmptyReaction sharedInstance = new EmptyReaction();

    public static Reaction getSharedInstance()
    { return sharedInstance; }

    public void execute( Command command )
    {
    }
}
