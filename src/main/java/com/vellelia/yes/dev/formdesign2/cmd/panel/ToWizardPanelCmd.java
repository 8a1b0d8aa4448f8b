/*
 * Wraps a design component in a new wizard panel that takes its place, adding the component to it
 * under its caption, as an undoable command. The first doCmd records the parent, location and size
 * and builds the wizard panel; later runs reuse it. A form or sub detail parent gets the wizard
 * panel as its new root. Any other panel receives it at the component's old index. undoCmd unwraps
 * in reverse and restores the saved location and size.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.BaseDesignPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignWizardPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.common.def.DefSize;

public class ToWizardPanelCmd implements ICmd {
	private BaseDesignComponent2 source = null;
	private BaseDesignComponent2 parent = null;
	private BaseDesignComponent2 newComponent = null;
	private Object location = null;
	private int index = 0;
	private Size sourceSize = null;

	public ToWizardPanelCmd(BaseDesignComponent2 source) {
		this.source = source;
	}

	@Override
	public boolean doCmd() {
		// These values are captured once, before the component moves, so undo can restore them
		// after any number of redos.
		if (this.newComponent == null) {
			this.parent = source.getParent();
			this.location = source.getLocation();
			this.sourceSize = source.getSize();
			// 12: wizard panel
			String controlTypeName = ControlType.toString(12);
			String key = UniqueKeyUtil.getKey(source.getSite().getKeys(), controlTypeName);
			this.newComponent = NewComponentFactory.newComponent(12, source.getSite());
			this.newComponent.setKey(key);
			this.newComponent.setCaption(key);
			this.newComponent.setLocation(location);
			this.newComponent.setSize(sourceSize);
			((DesignWizardPanel2) this.newComponent).removeTabPaneItem(0);
		}
		
		source.getSite().getKeys().add(newComponent.getKey());
		// The wrapped component's size stays cleared while it is inside the wizard; undo puts
		// sourceSize back.
		source.setSize(null);
		
		DesignWizardPanel2 wizardPanel = (DesignWizardPanel2) this.newComponent;
		// A parent of type -1 is cast to DesignForm2 and one of type 247 to DesignSubDetail2. Both
		// hold the component as root, so the wizard panel replaces it there.
		if (parent.getComponentType() == -1) {
			((DesignForm2) parent).setRoot(wizardPanel);
			source.setLocation(new DefSize(2, 0));
			wizardPanel.addComponent(-1, source.getCaption(), source);
		}else if (parent.getComponentType() == 247) {
			((DesignSubDetail2) parent).setRoot(wizardPanel);
			source.setLocation(new DefSize(2, 0));
			wizardPanel.addComponent(-1, source.getCaption(), source);
		}else {
			BaseDesignPanel2 mainPanel = (BaseDesignPanel2) parent;
			// The index is taken before removal so that the wizard panel lands in the same slot,
			// and undo reinserts the component there.
			index = mainPanel.indexOf(source);
			mainPanel.removeComponent(source);
			source.setLocation(new DefSize(2, 0));
			wizardPanel.addComponent(-1, source.getCaption(), source);			
			mainPanel.addComponent(index, wizardPanel);
		}
		source.getSite().getListener().fireSelectionChanged();
		return true;
	}

	@Override
	public void undoCmd() {
		DesignWizardPanel2 wizardPanel = (DesignWizardPanel2) this.newComponent;
		wizardPanel.removeComponent(source);
		wizardPanel.removeTabPaneItem(0);
		source.setLocation(location);
		source.setSize(sourceSize);
		if (parent.getComponentType() == -1) {
			((DesignForm2) parent).setRoot(source);
		}else if (parent.getComponentType() == 247) {
			((DesignSubDetail2) parent).setRoot(source);
		}else {
			BaseDesignPanel2 mainPanel = (BaseDesignPanel2) parent;
			mainPanel.removeComponent(newComponent);
			mainPanel.addComponent(index, source);
		}
		source.getSite().getKeys().remove(newComponent.getKey());
		// The selection is cleared only when the discarded wizard panel is selected.
		if (newComponent.isSelected()) {
			source.getSite().getSelectionModel().clear();
		}
		source.getSite().getListener().fireSelectionChanged();
	}

}
