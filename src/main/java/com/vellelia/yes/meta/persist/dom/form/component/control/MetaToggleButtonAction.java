package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaToggleButtonPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaToggleButton;

/**
 * Reads and writes a MetaToggleButton: the common component attributes, then its properties on the same element.
 */
public class MetaToggleButtonAction extends MetaComponentAction<MetaToggleButton> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaToggleButtonPropertiesAction
	 * into the inherited propertiesAction field.
	 */
	public MetaToggleButtonAction() {
		this.propertiesAction = new MetaToggleButtonPropertiesAction();
	}
}
