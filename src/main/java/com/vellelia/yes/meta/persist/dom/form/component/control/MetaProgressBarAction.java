package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaProgressBarPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaProgressBar;

/**
 * Reads and writes a MetaProgressBar: the common component attributes, then its properties on the same element.
 */
public class MetaProgressBarAction extends MetaComponentAction<MetaProgressBar> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaProgressBarPropertiesAction into
	 * the inherited propertiesAction field.
	 */
	public MetaProgressBarAction() {
		this.propertiesAction = new MetaProgressBarPropertiesAction();
	}
}
