/*
 * Persists buttons with the behaviour inherited from MetaComponentAction, and the constructor's
 * only job is to put a MetaButtonPropertiesAction into the inherited propertiesAction field.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaButtonPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaButton;

public class MetaButtonAction extends MetaComponentAction<MetaButton> {
	public MetaButtonAction() {
		this.propertiesAction = new MetaButtonPropertiesAction();
	}
}
