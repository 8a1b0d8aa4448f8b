/*
 * Handles MetaDateRangePicker as a generic component for persistence, and construction sets the
 * inherited propertiesAction to a MetaDateRangePickerPropertiesAction, the class's only addition.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDateRangePickerPropertiesAction;
import com.vellelia.yigo.meta.form.component.control.MetaDateRangePicker;

public class MetaDateRangePickerAction extends MetaComponentAction<MetaDateRangePicker> {
	public MetaDateRangePickerAction() {
		this.propertiesAction = new MetaDateRangePickerPropertiesAction();
	}
}
