/*
 * Adds or removes the foreign and parent key label/combo pairs in the row tree dialog's grid pane
 * as the watched combo's selection changes. It reads and edits the dialog's package-visible fields
 * directly.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.rowtree;

import com.vellelia.yes.design.basis.fxext.ComboItem;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;

/**
 * Shows the foreign and parent key fields only when the selected item value is 1.
 */
final class ForeignParentVisibilityListener implements ChangeListener<Object> {
	private impl_UIGridRowTreeDialog dialog;

	ForeignParentVisibilityListener(impl_UIGridRowTreeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void changed(ObservableValue<? extends Object> observableValue, Object oldValue,
			Object newValue) {
		ComboItem item = (ComboItem) newValue;
		if (item.getValue() == Integer.valueOf(1)) {
			// The four nodes are removed before they are added again. If they are already shown,
			// adding them a second time would put the same node into the pane twice, which JavaFX
			// rejects as a duplicate child.
			this.dialog.generalPane.getChildren().removeAll(new Node[] { this.dialog.treeForeignLabelKey,
					this.dialog.cmbForeign, this.dialog.treeParentLabelKey, this.dialog.cmbParent });
			// Grid rows 4 and 5 hold the foreign and parent pairs, with the label in column 0 and
			// the combo in column 1.
			this.dialog.generalPane.addNode(this.dialog.treeForeignLabelKey, 0, 4, 1, 1);
			this.dialog.generalPane.addNode(this.dialog.cmbForeign, 1, 4, 1, 1);
			this.dialog.generalPane.addNode(this.dialog.treeParentLabelKey, 0, 5, 1, 1);
			this.dialog.generalPane.addNode(this.dialog.cmbParent, 1, 5, 1, 1);
		} else {
			this.dialog.generalPane.getChildren().removeAll(new Node[] { this.dialog.treeForeignLabelKey,
					this.dialog.cmbForeign, this.dialog.treeParentLabelKey, this.dialog.cmbParent });
		}
	}
}
