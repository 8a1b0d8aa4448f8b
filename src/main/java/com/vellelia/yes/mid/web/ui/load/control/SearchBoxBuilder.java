/*
 * Builds SearchBox models from search box metadata. newModel makes a bare SearchBox for the form
 * and parent. load runs the inherited loading, then copies three provider settings from the
 * metadata as they stand.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.SearchBox;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaSearchBox;

public class SearchBoxBuilder extends BaseComponentBuilder<SearchBox, MetaSearchBox> {
	
	public SearchBox newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaSearchBox meta, Object layout) throws Throwable {
		SearchBox sb = new SearchBox(form, parent);
		return sb;
	}
	
	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, SearchBox searchBox, MetaSearchBox meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, searchBox, meta, layout, hook);
		// The provider key, formula key and dependency are copied unchanged; none of them is
		// resolved or validated here.
		searchBox.setProviderKey(meta.getProviderKey());
		searchBox.setProviderFormulaKey(meta.getProviderFormulaKey());
		searchBox.setProviderDependency(meta.getProviderDependency());
	}
}
