package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaLabelPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;

/**
 * Reads and writes a MetaLabel: the common component attributes, then its properties on the same element.
 */
public class MetaLabelAction extends MetaComponentAction<MetaLabel> {

	/**
	 * Each instance gets its own MetaLabelPropertiesAction, stored in the inherited
	 * propertiesAction field in place of whatever the base set.
	 */
	public MetaLabelAction() {
		this.propertiesAction = new MetaLabelPropertiesAction();
	}
}
