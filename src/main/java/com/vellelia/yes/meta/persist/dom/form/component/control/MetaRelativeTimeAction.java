package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaRelativeTimePropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaRelativeTime;

/**
 * Reads and writes a MetaRelativeTime: the common component attributes, then its properties on the same element.
 */
public class MetaRelativeTimeAction extends MetaComponentAction<MetaRelativeTime> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaRelativeTimePropertiesAction
	 * into the inherited propertiesAction field.
	 */
	public MetaRelativeTimeAction() {
		this.propertiesAction = new MetaRelativeTimePropertiesAction();
	}
}
