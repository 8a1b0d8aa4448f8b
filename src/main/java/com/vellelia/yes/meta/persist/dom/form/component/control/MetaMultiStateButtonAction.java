package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaMultiStateButtonPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaMultiStateButton;

/**
 * Reads and writes a MetaMultiStateButton: the common component attributes, then its properties on the same element.
 */
public class MetaMultiStateButtonAction extends MetaComponentAction<MetaMultiStateButton> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaMultiStateButtonPropertiesAction
	 * into the inherited propertiesAction field, replacing the base value.
	 */
	public MetaMultiStateButtonAction() {
		this.propertiesAction = new MetaMultiStateButtonPropertiesAction();
	}
}
