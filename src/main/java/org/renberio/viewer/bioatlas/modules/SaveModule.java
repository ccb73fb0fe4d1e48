package org.renberio.viewer.bioatlas.modules;

import org.renberio.viewer.j3d.ContextData;

/**
 * A process that saves something the user names: it runs at once on the calling thread, where
 * it may ask with dialogs, and shows no progress.
 */
public abstract class SaveModule extends ProcessModule
{
    public SaveModule( String name, ContextData contextData )
    {
        super( name, contextData, false, false );
    }
}
