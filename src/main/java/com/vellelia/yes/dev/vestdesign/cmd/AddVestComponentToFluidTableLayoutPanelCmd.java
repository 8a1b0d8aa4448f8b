/*
 * Adds a new component, and optionally a buddy in the cell to its left, to one cell of a fluid
 * table layout panel, and removes them on undo. doCmd rejects a target that is not a cell or is
 * already occupied, then registers keys, places the components, links the buddy and selects the
 * new component. undoCmd removes keys and components by object and selects the panel.
 */
package com.vellelia.yes.dev.vestdesign.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFluidTableLayoutPanel2;
import com.vellelia.yes.dev.i18n.StringTable;

import java.util.List;

/**
 * 容器：fluid table layout TLP
 */
public class AddVestComponentToFluidTableLayoutPanelCmd implements ICmd {

	private BaseDesignComponent2 source = null;

	/**
	 * -1 in rowIndex or columnIndex means the target is not a cell, and doCmd rejects it.
	 */
	private int rowIndex = 0;

	private int columnIndex = 0;

	private BaseDesignComponent2 newComponent = null;

	private BaseDesignComponent2 newBuddyComponent = null;

	public AddVestComponentToFluidTableLayoutPanelCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent,
			BaseDesignComponent2 newBuddyComponent, int rowIndex, int columnIndex) {
		this.source = source;
		this.rowIndex = rowIndex;
		this.columnIndex = columnIndex;
		// newBuddyComponent is stored here so the buddy can be added, set and removed on undo.
		this.newBuddyComponent = newBuddyComponent;
		this.newComponent = newComponent;
	}

	@Override
	public boolean doCmd() {
		// Rejections print a message to standard error and return false before any key or
		// component is added.
		if (rowIndex == -1 || columnIndex == -1) {
			System.err.println(StringTable.getString("PromptMessage", "NewComponentInvalidTargetNotCell"));
			return false;
		}

		DesignFluidTableLayoutPanel2 fluidTableLayoutPanel = (DesignFluidTableLayoutPanel2) source;
		// Linear scan over all children; each location must be a CellID or the cast throws. Any
		// child already at the exact row and column blocks the add.
		for (BaseDesignComponent2 component : fluidTableLayoutPanel.getComponents()) {
			CellID location = (CellID) component.getLocation();
			if (rowIndex == location.getRowIndex() && columnIndex == location.getColumnIndex()) {
				System.err.println(StringTable.getString("PromptMessage", "NewComponentInvalidTargetHasComponent"));
				return false;
			}
		}

		List<String> keys = source.getSite().getKeys();
		keys.add(newComponent.getKey());

		fluidTableLayoutPanel.addComponent(newComponent, rowIndex, columnIndex);
		// The buddy takes the cell at columnIndex - 1 in the same row, so a component in column 0
		// gets no placed buddy: for row 2, column 3 the buddy lands at row 2, column 2.
		if (columnIndex > 0 && newBuddyComponent != null) {
			fluidTableLayoutPanel.addComponent(newBuddyComponent, rowIndex, columnIndex - 1);
			keys.add(newBuddyComponent.getKey());
		}

		newComponent.setBuddy(this.newBuddyComponent);
		source.getSite().getSelectionModel().add(newComponent, true);
		return true;
	}

	@Override
	public void undoCmd() {
		List<String> keys = source.getSite().getKeys();
		keys.remove(newComponent.getKey());

		DesignFluidTableLayoutPanel2 fluidTableLayoutPanel = (DesignFluidTableLayoutPanel2) source;
		// Removal is by object, so it does not depend on positions recorded at doCmd time.
		fluidTableLayoutPanel.removeComponent(newComponent);

		if (newBuddyComponent != null) {
			keys.remove(newBuddyComponent.getKey());
			fluidTableLayoutPanel.removeComponent(newBuddyComponent);
		}

		source.getSite().getSelectionModel().clear();
		source.getSite().getSelectionModel().add(source, true);
	}

}
