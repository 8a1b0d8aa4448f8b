/*
 * Persists MetaCheckListBox as a generic component whose control-specific properties action, a
 * MetaCheckListBoxPropertiesAction, goes into propertiesAction when the instance is constructed.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaCheckListBoxPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;

public class MetaCheckListBoxAction extends MetaComponentAction<MetaCheckListBox> {

	public MetaCheckListBoxAction() {
		this.propertiesAction = new MetaCheckListBoxPropertiesAction();
	}
}
