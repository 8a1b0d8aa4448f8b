package com.vellelia.yes.dev.formdesign2.ui.view.wizardlist;

import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;

/**
 * One step of a wizard list in the view designer: the owning wizard list and the caption shown on
 * its header item.
 */
public class DesignWizardItem {

	private BaseLayoutComponent component = null;

	private String caption = null;

	public DesignWizardItem(BaseLayoutComponent component) {
		this.component = component;
	}

	public BaseLayoutComponent getComponent() {
		return this.component;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
}
