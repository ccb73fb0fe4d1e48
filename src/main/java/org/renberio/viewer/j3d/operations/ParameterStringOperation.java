package org.renberio.viewer.j3d.operations;

import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.objects.Operation;

/**
 * An operation with a string parameter, such as the name of a view to save.
 */
public class ParameterStringOperation extends Operation
{
    private String parameter;

    public ParameterStringOperation( Context context, String id, String parameter )
    {
        super( context, id, null );
        this.parameter = parameter;
    }

    public String getParameter()
    { return this.parameter; }
}
