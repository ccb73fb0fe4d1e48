/*
 * Supplies a fixed separator as a menu entry whose only behaviour is to show or hide itself
 * according to the inherited visible check.
 */
package org.renberio.viewer.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SeparatorModule extends StrategyModule {

    javax.swing.JSeparator jSeparator = new javax.swing.JSeparator();

    public Component getComponent() {
        return jSeparator;
    }

    public void actionPerformed(ActionEvent e) {
    }
    
    public void addActionListener(ActionListener l) {
    }
    
    public void removeActionListener(ActionListener l) {
    	
    }
    
    public void cleanup() {
    }
    
    public void update() {
        if (getComponent() != null) {
            getComponent().setVisible(checkVisible());
        }
    }
    
    /**
     * Writes nothing, so separators leave no entry in report tables.
     */
    public void createReport(java.util.Map table) {
    }
    
    public String getName() {
        return "-";
    }

}
