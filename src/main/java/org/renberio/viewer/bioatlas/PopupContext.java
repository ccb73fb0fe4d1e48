package org.renberio.viewer.bioatlas;

/**
 * The owner of a popup menu, which builds the menu's items anew.
 */
public interface PopupContext
{
    /**
     * Fills the popup menu with the items that currently apply.
     */
    public void initializePopupMenu();
}
