/*
 * Contract for a menu building block that supplies a Swing component, refreshes and cleans itself
 * up, names itself and writes report entries.
 */
package org.renberio.viewer.swing;

public interface Module extends java.awt.event.ActionListener {

    public java.awt.Component getComponent();

    public void addActionListener(java.awt.event.ActionListener l);

    public void removeActionListener(java.awt.event.ActionListener l);

    public void cleanup();

    public void update();

    public String getName();

    public void createReport(java.util.Map table);

}
