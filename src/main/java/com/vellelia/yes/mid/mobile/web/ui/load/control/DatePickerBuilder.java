/*
 * Builds the mobile date picker model from its metadata. newModel creates an empty DatePicker
 * under the given form and parent. load then copies the date format and the date-only flag onto
 * it.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.DatePicker;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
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
			AbstractModelObject parent, DatePicker dataPicker, MetaDatePicker meta, Object layout,IModelBuilderHook hook) throws Throwable {
		// The shared component loading runs first, so the format and date-only flag set below
		// overwrite any value it may have set for the same properties.
		super.load(builder, form, parent, dataPicker, meta, layout,hook);
		dataPicker.setFormat(meta.getDateFormat());
		dataPicker.setOnlyDate(meta.isOnlyDate());		
	}
}
