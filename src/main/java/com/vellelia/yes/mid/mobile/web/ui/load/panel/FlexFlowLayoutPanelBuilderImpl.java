/*
 * Builds a FlexFlowLayoutPanel from a MetaPanel and a MetaFlexFlowLayout. newModel supplies the
 * empty panel, and load fills it. After the base load and PanelUtil.load, load walks the layout's
 * entries in order. For each entry it builds the referenced component through the root builder,
 * with the panel as parent, gives it the entry's height and appends it. Child order therefore
 * follows the layout, and components of the meta that no entry names are not built here.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.form.component.panel.FlexFlowLayoutPanel;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlexFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;

import java.util.Iterator;

public class FlexFlowLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {
    @Override
    public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
                              MetaPanel meta, Object layout) throws Throwable {
        return new FlexFlowLayoutPanel(form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
                     AbstractModelObject parent, BasePanel model, MetaPanel meta, Object layout, IModelBuilderHook hook) throws Throwable {
        super.load(builder, form, parent, model, meta, layout, hook);
        PanelUtil.load(model, meta);

        // Both casts expect the caller to pair this builder with a FlexFlowLayoutPanel model and a
        // MetaFlexFlowLayout; any other type fails with ClassCastException.
        FlexFlowLayoutPanel flexFlowLayoutPanel = (FlexFlowLayoutPanel) model;
        MetaFlexFlowLayout layoutImpl = (MetaFlexFlowLayout) layout;

        Iterator<MetaLayoutFlowIndex> it = layoutImpl.iterator();
        MetaLayoutFlowIndex layoutItem = null;
        MetaComponent metaComponent = null;
        while (it.hasNext()) {
            layoutItem = it.next();
            metaComponent = meta.getComponent(layoutItem.getKey());
            BaseComponent childComponent = (BaseComponent) builder.build(builder, form, flexFlowLayoutPanel, metaComponent, null, null);
            DefSize height = layoutItem.getHeight();
            // The height is set after the child is built, so the layout entry's value replaces
            // whatever height the child's own build gave it.
            childComponent.setHeight(height);
            flexFlowLayoutPanel.addChild(childComponent);
        }
    }

}
