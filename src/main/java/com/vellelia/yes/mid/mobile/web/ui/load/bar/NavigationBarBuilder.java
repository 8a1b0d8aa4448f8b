/*
 * Turns navigation-bar metadata into a NavigationBar model. newModel creates an empty bar, and
 * load copies the back colour and builds one child for each metadata item. Each child is built
 * through the root builder, which must return a NavigationBarItem, so item construction happens
 * elsewhere rather than here.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.bar;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.bar.NavigationBar;
import com.vellelia.yes.mid.mobile.web.form.component.bar.NavigationBarItem;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaNavigationBar;
import com.vellelia.yigo.meta.form.MetaNavigationBarItem;

public class NavigationBarBuilder extends AbstractModelBuilder<NavigationBar, MetaNavigationBar> {

	@Override
	public NavigationBar newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaNavigationBar meta, Object layout) throws Throwable {
		return new NavigationBar();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, NavigationBar model, MetaNavigationBar meta, Object layout,
			IModelBuilderHook hook) throws Throwable {
		
		model.setBackColor(meta.getBackColor());
		
		NavigationBarItem childComponent = null;
		// Items are built and added in metadata order, each with the bar as its parent. Empty
		// metadata leaves the bar with no items.
		for(MetaNavigationBarItem metaBarItem : meta) {
			childComponent = (NavigationBarItem)builder.build(builder, form, model, metaBarItem, null, null);
			model.addItem(childComponent);
		}

	}
}
