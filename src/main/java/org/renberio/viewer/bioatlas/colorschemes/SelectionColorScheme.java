/*
 * Gives every object the same yellow, for the coloring of selections.
 */
package org.renberio.viewer.bioatlas.colorschemes;

import javax.vecmath.Color3f;

import org.renberio.viewer.j3d.ColorScheme;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Highlights selected objects in yellow.
 */
public class SelectionColorScheme extends ColorScheme
{
    private Color3f color = new Color3f( 1.0f, 1.0f, 0.0f );

    public SelectionColorScheme( ContextData contextData )
    {
        super( contextData );
        setName( "Selection" );
    }

    /**
     * Unlike `MonochromeColorScheme`, returns its own field rather than a copy, so every call
     * hands out the same `Color3f` object.
     */
    public Color3f getColor( AbstractObject object )
    { return this.color; }
}
