/*
 * Holds Module entries in its own Vector and shows them in a lazily built JPopupMenu when the user
 * right-clicks the parent component. The caller must register the PopupMouseAdapter made in the
 * constructor as both mouse and mouse-motion listener on that component. On a qualifying release
 * the adapter creates and rebuilds the popup, then places it through computeLocation so it stays
 * on screen. clear cleans every module and discards the popup, so the next use builds a fresh one.
 */
package org.renberio.viewer.swing;

import java.awt.Component;
import java.awt.Point;
import java.util.Iterator;
import java.util.Vector;

import org.renberio.viewer.bioatlas.PopupContext;

/**
 * Manages a popup menu and its menu items.
 *
 */
public class PopupMenu extends Vector implements Module {

    private static boolean isFirstPopup = true;
    private javax.swing.JPopupMenu popupMenu = null;
    private Component parentComponent = null;
    /**
     * Built once in the constructor through the overridable getMouseListener factory; callers
     * fetch it with getMouseListener() to register it.
     */
    private PopupMouseAdapter mouseListener = null;

    public PopupMenu(Component parentComponent, PopupContext context) {
        this.parentComponent = parentComponent;
        mouseListener = getMouseListener(parentComponent, context);
    }
    
    /**
     * Creates the popup when needed, so the result is not null.
     */
    public Component getComponent() {
        create();
        return popupMenu;
    }
    
    public void actionPerformed(java.awt.event.ActionEvent e) {
    }
    
    public void addActionListener(java.awt.event.ActionListener l) {
    }
    
    public void removeActionListener(java.awt.event.ActionListener l) {
    	
    }

    public PopupMouseAdapter getMouseListener() {
        return mouseListener;
    }
    
    /**
     * Throws NoSuchElementException when the menu holds no modules.
     */
    public Module getLastModule() {
        return (Module)lastElement();
    }
    
    /**
     * Modules are cleaned before they are removed, and the popup is dropped so create builds a new
     * one.
     */
    public void clear() {
        cleanupItems();
        super.clear();
        popupMenu = null;
        isFirstPopup = true;
    }
    
    public void cleanup() {
        clear();
    }
    
    public void cleanupItems() {
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            Module module = (Module)iterator.next();
            module.cleanup();
        }    
    }
    
    public void create() {
        if (popupMenu == null) {
            popupMenu = new javax.swing.JPopupMenu();
            popupMenu.setLightWeightPopupEnabled(false);
            // This static call also switches the Swing-wide default to heavyweight popups for
            // popup menus created afterwards anywhere in the application.
            javax.swing.JPopupMenu.setDefaultLightWeightPopupEnabled(false);
            isFirstPopup = true;
        }
    }
    
    public void update() {
        // Works only on an existing popup; all items are removed and re-added, so entries added or
        // removed since the last show appear.
        if (popupMenu != null) {
            popupMenu.removeAll();
            SwingSettings.update();
            Iterator iterator = iterator();
            while (iterator.hasNext()) {
                Module module = (Module)iterator.next();
                popupMenu.add(module.getComponent());
            }
            // Modules are updated only after their components are attached, so any visibility or
            // state they set applies to the components now in the popup.
            iterator = iterator();
            while (iterator.hasNext()) {
                Module module = (Module)iterator.next();
                module.update();
            }
        }
    }
    
    public PopupMouseAdapter getMouseListener(Component parentComponent, PopupContext popupContext) {
        return new PopupMouseAdapter(parentComponent, popupContext);
    }
    
    public String getName() {
        return "Popupmenu";
    }
    
    public class PopupMouseAdapter extends java.awt.event.MouseAdapter implements java.awt.event.MouseMotionListener {
        private java.awt.Component component;
        private PopupContext popupContext;
        /**
         * Set on press and cleared by any drag, enter or exit, so only a press and release without
         * dragging or leaving the component can open the popup.
         */
        private boolean isPopupTrigger = false; 
        
        public PopupMouseAdapter(java.awt.Component component, PopupContext popupContext) {
            this.component = component;
            this.popupContext = popupContext;
        }

        public void mousePressed(java.awt.event.MouseEvent e) {
            isPopupTrigger = true;
        }
        public void mouseDragged(java.awt.event.MouseEvent e) {
            isPopupTrigger = false;
        }
        public void mouseEntered(java.awt.event.MouseEvent e) {
            isPopupTrigger = false;
        }
        public void mouseExited(java.awt.event.MouseEvent e) {
            isPopupTrigger = false;
        }
        public void mouseMoved(java.awt.event.MouseEvent e) {
        }
        public void mouseReleased(java.awt.event.MouseEvent e) {
            // Requires a single click with the right button and no Shift, Control, Alt or AltGraph
            // key held.
            if (isPopupTrigger && e.getClickCount() == 1 &&
                 !e.isShiftDown() && !e.isControlDown() && !e.isAltDown() &&
                 !e.isAltGraphDown() && ((e.getModifiers() & java.awt.event.InputEvent.BUTTON3_MASK) != 0)) {
                 CursorManager.setWaitCursor((java.awt.Component)e.getSource());
                 create();
                 update();
                 Point location = computeLocation(e.getX(), e.getY(), component, popupMenu);
                 java.awt.Point mouseLocation = e.getPoint();
                 // A popup that has never been shown has zero width, so computeLocation returns
                 // null. It is shown first at the mouse point to give it a size, then moved when
                 // the clamped position differs.
                 if (location == null) {
                     popupMenu.show(component, mouseLocation.x, mouseLocation.y);
                     popupMenu.setVisible(true);
                     location = computeLocation(e.getX(), e.getY(), component, popupMenu);
                     if (location != null && !location.equals(mouseLocation)) {
                         popupMenu.show(component, location.x, location.y);
                     }
                 } else {
                     popupMenu.show(component, location.x, location.y);
                 }
                 CursorManager.restoreCursor((java.awt.Component)e.getSource());
            }
        }
            
    }
    
    /**
     * Clamps the popup's top-left corner, in the component's coordinates, so the popup fits before
     * the screen's right and bottom edges. Example: a 1920x1080 screen, the component at screen
     * (100, 50) and a 200x300 popup give a limit of (1620, 730). A click at (1700, 800) then
     * becomes (1620, 730), while (400, 300) stays unchanged. Returns null when the popup has no
     * width yet.
     */
    private java.awt.Point computeLocation(int x, int y, java.awt.Component component, javax.swing.JPopupMenu popupMenu) {
        java.awt.Dimension validOrigin = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        validOrigin.width -= component.getLocationOnScreen().x;
        validOrigin.height -= component.getLocationOnScreen().y;
        if (popupMenu.getSize().width > 0) {
            validOrigin.width -= popupMenu.getSize().width;
            validOrigin.height -= popupMenu.getSize().height;
            if (x > validOrigin.getWidth()) x = (int)validOrigin.getWidth();
            if (y > validOrigin.getHeight()) y = (int)validOrigin.getHeight();
            return new java.awt.Point(x, y);
        } else {
            return null;
        }
    }
    
    /**
     * Rebuilds the popup if it exists, then lets every module write its entries into the table.
     */
    public void createReport(java.util.Map table) {
        update();
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            Module module = (Module)iterator.next();
            module.createReport(table);
        }    
    }

    /**
     * Finds the first module whose name equals the given name, refreshes it and, for a Menu, its
     * entries. Returns that module's own component cast to JMenu, so the matched module must
     * supply a JMenu; returns null when no name matches.
     */
    public javax.swing.JMenu updateMenu(String name) {
    	javax.swing.JMenu menu = new javax.swing.JMenu(name);
        Iterator iterator = iterator();
        while (iterator.hasNext()) {
            Module module = (Module)iterator.next();
            if (module.getName().equals(name)) {
            	menu.add(module.getComponent());
            	module.update();
            	if (module instanceof Menu) {
            		((Menu)module).updateEntries();
            	}
            	return (javax.swing.JMenu)module.getComponent();
            }
        }
        return null;
    }
    
}
