package org.renberio.viewer.bioatlas.objects;

import org.renberio.viewer.objects.ObjectContainer;

/**
 *  A named group of annotated objects that the views switch on and off.
 */

public class Annotation extends ObjectContainer {
}
