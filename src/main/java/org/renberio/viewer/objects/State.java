package org.renberio.viewer.objects;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The state class does hold all attributes specifying the state of an objects in terms of transformation, material and other properties.
 *
 */
public final class State extends Hashtable {

   /* ////////////////////////////////////////////////////////////////////
    *
    *   constructor tools
    *
    *////////////////////////////////////////////////////////////////////

   /**
    * Sets a new attribute for this state.
    *
    * @param attribute
    *           the attribute, can only be one per state, an attribute of the same type replaces the previous one.
    */
   public void setAttribute( final Attribute attribute ) {
       // Keyed by the attribute's runtime class, so an attribute of a subclass is stored under the
       // subclass and getAttribute with the base class does not find it. A null attribute throws
       // NullPointerException.
       put( attribute.getClass(), attribute );
   }

   /**
    * Gets the attribute specified by the class, which must be of the specific attribute type.
    *
    * @param klass
    *           the class of the attribute (must be child of Attribute)
    * @return           the attribute.
    */
   public Attribute getAttribute( final Class klass ) {
       // Hashtable rejects a null key, so klass must not be null.
       return ( Attribute ) get( klass );
   }

   /**
    * Removes an attribute from the list by a given class.
    */
   public void removeAttribute( final Class klass ) {
       remove( klass );
   }

   /**
    * Test if an attribute do exist within this state.
    *
    * @param klass  the class not the instance is tested.
    *
    * @return true, if this attribute does exist within this state, else the attribute does not exist.
    */
   public boolean hasAttribute( final Class klass ) {
       return containsKey( klass );
   }

   /**
    * @return true if the state has at least one attribute, else false.
    */
   public boolean hasAttributes() {
       return !isEmpty();
   }

   /**
    * Clears the whole state, this includes all attributes.
    */
   @Override
   public void clear() {
       super.clear();
   }


   /* ////////////////////////////////////////////////////////////////////
    *
    *   context operations
    *
    *////////////////////////////////////////////////////////////////////

   /** counts the copies made of states */
   static public int copyCounter = 0;

   /**
    * Creates a copy of the state without any underlying relations to the previous state.
    */
   public State copy() {

       // Shared by all states and never reset here; it counts every copy made.
       copyCounter++;
       State result = new State();

       Attribute attribute;
       Iterator iter = values().iterator();
       while ( iter.hasNext() ) {
           attribute = ( Attribute )iter.next();

           // Each attribute is copied through its own copy method and stored under the copy's
           // class.
           result.setAttribute( attribute.copy() );
       }

       return result;
   }

   /**
    * Is this given state equal to the other state.
    *
    * @param lastState
    *            the last state, to compare this state with
    *
    * @return yes if the state is the same, else not.
    */
   public boolean isEqual( State lastState ) {

       if ( this == lastState ) {
           return true;
       }

       // do we have the same list of attributes
       if ( ! ( size() == lastState.size() ) ) {
           return false;
       }

       Iterator iter = values().iterator();
       Attribute attribute, lastAttribute;
       while ( iter.hasNext() ) {
           attribute = ( Attribute ) iter.next();

           lastAttribute = lastState.getAttribute( attribute.getClass() );
           if ( lastAttribute == null ) {
               return false;
           }

           if ( !attribute.isEqual( lastAttribute ) ) {
               return false;
           }
       }

       return true;
   }

   /** @return the string representation of this state. */
   @Override
   public String toString() {
       // The order follows Hashtable iteration, which is unspecified.
       return values().toString();
   }

   /**
    * @return an immutable state.
    */
   public Immutable getImmutable() {
       return new Immutable();
   }


   /* ///////////////////////////////////////////////////////////
   //
   //  ImmutableState classes
   //
   /////////////////////////////////////////////////////////// */

   /**
    * This inner class exports only methods and operation for other entities which are not allowed to change the state.
    *
    */
   public class Immutable {

       public Attribute.Immutable getAttribute( final Class klass ) {
           // Reads the enclosing state at call time, so later changes to the state show through
           // this view. A missing attribute gives null.
           if ( State.this.getAttribute( klass ) != null ) {
               return State.this.getAttribute( klass ).getImmutable();
           }
           else {
               return null;
           }
       }

       public boolean hasAttribute( final Class klass ) {
           return State.this.hasAttribute( klass );
       }

       public State getCopy() {
           // Returns a separate, modifiable copy.
           return State.this.copy();
       }


       /** for streaming the object. */
       public void stream( OutputStream stream, String objectId ) throws IOException {

           String buffer = "<state> object=\"" + objectId + "\"\n";
           // getBytes uses the platform default charset, and attributes follow Hashtable iteration
           // order, which is unspecified.
           stream.write( buffer.getBytes() );

           Attribute attribute;
           Iterator iter = State.this.values().iterator();
           while ( iter.hasNext() ) {
               attribute = ( Attribute ) iter.next();
               attribute.stream( stream );
           }

           buffer = "</state>\n";
           stream.write( buffer.getBytes() );
       }
   }
}
