/*
 * Decides, per subchain or residue, whether the coil display applies by testing the value 4 in the
 * representation mode stored in that object's immutable state. A single shared instance serves
 * both as the check handed to the "Coil" module and as the source of the module's on and off
 * command lists, which come from the inherited methods.
 */
package org.renberio.viewer.bioatlas.modules;

import java.util.Vector;

import org.renberio.viewer.bioatlas.attributes.Representation;
import org.renberio.viewer.bioatlas.attributes.ResidueRepresentation;
import org.renberio.viewer.bioatlas.attributes.SubchainRepresentation;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.bioatlas.objects.Subchain;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.State;

public class CoilCheck extends RibbonCheck {

  public static final CoilCheck sharedInstance = new CoilCheck();

  public CoilCheck() {}

  /**
   * Fills fresh on and off command vectors from the shared instance, so every module created here
   * uses the same check object.
   */
  public static RepresentationModule createRepresentationModule(ContextData contextData) {

    Vector onCommands = new Vector();
    Vector offCommands = new Vector();

    sharedInstance.getAllOnCommands(contextData, onCommands);
    sharedInstance.getAllOffCommands(contextData, offCommands);

    return new RepresentationModule("Coil",  contextData, onCommands, offCommands, sharedInstance);
  }

  /**
   * Returns 1 when no subchain representation is stored or when its mode includes 4, and 2
   * otherwise; for example, mode 6 gives 1 and mode 3 gives 2.
   */
  public int check(ContextData contextData, Subchain subchain) {

    State.Immutable state = contextData.getStateManager().getImmutableState(subchain);
    Representation.Immutable subchainRepresentation = (Representation.Immutable) state.getAttribute(SubchainRepresentation.class);

    // representation mode bit 4 marks the ribbon display
    if (subchainRepresentation != null) return (subchainRepresentation.getMode() & 4) != 0 ? 1 : 2;
    else return 1;
  }

  /**
   * Ligand residues always yield 2 before any state is read; other residues follow the same mode
   * test as subchains.
   */
  public int check(ContextData contextData, Residue residue) {

    if (residue.isLigand()) return 2;
    else {
      State.Immutable state = contextData.getStateManager().getImmutableState(residue);
      Representation.Immutable residueRepresentation = (Representation.Immutable) state.getAttribute(ResidueRepresentation.class);

      if (residueRepresentation != null) return (residueRepresentation.getMode() & 4) != 0 ? 1 : 2;
      else return 1;
    }
  }

  public int getUndoMode() {
    return 10;
  }

  /**
   * Same value as the mask tested in both check methods.
   */
  public int getMode() {
    return 4;
  }
}
