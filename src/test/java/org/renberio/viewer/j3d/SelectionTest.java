/*
 * Checks coloring by selection through the context's managers. Selecting a container recolors the
 * points below it with the selection's scheme, and deselecting restores each point's own color or
 * the default grey. Colors are read back from what each point's appearance draws. Further tests
 * check that clearing the selection manager keeps one entry in its application order, and that a
 * locked bucket's scheme outlives a later recoloring until it is removed explicitly.
 */
package org.renberio.viewer.j3d;

import java.util.Arrays;

import javax.media.j3d.Appearance;
import javax.vecmath.Color3f;

import junit.framework.TestCase;

import org.renberio.viewer.bioatlas.colorschemes.SelectionColorScheme;
import org.renberio.viewer.j3d.commands.ColorCommand;
import org.renberio.viewer.j3d.commands.ExpandCommand;
import org.renberio.viewer.j3d.objects.Point;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.ObjectContainer;

/**
 * Selecting objects colors them with the selection's scheme; deselecting gives the old colors back.
 */
public class SelectionTest extends TestCase
{
    /**
     * Reads what is drawn rather than what was set: the diffuse color of the material in the
     * appearance the manager holds for the point.
     */
    private static Color3f colorOf( ContextData contextData, Point point )
    {
        Appearance appearance = contextData.getAppearanceManager().getAppearance( point );
        Color3f color = new Color3f();
        appearance.getMaterial().getDiffuseColor( color );
        return color;
    }

    public void testSelectionColoring()
    {
        ContextData contextData = new ContextData( null );
        ObjectContainer container = new ObjectContainer();
        Point first = new Point();
        Point second = new Point();
        first.setColor( new Color3f( 0.0f, 0.0f, 1.0f ) );
        container.addObject( first );
        container.addObject( second );
        contextData.getStrategyManager().execute( container, new ExpandCommand( contextData ) );

        Selection selection = contextData.getSelectionManager().getSelection();
        assertTrue( selection.getColorScheme() instanceof SelectionColorScheme );
        selection.add( container );

        Color3f highlight = selection.getColorScheme().getColor( first );
        // The highlight is taken from first alone, yet second must show the same color, since
        // selecting the container colors both points it holds.
        assertEquals( highlight, colorOf( contextData, first ) );
        assertEquals( highlight, colorOf( contextData, second ) );

        selection.remove( container );
        assertEquals( new Color3f( 0.0f, 0.0f, 1.0f ), colorOf( contextData, first ) );
        // second never had a color of its own, so after deselection it falls back to grey 0.3.
        assertEquals( new Color3f( 0.3f, 0.3f, 0.3f ), colorOf( contextData, second ) );
        assertFalse( contextData.getColorSchemeManager().getColorSchemeBucket( first ).contains( selection.getColorScheme() ) );

        // deselecting one object leaves the other selected and coloured
        selection.add( first );
        selection.add( second );
        selection.removeAll( Arrays.asList( new Object[] { first } ) );
        assertEquals( new Color3f( 0.0f, 0.0f, 1.0f ), colorOf( contextData, first ) );
        assertEquals( highlight, colorOf( contextData, second ) );
    }

    public void testClearedManagerStartsAfresh()
    {
        SelectionManager manager = new ContextData( null ).getSelectionManager();
        manager.getSelection().add( new Point() );
        manager.clear();
        assertTrue( manager.getSelection().isEmpty() );
        assertEquals( 1, manager.getApplicationOrder().size() );
    }

    public void testLockedSchemesSurviveRecoloring()
    {
        ContextData contextData = new ContextData( null );
        Point point = new Point();
        ColorScheme mesh = new SelectionColorScheme( contextData );
        ColorScheme red = new ColorScheme( contextData )
        {
            public Color3f getColor( AbstractObject object )
            { return new Color3f( 1.0f, 0.0f, 0.0f ); }
        };
        ColorSchemeBucket locked = new ColorSchemeBucket( mesh );
        locked.setLocked( true );
        ColorCommand extend = new ColorCommand( contextData, locked );
        extend.setExtendBucket( true );
        contextData.getStrategyManager().execute( point, extend );

        // The plain red command does not drop the locked mesh scheme: the bucket keeps mesh first
        // and appends red, and red is the color shown.
        contextData.getStrategyManager().execute( point, new ColorCommand( contextData, red ) );
        assertEquals( Arrays.asList( new Object[] { mesh, red } ), contextData.getColorSchemeManager().getColorSchemeBucket( point ) );
        assertEquals( new Color3f( 1.0f, 0.0f, 0.0f ), colorOf( contextData, point ) );

        ColorCommand remove = new ColorCommand( contextData, locked );
        remove.setRemoving( true );
        // Only a removing command for the locked bucket takes the mesh scheme out, leaving red
        // alone.
        contextData.getStrategyManager().execute( point, remove );
        assertEquals( Arrays.asList( new Object[] { red } ), contextData.getColorSchemeManager().getColorSchemeBucket( point ) );
    }
}
