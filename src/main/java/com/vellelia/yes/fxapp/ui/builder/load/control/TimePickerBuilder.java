/*
 * Creates a TimePicker for a MetaTimePicker and gives it the form's unit value handler. It also
 * applies the meta's seconds setting when the meta has one; the rest of the build is inherited.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.TimePicker;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaTimePicker;

/**
 * Builds a TimePicker with the base build; its value handler is the form's.
 */
public class TimePickerBuilder extends BaseComponentBuilder<TimePicker, MetaTimePicker> {

	@Override
	public TimePicker create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaTimePicker meta, Object layout) throws Throwable {
		TimePicker picker = new TimePicker(form, parent);
		picker.setValueHandler(form.getUnitValueHandler());
		// isSecond may be null, meaning the meta sets nothing, so the picker keeps the setting it
		// was created with.
		if (meta.isSecond() != null) {
			picker.setIsSecond(meta.isSecond());
		}
		return picker;
	}
}
