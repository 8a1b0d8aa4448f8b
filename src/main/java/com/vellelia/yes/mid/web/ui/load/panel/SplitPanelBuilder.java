/*
 * Builds split panels for a dedicated split-panel meta. It first tries the inherited build and,
 * when that yields no panel, uses SplitPanelBuilderImpl with a layout the meta creates itself.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;

public class SplitPanelBuilder extends BasePanelBuilder<BasePanel, MetaSplitPanel> {

    private SplitPanelBuilderImpl impl = null;

    public SplitPanelBuilder() {
        impl = new SplitPanelBuilderImpl();
    }

    @Override
    public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaSplitPanel meta, Object layout)
            throws Throwable {
        // Returns no model; the panel is made by the impl in build.
        return null;
    }

    @Override
    public BasePanel build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaSplitPanel meta, Object layout,
            IModelBuilderHook hook) throws Throwable {
        BasePanel result = super.build(builder, form, parent, meta, layout, hook);
        if (result == null) {
            // The layout argument is not used on this path; the impl receives meta.newLayout() and
            // the caller's hook.
            result = impl.build(builder, form, parent, meta, meta.newLayout(), hook);
        }
        return result;
    }
}
