/*
 * Creates a CheckListBox model and connects it to its data after the shared base loading. load
 * builds a CheckListBoxHandler from the form, the metadata's key and its properties, sets it on
 * the model, and gives the model the form's unit value handler as its value handler.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.CheckListBox;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yes.view.handler.CheckListBoxHandler;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;

public class CheckListBoxBuilder extends BaseComponentBuilder<CheckListBox, MetaCheckListBox> {

    @Override
    public CheckListBox newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent, MetaCheckListBox metaObj, Object metaParent) throws Throwable {
        return new CheckListBox(form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent, CheckListBox checkList, MetaCheckListBox meta, Object metaParent,
            IModelBuilderHook hook) throws Throwable {
        super.load(builder, form, parent, checkList, meta, metaParent, hook);

        // A new handler is created on each load and keyed by this control's metadata key, so no
        // two list boxes share a handler instance.
        CheckListBoxHandler handler = new CheckListBoxHandler(form, meta.getKey(), meta.getProperties());
        checkList.setHandler(handler);
        // The value handler comes from the form, not from the metadata.
        checkList.setValueHandler(form.getUnitValueHandler());
    }
}
