package org.renberio.viewer.j3d;

import org.renberio.viewer.bioatlas.colorschemes.SelectionColorScheme;
import org.renberio.viewer.bioatlas.contexts.MoleculeContext;
import org.renberio.viewer.j3d.commands.ColorCommand;
import org.renberio.viewer.objects.AbstractObject;

/**
 * The <code>Selection</code> class implements a generic selection, which can be associated with
 * a particular context (i.e. an instance of <code>ContextData</code>). Every selection has an
 * associated color scheme, which is automatically applied to objects when added to the selection
 * and reset when removed.
 */
public class Selection extends java.util.HashSet implements Contextual
{
    //---- FIELDS ----------------------------------------------------------------------------------

    private ColorScheme colorScheme = null;
    private String name            = new String( "<default>" );
    private ContextData contextData    = null;

    /**
     * The add lock and the remove lock are independent; setting one does not affect the other.
     */
    private boolean isColoringLocked       = false;
    private boolean isColoringRemoveLocked = false;
    private boolean isExpanding            = false;
    private boolean isPropagatingColoring  = true;

    /**
     * Turned off while the superclass runs bulk operations, which may call add or remove per
     * element, so each object is colored or reset only once.
     */
    private transient boolean isAutoColoring = true;

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public Selection( ContextData _contextData )
    {
        this.contextData = _contextData;
 
        // Every selection starts with a SelectionColorScheme; setColorScheme can replace it.
        colorScheme = new SelectionColorScheme( _contextData );

        // Only selections in a MoleculeContext expand their coloring commands.
        if ( contextData.getContext() instanceof MoleculeContext )
        {
            this.isExpanding = true;
        }
    }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    /**
     * Sets the color scheme to be associated with this selection. This color scheme will
     * be applied via the {@link #applyColoring()} method.
     *
     * @param _colorScheme the color scheme to be used
     * @see #applyColoring()
     */
    public void setColorScheme( ColorScheme _colorScheme )
    { this.colorScheme = _colorScheme; }

    /**
     * Sets the name of this selection.
     *
     * @param _name the name of the selection
     */
    public void setName( String _name )
    { this.name = new String( _name ); }

    /**
     * Returns a new String instance holding the name of this selection.
     */
    public String getName()
    { return new String( name ); }

    /**
     * Returns a reference to the current context data object.
     */
    public final ContextData getContextData()
    { return this.contextData; }

    /**
     * Returns the color scheme used by this selection.
     *
     * @return returns the selection's color scheme
     * @see #setColorScheme(ColorScheme)
     */
    public ColorScheme getColorScheme()
    { return this.colorScheme; }

    /**
     * Adds a AbstractObject instance to the selection. Both this method
     * as well as the {@link #addAll(java.util.Collection)} method apply the coloring
     * prescribed by the corresponding color scheme.
     */
    public boolean add( Object o )
    {
        // Coloring happens only for objects not yet in the set, so adding an object again does not
        // recolor it.
        if ( !contains( o ))
        {
            // o must be an AbstractObject whenever coloring is neither locked nor suspended, or
            // the cast throws ClassCastException. Coloring runs before the object enters the set.
            if ( !this.isColoringLocked && this.isAutoColoring ) applyColoring( (AbstractObject)o );

            return super.add( o );
        }
        return false;
    }

    /**
     * Adds a collection of AbstractObject instances to the selection.
     */
    public boolean addAll( final java.util.Collection c )
    {
        // The whole collection is colored in one pass, including objects that are already
        // selected.
        if ( !this.isColoringLocked && this.isAutoColoring ) applyColoring( c );

        // HashSet's addAll calls add for each element; suspending auto coloring stops each object
        // from being colored a second time.
        this.isAutoColoring = false;
        boolean result = super.addAll( c );
        this.isAutoColoring = true;

        return result;
    }

    /**
     * Adds a collection of AbstractObject instances to the selection and optionally applies
     * the selection specific coloring.
     *
     * @param c object collection
     * @param isColoring flag defining whether the coloring should be applied or not. This flag
     * is useful in case the coloring has already been applied recently.
     * @see #add(Object)
     * @see #addAll(java.util.Collection)
     */
    public boolean addAll( final java.util.Collection c, boolean isColoring )
    {
        // Behaves like addAll(c) when isColoring is true; with false the objects are added without
        // coloring.
        if ( !this.isColoringLocked && this.isAutoColoring && isColoring ) applyColoring( c );

        this.isAutoColoring = false;
        boolean result = super.addAll( c );
        this.isAutoColoring = true;

        return result;
    }

    /**
     * Applies the selection's color scheme to an individual object. In order to do this, the
     * method propagates a <code>ColorCommand</code> with the selection's color scheme to
     * the indicated object. If the {@link #isPropagatingColoring} flag is set to <code>true</code>
     * (default), then the child objects of the target object will be colored with the
     * same scheme.
     *
     * @param object the object to which the current selection should be applied
     * @see #applyColoring(java.util.Collection)
     */
    public void applyColoring( AbstractObject object )
    {
        if ( !this.isColoringLocked )
        {
            ColorCommand command = new ColorCommand( getContextData(), colorScheme );
            command.setForceRecoloring( true );
            command.setRespawning( false );
            command.setExpanding( this.isExpanding );
            command.setExtendBucket( !colorScheme.isVolatile() );

            // With propagation the object and its children are colored; otherwise only the object
            // itself.
            if ( this.isPropagatingColoring )
            {
                getContextData().getStrategyManager().propagate( object, command );
            } else
            {
                getContextData().getStrategyManager().execute( object, command );
            }
        }
    }

    /**
     * Applies the selection's color scheme to a collection of objects. The method
     * will apply the color to each individual object in the collection by propagating
     * the associated <code>ColorCommand</code> to all objects in the collection.
     * See the {@link #applyColoring(org.renberio.viewer.objects.AbstractObject)} method
     * for more information.
     *
     * @param objects a collection of objects to which the selection should be applied
     * @see #applyColoring(org.renberio.viewer.objects.AbstractObject)
     */
    public void applyColoring( java.util.Collection objects )
    {
        if ( !this.isColoringLocked )
        {
            ColorCommand command = new ColorCommand( getContextData(), colorScheme );
            command.setForceRecoloring( true );
            command.setRespawning( false );
            command.setExpanding( this.isExpanding );
            command.setExtendBucket( !colorScheme.isVolatile() );

            if ( this.isPropagatingColoring )
            {
                getContextData().getStrategyManager().propagate( objects, command, false );
            } else
            {
                getContextData().getStrategyManager().execute( objects, command );
            }
        }
    }

    /**
     * Removes an object from the selection and resets its selection coloring.
     *
     * @param o object to be removed
     */
    public final boolean remove( Object o )
    {
        // Coloring is reset before removal, even when o is not in the set; o must then be an
        // AbstractObject.
        if ( !isColoringRemoveLocked && this.isAutoColoring ) resetColoring( (AbstractObject)o, true );

        this.isAutoColoring = false;
        boolean result = super.remove( o );
        this.isAutoColoring = true;

        return result;
    }

    public boolean removeAll( java.util.Collection c )
    {
        if ( !isColoringRemoveLocked && this.isAutoColoring ) resetColoring( c, true );
        
        // AbstractSet.removeAll may call remove per element; suspending auto coloring keeps remove
        // from resetting the coloring a second time.
        this.isAutoColoring = false;
        boolean result = super.removeAll( c );
        this.isAutoColoring = true;

        return result;
    }

    public void clear()
    {
        // An empty selection skips the reset entirely.
        if ( !this.isEmpty() && !isColoringRemoveLocked && this.isAutoColoring ) resetColoring( this, true );

        this.isAutoColoring = false;
        super.clear();
        this.isAutoColoring = true;
    }

    public void clear( boolean isRecoloring )
    {
        // This variant ignores both locks and the auto-coloring flag; it resets only when
        // isRecoloring is true.
        if ( isRecoloring ) resetColoring( this, true );

        this.isAutoColoring = false;
        super.clear();
        this.isAutoColoring = true;
    }

    /**
     * Resets the selection coloring of a specific object, to which this selection was
     * previously applied. When the selection is removed from objects it was previously
     * applied to, this method should be called in order to revert to pre-selection state.
     *
     * @param object object from which the selection should be removed
     * @param isApplied not evaluated
     * @see #removeAll()
     */
    public void resetColoring( AbstractObject object, boolean isApplied )
    {
        ColorCommand command = new ColorCommand( getContextData(), colorScheme );
        command.setRespawning( false );
        // A reset never expands, whatever the context, whereas applyColoring expands in a
        // MoleculeContext.
        command.setExpanding( false );
        command.setRemoving( true );

        if ( this.isPropagatingColoring )
        {
            getContextData().getStrategyManager().propagate( object, command );
        } else
        {
            getContextData().getStrategyManager().execute( object, command );
        }
    }

    /**
     * Resets the selection coloring of a presented set of objects, to which this selection was
     * previously applied. The removing color command is executed on the given collection and
     * then on it again through the strategy manager, which reaches their children.
     *
     * @param collection objects from which the selection should be removed
     * @param isApplied not evaluated
     * @see #removeAll()
     */
    public void resetColoring( java.util.Collection collection, boolean isApplied )
    {
        ColorCommand command = new ColorCommand( getContextData(), colorScheme );
        command.setRespawning( false );
        command.setExpanding( false );
        command.setRemoving( true );
        // The removing command first runs directly on the given collection, then once more on it
        // through the strategy manager.
        command.execute( collection );

        if ( this.isPropagatingColoring )
        {
            getContextData().getStrategyManager().propagate( collection, command, false );
        } else
        {
            getContextData().getStrategyManager().execute( collection, command );
        }
    }

    /**
     * Resets the selection coloring for all objects in this selection. The selection
     * itself is not cleared.
     *
     * @param isApplied not evaluated
     * @see #removeAll()
     */
    public void resetColoring( boolean isApplied )
    {
        // Passes this selection as the collection, so the command runs on it directly and again
        // through the strategy manager.
        resetColoring( this, isApplied );
    }

    /**
     * Removes all objects from this selection.
     */
    public void removeAll()
    {
        // Goes through clear(), so the remove lock and the auto-coloring flag still apply.
        clear();
    }

    /**
     * Applies the selection's color scheme to all selected elements.
     */
    public void applyColoring()
    {
        applyColoring( this );
    }

    /**
     * Resets the selection coloring of all selected elements.
     */
    public void resetColoring()
    {
        resetColoring( true );
    }

    public void reapplyColorScheme()
    {
        applyColoring();
    }

    /**
     * Unlike reapplyColorScheme(), this skips coloring when the selection is empty.
     */
    public void reapplyColorScheme( boolean isRecolor )
    {
        if ( !this.isEmpty() )
        {
            applyColoring();
        }
    }

    /**
     * Call this only once the selection is no longer used: later coloring or reset calls
     * dereference the nulled context data and fail with a NullPointerException.
     */
    public void cleanup()
    {
        this.contextData    = null;
        this.colorScheme = null;
    }

    /**
     * Locks the coloring, implying that coloring is no longer performed upon the addition
     * of objects to the selection.
     *
     * @param val lock is only active when <code>true</code>
     */
    public void setColoringLocked( boolean val )
    { this.isColoringLocked = val; }

    /**
     * Setting the coloring remove lock implies that the coloring is not reset upon
     * the removal of objects from the selection set.
     *
     * @param val lock only active when <code>true</code>
     */
    public void setColoringRemoveLocked( boolean val )
    { this.isColoringRemoveLocked = val; }

    /**
     * Toggles propagation of coloring events. By default this flag is set to <code>true</code>.
     * When set to <code>true</code>, coloring commands of this selection will be propagated
     * to all child elements.
     *
     * @param val <code>true</code> if coloring events should be propagated to child elements
     */
    public void setPropagatingColoring( boolean val )
    { this.isPropagatingColoring = val; }
}
