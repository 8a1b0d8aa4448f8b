/*
 * Creates a BorderLayoutPanel and fills it with child components placed by a MetaBorderLayout.
 * After component-level loading and PanelUtil.load, each meta child is built by the root builder
 * with the panel as parent. The child's direction is then looked up in the layout by key; when
 * found, it becomes the child's area and the child is added.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.form.component.panel.BorderLayoutPanel;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaBorderLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutDirection;

public class BorderLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaPanel meta, Object layout) throws Throwable {
		return new BorderLayoutPanel(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, BasePanel model, MetaPanel meta, Object layout, IModelBuilderHook hook)
			throws Throwable {

		super.load(builder, form, parent, model, meta, layout, hook);

		PanelUtil.load(model, meta);

		// The layout must be a MetaBorderLayout and the model a BorderLayoutPanel; any other type
		// makes these casts throw ClassCastException.
		MetaBorderLayout layoutImpl = (MetaBorderLayout) layout;
		BorderLayoutPanel borderLayoutPanel = (BorderLayoutPanel) model;

		MetaComponent metaComponent = null;
		BaseComponent childComponent;
		MetaLayoutDirection layoutItem;

		int componentCount = meta.getComponentCount();
		// Children are handled in the meta's component order, which is also the order of the
		// addChild calls.
		for (int i = 0; i < componentCount; i++) {
			metaComponent = meta.getComponent(i);
			childComponent = (BaseComponent) builder.build(builder, form, borderLayoutPanel, metaComponent, null, null);
			layoutItem = layoutImpl.get(metaComponent.getKey());
			// A child whose key has no direction in the layout is still built but is never added
			// to the panel.
			if (layoutItem != null) {
				childComponent.setArea(layoutItem.getValue());
				borderLayoutPanel.addChild(childComponent);
			}
		}
	}

}
