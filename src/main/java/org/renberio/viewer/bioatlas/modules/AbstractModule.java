package org.renberio.viewer.bioatlas.modules;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenuItem;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.Contextual;
import org.renberio.viewer.swing.StrategyModule;

/**
 * Base of the viewer's modules: a named menu item working on the data of one view. A click runs
 * {@link #react(ActionEvent)}, refreshes the module and is passed on to the action listeners.
 */
public abstract class AbstractModule extends StrategyModule implements Contextual
{
    private String name;
    private ContextData contextData;
    private JMenuItem menuItem = null;
    private Vector actionListeners = new Vector();
    private boolean isOperationSerializeable = true;

    public AbstractModule( String name, ContextData contextData )
    {
        this.name = name;
        this.contextData = contextData;
    }

    public ContextData getContextData()
    { return contextData; }

    public String getName()
    { return name; }

    /**
     * Returns the menu item, created on first request; it reports its clicks to this module and
     * carries the module id as action command.
     */
    public Component getComponent()
    {
        if ( menuItem == null )
        {
            menuItem = createMenuItem();
            menuItem.setActionCommand( getModuleId() );
            menuItem.addActionListener( this );
        }
        return menuItem;
    }

    /**
     * Creates the kind of menu item this module shows.
     */
    protected JMenuItem createMenuItem()
    { return new JMenuItem( getName() ); }

    /**
     * Refreshes the module's state; the component is shown while the visible check allows.
     */
    public void update()
    {
        updateIntern();
        if ( getComponent() != null )
        {
            getComponent().setVisible( checkVisible() );
        }
    }

    /**
     * Brings the component in line with the view; nothing by default.
     */
    public void updateIntern()
    {
    }

    /**
     * Does the module's work.
     *
     * @param actionEvent the click, or null when the module is run by code
     */
    public abstract void react( ActionEvent actionEvent );

    public void actionPerformed( ActionEvent actionEvent )
    {
        react( actionEvent );
        update();
        for ( Iterator iterator = new Vector( actionListeners ).iterator(); iterator.hasNext(); )
        {
            ( (ActionListener) iterator.next() ).actionPerformed( actionEvent );
        }
    }

    public void addActionListener( ActionListener listener )
    { actionListeners.add( listener ); }

    public void removeActionListener( ActionListener listener )
    { actionListeners.remove( listener ); }

    /**
     * Releases the menu item and the listeners.
     */
    public void cleanup()
    {
        if ( menuItem != null )
        {
            menuItem.removeActionListener( this );
            menuItem = null;
        }
        actionListeners.clear();
    }

    /**
     * Sets whether the operations this module issues may be serialized.
     */
    public void setOperationSerializeable( boolean isOperationSerializeable )
    { this.isOperationSerializeable = isOperationSerializeable; }

    public boolean isOperationSerializeable()
    { return isOperationSerializeable; }

    public String getModuleIdPrefix()
    { return ""; }

    /**
     * Returns the id of this module: the prefix and the name in capitals without blanks.
     */
    public String getModuleId()
    { return getModuleIdPrefix() + convert( getName() ); }
}
