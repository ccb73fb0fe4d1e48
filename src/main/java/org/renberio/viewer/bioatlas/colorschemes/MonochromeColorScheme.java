/*
 * Colors every object with one fixed color, given at construction.
 */
package org.renberio.viewer.bioatlas.colorschemes;

import javax.vecmath.Color3f;

import org.renberio.viewer.j3d.ColorScheme;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Colors every object in one color.
 */
public class MonochromeColorScheme extends ColorScheme
{
    private Color3f color;

    public MonochromeColorScheme( ContextData contextData, Color3f color )
    {
        super( contextData );
        // Copied on the way in, and `getColor` returns a fresh copy on each call, so changing the
        // color passed in or a returned one leaves the scheme's color as it was.
        this.color = new Color3f( color );
        setName( "Monochrome" );
    }

    public Color3f getColor( AbstractObject object )
    { return new Color3f( this.color ); }
}
