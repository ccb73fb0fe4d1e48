package org.renberio.viewer.bioatlas.contexts;

import java.util.Collection;

import org.renberio.viewer.bioatlas.objects.Atom;
import org.renberio.viewer.bioatlas.objects.Chain;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.Selection;
import org.renberio.viewer.j3d.behaviors.dispatcher.Dispatch;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.Operation;
import org.renberio.viewer.swing.StatusDisplay;

/**
 * The molecule view's reactions to the mouse. The SELECT operations select the picked object in
 * the view's selection, with Shift the residue of a picked atom: a plain click replaces the
 * selection, one with Control toggles the object. MOUSEOVER shows the object under the mouse on
 * the status display stored under the context data property {@link #STATUS_DISPLAY}, if any.
 */
public class MoleculeDispatch implements Dispatch
{
    /** Context data property holding the <code>swing.StatusDisplay</code> for the mouse-over text. */
    public static final String STATUS_DISPLAY = "StatusDisplay";

    /** The operation ids this dispatch is registered for. */
    public static final String[] IDS = { "SELECT", "SELECT_CONTROL", "SELECT_SHIFT", "SELECT_SHIFT_CONTROL", "MOUSEOVER" };

    public void dispatch( ContextData contextData, Operation operation )
    {
        AbstractObject object = operation.getObject();
        if ( operation.is( "MOUSEOVER" ) )
        {
            StatusDisplay statusDisplay = (StatusDisplay)contextData.getProperty( STATUS_DISPLAY );
            if ( statusDisplay != null )
            {
                statusDisplay.setStatus( object == null ? "" : describe( contextData, object ) );
            }
            return;
        }
        if ( object instanceof Atom && operation.getId().indexOf( "SHIFT" ) != -1 && getParent( contextData, object ) != null )
        {
            object = getParent( contextData, object );
        }
        Selection selection = contextData.getSelectionManager().getSelection();
        boolean isToggle = operation.getId().endsWith( "CONTROL" );
        if ( !isToggle )
        {
            selection.clear();
        }
        if ( object != null )
        {
            if ( isToggle && selection.contains( object ) )
            {
                selection.remove( object );
            }
            else
            {
                selection.add( object );
            }
        }
    }

    /**
     * Returns the object's text preceded by those of its chain and residue, e.g. "A ALA12 CA".
     */
    private static String describe( ContextData contextData, AbstractObject object )
    {
        String text = object.toString();
        for ( AbstractObject parent = getParent( contextData, object ); parent != null; parent = getParent( contextData, parent ) )
        {
            if ( parent instanceof Residue || parent instanceof Chain )
            {
                text = parent + " " + text;
            }
        }
        return text.trim();
    }

    /**
     * Returns the object's parent registered with the object manager, or null.
     */
    private static AbstractObject getParent( ContextData contextData, AbstractObject object )
    {
        Collection parents = new java.util.ArrayList();
        contextData.getObjectManager().getDirectUpAssociations( object, parents );
        return parents.isEmpty() ? null : (AbstractObject)parents.iterator().next();
    }
}
