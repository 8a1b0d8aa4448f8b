package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaTimePickerPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaTimePicker;

/**
 * Reads and writes a MetaTimePicker: the common component attributes, then its properties on the same element.
 */
public class MetaTimePickerAction extends MetaComponentAction<MetaTimePicker> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaTimePickerPropertiesAction into
	 * the inherited propertiesAction field.
	 */
	public MetaTimePickerAction() {
		this.propertiesAction = new MetaTimePickerPropertiesAction();
	}
}
