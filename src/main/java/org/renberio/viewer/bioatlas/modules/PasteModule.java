/*
 * Keeps the paste control enabled only while the system clipboard holds text that is not blank.
 * The check runs on each update. The component is disabled first and turned back on only after the
 * clipboard contents are read successfully as a string containing non-whitespace characters.
 */
package org.renberio.viewer.bioatlas.modules;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.Operation;

public class PasteModule extends OperationModule {

  public PasteModule(String name, ContextData contextData, Operation operation) {
    super(name, contextData, operation);

    setOperationSerializeable(false);
  }

  public void updateIntern() {
    if (getComponent() != null) {
      getComponent().setEnabled(false);

      Transferable transferable = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
      if (transferable != null) {
        try {
          String contents = (String) transferable.getTransferData(DataFlavor.stringFlavor);
          if (contents.trim().length() > 0) getComponent().setEnabled(true);
        } catch (Exception exception) {
        }
      }
    }
  }
}
