/*
 * Appends a new component to the end of a flex flow layout panel and removes it on undo. doCmd
 * registers the key with the site, records the append position, passes the component's own height
 * and selects it. undoCmd removes the key, removes the child at the recorded position and selects
 * the panel.
 */
package com.vellelia.yes.dev.vestdesign.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignFlexFlowLayoutPanel2;

import java.util.List;

/**
 * Form里放panle:flex flow layout FF
 */
public class AddVestComponentToFlexFlowLayoutCmd implements ICmd {
	/**
	 * 目标容器
	 */
	private BaseDesignComponent2 source = null;

	/**
	 * 索引
	 */
	private int index = -1;
	
	/**
	 * 新组件
	 */
	private BaseDesignComponent2 newComponent = null;
	
	public AddVestComponentToFlexFlowLayoutCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent) {
		this.source = source;
		this.newComponent = newComponent;
	}

	@Override
	public boolean doCmd() {
		List<String> keys = source.getSite().getKeys();
		keys.add(newComponent.getKey());
		
		DesignFlexFlowLayoutPanel2 flexFlowLayoutPanel = (DesignFlexFlowLayoutPanel2) source;
		// The current child count is the append position: with 4 children, index = 4.
		this.index = flexFlowLayoutPanel.componentsSize();
		flexFlowLayoutPanel.addComponent(this.index, newComponent, newComponent.getSize().getHeight());
		
		source.getSite().getSelectionModel().add(newComponent, true);
		return true;
	}

	@Override
	public void undoCmd() {
		List<String> keys = source.getSite().getKeys();
		keys.remove(newComponent.getKey());

		DesignFlexFlowLayoutPanel2 flexFlowLayoutPanel = (DesignFlexFlowLayoutPanel2) source;
		// Removal is by the position saved in doCmd, not by object, so it hits the new component
		// only while the children before it are unchanged.
		flexFlowLayoutPanel.removeComponent(this.index);
		source.getSite().getSelectionModel().clear();
		source.getSite().getSelectionModel().add(source, true);
	}

}
