package org.renberio.viewer.bioatlas.modules;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

import org.renberio.viewer.j3d.ContextData;

/**
 * A module shown as a check box menu item; subclasses set its state in updateIntern.
 */
public abstract class CheckModule extends AbstractModule
{
    public CheckModule( String name, ContextData contextData )
    {
        super( name, contextData );
    }

    protected JMenuItem createMenuItem()
    { return new JCheckBoxMenuItem( getName() ); }

    public JCheckBoxMenuItem getCheckComponent()
    { return (JCheckBoxMenuItem) getComponent(); }
}
