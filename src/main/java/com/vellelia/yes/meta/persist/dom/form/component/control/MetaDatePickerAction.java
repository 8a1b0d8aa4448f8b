/*
 * Persists MetaDatePicker with the load and save of MetaComponentAction, and its constructor puts
 * a MetaDatePickerPropertiesAction into the inherited propertiesAction field.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDatePickerPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;

public class MetaDatePickerAction extends MetaComponentAction<MetaDatePicker> {
	public MetaDatePickerAction() {
		this.propertiesAction = new MetaDatePickerPropertiesAction();
	}
}
