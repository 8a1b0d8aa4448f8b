package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaMonthPickerPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaMonthPicker;

/**
 * Reads and writes a MetaMonthPicker: the common component attributes, then its properties on the same element.
 */
public class MetaMonthPickerAction extends MetaComponentAction<MetaMonthPicker> {

	/**
	 * Unlike the actions with no constructor, this one puts a MetaMonthPickerPropertiesAction into
	 * the inherited propertiesAction field.
	 */
	public MetaMonthPickerAction() {
		this.propertiesAction = new MetaMonthPickerPropertiesAction();
	}
}
