/*
 * Offers a single action that removes every object container holding Line objects. updateIntern
 * recollects those containers into the objects field and enables the control only when some exist.
 * process then schedules remove on the context's update callback, which detaches each container
 * from its parents, drops it from the spawner manager and cleans it up.
 */
package org.renberio.viewer.bioatlas.modules;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.SpawnerManager;
import org.renberio.viewer.j3d.behaviors.UpdateBehavior;
import org.renberio.viewer.j3d.objects.Line;
import org.renberio.viewer.objects.ObjectContainer;
import org.renberio.viewer.objects.ObjectManager;
import org.renberio.viewer.objects.filters.ObjectClassFilter;
import org.renberio.viewer.objects.visitors.ObjectCollector;

public class RemoveDistanceModule extends ProcessModule {

  /**
   * Replaced with a new set on each collectObjects call, and null until the first update.
   */
  public transient Collection objects = null;

  public RemoveDistanceModule(String name, ContextData contextData) {
    super(name, contextData, true, true);
  }

  public String getModuleIdPrefix() {
    return "";
  }

  public String getModuleId() {
    return "REMOVE_ALL_DISTANCES";
  }

  /**
   * The callback reads the field when it runs, not when process is called, so it removes whatever
   * the latest collection had found by then.
   */
  public void process(ActionEvent event) {
    getContextData().getContext().addUpdateCallback(new UpdateBehavior.Callback() {
      public void execute() {
        remove(objects);
      }
    });
  }

  public void updateIntern() {
    // Runs first so that objects is non-null for the isEmpty test below.
    collectObjects();

    if (getComponent() != null) {
      getComponent().setEnabled(!objects.isEmpty());
    }
  }

  /**
   * For each container: detach it from every direct parent, drop it from the spawner manager, then
   * clean it up. A failure while detaching is swallowed and cleanup still runs. parents is cleared
   * per container so parents of one are not reused for the next.
   */
  public void remove(Collection objects) {
    if (objects != null) {
      Iterator it = objects.iterator();
      Collection parents = new HashSet();

      ObjectManager objectManager = getContextData().getObjectManager();
      SpawnerManager spawnerManager = getContextData().getSpawnerManager();

      while (it.hasNext()) {
        ObjectContainer container = (ObjectContainer) it.next();

        try {
          objectManager.getDirectUpAssociations(container, parents);

          Iterator jt = parents.iterator();

          while (jt.hasNext()) {
            ObjectContainer parent = (ObjectContainer) jt.next();
            parent.removeObject(container);
          }

          spawnerManager.remove(container);
        } catch (Exception exception) {
          //ignore
        }

        container.cleanup();

        parents.clear();
      }
    }
  }

  public void collectObjects() {  // collects all containers holding distance lines
    // Only the containers that the collector gathers from the context's object list are examined.
    ObjectCollector collector = new ObjectCollector(new ObjectClassFilter(ObjectContainer.class));
    collector.visit(getContextData().getObjectContainer().getObjects());
    Collection containers = collector.getObjects();

    Collection contents = new HashSet();
    Iterator it = containers.iterator();
    objects = new HashSet();

    while (it.hasNext()) {
      ObjectContainer container = (ObjectContainer) it.next();
      // contents is narrowed by ObjectManager.extract with Line.class, and a container counts only
      // when something remains afterwards.
      container.getAllObjects(contents);
      ObjectManager.extract(contents, Line.class);

      if (!contents.isEmpty()) objects.add(container);

      // Clearing between containers keeps one container's objects from counting for the next.
      contents.clear();
    }
  }
}
