/*
 * Persists MetaComboView through the inherited component load and save, with the constructor
 * storing a MetaComboViewPropertiesAction in the inherited propertiesAction field.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaComboViewPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaComboView;

public class MetaComboViewAction extends MetaComponentAction<MetaComboView> {
	public MetaComboViewAction() {
		this.propertiesAction = new MetaComboViewPropertiesAction();
	}
}
