/*
 * Supplies the model for a list view's column collection. newModel returns an empty collection and
 * load adds nothing. ListViewBuilder.load builds each column itself and adds it to this collection
 * after this builder returns.
 */
package com.vellelia.yes.mid.web.ui.load.control.listview;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.listview.ListViewColumnCollection;
import com.vellelia.yes.mid.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;

public class ListViewColumnCollectionBuilder extends AbstractModelBuilder<ListViewColumnCollection, MetaListViewColumnCollection> {

	@Override
	public ListViewColumnCollection newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaListViewColumnCollection meta, Object layout) throws Throwable {
		return new ListViewColumnCollection();
	}

	/**
	 * Loads nothing. Any per-collection setup added here runs before ListViewBuilder adds the
	 * columns.
	 */
	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, ListViewColumnCollection model,
			MetaListViewColumnCollection meta, Object layout, IModelBuilderHook hook) throws Throwable {

	}

}
