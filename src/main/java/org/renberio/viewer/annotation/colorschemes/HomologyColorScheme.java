/*
 * Color scheme for homology alignment rows that holds four fixed colors and names itself "Sequence
 * Similarity" in its information map. Its static register method builds a scheme over a
 * container's alignment map and applies it to the view's object container. It then extends the
 * context's color-scheme bucket with the scheme and refreshes the legend.
 */
package org.renberio.viewer.annotation.colorschemes;

import java.util.Map;

import javax.vecmath.Color3f;

import org.renberio.viewer.annotation.objects.AnnotationContainer;
import org.renberio.viewer.bioatlas.modules.ColorSchemeModule;
import org.renberio.viewer.j3d.ColorSchemeBucket;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.commands.ColorCommand;

/**
 * Color scheme for homology alignment rows.
 *
 */
public class HomologyColorScheme extends AlignmentColorScheme 
{
	/**
	 * RGB components in the 0..1 range; the getters return these same instances, so changing a
	 * returned color changes the scheme.
	 */
	private Color3f identicalColor             = new Color3f( 0.07450981f, 0.8039216f, 0.07450981f);
	private Color3f conservedColor             = new Color3f( 0.96f, 0.81f, 0.12f);
	private Color3f unconservedColor           = new Color3f( 0.9f, 0.1f, 0.1f);    
    private Color3f maxDeviationColor          = new Color3f( 0.3f, 0.3f, 0.3f);

    public HomologyColorScheme(ContextData contextData)
    {
        super(contextData);
        initialize();
    }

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
	    // The superclass entries are kept and only NAME is set, replacing any NAME the superclass
	    // put there.
	    info = super.getInformation(info);
	    info.put("NAME", "Sequence Similarity");
	    return info;
	}

    /**
     * Colors the objects of the view by the alignments of the container: the scheme is put on
     * top of every object's coloring and of the view's default one, and the legend shows it.
     */
    public static void register(ContextData contextData, AnnotationContainer annotationContainer)
    {
        HomologyColorScheme colorScheme = new HomologyColorScheme(contextData);
        // Set before the command is built and propagated, so the scheme already holds the
        // container's alignments when objects are colored.
        colorScheme.setAlignmentMap(annotationContainer.getAlignmentMap());
        ColorCommand colorCommand = new ColorCommand(contextData, colorScheme);
        colorCommand.setExtendBucket(true);
        colorCommand.propagate(contextData.getObjectContainer());
        // The bucket is built from the current one, extended and only then set on the context,
        // ahead of the legend update.
        ColorSchemeBucket bucket = new ColorSchemeBucket(contextData.getColorSchemeBucket());
        bucket.extend(colorScheme);
        contextData.setColorSchemeBucket(bucket);
        ColorSchemeModule.updateLegendOverlay(contextData);
    }
}
