/*
 * Creates UTC date-picker models and, after the shared component loading, copies the date format
 * and the date-only flag from the picker metadata onto each one.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.UTCDatePicker;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;

public class UTCDatePickerBuilder extends BaseComponentBuilder<UTCDatePicker, MetaUTCDatePicker> {

	public UTCDatePicker newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootBuilder, Form model,
			AbstractModelObject parent, MetaUTCDatePicker metaObject, Object uiObject) throws Throwable {
		// The picker is bound to the given form and parent without reading any metadata.
		return new UTCDatePicker(model, parent);
	}

	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootBuilder, Form context,
			AbstractModelObject parent, UTCDatePicker dataPicker, MetaUTCDatePicker metaObject, Object uiObject,
			IModelBuilderHook hook) throws Throwable {
		// The base loading runs first, so the format and the date-only flag set afterwards
		// override any values the base may have put on the same properties.
		super.load(rootBuilder, context, parent, dataPicker, metaObject, uiObject, hook);
		dataPicker.setFormat(metaObject.getDateFormat());
		dataPicker.setOnlyDate(metaObject.isOnlyDate());
	}
}
