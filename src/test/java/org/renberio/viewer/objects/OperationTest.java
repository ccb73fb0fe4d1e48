package org.renberio.viewer.objects;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import junit.framework.TestCase;

import org.renberio.viewer.bioatlas.loaders.PdbLoader;
import org.renberio.viewer.bioatlas.objects.Chain;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.operations.TestOperation;
import org.renberio.viewer.util.XmlTag;

/**
 * Operations are written to XML with the ids of their objects and read back.
 */
public class OperationTest extends TestCase
{
    public void testSerializeAndDeserialize() throws Exception
    {
        ContextData contextData = new ContextData( null );
        ObjectContainer layer = new ObjectContainer();
        layer.setName( "layer" );
        ObjectContainer chain = new ObjectContainer();
        chain.setName( "A" );
        ObjectContainer other = new ObjectContainer();
        other.setName( "B" );
        layer.addObject( chain );
        layer.addObject( other );
        contextData.getObjectContainer().addObject( layer );

        Operation operation = new TestOperation( null, "SELECT" );
        operation.setObject( chain );
        Collection objects = new ArrayList();
        objects.add( other );
        objects.add( layer );
        operation.setObjects( objects );

        String xml = operation.serialize( contextData ).toString();
        Iterator operations = Operation.deserialize( contextData, XmlTag.deserializeString( xml ) ).iterator();

        Operation update = (Operation)operations.next();
        assertEquals( "UPDATE-SELECT", update.getId() );
        assertFalse( update.isSerializeable() );
        Operation read = (Operation)operations.next();
        assertTrue( read instanceof TestOperation );
        assertEquals( "SELECT", read.getId() );
        assertSame( chain, read.getObject() );
        assertEquals( objects, read.getObjects() );

        // a water after the polymer of its chain is told from the polymer's atoms
        File file = File.createTempFile( "ligand", ".pdb" );
        file.deleteOnExit();
        Files.writeString( file.toPath(),
            "ATOM      1  O   GLY A   1       0.000   0.000   0.000  1.00  0.00           O\n"
          + "HETATM    2  O   HOH A   2       3.000   0.000   0.000  1.00  0.00           O\nEND\n" );
        ObjectContainer structure = (ObjectContainer)new PdbLoader().load( file.toURI().toURL() );
        contextData.getObjectContainer().addObject( structure );
        Chain waterChain = (Chain)structure.getObjects().iterator().next();
        AbstractObject water = (AbstractObject)( (Residue)waterChain.getResidues().get( 1 ) ).getObjects().iterator().next();
        operation.setObject( water );
        operation.setObjects( null );
        operations = Operation.deserialize( contextData, XmlTag.deserializeString( operation.serialize( contextData ).toString() ) ).iterator();
        operations.next();
        assertSame( water, ( (Operation)operations.next() ).getObject() );
    }
}
