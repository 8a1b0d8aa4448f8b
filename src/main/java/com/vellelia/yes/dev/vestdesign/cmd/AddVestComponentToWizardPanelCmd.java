/*
 * Inserts a new component into a wizard panel at a caller-chosen index and removes it on undo.
 * doCmd registers the key, inserts the component and selects it. undoCmd removes the key and the
 * child at that index, then adds the wizard panel to the selection without clearing it first.
 */
package com.vellelia.yes.dev.vestdesign.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignWizardPanel2;

import java.util.List;

/**
 * 容器：Wizard panel WP
 */
public class AddVestComponentToWizardPanelCmd implements ICmd {

	private BaseDesignComponent2 source = null;

	/**
	 * Shared by doCmd and undoCmd; removing at this index undoes the insert only if earlier
	 * children were not changed in between.
	 */
	private int index = 0;

	private BaseDesignComponent2 newComponent = null;

	public AddVestComponentToWizardPanelCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent, int index) {
		this.source = source;
		this.index = index;
		this.newComponent = newComponent;
	}

	@Override
	public boolean doCmd() {
		List<String> keys = source.getSite().getKeys();
		keys.add(newComponent.getKey());

		// source must be a DesignWizardPanel2 or this cast throws ClassCastException.
		DesignWizardPanel2 wizardPanel = (DesignWizardPanel2) source;
		wizardPanel.addComponent(index, newComponent);

		source.getSite().getSelectionModel().add(newComponent, true);
		
		return true;
	}

	@Override
	public void undoCmd() {
		List<String> keys = source.getSite().getKeys();
		keys.remove(newComponent.getKey());

		DesignWizardPanel2 wizardPanel = (DesignWizardPanel2) source;
		wizardPanel.removeComponent(index);
		
		source.getSite().getSelectionModel().add(wizardPanel, true);
	}

}
