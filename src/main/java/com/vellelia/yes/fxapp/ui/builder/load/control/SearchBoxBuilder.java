/*
 * Builds a search box and attaches a search handler bound to the form. No value handler, prompt or
 * other metadata is applied here beyond what the base builder does.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.SearchBox;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.fxapp.ui.handle.FxSearchBoxHandler;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaSearchBox;

public class SearchBoxBuilder extends BaseComponentBuilder<SearchBox, MetaSearchBox> {
	@Override
	public SearchBox build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaSearchBox meta, Object layout, IComponentBuilderHook hook)
			throws Throwable {
		SearchBox searchBox = super.build(builder, form, parent, meta, layout, hook);
		// Each search box gets its own FxSearchBoxHandler instance rather than one shared per
		// form.
		searchBox.setHandler(new FxSearchBoxHandler(form));
		return searchBox;
	}

	@Override
	public SearchBox create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaSearchBox meta, Object layout) throws Throwable {
		// create binds the box to its form and parent only.
		return new SearchBox(form, parent);
	}

}
