package org.renberio.viewer.j3d;

import java.util.Iterator;

import javax.media.j3d.Appearance;
import javax.vecmath.Color3f;

import org.renberio.viewer.objects.AbstractObject;

/**
 * The ordered stack of color schemes of one object, applied first to last. The schemes of a
 * locked bucket stay in every bucket they are extended into when its coloring is replaced.
 */
public class ColorSchemeBucket extends java.util.ArrayList
{
    //---- FIELDS ----------------------------------------------------------------------------------

    private boolean isLocked   = false;

    /**
     * When set, extending with a scheme first takes out the schemes of the same class.
     */
    private boolean isRemoving = true;

    private java.util.Set lockedSchemes = new java.util.HashSet();

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public ColorSchemeBucket()
    {
    }

    public ColorSchemeBucket( ColorScheme colorScheme )
    { extend( colorScheme ); }

    public ColorSchemeBucket( ColorSchemeBucket bucket )
    {
        super( bucket );
        this.isLocked = bucket.isLocked;
        this.isRemoving = bucket.isRemoving;
        this.lockedSchemes.addAll( bucket.lockedSchemes );
    }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    /**
     * Puts the scheme on top of this bucket.
     */
    public void extend( ColorScheme colorScheme )
    {
        for ( Iterator iter = iterator(); iter.hasNext(); )
        {
            ColorScheme scheme = (ColorScheme)iter.next();
            if ( scheme == colorScheme
                || ( isRemoving && scheme.getClass() == colorScheme.getClass() )
                || ( colorScheme.isComplete() && !lockedSchemes.contains( scheme ) ) )
            {
                iter.remove();
            }
        }
        add( colorScheme );
        if ( isLocked ) lockedSchemes.add( colorScheme );
    }

    /**
     * Puts the schemes of the bucket on top of this one, keeping their order.
     */
    public void extend( ColorSchemeBucket bucket )
    {
        for ( Iterator iter = bucket.iterator(); iter.hasNext(); )
        {
            ColorScheme scheme = (ColorScheme)iter.next();
            extend( scheme );
            if ( bucket.isLocked() || bucket.lockedSchemes.contains( scheme ) )
            {
                lockedSchemes.add( scheme );
            }
        }
    }

    /**
     * Replaces the coloring by the given bucket, keeping the locked schemes of this one below it.
     */
    public void replace( ColorSchemeBucket bucket )
    {
        retainAll( lockedSchemes );
        extend( bucket );
    }

    public boolean remove( Object o )
    {
        lockedSchemes.remove( o );
        return super.remove( o );
    }

    /**
     * Returns the color the last scheme that colors the object gives it, or null.
     */
    public Color3f getColor( AbstractObject object )
    {
        for ( int i = size() - 1; i >= 0; i-- )
        {
            Color3f color = ((ColorScheme)get( i )).getColor( object );
            if ( color != null ) return color;
        }
        return null;
    }

    /**
     * Applies the schemes to the object's appearance, first to last.
     */
    public void modify( AbstractObject object, Appearance appearance )
    {
        for ( Iterator iter = iterator(); iter.hasNext(); )
        {
            ((ColorScheme)iter.next()).modify( object, appearance );
        }
    }

    public boolean isLocked()
    { return this.isLocked; }

    public void setLocked( boolean isLocked )
    {
        this.isLocked = isLocked;
        if ( isLocked ) lockedSchemes.addAll( this );
    }

    public void setRemoving( boolean isRemoving )
    { this.isRemoving = isRemoving; }
}
