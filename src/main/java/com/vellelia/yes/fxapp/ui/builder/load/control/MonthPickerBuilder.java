/*
 * Creates a MonthPicker for a MetaMonthPicker and gives it the form's unit value handler. Only
 * create is overridden, so the rest of the build is the one inherited from BaseComponentBuilder.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.MonthPicker;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaMonthPicker;

/**
 * Builds a MonthPicker with the base build; its value handler is the form's.
 */
public class MonthPickerBuilder extends BaseComponentBuilder<MonthPicker, MetaMonthPicker> {

	@Override
	public MonthPicker create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaMonthPicker meta, Object layout) throws Throwable {
		MonthPicker picker = new MonthPicker(form, parent);
		// The value handler is set here, before create returns the picker to its caller.
		picker.setValueHandler(form.getUnitValueHandler());
		return picker;
	}
}
