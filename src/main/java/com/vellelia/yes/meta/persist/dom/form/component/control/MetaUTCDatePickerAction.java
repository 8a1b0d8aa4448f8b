package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaUTCDatePickerPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;

/**
 * Reads and writes a MetaUTCDatePicker: the common component attributes, then its properties on the same element.
 */
public class MetaUTCDatePickerAction extends MetaComponentAction<MetaUTCDatePicker> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaUTCDatePickerPropertiesAction
	 * into the inherited propertiesAction field.
	 */
	public MetaUTCDatePickerAction() {
		this.propertiesAction = new MetaUTCDatePickerPropertiesAction();
	}
}
