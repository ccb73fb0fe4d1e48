/*
 * Asks the user for a view name and dispatches a non-serializable SAVE_VIEW_AS operation carrying
 * that name through the context's dispatcher, then rebuilds the popup menu it was given. Cleanup
 * drops the popup reference, after which process no longer refreshes the menu.
 */
package org.renberio.viewer.bioatlas.modules;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import org.renberio.viewer.bioatlas.Parameter;
import org.renberio.viewer.bioatlas.PopupContext;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.operations.ParameterStringOperation;
import org.renberio.viewer.objects.Operation;

public class SaveAsModule extends SaveModule {
    public static final String SAVE_AS_OPERATION = "PROCESS_SAVE_AS";
    private PopupContext popupContext;

    public SaveAsModule(String name, ContextData contextData, PopupContext popupContext) {
        super(name, contextData);
        setOperationSerializeable(false);
        this.popupContext = popupContext;
    }

    public void process(ActionEvent event) {
		String name = JOptionPane.showInputDialog(getContextData().getComponent(),
				Parameter.applicationName + " - Enter view name");
		// showInputDialog returns null when the dialog is cancelled, so a cancel and an empty
		// entry both dispatch nothing.
		if (name != null && name.length() > 0) {
			Operation op = new ParameterStringOperation(getContextData().getContext(),
					"SAVE_VIEW_AS", name);
			op.setSerializable(false);
			getContextData().getDispatcher().runDispatch(op);
		}
        // This runs whether or not a name was entered, so the menu is rebuilt even after a cancel.
        if (popupContext != null) {
            popupContext.initializePopupMenu();
        }
    }

    public void cleanup() {
        super.cleanup();
        popupContext = null;
    }

    public String getModuleId() {
        return SAVE_AS_OPERATION;
    }

}
