/*
 * Builds a UTCDatePicker model from its metadata. newModel creates a bare picker bound to the form
 * and parent. load first applies the shared component setup through the base builder, then copies
 * the date format and the date-only flag.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.UTCDatePicker;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;

public class UTCDatePickerBuilder extends BaseComponentBuilder<UTCDatePicker, MetaUTCDatePicker> {
    @Override
    public UTCDatePicker newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form form,
                                  AbstractModelObject parentModelObject, MetaUTCDatePicker meta, Object unifiedLayout) throws Throwable {
        return new UTCDatePicker(form, parentModelObject);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form form,
                     AbstractModelObject parentModelObject, UTCDatePicker dataPicker, MetaUTCDatePicker meta,
                     Object unifiedLayout, IModelBuilderHook hook) throws Throwable {
        super.load(rootModelBuilder, form, parentModelObject, dataPicker, meta, unifiedLayout, hook);
        // The metadata's date format is stored unchanged as the picker's format; no parsing or
        // defaulting happens here.
        dataPicker.setFormat(meta.getDateFormat());
        // The date-only flag is a plain boolean read through isOnlyDate and copied directly.
        dataPicker.setOnlyDate(meta.isOnlyDate());
    }
}
