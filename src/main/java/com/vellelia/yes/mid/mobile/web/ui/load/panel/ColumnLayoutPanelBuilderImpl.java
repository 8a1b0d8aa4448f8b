/*
 * Creates a ColumnLayoutPanel and places its child components using grid coordinates from a column
 * layout. The common component and panel settings load first. Each child, in metadata order, is
 * then built through the root builder with this panel as parent. Its position and span are looked
 * up in the layout by the child's key.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.form.component.panel.ColumnLayoutPanel;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaColumnLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;

public class ColumnLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaPanel meta, Object layout) throws Throwable {
		return new ColumnLayoutPanel(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			BasePanel model, MetaPanel meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
		
		PanelUtil.load(model, meta);
		
		ColumnLayoutPanel columnLayoutPanel = (ColumnLayoutPanel)model;
		// The layout must be a MetaColumnLayout; ColumnLayoutPanelBuilder passes one from
		// meta.newLayout() when no view layout exists.
		MetaColumnLayout layoutImpl = (MetaColumnLayout)layout;
		int componentCount = meta.getComponentCount();
		MetaComponent metaComponent = null;
		for (int i=0; i<componentCount; i++) {
			metaComponent = meta.getComponent(i);
			BaseComponent childComponent = (BaseComponent)builder.build(builder, form, columnLayoutPanel, metaComponent, null, null);
			
			MetaLayoutSpan layoutItem = layoutImpl.get(metaComponent.getKey());
			// Only children with a layout entry are positioned and added. For example, an entry
			// with x=1, y=0, xSpan=2 and ySpan=1 copies those four values onto the child
			// unchanged. A child without an entry is built and then left out of the panel.
			if (layoutItem != null) {
				childComponent.setX(layoutItem.getX());
				childComponent.setY(layoutItem.getY());
				childComponent.setXSpan(layoutItem.getXSpan());
				childComponent.setYSpan(layoutItem.getYSpan());
				columnLayoutPanel.addChild(childComponent);
			}
		}
		
	}
	
	

}
