/*
 * Groups Module entries under one lazily built JMenu and can also mirror them in a JComboBox.
 * update rebuilds the menu's children from the module list and clears entriesUpdated. The next
 * time the menu opens, menuSelected then runs updateEntries, which refreshes each module once
 * until the following rebuild. A combo box from createComboBox lists module names in list order,
 * so a selected index maps straight back to a module. addComboBoxActionListeners keeps that
 * selection in step when a module fires by other means.
 */
package org.renberio.viewer.swing;

import java.util.ArrayList;
import java.util.Iterator;

public class Menu extends StrategyModule implements javax.swing.event.MenuListener {

    private javax.swing.JMenu menu = null;
    private String name = null;
    /**
     * True once updateEntries has refreshed the modules since the last rebuild; update resets it.
     */
    private boolean entriesUpdated = false;
    private ArrayList modules = new ArrayList();
    /**
     * Most recent combo box from createComboBox; cleanup and the next createComboBox call empty it
     * and drop it.
     */
    private transient javax.swing.JComboBox comboBox = null;

    public Menu(String name) {
        this.name = name;
    }

    /**
     * Builds the JMenu on the first call only and registers this object as its MenuListener, so
     * opening the menu reaches menuSelected.
     */
    public java.awt.Component getComponent() {
        if (menu == null) {
            menu = new javax.swing.JMenu(name, true);
            menu.addMenuListener(this);
        }
        return menu;
    }

    /**
     * Throws IndexOutOfBoundsException when no module has been added, since index -1 is requested.
     */
    public Module getLastModule() {
        return (Module) modules.get(modules.size() - 1);
    }

    public String getName() {
        return name;
    }

    public void addActionListener(java.awt.event.ActionListener l) {
    }

    public void removeActionListener(java.awt.event.ActionListener l) {
    }

    /**
     * Cleans every module before emptying the list, then drops the menu, name and combo box.
     */
    public void cleanup() {
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            Module module = (Module) iterator.next();
            module.cleanup();
        }
        clear();
        menu = null;
        name = null;
        if (comboBox != null) {
            comboBox.removeAll();
            comboBox = null;
        }
    }

    /**
     * Does nothing until getComponent has built the menu.
     */
    public void update() {
        if (menu != null) {
            menu.removeAll();
            Iterator iterator = iterator();
            while (iterator.hasNext()) {
                Module module = (Module) iterator.next();
                java.awt.Component component = module.getComponent();
                menu.add(component);
            }
            // Visibility comes from the visible check, and the menu is enabled only when it holds
            // at least one item, so an empty module list gives a disabled menu.
            if (getComponent() != null) {
                getComponent().setVisible(checkVisible());
            }
            menu.setEnabled(menu.getItemCount() != 0);
            // Cleared so that the next menuSelected refreshes the entries just attached.
            entriesUpdated = false;
        }
    }

    /**
     * Refreshes the modules at most once per rebuild; later opens of the menu skip the work until
     * update runs again.
     */
    public void updateEntries() {
        if (!entriesUpdated) {
            Iterator iterator = iterator();
            while (iterator.hasNext()) {
                Module module = (Module) iterator.next();
                module.update();
            }
            entriesUpdated = true;
        }
    }

    public javax.swing.JComboBox createComboBox() {
        java.util.Vector items = new java.util.Vector();
        // Names go in list order, so item i of the combo box is module i.
        for (int i = 0; i < size(); i++) {
            items.add(get(i).getName());
        }
        final javax.swing.JComboBox comboBox = new javax.swing.JComboBox(items);
        // An empty list gives a disabled box, and the listener below then ignores all events.
        if (items.isEmpty()) {
            comboBox.setEnabled(false);
        }
        comboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The box is disabled while the chosen module runs. A selection change made during
                // that call, such as the one from addComboBoxActionListeners, then fires an event
                // this check ignores instead of running the module again.
                if (comboBox.isEnabled()) {
                    boolean comboBoxEnable = comboBox.isEnabled();
                    comboBox.setEnabled(false);
                    Module module = Menu.this.get(comboBox.getSelectedIndex());
                    module.actionPerformed(e);
                    comboBox.setEnabled(comboBoxEnable);
                }
            }
        });
        comboBox.setLightWeightPopupEnabled(false);
        comboBox.setMaximumSize(new java.awt.Dimension(150, 30));
        javax.swing.ToolTipManager.sharedInstance().registerComponent(comboBox);
        // Only one combo box is tracked: the previous one is emptied before the new one replaces
        // it.
        if (this.comboBox != null) {
            this.comboBox.removeAll();
            this.comboBox = null;
        }
        this.comboBox = comboBox;
        return comboBox;
    }

    /**
     * When a module fires, for example from the menu, the box is set to that module's name while
     * it is disabled, so the combo listener does not fire the module a second time. With duplicate
     * names the first matching item is selected.
     */
    public void addComboBoxActionListeners(final javax.swing.JComboBox comboBox) {
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            final Module module = (Module) iterator.next();
            module.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    boolean enable = comboBox.isEnabled();
                    comboBox.setEnabled(false);
                    comboBox.setSelectedItem(module.getName());
                    comboBox.setEnabled(enable);
                }
            });
        }
    }

    public void menuCanceled(javax.swing.event.MenuEvent e) {
    }

    public void menuDeselected(javax.swing.event.MenuEvent e) {
    }

    /**
     * Shows a wait cursor on the menu while entries refresh; nothing is refreshed when the visible
     * check fails.
     */
    public void menuSelected(javax.swing.event.MenuEvent e) {
        if (checkVisible()) {
            CursorManager.setWaitCursor((java.awt.Component) e.getSource());
            updateEntries();
            CursorManager.restoreCursor((java.awt.Component) e.getSource());
        }
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
    }

    public void add(Module module) {
        modules.add(module);
    }

    public Iterator iterator() {
        return modules.iterator();
    }

    public void clear() {
        modules.clear();
    }

    public int size() {
        return modules.size();
    }

    public Module get(int index) {
        return (Module) modules.get(index);
    }

    /**
     * Once the menu has been built, update resets entriesUpdated, so every module is refreshed
     * before it writes into the table.
     */
    public void createReport(java.util.Map table) {
        update();
        updateEntries();
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            Module module = (Module) iterator.next();
            module.createReport(table);
        }
    }

}
