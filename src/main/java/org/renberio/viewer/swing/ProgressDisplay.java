/*
 * Contract for a view of a running job's progress, description and cancel request, closed when the
 * job ends.
 */
package org.renberio.viewer.swing;

public interface ProgressDisplay {

    public void setProgress(int val);
    
    public boolean hasCanceled();
    
    public void setCancelEnabled(boolean enabled);
    
    public void setDescription(String description);
    
    public void close();

}
