package org.renberio.viewer.swing;

/**
 * Writes status information about actions which are performed.
 * 
 */
public interface StatusDisplay {

    /**
     * Display a status string.
     */
    public void setStatus(String status);

}
