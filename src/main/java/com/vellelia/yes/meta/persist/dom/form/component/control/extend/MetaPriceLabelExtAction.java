/*
 * Gives MetaPriceLabel the inherited component handling. The only addition is the constructor,
 * which stores a price-label properties action in the inherited propertiesAction field.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.extend;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentExtAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend.MetaPriceLabelExtPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaPriceLabel;

public class MetaPriceLabelExtAction extends MetaComponentExtAction<MetaPriceLabel> {

	public MetaPriceLabelExtAction() {
		this.propertiesAction = new MetaPriceLabelExtPropertiesAction();
	}

}
