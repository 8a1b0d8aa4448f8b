/*
 * Binds MetaMultiStateButton to the generic component handling of MetaComponentExtAction,
 * differing only in which properties action it uses.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaMultiStateButtonExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaMultiStateButton;

public class MetaMultiStateButtonExtAction extends MetaComponentExtAction<MetaMultiStateButton> {

	/**
	 * This runs after the superclass constructor, so the assignment replaces any properties action
	 * set there.
	 */
	public MetaMultiStateButtonExtAction() {
		this.propertiesAction = new MetaMultiStateButtonExtPropertiesAction();
	}

}
