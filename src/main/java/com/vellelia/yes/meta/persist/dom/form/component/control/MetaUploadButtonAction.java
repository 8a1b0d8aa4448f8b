package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaUploadButtonPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaUploadButton;

/**
 * Reads and writes a MetaUploadButton: the common component attributes, then its properties on the same element.
 */
public class MetaUploadButtonAction extends MetaComponentAction<MetaUploadButton> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaUploadButtonPropertiesAction
	 * into the inherited propertiesAction field.
	 */
	public MetaUploadButtonAction() {
		this.propertiesAction = new MetaUploadButtonPropertiesAction();
	}
}
