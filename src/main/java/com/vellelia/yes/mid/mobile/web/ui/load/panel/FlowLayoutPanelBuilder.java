/*
 * Builds flow-layout panels by delegating to FlowLayoutPanelBuilderImpl: build first tries the
 * inherited build and, only when that yields null, hands the meta and a new layout to the impl.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaFlowLayoutPanel;

public class FlowLayoutPanelBuilder extends BasePanelBuilder<BasePanel, MetaFlowLayoutPanel> {
    private FlowLayoutPanelBuilderImpl impl = null;

    public FlowLayoutPanelBuilder() {
        this.impl = new FlowLayoutPanelBuilderImpl();
    }

    @Override
    public BasePanel build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
                           MetaFlowLayoutPanel meta, Object layout, IModelBuilderHook hook) throws Throwable {
        // A non-null result from the inherited build is returned unchanged and the impl is
        // skipped.
        BasePanel result = super.build(builder, form, parent, meta, layout, hook);
        if (result == null) {
            // The layout argument is not forwarded; meta.newLayout() supplies the layout that the
            // impl's load casts to MetaFlowLayout, while the caller's hook is passed through.
            result = this.impl.build(builder, form, parent, meta, meta.newLayout(), hook);
        }
        return result;
    }

    @Override
    public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
                              MetaFlowLayoutPanel meta, Object layout) throws Throwable {
        // No model is made here; the panel comes from the impl, whose newModel creates a
        // FlowLayoutPanel.
        return null;
    }

}
