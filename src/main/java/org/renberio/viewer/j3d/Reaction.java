package org.renberio.viewer.j3d;

import org.renberio.viewer.objects.Command;

/**
 * The <code>Reaction</code> defines a generic reaction to the execution of some <code>Command</code>.
 */
public interface Reaction
{
    //---- PUBLIC INTERFACE ------------------------------------------------------------------------

    public void execute( Command command );
}
