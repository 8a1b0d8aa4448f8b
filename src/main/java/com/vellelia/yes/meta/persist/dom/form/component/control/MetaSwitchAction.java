package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaSwitchPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaSwitch;

/**
 * Reads and writes a MetaSwitch: the common component attributes, then its properties on the same element.
 */
public class MetaSwitchAction extends MetaComponentAction<MetaSwitch> {

	/**
	 * Each instance gets its own MetaSwitchPropertiesAction, stored in the inherited
	 * propertiesAction field in place of whatever the base set.
	 */
	public MetaSwitchAction() {
		this.propertiesAction = new MetaSwitchPropertiesAction();
	}
}
