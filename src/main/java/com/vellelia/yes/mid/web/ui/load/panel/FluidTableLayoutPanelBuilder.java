/*
 * Builds a fluid-table panel for a dedicated fluid-table meta. It first tries the inherited build
 * and, when that yields no panel, hands the work to FluidTableLayoutPanelBuilderImpl with a layout
 * freshly made by the meta.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaFluidTableLayoutPanel;

public class FluidTableLayoutPanelBuilder extends BasePanelBuilder<BasePanel, MetaFluidTableLayoutPanel> {

    private FluidTableLayoutPanelBuilderImpl impl = null;

    public FluidTableLayoutPanelBuilder() {
        impl = new FluidTableLayoutPanelBuilderImpl();
    }

    @Override
    public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaFluidTableLayoutPanel meta, Object layout)
            throws Throwable {
        // No model is made here; the panel comes from the impl in build.
        return null;
    }

    @Override
    public BasePanel build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaFluidTableLayoutPanel meta, Object layout,
            IModelBuilderHook hook) throws Throwable {
        BasePanel result = super.build(builder, form, parent, meta, layout, hook);
        if (result == null) {
            // The layout argument is ignored on this path; the impl receives the layout the meta
            // itself creates, along with the caller's hook.
            result = impl.build(builder, form, parent, meta, meta.newLayout(), hook);
        }
        return result;
    }
}
