package org.renberio.viewer.bioatlas.colorschemes;

import javax.media.j3d.Appearance;
import javax.media.j3d.PolygonAttributes;
import javax.vecmath.Color3f;

import org.renberio.viewer.j3d.ColorScheme;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.AbstractObject;

/**
 * Draws the surfaces of the objects it is applied to as a mesh of lines; their colors stay as
 * the schemes below it give them.
 */
public class MeshColorScheme extends ColorScheme
{
    private PolygonAttributes polygonAttributes =
        new PolygonAttributes( PolygonAttributes.POLYGON_LINE, PolygonAttributes.CULL_NONE, 0.0f );

    public MeshColorScheme( ContextData contextData )
    {
        super( contextData );
        setName( "Mesh" );
    }

    public Color3f getColor( AbstractObject object )
    { return null; }

    public boolean modify( AbstractObject object, Appearance appearance )
    {
        appearance.setPolygonAttributes( polygonAttributes );
        return true;
    }
}
