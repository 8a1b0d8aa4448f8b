package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaPriceLabelPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaPriceLabel;

/**
 * Reads and writes a MetaPriceLabel: the common component attributes, then its properties on the same element.
 */
public class MetaPriceLabelAction extends MetaComponentAction<MetaPriceLabel> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaPriceLabelPropertiesAction into
	 * the inherited propertiesAction field.
	 */
	public MetaPriceLabelAction() {
		this.propertiesAction = new MetaPriceLabelPropertiesAction();
	}
}
