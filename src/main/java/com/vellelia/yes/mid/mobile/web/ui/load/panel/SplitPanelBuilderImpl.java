/*
 * Creates a SplitPanel and fills it from a split layout. After the base load and the shared panel
 * settings, it sets the orientation from the layout and the height from the meta, then walks the
 * layout's items in order. Each item's key picks a child component from the meta, which the root
 * builder builds recursively under the split panel. That child and a SplitSize holding the item's
 * size are then appended together.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.panel;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.panel.BasePanel;
import com.vellelia.yes.mid.mobile.web.form.component.panel.SplitPanel;
import com.vellelia.yes.mid.mobile.web.form.component.panel.SplitSize;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSplitItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaSplitLayout;

import java.util.Iterator;

public class SplitPanelBuilderImpl extends BaseComponentBuilder<BasePanel, MetaPanel> {

	@Override
	public BasePanel newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaPanel meta, Object layout) throws Throwable {
		return new SplitPanel(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, BasePanel model, MetaPanel meta, Object layout, IModelBuilderHook hook)
			throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
		PanelUtil.load(model, meta);
		// Both casts assume the SplitPanel from newModel and a MetaSplitLayout layout; any other
		// type throws ClassCastException.
		SplitPanel splitPanel = (SplitPanel) model;
		MetaSplitLayout layoutImpl = (MetaSplitLayout) layout;
		splitPanel.setOrientation(layoutImpl.getOrientation());
		splitPanel.setHeight(meta.getHeight());
		MetaComponent metaComponent = null;
		Iterator<MetaLayoutSplitItem> it = layoutImpl.iterator();
		MetaLayoutSplitItem item = null;
		while (it.hasNext()) {
			item = it.next();
			metaComponent = meta.getComponent(item.getKey());
			// The split panel is the child's parent, and the child gets null for both layout and
			// hook.
			BaseComponent childComponent = (BaseComponent) builder.build(builder, form, splitPanel, metaComponent, null,
					null);
			splitPanel.addChild(childComponent);
			// Sizes are appended in the same pass as children, so three layout items leave three
			// children and three sizes, with size i belonging to child i.
			SplitSize splitSize = new SplitSize();
			splitSize.setSize(item.getSize());
			splitPanel.addSplitSize(splitSize);
		}
	}
}
