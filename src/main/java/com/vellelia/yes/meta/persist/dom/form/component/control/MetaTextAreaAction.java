package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaTextAreaPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;

/**
 * Reads and writes a MetaTextArea: the common component attributes, then its properties on the same element.
 */
public class MetaTextAreaAction extends MetaComponentAction<MetaTextArea> {

	/**
	 * Each instance gets its own MetaTextAreaPropertiesAction, stored in the inherited
	 * propertiesAction field in place of whatever the base set.
	 */
	public MetaTextAreaAction() {
		this.propertiesAction = new MetaTextAreaPropertiesAction();
	}
}
