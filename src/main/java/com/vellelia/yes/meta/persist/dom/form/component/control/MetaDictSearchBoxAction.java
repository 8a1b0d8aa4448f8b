/*
 * Extends MetaDictAction, and because the parent constructor runs first, the
 * MetaDictPropertiesAction it sets is overwritten here with a MetaDictSearchBoxPropertiesAction.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDictSearchBoxPropertiesAction;

public class MetaDictSearchBoxAction extends MetaDictAction {
	public MetaDictSearchBoxAction() {
		this.propertiesAction = new MetaDictSearchBoxPropertiesAction();
	}
}
