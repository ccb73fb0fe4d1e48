package org.renberio.viewer.j3d;

import javax.media.j3d.Appearance;
import javax.vecmath.Color3f;

import org.renberio.viewer.objects.AbstractObject;

/**
 * A <code>ColorScheme</code> gives objects their color. Schemes are stacked in a
 * <code>ColorSchemeBucket</code>; a later scheme overrides an earlier one for the objects it
 * colors.
 */
public abstract class ColorScheme implements Contextual
{
    //---- FIELDS ----------------------------------------------------------------------------------

    private ContextData contextData;
    private String name        = "";
    private String description = "";

    /**
     * A complete scheme colors every object, so the unlocked schemes below it are dropped when it
     * is added to a bucket.
     */
    private boolean isComplete = false;

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public ColorScheme( ContextData contextData )
    { this.contextData = contextData; }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    /**
     * Returns the color of the object, or null if this scheme does not color it.
     */
    public abstract Color3f getColor( AbstractObject object );

    /**
     * Applies this scheme to the appearance of the object.
     *
     * @return true if the appearance was changed
     */
    public boolean modify( AbstractObject object, Appearance appearance )
    {
        Color3f color = getColor( object );
        if ( color != null )
        {
            AppearanceHelper.setColor( appearance, color );
        }
        return color != null;
    }

    /**
     * A volatile scheme replaces the coloring of a selection's objects instead of extending it.
     */
    public boolean isVolatile()
    { return false; }

    public ContextData getContextData()
    { return this.contextData; }

    public boolean isComplete()
    { return this.isComplete; }

    public void setComplete( boolean isComplete )
    { this.isComplete = isComplete; }

    public String getName()
    { return this.name; }

    public void setName( String name )
    { this.name = name; }

    public String getDescription()
    { return this.description; }

    public void setDescription( String description )
    { this.description = description; }

    /**
     * Puts the scheme's NAME and DESCRIPTION into the map, for legends.
     *
     * @return the given map
     */
    public java.util.Map getInformation( java.util.Map info )
    {
        info.put( "NAME", getName() );
        info.put( "DESCRIPTION", getDescription() );
        return info;
    }
}
