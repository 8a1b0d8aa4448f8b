/*
 * Creates a FlowLayoutPanel and fills it from a MetaFlowLayout. load first runs the base load and
 * PanelUtil.load, then iterates the layout's entries in order. It looks each key up in the meta,
 * builds that component through the root builder with the panel as parent and no layout or hook,
 * and appends it. Only components named by the layout are added, and they are added in layout
 * order.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.form.component.panel.FlowLayoutPanel;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;

import java.util.Iterator;

public class FlowLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {
    @Override
    public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
                              MetaPanel meta, Object layout) throws Throwable {
        return new FlowLayoutPanel(form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
                     AbstractModelObject parent, BasePanel model, MetaPanel meta, Object layout, IModelBuilderHook hook) throws Throwable {
        super.load(builder, form, parent, model, meta, layout, hook);
        PanelUtil.load(model, meta);

        // The casts require a FlowLayoutPanel model, as produced by newModel, and a MetaFlowLayout
        // layout, such as FlowLayoutPanelBuilder gets from meta.newLayout(); other types throw
        // ClassCastException.
        FlowLayoutPanel flowLayoutPanel = (FlowLayoutPanel) model;
        MetaFlowLayout layoutImpl = (MetaFlowLayout) layout;

        Iterator<MetaLayoutFlowIndex> it = layoutImpl.iterator();
        MetaLayoutFlowIndex item = null;
        MetaComponent metaComponent = null;
        while (it.hasNext()) {
            item = it.next();
            metaComponent = meta.getComponent(item.getKey());
            // Unlike the flex-flow builder, no height is taken from the layout entry, so each
            // child keeps the size its own build gave it.
            BaseComponent childComponent = (BaseComponent) builder.build(builder, form, flowLayoutPanel, metaComponent, null,
                    null);
            flowLayoutPanel.addChild(childComponent);
        }
    }

}
