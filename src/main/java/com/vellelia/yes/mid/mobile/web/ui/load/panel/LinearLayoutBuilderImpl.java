/*
 * Creates a LinearLayoutPanel and fills it from a MetaLinearLayout. load runs the base load and
 * PanelUtil.load and sets the panel height from the meta. It then builds each component named by
 * the layout's items, in item order, with the panel as parent, and appends it. Components of the
 * meta that no item names are not added.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.form.component.panel.LinearLayoutPanel;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLinearLayout;

import java.util.Iterator;

public class LinearLayoutBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {
    @Override
    public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
                              MetaPanel meta, Object layout) throws Throwable {
        return new LinearLayoutPanel(form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
                     AbstractModelObject parent, BasePanel model, MetaPanel meta, Object layout, IModelBuilderHook hook) throws Throwable {
        super.load(builder, form, parent, model, meta, layout, hook);
        PanelUtil.load(model, meta);

        // The casts require a LinearLayoutPanel model, as newModel creates, and a
        // MetaLinearLayout; other types throw ClassCastException.
        LinearLayoutPanel splitPanel = (LinearLayoutPanel) model;
        MetaLinearLayout layoutImpl = (MetaLinearLayout) layout;

        // The height is applied after the base load and PanelUtil.load, so the panel ends up with
        // the meta's height whatever those calls set.
        splitPanel.setHeight(meta.getHeight());
        MetaComponent metaComponent = null;
        Iterator<MetaLinearItem> it = layoutImpl.iterator();
        MetaLinearItem item = null;
        while (it.hasNext()) {
            item = it.next();
            metaComponent = meta.getComponent(item.getKey());
            BaseComponent childComponent = (BaseComponent) builder.build(builder, form, splitPanel, metaComponent, null, null);
            splitPanel.addChild(childComponent);
        }
    }

}
