/*
 * Builds tab panels for a tab-panel meta. It first tries the inherited build and, when that yields
 * no panel, uses TabPanelBuilderImpl with a layout the meta creates.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;

public class TabPanelBuilder extends BasePanelBuilder<BasePanel, MetaTabPanel> {

    private TabPanelBuilderImpl impl = null;

    public TabPanelBuilder() {
        impl = new TabPanelBuilderImpl();
    }

    @Override
    public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaTabPanel meta, Object layout)
            throws Throwable {
        // No model is made here; the impl supplies the panel in build.
        return null;
    }

    @Override
    public BasePanel build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaTabPanel meta, Object layout,
            IModelBuilderHook hook) throws Throwable {
        BasePanel result = super.build(builder, form, parent, meta, layout, hook);
        if (result == null) {
            // The layout argument is skipped on this path; the impl gets meta.newLayout() and the
            // caller's hook.
            result = impl.build(builder, form, parent, meta, meta.newLayout(), hook);
        }
        return result;
    }
}
