package org.renberio.viewer.bioatlas.operations;

import java.util.Collection;

import org.renberio.viewer.bioatlas.objects.Annotation;
import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.Operation;
import org.renberio.viewer.util.XmlTag;

/**
 * An operation on a named annotation of the given objects, which it creates as its object when
 * it has none (TOGGLE_ACTIVATION, for instance). It serializes with the sub id "CreateAnnotation",
 * the name and the annotated objects, so deserializing creates the annotation again.
 */
public class CreateAnnotationOperation extends Operation
{
    private String name;

    public CreateAnnotationOperation( Context context, String id, AbstractObject object, Collection objects, String name )
    {
        super( context, id, object );
        setObjects( objects );
        this.name = name;
        if ( object == null && objects != null )
            createAnnotation();
    }

    public String getName()
    { return this.name; }

    private void createAnnotation()
    {
        Annotation annotation = new Annotation();
        if ( name != null )
            annotation.setName( name );
        annotation.addAll( getObjects() );
        setObject( annotation );
    }

    /**
     * Writes the name and the objects; the annotation itself is not written, as it is made anew.
     */
    public boolean serializeAttributes( ContextData contextData, XmlTag xmlTag )
    {
        xmlTag.setAttribute( "subId", "CreateAnnotation" );
        if ( name != null )
            xmlTag.setAttribute( "name", name );
        AbstractObject annotation = getObject();
        setObject( null );
        boolean isSuccess = super.serializeAttributes( contextData, xmlTag );
        setObject( annotation );
        return isSuccess;
    }

    public boolean deserializeAttributes( ContextData contextData, XmlTag xmlTag )
    {
        this.name = xmlTag.getAttribute( "name" );
        boolean isSuccess = super.deserializeAttributes( contextData, xmlTag );
        if ( isSuccess && getObjects() != null )
            createAnnotation();
        return isSuccess;
    }
}
