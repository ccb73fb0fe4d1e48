package org.renberio.viewer.bioatlas.modules;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;

import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;

/**
 * This class toggles the avatar switching of the selected context. The check
 * box shows the inverted avatar switching state.
 */

public class AvatarSwitchModule
    extends CheckModule
{

  public AvatarSwitchModule( String name, ContextData contextData )
  {
    super( name, contextData );
  }


  @Override
  public void updateIntern( )
  {
    Context context = getContextData( ).getContext( );
    ( ( JCheckBoxMenuItem )getComponent( ) ).setState( !context.isAvatarSwitching( ) );
    getComponent( ).setEnabled( true );
  }


  @Override
  public void react( ActionEvent actionEvent )
  {
      Context context = getContextData().getContext();
      // Only the context flag is flipped; the inverted check state is refreshed in updateIntern.
      context.setAvatarSwitching( !context.isAvatarSwitching( ) );
  }

}
