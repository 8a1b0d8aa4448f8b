/*
 * Builds a NavigationBarItem by passing the item's single root component to the root builder and
 * storing the result on the item. newModel only creates the empty item.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.bar;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.bar.NavigationBarItem;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaNavigationBarItem;

public class NavigationBarItemBuilder extends AbstractModelBuilder<NavigationBarItem, MetaNavigationBarItem>{

	@Override
	public NavigationBarItem newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaNavigationBarItem meta, Object layout) throws Throwable {
		return new NavigationBarItem();
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form formModel,
			AbstractModelObject parent, NavigationBarItem model, MetaNavigationBarItem meta, Object layoutXML,
			IModelBuilderHook hook) throws Throwable {
		// The root component is built with the item's own parent, the navigation bar, as its
		// parent rather than the item itself. The result must be a BaseComponent or the cast
		// throws.
		BaseComponent comp = (BaseComponent)builder.build(builder, formModel, parent, meta.getRoot(), null, null);
		model.setRoot(comp);
	}

}
