package org.renberio.viewer.annotation.colorschemes;

import java.util.Map;

import javax.vecmath.Color3f;

import org.renberio.viewer.j3d.ContextData;

/**
 * Color scheme for homology alignment rows.
 *
 */
public class HomologyColorScheme extends AlignmentColorScheme 
{
	private Color3f identicalColor             = new Color3f( 0.07450981f, 0.8039216f, 0.07450981f);
	private Color3f conservedColor             = new Color3f( 0.96f, 0.81f, 0.12f);
	private Color3f unconservedColor           = new Color3f( 0.9f, 0.1f, 0.1f);    
    private Color3f maxDeviationColor          = new Color3f( 0.3f, 0.3f, 0.3f);

    /**
     * initialize runs only after the superclass constructor has finished.
     */
    public HomologyColorScheme(ContextData contextData)
    {
        super(contextData);
        initialize();
    }

    /**
     * These getters return the scheme's own instances, so changing a returned color changes the
     * scheme.
     */
    public final Color3f getConservedColor()
    {
        return this.conservedColor;
    }

	public final Color3f getIdenticalColor()
	{
	    return this.identicalColor;
	}

	public final Color3f getMaxDeviationColor()
	{
	    return this.maxDeviationColor;
	}

	public final Color3f getUnconservedColor()
	{
	    return this.unconservedColor;
	}
	
	public Map getInformation(Map info)
	{
	    info = super.getInformation(info);
	    // Replaces any NAME entry put by the superclass.
	    info.put("NAME", "Sequence Similarity");
	    return info;
	}
}
