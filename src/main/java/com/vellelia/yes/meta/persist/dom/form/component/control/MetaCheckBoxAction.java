/*
 * Handles MetaCheckBox persistence through MetaComponentAction and adds no methods; the
 * constructor assigns a MetaCheckBoxPropertiesAction to the inherited propertiesAction field.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaCheckBoxPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;

public class MetaCheckBoxAction extends MetaComponentAction<MetaCheckBox> {

	public MetaCheckBoxAction() {
		this.propertiesAction = new MetaCheckBoxPropertiesAction();
	}
}
