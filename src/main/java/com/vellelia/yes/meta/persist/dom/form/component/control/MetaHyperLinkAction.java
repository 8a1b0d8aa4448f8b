package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaHyperLinkPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;

/**
 * Reads and writes a MetaHyperLink: the common component attributes, then its properties on the same element.
 */
public class MetaHyperLinkAction extends MetaComponentAction<MetaHyperLink> {

	/**
	 * Each instance gets its own MetaHyperLinkPropertiesAction, stored in the inherited
	 * propertiesAction field in place of whatever the base set.
	 */
	public MetaHyperLinkAction() {
		this.propertiesAction = new MetaHyperLinkPropertiesAction();
	}
}
