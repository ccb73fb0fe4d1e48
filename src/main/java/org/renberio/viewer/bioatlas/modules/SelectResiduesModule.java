/*
 * Offers an action that moves the selection to residues associated with the currently selected
 * objects. updateIntern recomputes the candidate residue set from the selection and enables the
 * component only when that set is non-empty. process then reuses the stored set, so it depends on
 * computeResidues having run first, because the residues field starts out null.
 */
package org.renberio.viewer.bioatlas.modules;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.HashSet;

import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.Selection;
import org.renberio.viewer.objects.ObjectManager;
import org.renberio.viewer.objects.Operation;

public class SelectResiduesModule extends ProcessModule {
    private transient Collection residues = null;

    public SelectResiduesModule(String name, ContextData contextData) {
        super(name, contextData, true, true);
    }

    public String getModuleIdPrefix() {
        return "SELECT-";
    }

    public void computeResidues() {
        Selection selection = getContextData().getSelectionManager().getSelection();
        residues = new HashSet();
        if (!selection.isEmpty()) {
            getContextData().getObjectManager().getAssociations(selection, residues);
            ObjectManager.extract(residues, Residue.class);
            // Objects already in the selection are removed, so the set holds only residues the
            // selection would newly gain; when nothing remains, updateIntern disables the
            // component.
            residues.removeAll(selection); // no duplicates
        }
    }

    public void process(ActionEvent event) {
        ContextData contextData = getContextData();
        Selection selection = getContextData().getSelectionManager().getSelection();
        // An empty set means there are no new residues to move to, so no operation is dispatched.
        if (!residues.isEmpty()) {
            ObjectManager.extract(selection, residues, Residue.class);
            Collection collapsed = new HashSet();
            contextData.getObjectManager().collapseUpExtended(residues, collapsed);
            Operation operation = new Operation(contextData.getContext(), "TRANSFER_SELECTION", null);
            operation.setObjects(collapsed);
            operation.setSerializable(false);
            contextData.getDispatcher().runDispatch(operation);
        }
    }

    public void updateIntern() {
        computeResidues();
        if (getComponent() != null) {
            getComponent().setEnabled(!residues.isEmpty());
        }
    }
}
