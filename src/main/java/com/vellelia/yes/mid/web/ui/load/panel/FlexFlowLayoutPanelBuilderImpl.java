/*
 * Creates a FlexFlowLayoutPanel whose children come from the entries of a MetaFlexFlowLayout.
 * Unlike the border and column builders, the loop is driven by the layout rather than by the
 * meta's component list. For each layout entry, the matching meta component is fetched by key,
 * built by the root builder with the panel as parent, given the entry's height, and added.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.web.form.component.panel.FlexFlowLayoutPanel;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFlexFlowLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;

import java.util.Iterator;

public class FlexFlowLayoutPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaPanel meta, Object layout) throws Throwable {
		return new FlexFlowLayoutPanel(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, BasePanel model, MetaPanel meta, Object layout, IModelBuilderHook hook)
			throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
		PanelUtil.load(model, meta);

		// The model must be a FlexFlowLayoutPanel and the layout a MetaFlexFlowLayout; any other
		// type makes these casts throw ClassCastException.
		FlexFlowLayoutPanel flexFlowLayoutPanel = (FlexFlowLayoutPanel) model;
		MetaFlexFlowLayout layoutImpl = (MetaFlexFlowLayout) layout;

		Iterator<MetaLayoutFlowIndex> it = layoutImpl.iterator();
		MetaLayoutFlowIndex layoutItem = null;
		BaseComponent childComponent;
		MetaComponent metaComponent = null;
		DefSize height;
		// Children are added in layout order, and a meta component with no layout entry is never
		// built at all.
		while (it.hasNext()) {
			layoutItem = it.next();
			metaComponent = meta.getComponent(layoutItem.getKey());
			childComponent = (BaseComponent) builder.build(builder, form, flexFlowLayoutPanel, metaComponent, null, null);
			height = layoutItem.getHeight();
			// The height is set after the child's own build, so it takes precedence over any
			// height set during that build.
			childComponent.setHeight(height);
			flexFlowLayoutPanel.addChild(childComponent);
		}
	}

}
