package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDynamicDictPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;

/**
 * Reads and writes a MetaDynamicDict: the common component attributes, then its properties on the same element.
 */
public class MetaDynamicDictAction extends MetaComponentAction<MetaDynamicDict> {

	/**
	 * Assigned in the constructor so the properties action is ready before load or save runs.
	 */
	public MetaDynamicDictAction() {
		this.propertiesAction = new MetaDynamicDictPropertiesAction();
	}
}
