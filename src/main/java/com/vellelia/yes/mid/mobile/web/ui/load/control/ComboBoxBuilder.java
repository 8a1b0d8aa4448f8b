/*
 * Creates a ComboBox model and configures it after the shared base loading. The editable and
 * integer-value flags are copied from the metadata. A ComboBoxHandler is built from the form, the
 * metadata key and its properties, and the form's unit value handler is set as the value handler.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.ComboBox;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yes.view.handler.ComboBoxHandler;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;

public class ComboBoxBuilder extends BaseComponentBuilder<ComboBox, MetaComboBox> {

    @Override
    public ComboBox newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent, MetaComboBox metaObj, Object metaParent) throws Throwable {
        return new ComboBox(form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent, ComboBox combobox, MetaComboBox meta, Object metaParent, IModelBuilderHook hook)
            throws Throwable {
        super.load(builder, form, parent, combobox, meta, metaParent, hook);
        // Both flags are copied straight from the metadata before the handlers are attached.
        combobox.setEditable(meta.isEditable());
        combobox.setIntegerValue(meta.isIntegerValue());
        // A fresh handler is made for each combo box, from the same form, key and properties that
        // identify this control.
        ComboBoxHandler handler = new ComboBoxHandler(form, meta.getKey(), meta.getProperties());
        combobox.setHandler(handler);
        combobox.setValueHandler(form.getUnitValueHandler());
    }
}
