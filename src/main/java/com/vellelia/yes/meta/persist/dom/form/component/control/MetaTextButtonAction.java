package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaTextButtonPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;

/**
 * Reads and writes a MetaTextButton: the common component attributes, then its properties on the same element.
 */
public class MetaTextButtonAction extends MetaComponentAction<MetaTextButton> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaTextButtonPropertiesAction into
	 * the inherited propertiesAction field.
	 */
	public MetaTextButtonAction() {
		this.propertiesAction = new MetaTextButtonPropertiesAction();
	}
}
