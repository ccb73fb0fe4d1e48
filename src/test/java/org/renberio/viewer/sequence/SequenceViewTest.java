package org.renberio.viewer.sequence;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import org.renberio.viewer.annotation.contexts.AnnotationContextData;
import org.renberio.viewer.annotation.objects.Alignment;
import org.renberio.viewer.annotation.objects.AnnotationContainer;
import org.renberio.viewer.annotation.objects.ChainAnnotation;
import org.renberio.viewer.bioatlas.Capture;
import org.renberio.viewer.bioatlas.contexts.MoleculeContext;
import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.bioatlas.visitors.AtomCollector;
import org.renberio.viewer.j3d.DispatchManager;
import org.renberio.viewer.j3d.Selection;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.Operation;
import org.renberio.viewer.sequence.contexts.SequenceContext;

/**
 * The sequence view of the viewer, started through its main method on two structures of two
 * chains each, the second lacking a residue of the first's chain A.
 */
public class SequenceViewTest extends TestCase
{
    private static final String NAMES = "ALA:A GLY:G SER:S THR:T LEU:L VAL:V TRP:W PHE:F LYS:K";
    private static final String LONG = "SVALTGSVAKTG" + "SVALTG".repeat(18);

    private JFrame frame;
    private MoleculeContext molecule;
    private SequenceContext sequence;
    private AnnotationContextData data;
    private Selection selection;

    /** Writes a PDB of one CA atom per residue, each chain given as its id and one-letter codes. */
    private static String write(String... chains) throws Exception
    {
        StringBuffer pdb = new StringBuffer();
        int serial = 1;
        for (String chain : chains)
            for (int i = 1; i < chain.length(); i++)
            {
                int index = NAMES.indexOf(":" + chain.charAt(i));
                pdb.append(String.format("ATOM  %5d  CA  %3s %c%4d    %8.3f%8.3f%8.3f  1.00  0.00           C\n",
                    serial++, NAMES.substring(index - 3, index), chain.charAt(0), i, 3.8f * i, chain.charAt(0) * 2f, 0f));
            }
        File file = File.createTempFile("chains", ".pdb");
        file.deleteOnExit();
        Files.writeString(file.toPath(), pdb + "END\n");
        return file.toURI().toString();
    }

    /** Returns the component and all below it, menu items included. */
    private static List all(Component component)
    {
        List found = new ArrayList(List.of(component));
        Component[] children = component instanceof JMenu ? ((JMenu) component).getMenuComponents()
            : component instanceof Container ? ((Container) component).getComponents() : new Component[0];
        for (Component child : children)
            found.addAll(all(child));
        return found;
    }

    private Object first(Class type)
    {
        return all(frame).stream().filter(type::isInstance).findFirst().get();
    }

    private AbstractButton button(String text)
    {
        return (AbstractButton) all(frame).stream().filter(c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())).findFirst().get();
    }

    private static void waitFor(BooleanSupplier condition) throws Exception
    {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    private void type(int keyCode, char keyChar, int modifiers) throws Exception
    {
        sequence.dispatchEvent(new KeyEvent(sequence, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode, keyChar));
    }

    /** The residues of the molecule view's selection by their one-letter codes, sorted; '?' for other objects. */
    private String selected()
    {
        String codes = "";
        for (Object object : selection.toArray())
            codes += object instanceof Residue ? ((Residue) object).getTemplate().getSingleLetterCode() : "?";
        char[] sorted = codes.toCharArray();
        java.util.Arrays.sort(sorted);
        return new String(sorted);
    }

    /** Returns the atom of the first residue of the chain of the layer (the chains lie apart in y, the residues in x). */
    private AbstractObject atomOf(int layer, char chain)
    {
        AtomCollector collector = new AtomCollector();
        collector.visit((AbstractObject) ((List) molecule.getContextData().getObjectContainer().getObjects()).get(layer));
        for (Object atom : collector.getObjects())
            if (((Atom) atom).getCoordinate().y == chain * 2f && ((Atom) atom).getCoordinate().x < 4f)
                return (AbstractObject) atom;
        throw new AssertionError();
    }

    /** Returns the row of the first pixel in the middle column of the sequence view in the similarity green, or -1. */
    private int green()
    {
        try
        {
            BufferedImage image = new Robot().createScreenCapture(new java.awt.Rectangle(sequence.getLocationOnScreen(), sequence.getSize()));
            for (int y = 0; y < image.getHeight(); y++)
                if (image.getRGB(image.getWidth() / 2, y) == new java.awt.Color(19, 205, 19).getRGB())
                    return y;
            return -1;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    private double x()
    {
        return sequence.getViewingPlatformPosition().x;
    }

    /** Starts the viewer, picks an atom of each structure in 3D and shows their sequences. */
    protected void setUp() throws Exception
    {
        Capture.main(new String[] {"subvolume0=" + write("A" + LONG, "BGASW"), "subvolume1=" + write("A" + LONG.replaceFirst("K", ""), "BGASF")});
        SwingUtilities.invokeAndWait(() -> {});
        Frame[] all = Frame.getFrames();
        frame = (JFrame) all[all.length - 1];
        molecule = (MoleculeContext) first(MoleculeContext.class);
        sequence = (SequenceContext) first(SequenceContext.class);
        data = (AnnotationContextData) sequence.getContextData();
        selection = molecule.getContextData().getSelectionManager().getSelection();
        DispatchManager.runDispatch(molecule, new Operation(molecule, "SELECT", atomOf(0, 'A')));
        DispatchManager.runDispatch(molecule, new Operation(molecule, "SELECT_CONTROL", atomOf(1, 'B')));
        button("Show sequence").doClick();
        waitFor(() -> data.getZoomBox() != null && x() != 0.0);
    }

    protected void tearDown()
    {
        frame.dispose();
    }

    /** Rows of one-letter codes aligned with gaps, colored by similarity; the view pans within the alignment. */
    public void testSequencesOfTheSelectionAreShownAlignedAndColored() throws Exception
    {
        AnnotationContainer container = data.getAnnotationContainer();
        assertEquals(2, container.getAlignmentCount());
        Alignment alignment = data.getActiveBoxAlignment();
        assertSame(container.getAlignments().iterator().next(), alignment);
        // one row, of the structure without the K, has a gap
        List gaps = new ArrayList();
        for (Object row : alignment.getChainAnnotations())
            for (Object residue : ((ChainAnnotation) row).getGapSequence())
                gaps.add(residue == null ? "-" : ((Residue) residue).getTemplate().getSingleLetterCode());
        assertEquals(2 * LONG.length(), gaps.size());
        assertEquals(1, java.util.Collections.frequency(gaps, "-"));
        // the identical columns in the similarity green
        waitFor(() -> green() >= 0);
        // the zoom box marks the columns shown, centred on the alignment; a drag stops at its end
        float left = container.getPosition(alignment);
        assertEquals(left + LONG.length() / 2f, data.getZoomBox().getCoordinate().x, 1e-3);
        assertEquals(0.8 * sequence.getViewingPlatformPosition().z, data.getZoomBox().getWidth(), 1e-3);
        assertEquals(data.getZoomBox().getCoordinate().x, x(), 1e-3);
        for (int[] event : new int[][] {{MouseEvent.MOUSE_PRESSED, 700}, {MouseEvent.MOUSE_DRAGGED, 400}, {MouseEvent.MOUSE_DRAGGED, 10}})
            sequence.dispatchEvent(new MouseEvent(sequence, event[0], System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, event[1], 50, 1, false, MouseEvent.BUTTON1));
        double right = left + LONG.length() - 0.4 * sequence.getViewingPlatformPosition().z;
        waitFor(() -> Math.abs(x() - right) < 1e-3 && Math.abs(data.getZoomBox().getCoordinate().x - right) < 1e-3);
        // shown again, the view is built anew
        button("Show sequence").doClick();
        waitFor(() -> data.getAnnotationContainer() != container && green() >= 0);
    }

    /** Typed codes select their residues after a pause, which is published; Backspace, Esc and the pan keys. */
    public void testTypingSearchesAndPanKeysPan() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream published = new ByteArrayOutputStream();
        System.setOut(new PrintStream(published, true));
        try
        {
            type(KeyEvent.VK_K, 'k', 0);
            Thread.sleep(300);
            assertEquals("??", selected());
            type(KeyEvent.VK_T, 't', 0);
            waitFor(() -> selected().equals("KT"));
            type(KeyEvent.VK_BACK_SPACE, '\b', 0);
            waitFor(() -> selected().equals("K"));
            waitFor(() -> published.toString().equals("KT\nK\n"));
        }
        finally
        {
            System.setOut(out);
        }
        type(KeyEvent.VK_ESCAPE, (char) 27, 0);
        waitFor(() -> selection.isEmpty());
        // the view moved to the K near the left end as far as it goes
        double left = data.getAnnotationContainer().getPosition(data.getActiveBoxAlignment()) + 0.4 * sequence.getViewingPlatformPosition().z;
        waitFor(() -> Math.abs(x() - left) < 1e-3);
        type(KeyEvent.VK_PERIOD, '.', 0);
        waitFor(() -> Math.abs(x() - left - 1) < 1e-3);
        type(KeyEvent.VK_PERIOD, '.', InputEvent.CTRL_DOWN_MASK);
        waitFor(() -> Math.abs(x() - left - 11) < 1e-3);
        type(KeyEvent.VK_COMMA, ',', 0);
        waitFor(() -> Math.abs(x() - left - 10) < 1e-3);
        type(KeyEvent.VK_COMMA, ',', InputEvent.CTRL_DOWN_MASK);
        waitFor(() -> Math.abs(x() - left) < 1e-3 && Math.abs(data.getZoomBox().getCoordinate().x - left) < 1e-3);
    }

    /** Copy puts the CLUSTAL report of the selection on the clipboard; Paste searches the clipboard's text. */
    public void testCopyReportsAndPasteSearches() throws Exception
    {
        java.awt.datatransfer.Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(new StringSelection("gasf"), null);
        type(KeyEvent.VK_K, 'k', 0);
        waitFor(() -> selected().equals("K"));
        button("Copy").doClick();
        waitFor(() -> !"gasf".equals(text(clipboard)));
        String report = text(clipboard);
        assertTrue(report, report.startsWith("CLUSTAL format of Capture selection\n\n"));
        assertTrue(report, report.contains("_SELECTED ") && report.contains(" ---------K---"));
        clipboard.setContents(new StringSelection("asf"), null);
        JMenu edit = (JMenu) button("Edit");
        edit.setSelected(true);
        edit.setSelected(false);
        button("Paste").doClick();
        waitFor(() -> selected().equals("AFS"));
    }

    private static String text(java.awt.datatransfer.Clipboard clipboard)
    {
        try
        {
            return (String) clipboard.getData(DataFlavor.stringFlavor);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * A residue selected in 3D brings its alignment into the view and is published; one picked in
     * the view is selected in 3D.
     */
    public void testSelectionPassesBetweenTheViews() throws Exception
    {
        AnnotationContainer container = data.getAnnotationContainer();
        Alignment second = (Alignment) ((List) container.getAlignments()).get(1);
        PrintStream out = System.out;
        ByteArrayOutputStream published = new ByteArrayOutputStream();
        System.setOut(new PrintStream(published, true));
        try
        {
            DispatchManager.runDispatch(molecule, new Operation(molecule, "SELECT_SHIFT", atomOf(0, 'B')));
            waitFor(() -> data.getActiveBoxAlignment() == second && Math.abs(x() - container.getPosition(second) - 2) < 1e-3);
            // the selection is published from the alignment that holds it
            waitFor(() -> published.toString().equals("G\n"));
        }
        finally
        {
            System.setOut(out);
        }
        assertEquals(x(), data.getZoomBox().getCoordinate().x, 1e-3);
        // the middle of the view shows column 2, S, in both rows: a click there picks one
        waitFor(() -> green() >= 0);
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
            sequence.dispatchEvent(new MouseEvent(sequence, id, System.currentTimeMillis(), 0, sequence.getWidth() / 2, green() + 1, 1, false, MouseEvent.BUTTON1));
        waitFor(() -> selected().equals("S"));
    }
}
