package org.renberio.viewer.j3d;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Switch;

/**
 * A <code>Junction</code> ties a group of scene objects to an object of the data model. Its mode
 * shows (ON) or hides (OFF) the on-branch, which holds the scene objects.
 */
public class Junction extends Switch
{
    //---- FIELDS (STATIC) -------------------------------------------------------------------------

    public static final int ON  = 0;
    public static final int OFF = 1;

    //---- FIELDS ----------------------------------------------------------------------------------

    private BranchGroup onBranch = new BranchGroup();
    private int mode             = ON;

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    public Junction()
    {
        super( 0 );
        setCapability( ALLOW_SWITCH_READ );
        setCapability( ALLOW_SWITCH_WRITE );
        BranchGroupHelper.setDefaultCapabilities( onBranch );
        addChild( onBranch );
    }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    public void setMode( int mode )
    {
        this.mode = mode;
        setWhichChild( mode == ON ? 0 : CHILD_NONE );
    }

    public int getMode()
    { return this.mode; }

    /**
     * Returns the branch shown in mode ON; children may be added to it while it is live.
     */
    public BranchGroup getOnBranch()
    { return this.onBranch; }
}
