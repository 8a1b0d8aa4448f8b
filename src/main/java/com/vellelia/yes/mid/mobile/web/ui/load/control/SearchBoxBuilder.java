/*
 * Builds a SearchBox model. newModel creates the bare control, and load applies the base component
 * settings, then copies the provider key, provider formula key and provider dependency from the
 * metadata.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.SearchBox;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaSearchBox;

public class SearchBoxBuilder extends BaseComponentBuilder<SearchBox, MetaSearchBox> {

	@Override
	public SearchBox newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaSearchBox meta, Object layout) throws Throwable {
		return new SearchBox(form, parent);
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			SearchBox searchBox, MetaSearchBox meta, Object layout, IModelBuilderHook hook) throws Throwable {
		// Runs the common load first, so the provider settings below are set last and override the
		// base's values for the same properties, if it sets any.
		super.load(builder, form, parent, searchBox, meta, layout, hook);
		searchBox.setProviderKey(meta.getProviderKey());
		searchBox.setProviderFormulaKey(meta.getProviderFormulaKey());
		searchBox.setProviderDependency(meta.getProviderDependency());
	}
}
