/*
 * Builds a flow-layout panel model from panel meta and a flow layout, creating its children in the
 * order the layout lists them. newModel makes the empty FlowLayoutPanel. load first runs the base
 * component load and copies the shared panel properties through PanelUtil, then walks the layout.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.form.component.panel.FlowLayoutPanel;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;

import java.util.Iterator;

public class FlowLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

    @Override
    public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaPanel meta, Object layout)
            throws Throwable {
        return new FlowLayoutPanel(form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, BasePanel model, MetaPanel meta,
            Object layout, IModelBuilderHook hook) throws Throwable {
        super.load(builder, form, parent, model, meta, layout, hook);
        PanelUtil.load(model, meta);

        FlowLayoutPanel flowLayoutPanel = (FlowLayoutPanel) model;
        // The layout argument must be a MetaFlowLayout and the model a FlowLayoutPanel, or these
        // casts throw ClassCastException.
        MetaFlowLayout layoutImpl = (MetaFlowLayout) layout;
        Iterator<MetaLayoutFlowIndex> it = layoutImpl.iterator();
        MetaLayoutFlowIndex item = null;
        MetaComponent metaComponent = null;
        // Only components the layout names by key are built here, in the layout's order rather
        // than the meta's declaration order, so a panel meta with three components and a layout
        // listing two keys yields two children.
        while (it.hasNext()) {
            item = it.next();
            metaComponent = meta.getComponent(item.getKey());
            BaseComponent childComponent = (BaseComponent) builder.build(builder, form, flowLayoutPanel, metaComponent, null, null);
            flowLayoutPanel.addChild(childComponent);
        }
    }

}
