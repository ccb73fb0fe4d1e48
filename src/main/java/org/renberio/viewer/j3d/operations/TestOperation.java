package org.renberio.viewer.j3d.operations;

import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.Operation;
import org.renberio.viewer.util.XmlTag;

/**
 * An operation for tests; it serializes with the sub id "Test", so deserializing gives a
 * <code>TestOperation</code> again.
 */
public class TestOperation extends Operation
{
    public TestOperation( Context context, String id )
    {
        super( context, id, null );
    }

    public boolean serializeAttributes( ContextData contextData, XmlTag xmlTag )
    {
        xmlTag.setAttribute( "subId", "Test" );
        return super.serializeAttributes( contextData, xmlTag );
    }
}
