package org.renberio.viewer.j3d.behaviors;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.swing.JFrame;

import junit.framework.TestCase;

import org.renberio.viewer.bioatlas.contexts.MoleculeContext;
import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.Transform;
import org.renberio.viewer.objects.ObjectContainer;
import org.renberio.viewer.swing.ContextPanel;

/**
 * Mouse drags on a shown context rotate an object's transform and zoom the view.
 */
public class BehaviorTest extends TestCase
{
    private JFrame frame;
    private Context context;

    protected void setUp()
    {
        context = new MoleculeContext();
        frame = new JFrame();
        frame.getContentPane().add( new ContextPanel( context, new BorderLayout() ) );
        frame.setSize( 300, 300 );
        frame.setVisible( true );
    }

    protected void tearDown()
    {
        frame.dispose();
    }

    private void drag( int modifiers, int button ) throws Exception
    {
        long time = System.currentTimeMillis();
        context.dispatchEvent( new MouseEvent( context, MouseEvent.MOUSE_PRESSED, time, modifiers, 100, 100, 1, false, button ) );
        for ( int i = 1; i <= 5; i++ )
        {
            Thread.sleep( 100 );
            context.dispatchEvent( new MouseEvent( context, MouseEvent.MOUSE_DRAGGED, time + i, modifiers, 100 + 5 * i, 100 + 5 * i, 0, false, button ) );
        }
        context.dispatchEvent( new MouseEvent( context, MouseEvent.MOUSE_RELEASED, time + 6, modifiers, 125, 125, 1, false, button ) );
        Thread.sleep( 1000 );
    }

    public void testRotateAndZoom() throws Exception
    {
        ContextData contextData = context.getContextData();
        ObjectContainer object = new ObjectContainer();
        Transform transform = new Transform();
        contextData.getTransformManager().register( object, transform );
        transform.attachRotateBehaviors( contextData, object );
        transform.setEnabled( true );
        context.getSceneLevel().addChild( transform.getEntry() );

        BranchGroup branchGroup = new BranchGroup();
        ZoomBehavior zoomBehavior = new ZoomBehavior( contextData );
        zoomBehavior.setSchedulingBounds( Context.infiniteBounds );
        branchGroup.addChild( zoomBehavior );
        context.getBehaviorLevel().addChild( branchGroup );

        double distance = context.getViewingPlatformPosition().z;
        // the behaviors start on the behavior thread; a drag before that is not seen
        for ( int i = 0; i < 5 && new Transform3D().equals( transform.getTransform() ); i++ )
        {
            drag( InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1 );
        }
        assertFalse( "rotated", new Transform3D().equals( transform.getTransform() ) );
        assertEquals( "a rotation does not zoom", distance, context.getViewingPlatformPosition().z, 1e-9 );

        Transform3D rotation = transform.getTransform();
        drag( InputEvent.BUTTON2_DOWN_MASK, MouseEvent.BUTTON2 );
        assertTrue( "dragged down, zoomed in", context.getViewingPlatformPosition().z < distance );
        assertTrue( "a zoom does not rotate", rotation.equals( transform.getTransform() ) );
    }
}
