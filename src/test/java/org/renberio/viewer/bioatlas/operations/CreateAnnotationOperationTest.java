/*
 * Builds a layer holding chain A under the context's object container and writes a
 * toggle-activation annotation operation on that chain to XML. It reads the XML back, skips the
 * first operation read, and checks the second. That operation must have the same id and a newly
 * built annotation with the written name, whose only object is the chain.
 */
package org.renberio.viewer.bioatlas.operations;

import java.util.Collections;
import java.util.Iterator;

import junit.framework.TestCase;

import org.renberio.viewer.bioatlas.objects.Annotation;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.ObjectContainer;
import org.renberio.viewer.objects.Operation;
import org.renberio.viewer.util.XmlTag;

/**
 * An annotation toggle written to XML and read back makes the annotation anew.
 */
public class CreateAnnotationOperationTest extends TestCase
{
    public void testSerializeAndDeserialize() throws Exception
    {
        ContextData contextData = new ContextData( null );
        ObjectContainer layer = new ObjectContainer();
        layer.setName( "layer" );
        ObjectContainer chain = new ObjectContainer();
        chain.setName( "A" );
        layer.addObject( chain );
        // Adding the layer under the context's container makes the chain reachable when the XML is
        // read back against contextData.
        contextData.getObjectContainer().addObject( layer );

        Operation operation = new CreateAnnotationOperation( null, "TOGGLE_ACTIVATION", null, Collections.singleton( chain ), "site" );
        String xml = operation.serialize( contextData ).toString();
        Iterator operations = Operation.deserialize( contextData, XmlTag.deserializeString( xml ) ).iterator();
        operations.next();
        Operation read = ( Operation )operations.next();
        assertEquals( "TOGGLE_ACTIVATION", read.getId() );
        Annotation annotation = ( Annotation )read.getObject();
        assertNotSame( operation.getObject(), annotation );
        assertEquals( "site", annotation.getName() );
        assertEquals( Collections.singletonList( chain ), annotation.getObjects() );
    }
}
