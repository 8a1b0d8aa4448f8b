/*
 * Appends a new component to the end of a flow layout panel with a fixed DefSize and removes it on
 * undo. doCmd registers the key, stores the append position and selects the component. undoCmd
 * removes the key and the child at that position, clears the selection and selects the panel.
 */
package com.vellelia.yes.dev.vestdesign.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlowLayoutPanel2;
import com.vellelia.yigo.common.def.DefSize;

import java.util.List;

/**
 * Form里放panle:flow layout FLOWP
 */
public class AddVestComponentToFlowLayoutCmd implements ICmd {

	private BaseDesignComponent2 source = null;

	/**
	 * -1 until doCmd runs; afterwards it holds the position the component was appended at.
	 */
	private int index = -1;

	private BaseDesignComponent2 newComponent = null;

	public AddVestComponentToFlowLayoutCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent) {
		this.source = source;
		this.newComponent = newComponent;
	}

	@Override
	public boolean doCmd() {
		List<String> keys = source.getSite().getKeys();
		keys.add(newComponent.getKey());

		DesignFlowLayoutPanel2 fblPanel = (DesignFlowLayoutPanel2) source;
		// With 2 existing children the new one goes at index 2, and undoCmd removes index 2.
		this.index = fblPanel.componentsSize();
		// Every component added by this command gets the same DefSize(2, 0), whatever its own
		// size.
		fblPanel.addComponent(this.index, newComponent, new DefSize(2, 0));
	
		source.getSite().getSelectionModel().add(newComponent, true);
		
		return true;
	}

	@Override
	public void undoCmd() {
		List<String> keys = source.getSite().getKeys();
		keys.remove(newComponent.getKey());

		DesignFlowLayoutPanel2 fblPanel = (DesignFlowLayoutPanel2) source;
		fblPanel.removeComponent(this.index);
		
		source.getSite().getSelectionModel().clear();
		source.getSite().getSelectionModel().add(source, true);
	}

}
