/*
 * Runs four loaders on small inputs held in strings (PDB, SD records, a SMILES string and
 * tab-separated rows) and checks the Layer tree each returns: the counts of chains, residues and
 * atoms, names, ligand flags, coordinates and bonds. The PDB input goes through a temporary file
 * and a URL. The SD and tab-separated inputs go through an in-memory stream. The SMILES loader
 * reads its string from setParameterObject and is given a null stream. The helpers build
 * fixed-column atom records and reach a residue by chain index and residue index.
 */
package org.renberio.viewer.bioatlas.loaders;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.bioatlas.objects.Chain;
import org.renberio.viewer.bioatlas.objects.Layer;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.bioatlas.objects.Subchain;
import org.renberio.viewer.bioatlas.visitors.AtomCollector;

/**
 * Loads small structures in each format through the loaders and walks the model
 * Layer -> Chain -> Subchain -> Residue -> Atom.
 */
public class LoaderTest extends TestCase
{
    private static InputStream stream(String text)
    {
        // The inputs are plain ASCII, so the platform default charset of getBytes gives the same
        // bytes on any machine.
        return new ByteArrayInputStream(text.getBytes());
    }

    private static String atom(String tag, int serial, String name, String residue, char chain, int number, float x)
    {
        // Builds a fixed-column record in which only x varies and y and z are 0. For example
        // ("ATOM", 2, " CA", "ALA", 'A', 1, 1.458f) gives the tag padded to six columns and the
        // serial right-aligned in five. Then come " CA " in the four-column name field, "ALA",
        // chain "A", residue number "   1" and the coordinates "   1.458   0.000   0.000".
        return String.format("%-6s%5d %-4s %3s %c%4d    %8.3f%8.3f%8.3f  1.00  0.00\n",
                             tag, serial, name, residue, chain, number, x, 0f, 0f);
    }

    private static Residue residue(Layer layer, int chain, int residue)
    {
        // Both the layer's objects and the chain's residues are read as List positions, so the
        // indices follow the order the loader stored them in: the chain first, then the residue
        // within that chain.
        return (Residue) ((Chain) ((List) layer.getObjects()).get(chain)).getResidues().get(residue);
    }

    /**
     * Two chains, a HET ligand, a MODRES residue also listed as HET, a bad record and two models
     * of which only the first is read; from a file as the viewer loads it.
     */
    public void testPdb() throws Exception
    {
        // A header record with the classification padded to 40 columns, a date in 9 and the
        // four-character id code after three spaces; the assertions expect both the id and the
        // classification in lower case.
        String pdb = String.format("HEADER    %-40s%-9s   %s\n", "TEST PROTEIN", "01-JAN-00", "1ABC")
            + "MODRES 1ABC MSE A    2  MET  SELENOMETHIONINE\n"
            + "HET    MSE  A   2       8\n"
            + "HET    HEM  A 100       1\n"
            + "MODEL        1\n"
            + atom("ATOM", 1, " N", "ALA", 'A', 1, 0f)
            + atom("ATOM", 2, " CA", "ALA", 'A', 1, 1.458f)
            + "ATOM      3  C   ALA A   1       bad coordinates\n"
            + atom("HETATM", 4, " CA", "MSE", 'A', 2, 4f)
            + atom("ATOM", 5, " CA", "GLY", 'B', 1, 20f)
            + atom("HETATM", 6, "FE", "HEM", 'A', 100, 30f)
            + "ENDMDL\nMODEL        2\n"
            + atom("ATOM", 1, " N", "ALA", 'C', 1, 0f)
            + "ENDMDL\nEND\n";
        File file = File.createTempFile("test", ".pdb");
        file.deleteOnExit();
        Files.write(file.toPath(), pdb.getBytes());
        Layer layer = (Layer) new PdbLoader().load(file.toURI().toURL());

        assertEquals("1abc", layer.getName());
        assertEquals("1abc", layer.getId("PDB"));
        assertEquals("test protein", layer.getClassification());
        // The two chains are A and B; chain C appears only in model 2, which is not read.
        assertEquals(2, layer.getSize());
        // the tree holds the atoms of the first model but the bad record
        AtomCollector collector = new AtomCollector();
        collector.visit(Collections.singleton(layer));
        // Five atoms are counted: ALA N and CA, the MSE CA, the GLY CA and the HEM iron. The bad
        // record and the model 2 atom are left out.
        assertEquals(5, collector.getObjects().size());
        Chain a = (Chain) layer.getObjects().iterator().next();
        assertEquals(3, a.getResidues().size());
        // Chain A's residues come in file order: ALA 1, MSE 2, HEM 100.
        Residue ala = residue(layer, 0, 0), mse = residue(layer, 0, 1), hem = residue(layer, 0, 2);
        assertEquals(2, ala.getSize());
        // ALA's getProceeding returns the MSE residue that follows it in chain A.
        assertSame(mse, ala.getProceeding());
        // MSE is written as HETATM and listed in HET, yet the MODRES line marks it as a modified
        // MET. It therefore counts as a polymer residue and takes MET's one-letter code.
        assertFalse(mse.isLigand());
        assertEquals("M", mse.getTemplate().getSingleLetterCode());
        assertTrue(hem.isLigand());
        // The atom name "FE" is given without a leading space, and the template symbol read back
        // is the two-letter "FE".
        assertEquals("FE", ((Atom) hem.getObjects().iterator().next()).getTemplate().getSymbol());
        // polymer residues and the ligand in subchains of their own
        assertEquals(2, a.getSize());
        // The first subchain holds ALA and MSE; HEM sits in the second.
        assertEquals(2, ((Subchain) a.getObjects().iterator().next()).getSize());
        // bonds by distance
        Atom n = (Atom) ala.getObjects().iterator().next();
        // N lies at x 0 and CA at x 1.458, so they are bonded. The MSE CA lies at x 4, and N ends
        // up with only that one bond.
        assertEquals(1, n.getBonds().size());
        assertEquals("CA", ((Atom) n.getBonds().iterator().next()).getName());
    }

    /**
     * Two records, one with a data item; atoms and bonds from the file.
     */
    public void testSdf() throws Exception
    {
        // One molfile atom line: three coordinates in 10-column fields with four decimals, the
        // element in a 3-column field, then zero-valued property fields.
        String atomLine = "%10.4f%10.4f%10.4f %-3s 0  0  0  0  0  0  0  0  0  0  0  0\n";
        // Each record has a name line, a program line, an empty comment line and a counts line,
        // where "  3  2" means 3 atoms and 2 bonds. Bond lines give two 1-based atom indices and
        // the bond order. "M  END" closes the block, "> <NAME>" starts a data item and "$$$$" ends
        // the record.
        String sdf = "water\n  test\n\n  3  2  0  0  0  0  0  0  0  0999 V2000\n"
            + String.format(atomLine, 0f, 0f, 0f, "O")
            + String.format(atomLine, 0.9572f, 0f, 0f, "H")
            + String.format(atomLine, -0.24f, 0.9266f, 0f, "H")
            + "  1  2  1  0\n  1  3  1  0\nM  END\n> <NAME>\nwater\n\n$$$$\n"
            + "carbon monoxide\n  test\n\n  2  1  0  0  0  0  0  0  0  0999 V2000\n"
            + String.format(atomLine, 0f, 0f, 0f, "C")
            + String.format(atomLine, 1.128f, 0f, 0f, "O")
            + "  1  2  3  0\nM  END\n$$$$\n";
        Layer layer = (Layer) new SdfLoader().load(stream(sdf));

        // Each SD record becomes a chain of its own holding one residue, which is named from the
        // record's first line.
        assertEquals(2, layer.getSize());
        Residue water = residue(layer, 0, 0), co = residue(layer, 1, 0);
        assertEquals("water", water.getName());
        assertEquals("carbon monoxide", co.getName());
        assertEquals(3, water.getSize());
        assertEquals(2, co.getSize());
        Atom o = (Atom) water.getObjects().iterator().next();
        // The oxygen is listed first and is bonded to both hydrogens by the bond block.
        assertEquals(2, o.getBonds().size());
        // The radius is compared exactly, with zero tolerance.
        assertEquals(1.52f, o.getVanDerWaalsRadius(), 0f);
    }

    /**
     * A ring with a branch gets flat coordinates; a malformed string loads nothing.
     */
    public void testSmiles() throws Exception
    {
        SmilesLoader loader = new SmilesLoader();
        // A benzene ring, written in lowercase aromatic atoms and closed by the two 1 digits,
        // carries a carbon with a methyl branch and a double-bonded oxygen. That makes 6 + 1 + 1 +
        // 1 = 9 atoms and 6 + 1 + 1 + 1 = 9 bonds.
        loader.setParameterObject("c1ccccc1C(C)=O");
        // The loader takes its input from the parameter object, so the stream passed is null.
        Layer layer = (Layer) loader.load((InputStream) null);

        Residue molecule = residue(layer, 0, 0);
        assertEquals(9, molecule.getSize());
        int bonds = 0;
        for (Object o : molecule.getObjects())
        {
            Atom atom = (Atom) o;
            for (Object b : atom.getBonds())
            {
                // Every bond, the double C=O bond included, must come out within 0.1 of length 1.5
                // in the generated coordinates.
                assertEquals(1.5f, atom.getCoordinate().distance(((Atom) b).getCoordinate()), 0.1f);
                bonds++;
            }
        }
        // Each bond is met once from each of its two atoms, so 9 bonds count 18.
        assertEquals(2 * 9, bonds);

        // The ring opened by 1 and the branch opened by "(" are never closed, and load returns
        // null for this string.
        loader.setParameterObject("C1CC(");
        assertNull(loader.load((InputStream) null));
    }

    /**
     * A header and rows, one with an empty chain field.
     */
    public void testRdb() throws Exception
    {
        // The first line starts with "#" and the second names the tab-separated columns; the last
        // row's chain field is empty.
        String rdb = "# atoms\nchain\tresidue\tresidueNumber\tatom\telement\tx\ty\tz\n"
            + "A\tALA\t1\tN\tN\t0\t0\t0\n"
            + "A\tALA\t1\tCA\tC\t1.458\t0\t0\n"
            + "\tHOH\t5\tO\tO\t5\t6\t7\n";
        Layer layer = (Layer) new RdbLoader().load(stream(rdb));

        assertEquals(2, layer.getSize());
        // The row with the empty chain field forms a second chain, whose id is a space.
        assertEquals(' ', ((Chain) ((List) layer.getObjects()).get(1)).getChainId());
        Residue water = residue(layer, 1, 0);
        assertTrue(water.isLigand());
        // z is read from the eighth column, which holds 7.
        assertEquals(7f, ((Atom) water.getObjects().iterator().next()).getCoordinate().z, 0f);
        // The rows carry no bond data, yet the ALA N has one bond, to the CA 1.458 away.
        assertEquals(1, ((Atom) residue(layer, 0, 0).getObjects().iterator().next()).getBonds().size());
    }
}
