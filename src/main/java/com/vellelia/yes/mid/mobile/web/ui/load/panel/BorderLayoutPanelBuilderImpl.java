/*
 * Creates a BorderLayoutPanel and fills it from panel metadata and a border layout. The common
 * component and panel settings load first. Every child component listed in the metadata is then
 * built through the root builder, with the new panel as parent. Only children that the layout
 * assigns a direction are given that area and added to the panel.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BorderLayoutPanel;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaBorderLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutDirection;

public class BorderLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaPanel meta, Object layout)
			throws Throwable {
		return new BorderLayoutPanel(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, BasePanel model, MetaPanel meta, Object layout,
			IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
		PanelUtil.load(model, meta);
		// The layout argument must be a MetaBorderLayout and the model a BorderLayoutPanel, as
		// newModel creates; any other types fail these casts.
		MetaBorderLayout layoutImpl = (MetaBorderLayout)layout;
		BorderLayoutPanel borderLayoutPanel = (BorderLayoutPanel)model;
		MetaComponent metaComponent = null;
		int componentCount = meta.getComponentCount();
		for (int i=0; i<componentCount; i++) {
			metaComponent = meta.getComponent(i);
			BaseComponent childComponent = (BaseComponent)builder.build(builder, form, borderLayoutPanel, metaComponent, null, null);
			// The child's key selects its direction. A child absent from the layout is still built
			// but never added, so it does not appear in the panel.
			MetaLayoutDirection layoutItem = layoutImpl.get(metaComponent.getKey());
			if (layoutItem != null) {
				childComponent.setArea(layoutItem.getValue());
				borderLayoutPanel.addChild(childComponent);
			}
		}
		
	}
	
	
	
}
