package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaIconPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaIcon;

/**
 * Reads and writes a MetaIcon: the common component attributes, then its properties on the same element.
 */
public class MetaIconAction extends MetaComponentAction<MetaIcon> {

	/**
	 * Each instance gets its own MetaIconPropertiesAction, stored in the inherited
	 * propertiesAction field in place of whatever the base set.
	 */
	public MetaIconAction() {
		this.propertiesAction = new MetaIconPropertiesAction();
	}
}
