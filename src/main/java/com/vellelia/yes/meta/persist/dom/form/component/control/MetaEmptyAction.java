package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaEmptyPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaEmpty;

/**
 * Reads and writes a MetaEmpty: the common component attributes, then its properties on the same element.
 */
public class MetaEmptyAction extends MetaComponentAction<MetaEmpty> {

	/**
	 * Set in the constructor so the properties action is ready before any load or save.
	 */
	public MetaEmptyAction() {
		this.propertiesAction = new MetaEmptyPropertiesAction();
	}
}
