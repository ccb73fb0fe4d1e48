/*
 * Round-trips operations through XML and checks how object ids are built from the object tree and
 * the object manager's associations. Reading back yields an UPDATE- operation ahead of the written
 * one, whose objects resolve to the very instances in the context, even an atom sharing its name
 * with another in its chain. Ids are also built for a chain held by two parents, and for a chain
 * whose strategy gives none. A last test walks a two-way association.
 */
package org.renberio.viewer.objects;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import junit.framework.TestCase;

import org.renberio.viewer.bioatlas.loaders.PdbLoader;
import org.renberio.viewer.bioatlas.objects.Chain;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.operations.TestOperation;
import org.renberio.viewer.util.XmlTag;

/**
 * Operations are written to XML with the ids of their objects and read back; ids follow the
 * objects' associations.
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
        // The object resolves to the same instance in contextData, not a rebuilt one, and the list
        // keeps its order: other before layer.
        assertSame( chain, read.getObject() );
        assertEquals( objects, read.getObjects() );

        // a water after the polymer of its chain is told from the polymer's atoms
        File file = File.createTempFile( "ligand", ".pdb" );
        file.deleteOnExit();
        Files.writeString( file.toPath(),
            "ATOM      1  O   GLY A   1       0.000   0.000   0.000  1.00  0.00           O\n"
          + "HETATM    2  O   HOH A   2       3.000   0.000   0.000  1.00  0.00           O\nEND\n" );
        ObjectContainer structure = new PdbLoader().load( file.toURI().toURL() );
        contextData.getObjectContainer().addObject( structure );
        Chain waterChain = (Chain)structure.getObjects().iterator().next();
        // Residue 1 of the chain is the HOH; its only atom is named O, like the GLY atom of
        // residue 0.
        AbstractObject water = (AbstractObject)( (Residue)waterChain.getResidues().get( 1 ) ).getObjects().iterator().next();
        operation.setObject( water );
        // Clearing the object list leaves only the water atom to be written.
        operation.setObjects( null );
        operations = Operation.deserialize( contextData, XmlTag.deserializeString( operation.serialize( contextData ).toString() ) ).iterator();
        operations.next();
        assertSame( water, ( (Operation)operations.next() ).getObject() );
    }

    public void testIdsThroughAssociations() throws Exception
    {
        final ContextData contextData = new ContextData( null );
        ObjectContainer first = new ObjectContainer();
        first.setName( "first" );
        ObjectContainer second = new ObjectContainer();
        second.setName( "second" );
        // The anonymous subclass gives the chain a class of its own, so the strategy registered
        // below for chain.getClass() reaches only the chain and not the plain containers.
        ObjectContainer chain = new ObjectContainer() {};
        chain.setName( "A" );
        final ObjectContainer atom = new ObjectContainer();
        atom.setName( "CA" );
        contextData.getObjectContainer().addObject( first );
        contextData.getObjectContainer().addObject( second );
        ObjectManager objectManager = contextData.getObjectManager();
        objectManager.register( first, chain );
        objectManager.register( second, chain );
        objectManager.register( chain, atom );

        // the chain is held by both top-level objects; the id follows each of them to its end
        final String[] ids = new String[1];
        // getIdList runs on a daemon thread joined for at most ten seconds, so if the walk through
        // the doubly held chain never ends, the test fails on the null id instead of hanging.
        Thread thread = new Thread()
        {
            public void run()
            { ids[0] = Operation.getIdList( contextData, Collections.singleton( atom ) ); }
        };
        thread.setDaemon( true );
        thread.start();
        thread.join( 10000 );
        // The names run from the atom upward, joined by |, and the list ends with second, not
        // first.
        assertEquals( "CA|A|second", ids[0] );

        // an ancestor that gives no id voids the id
        contextData.getStrategyManager().register( chain.getClass(), new Strategy()
        {
            public void execute( Command command )
            { }
        } );
        // The empty strategy does nothing for any command, so the chain contributes no id and the
        // whole list is null.
        assertNull( Operation.getIdList( contextData, Collections.singleton( atom ) ) );
    }

    public void testMutualAssociations()
    {
        AssociationManager manager = new AssociationManager();
        manager.register( "a", "b" );
        manager.register( "b", "a" );
        Collection result = new HashSet();
        // The a-b cycle is walked to an end, and the result includes a itself.
        manager.getAssociations( "a", result );
        assertEquals( new HashSet( Arrays.asList( new Object[] { "a", "b" } ) ), result );
    }
}
