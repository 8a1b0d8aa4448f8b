/*
 * Builds the date picker model from its metadata. newModel only constructs the control against the
 * form and parent, and load receives that instance, runs the inherited component loading and then
 * copies the date format and the date-only flag.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.DatePicker;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;

public class DatePickerBuilder extends BaseComponentBuilder<DatePicker, MetaDatePicker> {

	@Override
	public DatePicker newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaDatePicker meta, Object layout) throws Throwable {
		return new DatePicker(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, DatePicker dataPicker, MetaDatePicker meta, Object layout, IModelBuilderHook hook) throws Throwable {
		// The inherited load runs first, so the two date settings below are applied after the base
		// builder has finished its part.
		super.load(builder, form, parent, dataPicker, meta, layout, hook);
		dataPicker.setFormat(meta.getDateFormat());
		dataPicker.setOnlyDate(meta.isOnlyDate());
	}
}
