package org.renberio.viewer.bioatlas.colorschemes;

import javax.vecmath.Color3f;

import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.j3d.ColorScheme;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Colors atoms by their element (CPK colors of the element template), scaled by the color
 * scale: 1 gives the full colors, 0.5 dims them. Other objects are left to the schemes below.
 */
public class CPKColorScheme extends ColorScheme
{
    private float colorScale = 1.0f;

    public CPKColorScheme( ContextData contextData )
    {
        super( contextData );
        setName( "CPK" );
    }

    public void setColorScale( float colorScale )
    { this.colorScale = colorScale; }

    public Color3f getColor( AbstractObject object )
    {
        if ( !( object instanceof Atom ) ) return null;
        Color3f color = ((Atom)object).getColor();
        color.scale( colorScale );
        return color;
    }
}
