package org.renberio.viewer.bioatlas.operations;

import java.util.Collection;

import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.Operation;
import org.renberio.viewer.util.XmlTag;

/**
 * Asks for a named annotation over the given objects. It serializes with the sub id
 * "CreateAnnotation" and its name.
 */
public class CreateAnnotationOperation extends Operation
{
    private String name;

    public CreateAnnotationOperation( Context context, String id, AbstractObject object, Collection objects, String name )
    {
        super( context, id, object );
        setObjects( objects );
        this.name = name;
    }

    public String getName()
    { return this.name; }

    public boolean serializeAttributes( ContextData contextData, XmlTag xmlTag )
    {
        xmlTag.setAttribute( "subId", "CreateAnnotation" );
        if ( name != null ) xmlTag.setAttribute( "name", name );
        return super.serializeAttributes( contextData, xmlTag );
    }

    public boolean deserializeAttributes( ContextData contextData, XmlTag xmlTag )
    {
        this.name = xmlTag.getAttribute( "name" );
        return super.deserializeAttributes( contextData, xmlTag );
    }
}
