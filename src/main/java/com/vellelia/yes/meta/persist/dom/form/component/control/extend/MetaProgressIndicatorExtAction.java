/*
 * Sets up the inherited component loader for progress indicators by assigning a
 * MetaProgressIndicatorExtPropertiesAction; all loading logic is inherited from
 * MetaComponentExtAction.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaProgressIndicatorExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.progressindicator.MetaProgressIndicator;

public class MetaProgressIndicatorExtAction extends MetaComponentExtAction<MetaProgressIndicator>{

	public MetaProgressIndicatorExtAction() {
		// Assigned in the constructor, so the field is set before any call on the instance.
		this.propertiesAction = new MetaProgressIndicatorExtPropertiesAction();
	}
}
