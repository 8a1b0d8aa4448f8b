/*
 * Creates a ColorPicker model for a form. After the shared base loading it copies the initial
 * color from the color-picker metadata onto the model.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.ColorPicker;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaColorPicker;

public class ColorPickerBuilder extends BaseComponentBuilder<ColorPicker, MetaColorPicker> {

    @Override
    public ColorPicker newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent, MetaColorPicker metaObj, Object metaParent) throws Throwable {
        return new ColorPicker(form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent, ColorPicker model, MetaColorPicker meta, Object metaParent, IModelBuilderHook hook)
            throws Throwable {
        super.load(builder, form, parent, model, meta, metaParent, hook);
        // The initial color is the only color-picker-specific value read from the metadata, and it
        // is applied after the base loading.
        model.setInitColor(meta.getInitColor());
    }

}
