package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaRadioButtonPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;

/**
 * Reads and writes a MetaRadioButton: the common component attributes, then its properties on the same element.
 */
public class MetaRadioButtonAction extends MetaComponentAction<MetaRadioButton> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaRadioButtonPropertiesAction into
	 * the inherited propertiesAction field.
	 */
	public MetaRadioButtonAction() {
		this.propertiesAction = new MetaRadioButtonPropertiesAction();
	}
}
