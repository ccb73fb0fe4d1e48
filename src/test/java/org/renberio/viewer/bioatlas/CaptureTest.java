/*
 * Starts the viewer through Capture.main with command-line style arguments and drives the window
 * it opens. Components are found by walking the component tree, into menu popups as well. Buttons
 * are clicked by their text, right clicks are sent on the event thread, and non-black screen
 * pixels are counted with Robot to judge what is drawn. Every frame a test opens is collected and
 * disposed in tearDown. The tests cover loading from a file, an inline parameter and SMILES, the
 * report of a missing file, a second window, slabbing, saved views in the popup and the
 * representation menu.
 */
package org.renberio.viewer.bioatlas;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;

import javax.media.j3d.Transform3D;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import org.renberio.viewer.bioatlas.contexts.MoleculeContext;
import org.renberio.viewer.bioatlas.objects.Layer;
import org.renberio.viewer.bioatlas.visitors.AtomCollector;
import org.renberio.viewer.j3d.Transform;
import org.renberio.viewer.j3d.behaviors.KeyHandler;
import org.renberio.viewer.j3d.operations.ParameterStringOperation;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.swing.JStatusBar;

/**
 * Starts the viewer through its main method, as a user does, and uses its window.
 */
public class CaptureTest extends TestCase
{
    /**
     * One glycine residue of four atoms: N, CA, C and O.
     */
    private static final String PDB =
        "ATOM      1  N   GLY A   1       0.000   0.000   0.000  1.00 20.00           N\n"
      + "ATOM      2  CA  GLY A   1       1.458   0.000   0.000  1.00 20.00           C\n"
      + "ATOM      3  C   GLY A   1       2.009   1.420   0.000  1.00 20.00           C\n"
      + "ATOM      4  O   GLY A   1       1.251   2.390   0.000  1.00 20.00           O\n"
      + "END\n";

    /**
     * A one-atom structure in SDF text, passed to the viewer as the value of the water.sdf
     * argument.
     */
    private static final String SDF = "water||  test|  1  0  0  0  0  0  0  0  0  0999 V2000|"
        + "    0.0000    0.0000    0.0000 O   0  0  0  0  0  0  0  0  0  0  0  0|M  END|$$$$|";

    /**
     * Frames opened by the running test; tearDown disposes each of them.
     */
    private ArrayList frames = new ArrayList();

    /** Starts the viewer and returns its newest frame. */
    private JFrame start(String[] args) throws Exception
    {
        Capture.main(args);
        // An empty task is queued and waited for, so events that main queued on the event thread
        // are handled before the frames are read.
        SwingUtilities.invokeAndWait(() -> {});
        Frame[] all = Frame.getFrames();
        // Takes the last entry of getFrames as the frame main has just opened.
        JFrame frame = (JFrame) all[all.length - 1];
        frames.add(frame);
        return frame;
    }

    private static Collection find(Component component, Class type, Collection found)
    {
        if (type.isInstance(component))
            found.add(component);
        // A JMenu holds its items in its popup menu rather than as children, so the walk goes on
        // into the popup to reach menu items.
        if (component instanceof JMenu)
            component = ((JMenu) component).getPopupMenu();
        if (component instanceof Container)
            for (Component child : ((Container) component).getComponents())
                find(child, type, found);
        return found;
    }

    private static Object first(Component component, Class type)
    {
        // Throws NoSuchElementException when the tree holds no component of the type.
        return find(component, type, new ArrayList()).iterator().next();
    }

    private static int layers(MoleculeContext context)
    {
        // The objects are copied so that removeIf leaves the container untouched.
        Collection objects = new ArrayList(context.getContextData().getObjectContainer().getObjects());
        objects.removeIf(object -> !(object instanceof Layer));
        return objects.size();
    }

    /** Clicks the button with the text in any window shown. */
    private static void click(String text)
    {
        // Only showing windows are searched, in getWindows order. The first button whose text
        // matches is clicked, and the test fails when none matches.
        for (Window window : Window.getWindows())
            if (window.isShowing())
                for (Object button : find(window, AbstractButton.class, new ArrayList()))
                    if (text.equals(((AbstractButton) button).getText()))
                    {
                        ((AbstractButton) button).doClick();
                        return;
                    }
        fail("no " + text);
    }

    private static void rightClick(Component component) throws Exception
    {
        // press and release together on the event thread, so no enter or exit comes between them
        SwingUtilities.invokeAndWait(() -> {
            // Both events carry button 3 at (10, 10) in the component's own coordinates.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
                component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(),
                    InputEvent.BUTTON3_MASK, 10, 10, 1, false, MouseEvent.BUTTON3));
        });
    }

    protected void tearDown()
    {
        // Disposes every frame collected during the test, the frames of New window included.
        for (Object frame : frames)
            ((JFrame) frame).dispose();
    }

    public void testStartShowsStructuresFromFileInlineAndSmiles() throws Exception
    {
        File file = File.createTempFile("glycine", ".pdb");
        Files.writeString(file.toPath(), PDB);
        // subvolume1 names a urn ending in water.sdf, the name of the argument that holds the SDF
        // text; smiles0 gives a structure as SMILES.
        JFrame frame = start(new String[] {"subvolume0=" + file.toURI(),
            "subvolume1=urn:renberio:parameter:water.sdf", "water.sdf=" + SDF, "smiles0=c1ccccc1O"});
        MoleculeContext context = (MoleculeContext) first(frame, MoleculeContext.class);
        // One layer each from the PDB file, the SDF argument and the SMILES string.
        assertEquals(3, layers(context));
        // the atoms of all three structures are drawn
        assertEquals(4 + 1 + 7, context.getContextData().getShapeManager().getObjects().size());
        file.delete();
    }

    public void testMissingFileIsReported() throws Exception
    {
        JFrame frame = start(new String[] {"subvolume0=file:/nonexistent/missing.pdb"});
        JStatusBar statusBar = (JStatusBar) first(frame, JStatusBar.class);
        // Waits once more on the event thread before the status bar text is read.
        SwingUtilities.invokeAndWait(() -> {});
        assertTrue(statusBar.getText(), statusBar.getText().contains("Cannot load file:/nonexistent/missing.pdb"));
        assertEquals(0, layers((MoleculeContext) first(frame, MoleculeContext.class)));
    }

    public void testNewWindowOpensSecondViewerOnSameData() throws Exception
    {
        File file = File.createTempFile("glycine", ".pdb");
        Files.writeString(file.toPath(), PDB);
        start(new String[] {"subvolume0=" + file.toURI()});
        // Frame count before the click; the new frame is expected at index count.
        int count = Frame.getFrames().length;
        click("New window");
        Frame[] all = Frame.getFrames();
        assertEquals(count + 1, all.length);
        // Added to frames so that tearDown disposes it as well.
        frames.add(all[count]);
        assertEquals(1, layers((MoleculeContext) first(all[count], MoleculeContext.class)));
        // After a second click on New window, the frame at index count is no longer displayable.
        click("New window");
        assertFalse(all[count].isDisplayable());
        file.delete();
    }

    /** Non-black pixels of the view on the screen, once it has been drawn. */
    private static int drawn(Component view) throws Exception
    {
        // Waits 1.5 seconds for rendering, then captures the screen area the view covers.
        Thread.sleep(1500);
        BufferedImage image = new Robot().createScreenCapture(new Rectangle(view.getLocationOnScreen(), view.getSize()));
        int count = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if ((image.getRGB(x, y) & 0xffffff) != 0)
                    count++;
        return count;
    }

    public void testSlabShowsTheMiddleOfTheMolecule() throws Exception
    {
        MoleculeContext context = (MoleculeContext) first(start(new String[] {"subvolume0=file:examples/peptide.pdb"}), MoleculeContext.class);
        int whole = drawn(context);
        click("Slab");
        int slab = drawn(context);
        // The slab must draw some pixels but fewer than the whole molecule; switching it off again
        // must give the first count back.
        assertTrue(slab + " of " + whole, slab > 0 && slab < whole);
        click("Slab");
        assertEquals(whole, drawn(context));
    }

    public void testSavedViewIsOfferedInPopupAndRestored() throws Exception
    {
        MoleculeContext context = (MoleculeContext) first(start(new String[] {"subvolume0=file:examples/peptide.pdb"}), MoleculeContext.class);
        // Transform of the first object in the container, the loaded layer.
        Transform layer = context.getContextData().getTransformManager().getTransform(
            (AbstractObject) context.getContextData().getObjectContainer().getObjects().iterator().next());
        Transform3D front = context.getViewingPlatformTransform();
        Transform3D frontRotation = layer.getTransform();
        // Saves the current view under the name front; the popup menu is then rebuilt, so it
        // offers that entry.
        context.getContextData().getDispatcher().runDispatch(new ParameterStringOperation(context, "SAVE_VIEW_AS", "front"));
        ((PopupContext) context.getContextData().getProperty("Application")).initializePopupMenu();
        // the mouse zooms the view and rotates the layer
        Transform3D moved = new Transform3D();
        // Moves the viewing platform to z = 99 and rotates the layer by 1 radian about y, so
        // restoring the view must undo both.
        moved.setTranslation(new javax.vecmath.Vector3d(0, 0, 99));
        context.setViewingPlatformTransform(moved);
        Transform3D rotated = new Transform3D();
        rotated.rotY(1.0);
        layer.setTransform(rotated);
        // The right click opens the popup; click then picks the front item from the showing popup
        // window.
        rightClick(context);
        click("front");
        // Restoring gives back both the platform transform and the layer rotation saved with the
        // view.
        assertEquals(front, context.getViewingPlatformTransform());
        assertEquals(frontRotation, layer.getTransform());
        // the named cursors of the view are shown again once the popup is done
        KeyHandler.setCursor(context.getContextData(), "PanZ", true);
        // The cursor named PanZ shows as N_RESIZE_CURSOR.
        assertEquals(Cursor.N_RESIZE_CURSOR, context.getCursor().getType());
    }

    public void testRepresentationMenuSwitchesSelectedAtomsToSpacefill() throws Exception
    {
        File file = File.createTempFile("glycine", ".pdb");
        Files.writeString(file.toPath(), PDB);
        MoleculeContext context = (MoleculeContext) first(start(new String[] {"subvolume0=" + file.toURI()}), MoleculeContext.class);
        AtomCollector collector = new AtomCollector();
        collector.visit(context.getContextData().getObjectContainer().getObjects());
        // Every atom of the structure is selected, so the menu applies to all of them.
        context.getContextData().getSelectionManager().getSelection().addAll(collector.getObjects());
        click("Representation");
        click("Spacefill");
        Object atom = collector.getObjects().iterator().next();
        // Spacefill shows in the atom's shapes as one with QuadArray geometry.
        Collection shapes = context.getContextData().getShapeManager().getShapes((org.renberio.viewer.objects.AbstractObject) atom);
        assertTrue(shapes.stream().anyMatch(shape -> ((javax.media.j3d.Shape3D) shape).getGeometry() instanceof javax.media.j3d.QuadArray));
        file.delete();
    }
}
