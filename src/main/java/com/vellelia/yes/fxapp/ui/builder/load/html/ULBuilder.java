/*
 * Builds a list component from HTML-style metadata: create makes a UL for the form and parent, and
 * build returns the base builder's result unchanged, so every setting comes from the base builder.
 */
package com.vellelia.yes.fxapp.ui.builder.load.html;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.html.UL;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_UL;

public class ULBuilder extends BaseComponentBuilder<UL, MetaHtml_UL> {

	@Override
	public UL build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaHtml_UL meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		// No list-specific properties are read from the metadata here; the instance is passed back
		// exactly as the base build returned it.
		UL ul = super.build(builder, form, parent, meta, layout, hook);
        return ul;
	}

	@Override
	public UL create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaHtml_UL meta, Object layout) throws Throwable {
		 return new UL(form, parent);
	}
}
