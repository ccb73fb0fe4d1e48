/*
 * Drives several menu modules of the molecule view against a MoleculeContext shown in a frame.
 * Check-box modules are clicked and the context's flags read back, and a Menu builds a report
 * keyed by module. PasteModule follows the system clipboard and dispatches through a Dispatch
 * registered on the context's dispatcher. CaptureModule writes numbered PNG files into user.dir,
 * and a ProcessModule runs its work as a Computation that cancel can stop. These tests need a
 * display, since they show a frame, use the system clipboard and read back a rendered image.
 */
package org.renberio.viewer.bioatlas.modules;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;
import javax.media.j3d.BranchGroup;
import javax.swing.AbstractButton;
import javax.swing.JFrame;

import com.sun.j3d.utils.geometry.ColorCube;

import junit.framework.TestCase;

import org.renberio.viewer.bioatlas.contexts.MoleculeContext;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.behaviors.dispatcher.Dispatch;
import org.renberio.viewer.j3d.commands.ObjectCommand;
import org.renberio.viewer.objects.Computation;
import org.renberio.viewer.objects.ObjectContainer;
import org.renberio.viewer.objects.Operation;
import org.renberio.viewer.swing.Check;
import org.renberio.viewer.swing.ContextPanel;
import org.renberio.viewer.swing.Menu;

/**
 * The molecule view's menu modules on a shown MoleculeContext.
 */
public class ModulesTest extends TestCase
{
    private JFrame frame;
    private MoleculeContext context;
    private ContextData contextData;

    protected void setUp()
    {
        context = new MoleculeContext();
        contextData = context.getContextData();
        frame = new JFrame();
        frame.setContentPane( new ContextPanel( context, new BorderLayout() ) );
        frame.setBounds( 0, 0, 300, 300 );
        frame.setVisible( true );
    }

    protected void tearDown()
    {
        frame.dispose();
    }

    /**
     * doClick runs the module's action as a user's click would. The selected state is read
     * afterwards because the module can set it from the view's state instead of keeping the
     * toggled value.
     */
    private static boolean click( AbstractModule module )
    {
        ( (AbstractButton) module.getComponent() ).doClick();
        return ( (AbstractButton) module.getComponent() ).isSelected();
    }

    /**
     * Attenuation, avatar switching, slab, solid rendering and stereo: a click switches the view,
     * the check box then shows the view's state.
     */
    public void testTogglesSwitchTheView()
    {
        AttenuationModule attenuation = new AttenuationModule( "Attenuation", contextData );
        assertTrue( click( attenuation ) );
        assertTrue( context.isAttenuationActive() );
        assertFalse( click( attenuation ) );
        assertFalse( context.isAttenuationActive() );

        AvatarSwitchModule avatarSwitch = new AvatarSwitchModule( "Avatar switching", contextData );
        // After the click, switching is on while the box reads unchecked.
        assertFalse( "the check shows the inverted state", click( avatarSwitch ) );
        assertTrue( context.isAvatarSwitching() );

        SlabModule slab = new SlabModule( "Slab", contextData );
        assertTrue( click( slab ) );
        assertTrue( context.isModelClip() );

        SolidRenderingModule solid = new SolidRenderingModule( "Wireframe rendering", contextData );
        // update sets the check from the view first, and with auto switching on the check is
        // cleared.
        solid.update();
        assertFalse( "auto switch clears the check", solid.getCheckComponent().isSelected() );
        // Checking wireframe turns both solid rendering and auto switching off; unchecking it
        // turns solid rendering back on.
        assertTrue( click( solid ) );
        assertFalse( context.isSolidRenderingEnabled() );
        assertFalse( context.isAutoSwitchEnabled() );
        assertFalse( click( solid ) );
        assertTrue( context.isSolidRenderingEnabled() );

        StereoModule stereo = new StereoModule( "Stereo", contextData );
        stereo.update();
        // The stereo item is only read, not clicked. It is enabled only when the context reports
        // stereo as available, and its check mirrors whether stereo is on.
        assertEquals( context.getStereoAvailable(), stereo.getComponent().isEnabled() );
        assertEquals( context.getStereoEnable(), stereo.getCheckComponent().isSelected() );
    }

    /**
     * The report of a menu holds each module's entry; a module hidden by its check reports "I".
     */
    public void testMenuReport()
    {
        Menu menu = new Menu( "View" );
        menu.add( new AttenuationModule( "Attenuation", contextData ) );
        menu.add( new SlabModule( "Slab", contextData ) );
        StereoModule stereo = new StereoModule( "Stereo (3D)", contextData );
        // A visibility Check that answers false hides the module: the report marks it "I" instead
        // of "V", and its component is not visible.
        stereo.setVisibleCheck( new Check()
        {
            public boolean getResult()
            { return false; }
        } );
        menu.add( stereo );
        Map report = new HashMap();
        menu.createReport( report );
        // The report keys come from the module names, as "Stereo (3D)" giving "STEREO3D" shows.
        assertEquals( "V", report.get( "ATTENUATION" ) );
        assertEquals( "V", report.get( "SLAB" ) );
        assertEquals( "I", report.get( "STEREO3D" ) );
        assertFalse( stereo.getComponent().isVisible() );
    }

    /**
     * Paste is enabled while the clipboard holds text and dispatches its operation.
     */
    public void testPasteFollowsClipboard() throws Exception
    {
        final Collection dispatched = new ArrayList();
        Collection dispatches = new ArrayList();
        // Records each dispatched PASTE operation and wakes the waiting test thread, under the
        // same lock the test holds while clicking.
        dispatches.add( new Dispatch()
        {
            public void dispatch( ContextData contextData, Operation operation )
            {
                synchronized ( dispatched ) { dispatched.add( operation ); dispatched.notify(); }
            }
        } );
        contextData.getDispatcher().registerDispatches( "PASTE", dispatches );
        PasteModule paste = new PasteModule( "Paste", contextData, new Operation( context, "PASTE", null ) );

        // A clipboard holding only whitespace leaves Paste disabled after update; other text, such
        // as "ACDE", enables it.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents( new StringSelection( " \n" ), null );
        paste.update();
        assertFalse( paste.getComponent().isEnabled() );
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents( new StringSelection( "ACDE" ), null );
        paste.update();
        assertTrue( paste.getComponent().isEnabled() );

        // The lock is held across both the click and the wait. A dispatch on another thread blocks
        // until wait releases the lock, so its notify cannot be missed. A dispatch on this thread
        // reenters the lock and fills the list, which skips the wait.
        synchronized ( dispatched )
        {
            click( paste );
            if ( dispatched.isEmpty() ) dispatched.wait( 5000 );
        }
        assertEquals( 1, dispatched.size() );
        // The pasted operation is marked as not serializeable.
        assertFalse( ( (Operation) dispatched.iterator().next() ).isSerializeable() );
    }

    /**
     * The captured image is the view's frame: the cube in the middle on the black background.
     */
    public void testCaptureWritesImageOfView() throws Exception
    {
        BranchGroup branchGroup = new BranchGroup();
        branchGroup.addChild( new ColorCube( 0.3 ) );
        // The ColorCube spans from −0.3 to 0.3 around the origin, and the one-second sleep gives
        // the renderer time to draw it before the capture.
        context.getSceneLevel().addChild( branchGroup );
        Thread.sleep( 1000 );

        // createTempFile only reserves a unique name; the file is deleted and a directory of that
        // name is made in its place.
        File directory = File.createTempFile( "capture", "" );
        directory.delete();
        directory.mkdir();
        String userDir = System.getProperty( "user.dir" );
        // dumpImage writes into the directory named by user.dir, so the property points at the
        // temporary directory until finally restores it.
        System.setProperty( "user.dir", directory.getPath() );
        try
        {
            File file = CaptureModule.dumpImage( context, false );
            assertEquals( new File( directory, "capture0000.png" ), file );
            // Each call takes the next four-digit number, 0000 and then 0001.
            assertEquals( new File( directory, "capture0001.png" ), CaptureModule.dumpImage( context, false ) );
            BufferedImage image = ImageIO.read( file );
            assertEquals( context.getWidth(), image.getWidth() );
            assertEquals( context.getHeight(), image.getHeight() );
            // Alpha is masked off. The corner pixel must be the black background, and the centre
            // pixel, where the cube sits, must not be black.
            assertEquals( 0, image.getRGB( 2, 2 ) & 0xffffff );
            assertTrue( "cube drawn", ( image.getRGB( image.getWidth() / 2, image.getHeight() / 2 ) & 0xffffff ) != 0 );
        }
        finally
        {
            System.setProperty( "user.dir", userDir );
            File[] files = directory.listFiles();
            // The files are deleted first, since File.delete does not remove a directory that
            // still holds entries.
            for ( int i = 0; i < files.length; i++ ) files[i].delete();
            directory.delete();
        }
    }

    /**
     * A threaded process runs as a computation: Cancel stops the view's commands until the
     * process has finished, after which commands run again.
     */
    public void testProcessCancel() throws Exception
    {
        // A one-element array lets the anonymous command increment a counter that the test reads.
        final int[] executed = new int[1];
        final ObjectCommand command = new ObjectCommand( contextData )
        {
            public void execute()
            { executed[0]++; }
        };
        // started tells the test that the process is running. go holds the process back until
        // after the cancel, so the command it executes always follows the cancel.
        final CountDownLatch started = new CountDownLatch( 1 );
        final CountDownLatch go = new CountDownLatch( 1 );
        ProcessModule module = new ProcessModule( "Count", contextData, true, true )
        {
            public void process( ActionEvent actionEvent )
            {
                getComputation().setDescription( "Counting" );
                started.countDown();
                try { go.await(); } catch ( InterruptedException e ) { }
                getContextData().getStrategyManager().execute( new ObjectContainer(), command );
            }
        };
        // Starts the process; the test then waits until the process has set its description.
        module.actionPerformed( null );
        started.await();
        Computation computation = module.getComputation();
        assertEquals( "Counting", computation.getDescription() );
        assertFalse( computation.hasFinished() );
        // The cancel comes before go is released, so the command inside the process meets a
        // cancelled computation and must not run.
        computation.cancel();
        go.countDown();
        // Waits up to 50 rounds of 100 ms, about 5 seconds, for the process to end.
        for ( int i = 0; i < 50 && !computation.hasFinished(); i++ ) Thread.sleep( 100 );
        assertTrue( computation.hasFinished() );
        assertEquals( "cancelled", 0, executed[0] );
        // Cancels the finished computation once more, then runs a command outside the process,
        // which must still execute.
        computation.cancel();
        contextData.getStrategyManager().execute( new ObjectContainer(), command );
        assertEquals( "runs again after the process", 1, executed[0] );
    }
}
