package org.renberio.viewer.j3d.behaviors;

import java.awt.event.MouseEvent;

import org.renberio.viewer.j3d.ContextData;

/**
 * The pick of the sequence view: a click selects the residue under the mouse (the SELECT
 * operations of {@link SelectBehavior}), whose view the dispatcher then zooms to, and gives the
 * view the keyboard focus for the sequence keys.
 */
public class SelectZoomBehavior extends SelectBehavior
{
    public SelectZoomBehavior( ContextData contextData )
    { super( contextData ); }

    public void processStimulus( MouseEvent mouseEvent )
    {
        if ( checkCriteria( mouseEvent ) )
        {
            KeyHandler.setCursor( getContextData(), "Select", true );
        }
        super.processStimulus( mouseEvent );
    }
}
