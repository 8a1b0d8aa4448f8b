package com.vellelia.yes.meta.persist.dom.form.component;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaCustomPropertiesAction;
import com.vellelia.yigo.meta.form.component.MetaCustom;

/**
 * Reads and writes a MetaCustom: the common component attributes, then its properties on the same element.
 */
public class MetaCustomAction extends MetaComponentAction<MetaCustom> {

	/**
	 * Set in the constructor so the properties action is in place before any load or save.
	 */
	public MetaCustomAction() {
		this.propertiesAction = new MetaCustomPropertiesAction();
	}
}
