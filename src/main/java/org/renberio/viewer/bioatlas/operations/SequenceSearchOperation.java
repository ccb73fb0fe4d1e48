package org.renberio.viewer.bioatlas.operations;

import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.operations.ParameterStringOperation;

/**
 * A request to search the sequence view for a string of one-letter codes ('?' one residue, '*' any
 * run of them), e.g. with the id SEARCH_SEQUENCE.
 */
public class SequenceSearchOperation extends ParameterStringOperation
{
    public SequenceSearchOperation( Context context, String id, String sequence )
    { super( context, id, sequence ); }

    public String getSequence()
    { return getParameter(); }
}
