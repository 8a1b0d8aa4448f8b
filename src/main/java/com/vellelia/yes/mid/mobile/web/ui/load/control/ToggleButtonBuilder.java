/*
 * Creates and fills a ToggleButton model from its metadata. newModel returns an unconfigured
 * button bound to the form and parent. load leaves the common component setup to the base builder,
 * then adds the icon, the only toggle-specific property copied here.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.ToggleButton;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaToggleButton;

public class ToggleButtonBuilder extends BaseComponentBuilder<ToggleButton, MetaToggleButton> {
    /**
     * Empty no-argument constructor; the builder keeps no fields of its own.
     */
    public ToggleButtonBuilder() {
    }

    @Override
    public ToggleButton newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder,
                                 Form form, AbstractModelObject parentModelObject, MetaToggleButton meta, Object unifiedLayout) throws Throwable {
        return new ToggleButton(form, parentModelObject);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form form,
                     AbstractModelObject parentModelObject, ToggleButton model, MetaToggleButton meta, Object unifiedLayout,
                     IModelBuilderHook hook) throws Throwable {
        super.load(rootModelBuilder, form, parentModelObject, model, meta, unifiedLayout, hook);
        // The icon is copied after super.load, so it is set once the shared component properties
        // are in place.
        model.setIcon(meta.getIcon());
    }
}
