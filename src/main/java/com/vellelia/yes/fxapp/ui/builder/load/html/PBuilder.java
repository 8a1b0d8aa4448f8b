/*
 * Builds a paragraph component from HTML-style metadata: create makes a P for the form and parent,
 * and build copies the metadata's text onto the instance the base builder returns.
 */
package com.vellelia.yes.fxapp.ui.builder.load.html;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.html.P;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.html.MetaHtml_P;

public class PBuilder  extends BaseComponentBuilder<P, MetaHtml_P> {

	@Override
	public P build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaHtml_P meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		P p = super.build(builder, form, parent, meta, layout, hook);
		// The text is set as given, without the ViewI18NUtil lookup that the text editor builder
		// applies to its prompt.
		p.setText(meta.getText());
        return p;
	}

	@Override
	public P create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaHtml_P meta, Object layout) throws Throwable {
		 return new P(form, parent);
	}
}
