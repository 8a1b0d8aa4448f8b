package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaBarCoderPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaBarCoder;

/**
 * Reads and writes a MetaBarCoder: the common component attributes, then its properties on the same element.
 */
public class MetaBarCoderAction extends MetaComponentAction<MetaBarCoder> {

	/**
	 * Set in the constructor so the properties action exists before any load or save.
	 */
	public MetaBarCoderAction() {
		this.propertiesAction = new MetaBarCoderPropertiesAction();
	}
}
