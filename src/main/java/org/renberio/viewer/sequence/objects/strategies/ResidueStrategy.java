/*
 * Strategy for Residue objects in the sequence view. Its constructor maps ColorCommand to the
 * shared EmptyReaction. The inner ColorReaction runs a color command and then resets texture color
 * 0 of the object to white in the reference context's appearance manager.
 */
package org.renberio.viewer.sequence.objects.strategies;

import javax.vecmath.Color3f;

import org.renberio.viewer.annotation.contexts.AnnotationContextData;
import org.renberio.viewer.j3d.AppearanceManager;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.Reaction;
import org.renberio.viewer.j3d.commands.ColorCommand;
import org.renberio.viewer.j3d.objects.strategies.AbstractStrategy;
import org.renberio.viewer.j3d.objects.strategies.reactions.EmptyReaction;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.Command;

/**
 * Strategy for drawing objects of the class Residue.
 *
 *
  */ 
public class ResidueStrategy extends AbstractStrategy
{
  public ResidueStrategy()
  {
    // A ColorCommand sent to a residue through this strategy gets the shared empty reaction.
    register( ColorCommand.class, EmptyReaction.getSharedInstance() );
  }

  /**
   * Requires the command's context data to be an AnnotationContextData, since it is cast to reach
   * the reference context data.
   */
  public class ColorReaction implements Reaction
  {
    @Override
    public void execute( Command command )
    {
      ColorCommand colorCommand = ( ColorCommand )command;

      AbstractObject object = colorCommand.getObject();
      // The command runs first, so the white written below replaces whatever color it set at
      // texture index 0.
      colorCommand.execute();

      ContextData contextData = colorCommand.getContextData();
      ContextData referenceContextData = ( ( AnnotationContextData )contextData ).getReferenceContextData();
      AppearanceManager appearanceManager = referenceContextData.getAppearanceManager();
      AppearanceManager.TextureColors textureColors = appearanceManager.getTextureColors( object );
      // Objects without texture colors in the reference context are left as the command colored
      // them.
      if ( textureColors != null )
      {
        textureColors.setColor( 0, new Color3f( 1.0f, 1.0f, 1.0f ) );
      }
    }
  }
}
