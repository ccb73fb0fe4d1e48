/*
 * Mirrors the context's attenuation state in a menu check box and flips that state on each action.
 * getComponent creates the box on first request and registers this module as its listener.
 * updateIntern copies the live state into the box and enables it.
 */
package org.renberio.viewer.bioatlas.modules;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;

import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;

/**
 * Toggles the context attenuation mode.
 * 
 */
public class AttenuationModule
  extends AbstractModule
{

  private String name;


  private JCheckBoxMenuItem component = null;


  public AttenuationModule( String name, ContextData contextData )
  {
    super( name, contextData );
  }


  @Override
  public Component getComponent( )
  {
    // Built once and then reused, so the action listener is attached only a single time.
    if( component == null )
    {
      component = new JCheckBoxMenuItem( getName( ), false );
      component.addActionListener( this );
    }
    return component;
  }


  @Override
  public void updateIntern( )
  {
    Context context = getContextData( ).getContext( );
    ( ( JCheckBoxMenuItem )getComponent( ) ).setState( context.isAttenuationActive( ) );
    getComponent( ).setEnabled( true );
  }


  @Override
  public void react( ActionEvent actionEvent )
  {
    Context context = getContextData( ).getContext( );
    // The new state comes from the context, not from the check box, so a toggle is correct even
    // when the box is out of date.
    context.activateAttenuation( !context.isAttenuationActive( ) );
  }


}
