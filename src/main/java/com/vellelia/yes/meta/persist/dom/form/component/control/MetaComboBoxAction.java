/*
 * Reuses MetaComponentAction for MetaComboBox, and construction replaces the inherited
 * propertiesAction with a MetaComboBoxPropertiesAction, which is the class's only difference from
 * its base.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaComboBoxPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;

public class MetaComboBoxAction extends MetaComponentAction<MetaComboBox> {

	public MetaComboBoxAction() {
		this.propertiesAction = new MetaComboBoxPropertiesAction();
	}
}
