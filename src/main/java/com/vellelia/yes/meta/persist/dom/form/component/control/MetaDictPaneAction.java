/*
 * Reuses MetaDictAction, but after the parent constructor has set a MetaDictPropertiesAction, it
 * replaces propertiesAction with a MetaDictPanePropertiesAction.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDictPanePropertiesAction;

public class MetaDictPaneAction extends MetaDictAction {
	public MetaDictPaneAction() {
		this.propertiesAction = new MetaDictPanePropertiesAction();
	}
}
