package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaScoreBarPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaScoreBar;

/**
 * Reads and writes a MetaScoreBar: the common component attributes, then its properties on the same element.
 */
public class MetaScoreBarAction extends MetaComponentAction<MetaScoreBar> {

	/**
	 * Each instance gets its own MetaScoreBarPropertiesAction, stored in the inherited
	 * propertiesAction field in place of whatever the base set.
	 */
	public MetaScoreBarAction() {
		this.propertiesAction = new MetaScoreBarPropertiesAction();
	}
}
