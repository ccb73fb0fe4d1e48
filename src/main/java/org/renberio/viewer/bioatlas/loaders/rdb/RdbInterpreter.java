/*
 * Two-step contract: interprete gets one field map with its target container;
 * finalizeInterpretation gets only the container.
 */
package org.renberio.viewer.bioatlas.loaders.rdb;

import java.util.Map;

import org.renberio.viewer.objects.ObjectContainer;

public abstract interface RdbInterpreter
{
	public abstract void interprete( Map fieldMap, ObjectContainer bioAtlasLayer );
	
	public abstract void finalizeInterpretation( ObjectContainer bioAtlasLayer );
}
