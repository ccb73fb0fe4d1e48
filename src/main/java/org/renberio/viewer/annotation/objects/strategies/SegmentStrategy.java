package org.renberio.viewer.annotation.objects.strategies;

import org.renberio.viewer.j3d.objects.strategies.AbstractStrategy;

/**
 * Strategy for segments of chain annotations; views register their reactions on it.
 */
public class SegmentStrategy extends AbstractStrategy
{
}
