/*
 * Tracks whether objects carry the mesh color scheme and builds the commands that add or remove
 * it. create lazily wraps the context's MeshColorScheme property in a locked bucket, creating and
 * storing that property first if it is absent. The bucket is shared by an adding ColorCommand and
 * a removing ColorCommand. check and both command-list methods call create first, so the bucket
 * and commands exist before use. check then compares each object's bucket against that shared
 * bucket.
 */
package org.renberio.viewer.bioatlas.modules;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.renberio.viewer.bioatlas.colorschemes.MeshColorScheme;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.bioatlas.objects.Subchain;
import org.renberio.viewer.j3d.ColorScheme;
import org.renberio.viewer.j3d.ColorSchemeBucket;
import org.renberio.viewer.j3d.ColorSchemeManager;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.commands.ColorCommand;
import org.renberio.viewer.j3d.commands.ExecuteClassCommand;
import org.renberio.viewer.j3d.commands.ParentCommand;
import org.renberio.viewer.j3d.commands.PreSelectCommand;
import org.renberio.viewer.j3d.commands.PropagateCommand;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.Command;

public class MeshCheck extends RepresentationCheck {

  private ColorSchemeBucket colorSchemeBucket = null;

  private transient ColorCommand onColorCommand = null;
  private transient ColorCommand offColorCommand = null;

  public MeshCheck() {}

  /**
   * The bucket and both commands are built only once per instance, but the command flags are set
   * again on every call. The scheme is stored back into the context, so later MeshCheck instances
   * in the same context reuse it.
   */
  public void create(ContextData contextData) {
    if (colorSchemeBucket == null) {
      ColorScheme scheme = (ColorScheme) contextData.getProperty(MeshColorScheme.class);

      if (scheme == null) {
        scheme = new MeshColorScheme(contextData);
        contextData.setProperty(MeshColorScheme.class, scheme);
      }

      colorSchemeBucket = new ColorSchemeBucket(scheme);
      colorSchemeBucket.setRemoving(false);
      colorSchemeBucket.setLocked(true);

      onColorCommand = new ColorCommand(contextData, getColorSchemeBucket());
      offColorCommand = new ColorCommand(contextData, getColorSchemeBucket());
    }

    onColorCommand.setForceRecoloring(true);
    onColorCommand.setExtendBucket(true);
    onColorCommand.setCollecting(false);

    offColorCommand.setForceRecoloring(true);
    offColorCommand.setRemoving(true);
    offColorCommand.setCollecting(false);
  }

  /**
   * Returns 8 for an empty collection. Otherwise it scans the objects plus their down associations
   * and stops at the first match. With three objects whose second bucket holds the mesh scheme,
   * the third is never examined and 1 is returned; with no match, 2 is returned.
   */
  public int check(ContextData contextData, Collection objects) {

    boolean result = false;

    if (!objects.isEmpty()) {
      // Copying into a new set keeps the caller's collection unchanged while associations are
      // added.
      Collection checkedObjects = new HashSet(objects);
      contextData.getObjectManager().getDownAssociations(objects, checkedObjects);

      create(contextData);

      Iterator it = checkedObjects.iterator();
      ColorSchemeManager colorSchemeManager = contextData.getColorSchemeManager();

      while (!result && it.hasNext()) {
        AbstractObject object = (AbstractObject) it.next();
        ColorSchemeBucket bucket = colorSchemeManager.getColorSchemeBucket(object);

        result = check(bucket);
      }

      return result ? 1 : 2;
    } else return 8;
  }

  public void getAllOnCommands(ContextData contextData, Collection commands) {
    // Each constructor wraps the command built before it, so the order of these four lines fixes
    // the nesting. PreSelectCommand is innermost and the Residue ExecuteClassCommand is outermost.
    Command command = new PreSelectCommand(contextData);
    command = new ExecuteClassCommand(contextData, command, Subchain.class);
    command = new ParentCommand(contextData, command);
    command = new ExecuteClassCommand(contextData, command, Residue.class);
    commands.add(command);

    // onColorCommand stays null until create has run.
    create(contextData);

    command = new PropagateCommand(contextData, onColorCommand);
    commands.add(command);
  }

  public void getAllOffCommands(ContextData contextData, Collection commands) {
    create(contextData);
    Command command = new PropagateCommand(contextData, offColorCommand);
    commands.add(command);
  }

  public static RepresentationModule createRepresentationModule(ContextData contextData) {

    Vector onCommands = new Vector();
    Vector offCommands = new Vector();

    // Each module gets a new instance rather than a shared one, so it owns its own bucket and
    // commands.
    MeshCheck check = new MeshCheck();
    check.getAllOnCommands(contextData, onCommands);
    check.getAllOffCommands(contextData, offCommands);

    RepresentationModule module = new RepresentationModule("Mesh", contextData, onCommands, offCommands, check);
    module.setSpawning(false);

    return module;
  }

  // true if the bucket holds all mesh color schemes
  private boolean check(ColorSchemeBucket bucket) {
    if (bucket != null) {
      // An empty bucket counts as not matching.
      if (bucket.isEmpty()) return false;
      else return bucket.containsAll(getColorSchemeBucket());
    } else return false;
  }

  public ColorSchemeBucket getColorSchemeBucket() {
    return colorSchemeBucket;
  }
}
