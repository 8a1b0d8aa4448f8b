/*
 * Builds a split panel model: newModel creates an empty SplitPanel, and load fills it. load runs
 * the base load, copies shared panel properties, and sets orientation from the layout and height
 * from the meta. It then builds the children the split layout names. The layout argument must be a
 * MetaSplitLayout and the model a SplitPanel, or the casts throw.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.form.component.panel.SplitPanel;
import com.vellelia.yes.mid.web.form.component.panel.SplitSize;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSplitItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaSplitLayout;

import java.util.Iterator;

public class SplitPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

    @Override
    public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaPanel meta, Object layout)
            throws Throwable {
        return new SplitPanel(form, parent);
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, BasePanel model, MetaPanel meta,
            Object layout, IModelBuilderHook hook) throws Throwable {
        super.load(builder, form, parent, model, meta, layout, hook);
        PanelUtil.load(model, meta);

        SplitPanel splitPanel = (SplitPanel) model;
        MetaSplitLayout layoutImpl = (MetaSplitLayout) layout;
        splitPanel.setOrientation(layoutImpl.getOrientation());
		splitPanel.setHeight(meta.getHeight());
        MetaComponent metaComponent = null;
        Iterator<MetaLayoutSplitItem> it = layoutImpl.iterator();
        MetaLayoutSplitItem item = null;
        // Each layout item yields one child and one SplitSize, appended together, so split size i
        // here belongs to child i. For example, a layout of two items gives two children and two
        // sizes in matching order.
        while (it.hasNext()) {
            item = it.next();
            // The item key must name a component of this panel meta; components the layout does
            // not list are not built here.
            metaComponent = meta.getComponent(item.getKey());
            BaseComponent childComponent = (BaseComponent) builder.build(builder, form, splitPanel, metaComponent, null, null);
            splitPanel.addChild(childComponent);
            SplitSize splitSize = new SplitSize();
            splitSize.setSize(item.getSize());
            splitPanel.addSplitSize(splitSize);
        }
    }

}
