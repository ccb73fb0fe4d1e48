/*
 * Exercises the viewer's Swing pieces with JUnit: a console that runs typed Java statements, a
 * menu that is enabled by its entries, an off-screen rendering panel, a tree model over nested
 * object containers, and a progress dialog tied to a threaded process. Steps that touch live
 * components run inside SwingUtilities.invokeAndWait, so they happen on the event dispatch thread
 * and are finished before the assertions that follow. One-element arrays carry results out of the
 * anonymous classes. The interpreted statements report back only through system properties.
 */
package org.renberio.viewer.swing;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import com.sun.j3d.utils.universe.SimpleUniverse;

import junit.framework.TestCase;

import org.renberio.viewer.bioatlas.contexts.MoleculeContext;
import org.renberio.viewer.bioatlas.modules.ProcessModule;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.commands.ObjectCommand;
import org.renberio.viewer.objects.ObjectContainer;

/**
 * The console, the object tree model, the progress dialog, the menu and the context panel.
 */
public class SwingTest extends TestCase
{
    public void testConsoleInterpretsStatements()
    {
        JConsole console = new JConsole();
        // The variable answer declared here must still exist on the next call, so the console
        // keeps its interpreter state between interpret calls; 6 * 7 = 42 is what the property
        // then holds.
        console.interpret( "int answer = 6 * 7;" );
        console.interpret( "System.setProperty(\"renberio.console.test\", String.valueOf(answer));" );
        assertEquals( "42", System.getProperty( "renberio.console.test" ) );
    }

    /**
     * The console's frame shows it in its scroll pane, and Execute runs only what was typed since
     * the last Execute, also once the pane has been cleared.
     */
    public void testConsoleFrameRunsEachCommandOnce() throws Exception
    {
        final JConsole console = new JConsole();
        // The statement below appends "x" to this property, so a value left by an earlier run in
        // the same JVM would give "xx" and fail the check.
        System.clearProperty( "renberio.console.runs" );
        SwingUtilities.invokeAndWait( new Runnable()
        {
            public void run()
            {
                // showInFrame has to come first: it builds the frame that getWindowAncestor finds
                // and puts the console in the scroll pane checked after the run.
                console.showInFrame();
                JFrame frame = (JFrame) SwingUtilities.getWindowAncestor( console );
                // Execute is taken as whatever the frame's BorderLayout holds in its SOUTH slot,
                // so a change to that layout breaks this lookup.
                JButton execute = (JButton) ( (BorderLayout) frame.getContentPane().getLayout() ).getLayoutComponent( BorderLayout.SOUTH );
                // Execute is clicked three times, and each run of this statement appends one "x",
                // so a final "x" proves the statement ran exactly once.
                console.replaceSelection( "System.setProperty(\"renberio.console.runs\", System.getProperty(\"renberio.console.runs\", \"\") + \"x\");" );
                execute.doClick();
                // With the caret moved to the end, the second statement is added after the first
                // instead of replacing a selection, and the newline keeps the two apart.
                console.setCaretPosition( console.getDocument().getLength() );
                console.replaceSelection( "\nSystem.setProperty(\"renberio.console.second\", \"y\");" );
                execute.doClick();
                // Replacing everything leaves the pane shorter than where the last Execute ended,
                // and the third statement must still be run.
                console.selectAll();
                console.replaceSelection( "System.setProperty(\"renberio.console.cleared\", \"z\");" );
                execute.doClick();
                frame.dispose();
            }
        } );
        assertSame( console.getScrollPane().getViewport(), console.getParent() );
        assertEquals( "x", System.getProperty( "renberio.console.runs" ) );
        assertEquals( "y", System.getProperty( "renberio.console.second" ) );
        assertEquals( "z", System.getProperty( "renberio.console.cleared" ) );
    }

    public void testMenuIsEnabledOnceItHasEntries()
    {
        Menu menu = new Menu( "Test" );
        // getComponent is called once before update, and with no entries the menu's component is
        // expected to stay disabled.
        menu.getComponent();
        menu.update();
        assertFalse( menu.getComponent().isEnabled() );
        // One separator is enough to count as an entry.
        menu.add( new SeparatorModule() );
        menu.update();
        assertTrue( menu.getComponent().isEnabled() );
    }

    /**
     * An off-screen view is rendered once at the panel's size, drawn on every paint, and leaves
     * the painting thread's priority as it was.
     */
    public void testOffScreenPanelDrawsOnEveryPaint()
    {
        final int[] renders = new int[1];
        // postRender is overridden only to count renders.
        MoleculeContext context = new MoleculeContext( SimpleUniverse.getPreferredConfiguration(), true )
        {
            public void postRender()
            {
                renders[0]++;
            }
        };
        ContextPanel panel = new ContextPanel( context );
        panel.setSize( 120, 90 );
        // The priority is read before painting and compared afterwards, so any change to the
        // painting thread's priority must be undone.
        int priority = Thread.currentThread().getPriority();
        BufferedImage image = null;
        // There are two paints but one render is expected, so the second paint draws the stored
        // image without rendering again.
        for ( int i = 0; i < 2; i++ )
        {
            // Each pass uses a fresh image, so the pixel check sees only the second paint's
            // output; the pixel (60, 45) is the centre of the 120 by 90 panel.
            image = new BufferedImage( 120, 90, BufferedImage.TYPE_INT_ARGB );
            Graphics g = image.getGraphics();
            panel.paint( g );
            g.dispose();
        }
        assertEquals( 1, renders[0] );
        assertEquals( priority, Thread.currentThread().getPriority() );
        assertEquals( 120, context.getOffScreenBuffer().getImage().getWidth() );
        assertFalse( panel.getBackground().getRGB() == image.getRGB( 60, 45 ) );
    }

    public void testObjectTreeModelRefreshesTree() throws Exception
    {
        final ObjectContainer root = new ObjectContainer();
        final ObjectContainer child = new ObjectContainer();
        root.addObject( child );
        final AbstractObjectTreeModel model = new AbstractObjectTreeModel( new ContextData( null ), root );
        // A container with no children is reported as a leaf.
        assertEquals( child, model.getChild( root, 0 ) );
        assertTrue( model.isLeaf( child ) );

        final JTree tree = new JTree( model );
        final int[] rows = new int[1];
        SwingUtilities.invokeAndWait( new Runnable()
        {
            public void run()
            {
                // Expanding row 0 shows the root and its one child: two rows.
                tree.expandRow( 0 );
                child.addObject( new ObjectContainer() );
                root.addObject( new ObjectContainer() );
                // The tree sees the new grandchild and the new second child only after
                // update(root).
                model.update( root );
                // Row 1 is the first child, no longer a leaf, so expanding it shows the
                // grandchild: root, child, grandchild and the new child make 4 rows.
                tree.expandRow( 1 );
                rows[0] = tree.getRowCount();
            }
        } );
        assertEquals( 4, rows[0] );
    }

    /**
     * A threaded process taking about three seconds shows the dialog, which closes when it ends;
     * its progress is that of the strategy manager's loop.
     */
    public void testProgressDialogFollowsComputation() throws Exception
    {
        final ContextData contextData = new MoleculeContext().getContextData();
        final Collection objects = new ArrayList();
        // 60 objects at 50 ms each take about 3 seconds, which is longer than the 2.5 seconds
        // waited before the dialog check.
        for ( int i = 0; i < 60; i++ )
        {
            objects.add( new ObjectContainer() );
        }
        final int[] maxProgress = new int[1];
        final ProcessModule module = new ProcessModule( "Working", contextData, true, true )
        {
            public void process( ActionEvent actionEvent )
            {
                contextData.getStrategyManager().execute( objects, new ObjectCommand( contextData )
                {
                    public void execute()
                    {
                        // Progress is read before each object's sleep, so the highest value seen
                        // may fall short of 100; the test accepts anything above 90.
                        maxProgress[0] = Math.max( maxProgress[0], getComputation().getProgress() );
                        try { Thread.sleep( 50 ); } catch ( InterruptedException e ) { }
                    }
                } );
            }
        };
        // The call must return while the work goes on, since the test then sleeps and looks for
        // the dialog.
        module.actionPerformed( null );
        Thread.sleep( 2500 );
        assertTrue( "dialog shown", isDialogShowing() );
        while ( !module.getComputation().hasFinished() ) Thread.sleep( 100 );
        // The half second gives the dialog time to close after the computation reports that it has
        // finished.
        Thread.sleep( 500 );
        assertFalse( "dialog closed", isDialogShowing() );
        assertTrue( maxProgress[0] > 90 && maxProgress[0] <= 100 );
    }

    /**
     * Every window in the JVM is scanned, and any showing JDialog counts.
     */
    private static boolean isDialogShowing()
    {
        Window[] windows = Window.getWindows();
        for ( int i = 0; i < windows.length; i++ )
        {
            if ( windows[i] instanceof JDialog && windows[i].isShowing() ) return true;
        }
        return false;
    }
}
