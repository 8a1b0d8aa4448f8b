/*
 * Creates a ColumnLayoutPanel and places its children by a MetaColumnLayout. After component-level
 * loading and PanelUtil.load, each meta child is built by the root builder with the panel as
 * parent. Its span, looked up by key, gives the child its x, y, xSpan and ySpan before the child
 * is added.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.form.component.panel.ColumnLayoutPanel;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaColumnLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;

public class ColumnLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaPanel meta, Object layout) throws Throwable {
		return new ColumnLayoutPanel(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, BasePanel model, MetaPanel meta, Object layout, IModelBuilderHook hook)
			throws Throwable {

		super.load(builder, form, parent, model, meta, layout, hook);

		PanelUtil.load(model, meta);

		// The model must be a ColumnLayoutPanel and the layout a MetaColumnLayout; any other type
		// makes these casts throw ClassCastException.
		ColumnLayoutPanel columnLayoutPanel = (ColumnLayoutPanel) model;

		MetaColumnLayout layoutImpl = (MetaColumnLayout) layout;

		BaseComponent childComponent;

		int componentCount = meta.getComponentCount();
		MetaComponent metaComponent = null;
		MetaLayoutSpan layoutItem;
		// Children are handled in the meta's component order, which is also the order of the
		// addChild calls.
		for (int i = 0; i < componentCount; i++) {
			metaComponent = meta.getComponent(i);
			childComponent = (BaseComponent) builder.build(builder, form, columnLayoutPanel, metaComponent, null, null);
			layoutItem = layoutImpl.get(metaComponent.getKey());
			// A child whose key has no span is still built but never added. For a span with x=0,
			// y=2, xSpan=2 and ySpan=1, the child receives those same four values.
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
