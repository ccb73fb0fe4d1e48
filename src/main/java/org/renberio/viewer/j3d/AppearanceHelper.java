/*
 * Prepares and recolours Java 3D appearances: setDefaults gives a fresh Appearance its capability
 * bits, a material, coloring attributes and polygon attributes, and setColor then writes one
 * colour into whichever of the material and coloring attributes are present. AppearanceManager
 * calls setDefaults first and setColor afterwards, so the bits set here are what allow recolouring
 * once the appearance is live or compiled.
 */
package org.renberio.viewer.j3d;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.vecmath.Color3f;

/**
 * Helpers for appearances.
 */
public class AppearanceHelper
{
    /**
     * Gives the appearance a lit white material, Gouraud shading and two-sided polygons, all of
     * which may be changed while live.
     */
    public static void setDefaults( Appearance appearance )
    {
        // Capability bits must be set before the appearance is live or compiled; Java 3D throws
        // CapabilityNotSetException otherwise.
        appearance.setCapability( Appearance.ALLOW_MATERIAL_READ );
        appearance.setCapability( Appearance.ALLOW_MATERIAL_WRITE );
        appearance.setCapability( Appearance.ALLOW_COLORING_ATTRIBUTES_READ );
        appearance.setCapability( Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE );
        appearance.setCapability( Appearance.ALLOW_POLYGON_ATTRIBUTES_WRITE );
        appearance.setCapability( Appearance.ALLOW_TEXTURE_WRITE );

        Material material = new Material();
        material.setCapability( Material.ALLOW_COMPONENT_READ );
        // setColor writes the ambient and diffuse colours, which on a live material needs this
        // component write bit.
        material.setCapability( Material.ALLOW_COMPONENT_WRITE );
        material.setSpecularColor( 0.3f, 0.3f, 0.3f );
        material.setShininess( 32.0f );
        appearance.setMaterial( material );

        ColoringAttributes coloringAttributes = new ColoringAttributes( 1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD );
        coloringAttributes.setCapability( ColoringAttributes.ALLOW_COLOR_WRITE );
        appearance.setColoringAttributes( coloringAttributes );

        // AppearanceManager replaces these with its shared polygon attributes right after this
        // call.
        appearance.setPolygonAttributes( new PolygonAttributes( PolygonAttributes.POLYGON_FILL, PolygonAttributes.CULL_NONE, 0.0f ) );
    }

    /**
     * Sets the color of lit (material) and unlit (coloring attributes) geometry.
     */
    public static void setColor( Appearance appearance, Color3f color )
    {
        Material material = appearance.getMaterial();
        // The null checks let setColor take appearances that setDefaults did not prepare.
        if ( material != null )
        {
            material.setAmbientColor( color );
            material.setDiffuseColor( color );
        }
        ColoringAttributes coloringAttributes = appearance.getColoringAttributes();
        if ( coloringAttributes != null )
        {
            coloringAttributes.setColor( color );
        }
    }
}
