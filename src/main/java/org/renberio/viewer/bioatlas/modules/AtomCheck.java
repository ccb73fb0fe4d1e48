package org.renberio.viewer.bioatlas.modules;

import java.util.Collection;

import org.renberio.viewer.bioatlas.attributes.AtomRepresentation;
import org.renberio.viewer.j3d.ContextData;

/**
 * Check of an atom representation: besides the subchains and residues, its commands set and
 * clear the mode bits of the atoms' representation.
 */
public abstract class AtomCheck extends SubchainToAtomCheck
{
    public void getAtomOnCommands( ContextData contextData, Collection commands )
    { addOnCommands( contextData, commands, AtomRepresentation.class ); }

    public void getAtomOffCommands( ContextData contextData, Collection commands )
    { addOffCommands( contextData, commands, AtomRepresentation.class ); }
}
