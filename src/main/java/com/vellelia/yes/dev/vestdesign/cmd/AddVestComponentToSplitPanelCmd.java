/*
 * Inserts a new component into a split panel at a caller-chosen index and removes it on undo.
 * doCmd registers the key, gives the component a fixed location, inserts it and selects it.
 * undoCmd removes the key and the child at the same index, then adds the panel to the selection.
 */
package com.vellelia.yes.dev.vestdesign.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSplitPanel2;
import com.vellelia.yigo.common.def.DefSize;

import java.util.List;

/**
 * 容器：Split panel SPP
 */
public class AddVestComponentToSplitPanelCmd implements ICmd {

	private BaseDesignComponent2 source = null;

	private int index = 0;

	private BaseDesignComponent2 newComponent = null;

	public AddVestComponentToSplitPanelCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent, int index) {
		this.source = source;
		this.index = index;
		this.newComponent = newComponent;
	}

	@Override
	public boolean doCmd() {
		List<String> keys = source.getSite().getKeys();
		keys.add(newComponent.getKey());

		DesignSplitPanel2 splitPanel = (DesignSplitPanel2) source;
		DefSize size = new DefSize(0, 100);
		// The location is set before insertion to a fixed DefSize(0, 100), replacing whatever
		// location the component had.
		newComponent.setLocation(size);
		splitPanel.addComponent(index, newComponent);
		
		source.getSite().getSelectionModel().add(newComponent, true);
		
		return true;
	}

	@Override
	public void undoCmd() {
		List<String> keys = source.getSite().getKeys();
		keys.remove(newComponent.getKey());

		DesignSplitPanel2 splitPanel = (DesignSplitPanel2) source;
		// Removes by the index given at construction, so it targets the new component only while
		// the children before it are unchanged.
		splitPanel.removeComponent(index);

		// Unlike the grid and table commands, the selection is not cleared first.
		source.getSite().getSelectionModel().add(splitPanel, true);
	}

}
