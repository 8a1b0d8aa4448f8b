/*
 * Creates a CheckBox model for a form and loads it purely through the shared base loading; this
 * builder reads no check-box-specific metadata.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.CheckBox;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;

public class CheckBoxBuilder extends BaseComponentBuilder<CheckBox, MetaCheckBox> {

    @Override
    public CheckBox newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent, MetaCheckBox metaObj, Object metaParent) throws Throwable {
        return new CheckBox(form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent, CheckBox checkBox, MetaCheckBox metaCheckBox, Object metaParent,
            IModelBuilderHook hook) throws Throwable {
        // The check box and its metadata go straight to the base class, and that call is the only
        // loading step here.
        super.load(builder, form, parent, checkBox, metaCheckBox, metaParent, hook);
    }
}
