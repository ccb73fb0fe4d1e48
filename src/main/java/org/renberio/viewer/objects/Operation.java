package org.renberio.viewer.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.renberio.viewer.bioatlas.operations.CreateAnnotationOperation;
import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.operations.TestOperation;
import org.renberio.viewer.objects.visitors.ObjectIdentifier;
import org.renberio.viewer.util.Log;
import org.renberio.viewer.util.XmlTag;

/**
 * An operation identified by an id, optionally applied to one object or a list of objects.
 */
public class Operation {

    /* ////////////////////////////////////////////////////////////////////
    //
    //  logging
    //
    //////////////////////////////////////////////////////////////////// */

    /**
     * Logger for this object.
     */
    private static final Log log = new Log( Operation.class );

   /* ////////////////////////////////////////////////////////////////////
   //
   //  operation data and tools
   //
   //////////////////////////////////////////////////////////////////// */

   /**
    * The object that has been affected.
    */
    private AbstractObject object = null;

   /**
    * List of objects to be affected.
    */
   private Collection objects = null;

   /**
    * The operation id.
    */
   private String id = null;

   /**
    * The context where this operation was initiated.
    */
   private ContextData contextData = null;

   /**
    * Is this operation serializable or not.
    */
   private boolean isSerializeable = true;

   /**
    * Is the operation consumed.
    */
   private boolean consumed = false;


   /* ////////////////////////////////////////////////////////////////////
   //
   //  construction operations
   //
   //////////////////////////////////////////////////////////////////// */

   /**
    * Creates a new operation.
    *
    * @param context    the context.
    * @param id         the id of the operation.
    * @param object     the object to bee changed.
    */
   public Operation( Context context, String id, AbstractObject object ) {
       // object may be null; createOperations and deserialize set it afterwards.
       setContext( context );
       setId( id );
       setObject( object );
   }

   /* ////////////////////////////////////////////////////////////////////
   //
   //  property operations
   //
   //////////////////////////////////////////////////////////////////// */

   /**
    * Sets the object this operation applies to.
    *
    * @param object the object
    */
   public void setObject( AbstractObject object ) {
       this.object = object;
   }

   /**
    * Sets the new list of objects, this is usefull when more than one object is affected.
    *
    * @param objects the new objects.
    */
   public void setObjects( Collection objects ) {
       this.objects = objects;
   }

   /**
    * Changes the id of this operation.
    *
    * @param id
    *           the new id of this operation.
    */
   public void setId( String id ) {
       this.id = id;
   }

   /**
    * Sets the context of the operation.
    *
    * @param context the context which has to be set.
    */
   public void setContext( Context context ) {
       if ( context != null ) {
           // Only the context data is kept; getContext reaches the context through it.
           contextData = context.getContextData();
       }
       else {
           contextData = null;
       }
   }

   /**
    * Sets if this operation has been consumed.
    *
    * @param consumed
    *           consumed if true, else it is an not consumed operation.
    */
   public void setConsumed(boolean consumed) {
       this.consumed = consumed;
   }

   /**
    * Sets if this operation is serialized, the default value for an operation is true.
    *
    * @param isSerializeable
    */
   public void setSerializable( boolean isSerializeable ) {
       this.isSerializeable = isSerializeable;
   }

   /**
    * Get an instance to the picked object, null if no object was part of this operation.
    *
    * @return the object.
    */
   public AbstractObject getObject() {
       return object;
   }

   /**
    * @return the list of objects that are part of this operation.
    */
   public Collection getObjects() {
       return objects;
   }

   /**
    * Get the current id of the operation.
    *
    * @return the id of this operation.
    */
   public String getId() {
       return id;
   }


   /**
    * Get the context of the operation.
    *
    * @return the context of this operation.
    */
   public Context getContext()
   {
       // Needs a context to have been set; with no context data this throws NullPointerException.
       return contextData.getContext();
   }


   /**
    * Gets if this operation has been consumed.
    *
    * @return consumed if true, else this operation has not been consumed.
    */
   public boolean isConsumed() {
       return consumed;
   }

   /**
    * Is this operation connected with the given name.
    *
    * @param id
    *           the name to be compared with the id of this operation.
    * @return is this opertion with the id 'id'.
    */
   public boolean is( String id )
   {
       // Case-insensitive; this operation's id must not be null.
       return this.id.equalsIgnoreCase( id );
   }


   /**
    * @return  is the operation serializable.
    */
   public boolean isSerializeable() {
       return isSerializeable;
   }

   /**
    * Gets the text of this operation.
    */
   @Override
   public String toString()
   {
       return id + "(on object " + object + ")";
   }


   /* ////////////////////////////////////////////////////////////////////
   //
   //  action operations
   //
   //////////////////////////////////////////////////////////////////// */

   /**
    * Serializes this operation into an xml tag.
    *
    * @return the xml tag, or null if the attributes could not be serialized.
    */
   public XmlTag serialize(ContextData contextData ) {

       XmlTag xmlTag = new XmlTag( "operation" );
       xmlTag.setAttribute( "id", getId() );

       boolean isSuccess = serializeAttributes( contextData, xmlTag );
       if ( isSuccess ) {
           return xmlTag;
       }
       return null;
   }


   /**
    * Serializes the list of objects delimited by comma into a list, if an object cannot be identified this operation
    * returns a null string.
    *
    * @param objects the list of objects.
    * @return object the comma list of object id's.
    */
   public static String getIdList( ContextData contextData, Collection objects ) {

       String idList = "";
       Iterator iterator = objects.iterator();
       AbstractObject object;
       ObjectIdentifier identifier = new ObjectIdentifier( contextData );
       while ( iterator.hasNext() ) {
           object = ( AbstractObject )iterator.next();

           // try the first strategy, fall back to the second one
           identifier.setObject( object );
           // The id is reset before each object so an id found for the previous object cannot be
           // taken for this one.
           identifier.setObjectId( null );
           identifier.setStrategy( ObjectIdentifier.ASSOCIATION_STRATEGY );
           identifier.visit( contextData.getObjectContainer().getObjects() );

           if ( identifier.getObjectId() == null ) {
               // The localization strategy runs only when the association strategy found no id.
               identifier.setStrategy( ObjectIdentifier.LOCALIZATION_STRATEGY );
               identifier.visit( contextData.getObjectContainer().getObjects() );
           }

           if ( identifier.getObjectId() != null ) {
               if ( idList.length() > 0 ) {
                   // The ", " separator matches identifyObjects, which splits on commas and trims
                   // each token. Example: ids a and b give "a, b".
                   idList += ", ";
               }
               idList += identifier.getObjectId();
           }
           else {
               log.error( "cannot identify object " + object );
               // One unidentified object voids the whole list, so the caller gets null rather than
               // a partial list.
               return null;
           }
       }

       return idList;
   }

   /**
    * Creating multiple operations of the same type.
    *
    * @param template
    * @param objects
    */
   public static Collection createOperations( Operation template, Collection objects ) {

       Vector result = new Vector();
       Iterator iterator = objects.iterator();
       while ( iterator.hasNext() ) {
           // Only the context and id are taken from the template; its object list, consumed and
           // serializable flags are not copied. Each element gets its own operation.
           Operation operation = new Operation( template.getContext(), template.getId(), null );
           operation.setObject( ( AbstractObject )iterator.next() );
           result.add( operation );
       }

       return result;
   }


   /**
    * Deserializes tags to operations.
    *
    * @param xmlTag       the given xml tag.
    *
    * @return the collection of operations for the given xml tag.
    */
   public static Collection deserialize( ContextData contextData, XmlTag xmlTag ) {

       boolean isSuccess = true;
       Collection operations = new ArrayList( 5 );

       // A tag with any other name gives an empty collection, not null.
       if ( xmlTag.getName().equalsIgnoreCase( "operation" ) ) {

           Operation operation;
           // Every deserialized tag yields two operations: first this UPDATE- marker, which is
           // marked non-serializable, then the operation itself.
           operation = new Operation( contextData.getContext(), "UPDATE-" + xmlTag.getAttribute( "id" ), null );
           operation.setSerializable( false );
           operations.add( operation );

           String subId = xmlTag.getAttribute( "subId" );
           if ( subId != null ) {

               if ( subId.equalsIgnoreCase( "CreateAnnotation" ) ) {
                   operation = new CreateAnnotationOperation(
                           contextData.getContext(),
                           xmlTag.getAttribute( "id" ),
                           null, null, null
                           );
               }
               else if ( subId.equalsIgnoreCase( "Test" ) ) {
                   operation = new TestOperation( contextData.getContext(), xmlTag.getAttribute( "id" ) );
               }
               else {
                   // An unknown sub id is logged and falls back to a plain operation with the same
                   // id.
                   log.error( "unknown sub id " + subId );
                   operation = new Operation(
                           contextData.getContext(),
                           xmlTag.getAttribute( "id" ),
                           null
                           );
               }
           }
           else {

               operation = new Operation(
                       contextData.getContext(),
                       xmlTag.getAttribute( "id" ),
                       null
                       );
           }

           isSuccess = operation.deserializeAttributes( contextData, xmlTag );
           if ( !isSuccess ) {
               // On failure the whole collection is dropped, the marker included.
               return null;
           }

           operations.add( operation );
       }

       if ( isSuccess ) {
           return operations;
       } else {
           return null;
       }
   }


   /**
    * Identifies a list of objects.
    *
    * @param objectList    the comma sepated list of objects to identify.
    * @param result        the collection of identified objects.
    * @return true, if all have been identified, else false
    */
   private static boolean identifyObjects( ContextData contextData, String objectList, Collection result ) {

       StringTokenizer tokenizer = new StringTokenizer( objectList, "," );
       ObjectIdentifier identifier = new ObjectIdentifier( contextData );
       identifier.setMode( ObjectIdentifier.ID_TO_OBJECT );

       while ( tokenizer.hasMoreTokens() ) {

           identifier.setObjectId( tokenizer.nextToken().trim() );
           // The object is reset per token so the previous match cannot count for this one.
           // Parsing stops at the first unresolved token, and earlier matches stay in result.
           identifier.setObject( null );
           identifier.visit( contextData.getObjectContainer().getObjects() );

           if ( identifier.getObject() != null ) {
               result.add( identifier.getObject() );
           }
           else {
               log.error( "cannot identify object " + identifier.getObjectId() );
               return false;
           }
       }

       return true;
   }

   /**
    * Restores the object and the objects of this operation from the xml tag.
    *
    * @param contextData
    * @param xmlTag
    * @return true, if all objects have been identified, else false
    */
   public boolean deserializeAttributes( ContextData contextData, XmlTag xmlTag ) {

       boolean isSuccess = true;

       // Create the main object if defined
       String objectList = xmlTag.getAttribute( "object" );
       // Missing attributes leave the operation unchanged and count as success.
       if ( objectList != null ) {

           Collection result = new ArrayList();
           isSuccess = identifyObjects( contextData, objectList, result );
           if ( isSuccess ) {
               if ( !result.isEmpty() ) {
                   // The object attribute may list several ids, but only the first identified
                   // object becomes the main object.
                   setObject( ( AbstractObject )result.toArray()[ 0 ] );
               }
           }
       }

       // Create all secondary objects if defined
       if ( isSuccess ) {
           XmlTag subTag = xmlTag.getTag( "objects" );
           if ( subTag != null ) {
               objectList = subTag.getValue();
               if ( objectList != null ) {
                   Collection result = new ArrayList();
                   isSuccess = identifyObjects( contextData, objectList, result );
                   if ( isSuccess ) {
                       setObjects( result );
                   }
               }
           }
       }

       return isSuccess;
   }

   public boolean serializeAttributes( ContextData contextData, XmlTag xmlTag ) {

       boolean isSuccess = true;

       // Add the main object, if defined
       if ( getObject() != null ) {
           // Written as a one-element id list so identifyObjects reads it back in the same format.
           Collection objects = new ArrayList( 1 );
           objects.add( getObject() );
           String list = getIdList( contextData, objects );
           if ( list != null ) {
               xmlTag.setAttribute( "object", list );
           }
           else {
               isSuccess = false;
           }
       }

       if ( isSuccess ) {
           // Add the secondary objects, if defined
           if ( ( getObjects() != null ) && ( !getObjects().isEmpty() ) ) {
               String list = getIdList( contextData, getObjects() );
               if ( list != null ) {
                   XmlTag subTag = new XmlTag( "objects" );
                   subTag.setValue( list );
                   xmlTag.getSubtags().add( subTag );
               }
               else {
                   // The object attribute may already be set at this point; serialize discards the
                   // whole tag when this returns false.
                   isSuccess = false;
               }
           }
       }

       return isSuccess;
   }
}
