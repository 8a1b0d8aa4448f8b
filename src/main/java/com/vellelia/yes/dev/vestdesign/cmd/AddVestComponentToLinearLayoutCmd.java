/*
 * Appends a new component to the end of a linear layout panel and removes it on undo. doCmd
 * registers the key, stores the append position and selects the component. undoCmd removes the key
 * and the child at that position, clears the selection and selects the panel.
 */
package com.vellelia.yes.dev.vestdesign.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignLinearLayoutPanel2;

import java.util.List;

/**
 * Form里放panle:linear layout LINEARP
 */
public class AddVestComponentToLinearLayoutCmd implements ICmd {

	private BaseDesignComponent2 source = null;

	private int index = -1;

	private BaseDesignComponent2 newComponent = null;

	public AddVestComponentToLinearLayoutCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent) {
		this.source = source;
		this.newComponent = newComponent;
	}

	@Override
	public boolean doCmd() {
		List<String> keys = source.getSite().getKeys();
		keys.add(newComponent.getKey());

		DesignLinearLayoutPanel2 linearLayoutPanel = (DesignLinearLayoutPanel2) source;
		// The current child count is the append position: with 3 children the new one takes index
		// 3.
		this.index = linearLayoutPanel.componentsSize();
		linearLayoutPanel.addComponent(this.index, newComponent);
		
		source.getSite().getSelectionModel().add(newComponent, true);
		
		return true;
	}

	@Override
	public void undoCmd() {
		List<String> keys = source.getSite().getKeys();
		keys.remove(newComponent.getKey());

		DesignLinearLayoutPanel2 linearLayoutPanel = (DesignLinearLayoutPanel2) source;
		// Removal uses the index saved by doCmd, so it targets the new child only while the
		// children before it are unchanged.
		linearLayoutPanel.removeComponent(this.index);
		
		source.getSite().getSelectionModel().clear();
		source.getSite().getSelectionModel().add(source, true);
	}

}
