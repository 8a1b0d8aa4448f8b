/*
 * Builds a UTC date picker from metadata: create makes the bare picker for the form and parent,
 * and build sets whether it handles only dates and hands it the form's unit value handler, the
 * same handler the text editor builder uses.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.UTCDatePicker;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;

public class UTCDatePickerBuilder extends BaseComponentBuilder<UTCDatePicker, MetaUTCDatePicker> {

	@Override
	public UTCDatePicker build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaUTCDatePicker meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		UTCDatePicker utcDatePicker = super.build(builder, form, parent, meta, layout, hook);
		// The only-date flag is copied as a boolean directly from the metadata, with no default
		// applied here.
		utcDatePicker.setOnlyDate(meta.isOnlyDate());
		utcDatePicker.setValueHandler(form.getUnitValueHandler());
		return utcDatePicker;
	}

	@Override
	public UTCDatePicker create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaUTCDatePicker meta, Object layout) throws Throwable {
		return new UTCDatePicker(form, parent);
	}
}
