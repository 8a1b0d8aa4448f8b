/*
 * Builds the component action for a progress indicator and attaches a
 * MetaProgressIndicatorPropertiesAction as its properties handler.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.progressindicator;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaProgressIndicatorPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressIndicator;

public class MetaProgressIndicatorAction extends MetaComponentAction<MetaProgressIndicator> {
	
	public MetaProgressIndicatorAction() {
		super();
		// This runs after super() returns, so the handler replaces any value the parent
		// constructor left in the inherited field.
		this.propertiesAction = new MetaProgressIndicatorPropertiesAction();
	}
}
