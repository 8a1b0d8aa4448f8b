/*
 * Shows a sliding layout in the designer as a tab panel with three fixed tabs: a main view and two
 * sliding views. Each tab is created empty and tagged with its slot index 0–2 through the
 * four-argument addComponent.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control.ext.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_EmptyWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.impl_TabPanel2;
import com.vellelia.yes.dev.i18n.StringTable;

public class impl_SlidingLayoutPanel extends impl_TabPanel2 {
	private impl_EmptyWorkspace emptys[] = new impl_EmptyWorkspace[3];
	
	public impl_SlidingLayoutPanel(BaseDesignComponent2 component) {
		super(component, true);
		
		this.init();
	}

	private void init() {
		emptys[0] = this.addComponent(-1, StringTable.getString("Form", "MainView"), null, 0);
		emptys[1] = this.addComponent(-1, StringTable.getString("Form", "FirstSliding"), null, 1);
		emptys[2] = this.addComponent(-1, StringTable.getString("Form", "SecondSliding"), null, 2);
		// Selection is set only after all three tabs exist, so the main view is shown first.
		this.setSelectedIndex(0);
	}

	@Override
	public void setComponent(int index, BaseDesignComponent2 component) {
		super.setComponent(index, component);
	}

	/**
	 * Reads the slot from the list kept by the parent tab panel.
	 */
	public BaseDesignComponent2 getComponent(int index) {
		return super.getComponents().get(index);
	}
	
	public impl_EmptyWorkspace addComponent(int index, String title, BaseDesignComponent2 component, Object arg) {
		// The argument is set on the returned placeholder, after the base class has created the
		// tab.
		impl_EmptyWorkspace tab = super.addComponent(index, title, component);
		tab.setArgs(arg);
		return tab;
	}
}
