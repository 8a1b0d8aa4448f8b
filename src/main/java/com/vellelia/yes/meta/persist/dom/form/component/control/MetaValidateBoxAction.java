package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaValidateBoxPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaValidateBox;

/**
 * Reads and writes a MetaValidateBox: the common component attributes, then its properties on the same element.
 */
public class MetaValidateBoxAction extends MetaComponentAction<MetaValidateBox> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaValidateBoxPropertiesAction into
	 * the inherited propertiesAction field.
	 */
	public MetaValidateBoxAction() {
		this.propertiesAction = new MetaValidateBoxPropertiesAction();
	}
}
