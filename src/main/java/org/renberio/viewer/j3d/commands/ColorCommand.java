package org.renberio.viewer.j3d.commands;

import java.util.Collection;
import java.util.Iterator;

import org.renberio.viewer.j3d.ColorScheme;
import org.renberio.viewer.j3d.ColorSchemeBucket;
import org.renberio.viewer.j3d.ColorSchemeManager;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.ObjectContainer;

/**
 * Colors the object with a bucket of color schemes: the object's bucket in the color scheme
 * manager is replaced (keeping its locked schemes), extended or, when removing, freed of the
 * command's schemes. A changed object is then recolored, or respawned if it has a spawner and
 * respawning is on.
 */
public class ColorCommand extends ModificationCommand
{
    //---- FIELDS ----------------------------------------------------------------------------------

    private ColorSchemeBucket colorSchemeBucket;

    private boolean isForceRecoloring = false;
    private boolean isRespawning      = true;
    private boolean isExpanding       = false;
    private boolean isExtendBucket    = false;
    private boolean isRemoving        = false;

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public ColorCommand( ContextData contextData, ColorScheme colorScheme )
    { this( contextData, new ColorSchemeBucket( colorScheme ) ); }

    public ColorCommand( ContextData contextData, ColorSchemeBucket colorSchemeBucket )
    {
        super( contextData );
        this.colorSchemeBucket = colorSchemeBucket;
    }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    public void execute()
    {
        AbstractObject object = getObject();
        ContextData contextData = getContextData();
        ColorSchemeManager manager = contextData.getColorSchemeManager();
        ColorSchemeBucket old = manager.getColorSchemeBucket( object );
        ColorSchemeBucket bucket = new ColorSchemeBucket( manager.getEffectiveBucket( object ) );
        if ( isRemoving )
        {
            for ( Iterator iter = colorSchemeBucket.iterator(); iter.hasNext(); )
            {
                bucket.remove( iter.next() );
            }
        }
        else if ( isExtendBucket )
        {
            bucket.extend( colorSchemeBucket );
        }
        else
        {
            bucket.replace( colorSchemeBucket );
        }

        boolean hasChanged = old == null ? !bucket.equals( contextData.getColorSchemeBucket() ) : !bucket.equals( old );
        if ( hasChanged )
        {
            manager.register( object, bucket );
            registerModifiedObject( object );
        }
        if ( hasChanged || isForceRecoloring )
        {
            recolor( contextData, object, isRespawning );
        }
        if ( isExpanding )
        {
            contextData.getStrategyManager().execute( object, new ExpandCommand( contextData, true, false ) );
        }
    }

    /**
     * Runs this command on each object of the collection, without its strategy.
     */
    public void execute( Collection objects )
    {
        for ( Iterator iter = new java.util.ArrayList( objects ).iterator(); iter.hasNext(); )
        {
            setObject( (AbstractObject)iter.next() );
            execute();
        }
    }

    /**
     * Propagates this command to the objects and the expanded objects below them.
     *
     * @param isCollapsingUp true to reduce the objects to their topmost associated ones first
     */
    public void propagate( Collection objects, boolean isCollapsingUp )
    { getContextData().getStrategyManager().propagate( objects, this, isCollapsingUp ); }

    /**
     * Propagates this command to the objects of the container.
     */
    public void propagate( ObjectContainer container )
    { propagate( container.getObjects(), false ); }

    /**
     * Gives the children of the object without a bucket of their own a copy of the object's
     * bucket, and recolors them.
     */
    public static void propagateColorSchemeBucket( ContextData contextData, AbstractObject object )
    {
        ColorSchemeManager manager = contextData.getColorSchemeManager();
        ColorSchemeBucket bucket = manager.getColorSchemeBucket( object );
        if ( bucket != null )
        {
            Collection children = new java.util.ArrayList();
            object.getAllObjects( children );
            for ( Iterator iter = children.iterator(); iter.hasNext(); )
            {
                AbstractObject child = (AbstractObject)iter.next();
                if ( manager.getColorSchemeBucket( child ) == null )
                {
                    manager.register( child, new ColorSchemeBucket( bucket ) );
                    recolor( contextData, child, false );
                }
            }
        }
    }

    public void setForceRecoloring( boolean isForceRecoloring )
    { this.isForceRecoloring = isForceRecoloring; }

    public void setRespawning( boolean isRespawning )
    { this.isRespawning = isRespawning; }

    public void setExpanding( boolean isExpanding )
    { this.isExpanding = isExpanding; }

    public void setExtendBucket( boolean isExtendBucket )
    { this.isExtendBucket = isExtendBucket; }

    public void setRemoving( boolean isRemoving )
    { this.isRemoving = isRemoving; }

    /**
     * The objects colored are not collected, so this changes nothing.
     */
    public void setCollecting( boolean isCollecting )
    { }

    //---- PRIVATE METHODS -------------------------------------------------------------------------

    /**
     * Gives the object's shapes its new appearance, or respawns the object when asked and spawned.
     */
    private static void recolor( ContextData contextData, AbstractObject object, boolean isRespawning )
    {
        contextData.getAppearanceManager().update( object );
        if ( isRespawning && contextData.getSpawnerManager().getSpawner( object ) != null )
        {
            contextData.getStrategyManager().execute( object, new SpawnCommand( contextData ) );
        }
    }
}
