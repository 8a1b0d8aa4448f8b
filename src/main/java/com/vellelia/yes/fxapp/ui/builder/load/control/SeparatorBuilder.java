/*
 * Builds a separator whose orientation is fixed at build time, whatever the separator metadata
 * holds.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.Separator;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaSeparator;

public class SeparatorBuilder extends BaseComponentBuilder<Separator, MetaSeparator> {

	@Override
	public Separator build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaSeparator meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		Separator separator = super.build(builder, form, parent, meta, layout, hook);
		// The orientation is hard-set to 0 for every separator, and no orientation value is read
		// from MetaSeparator, so changing it means changing this line.
		separator.setOrientation(0);
		return separator;
	}

	@Override
	public Separator create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaSeparator meta, Object layout) throws Throwable {
		// create ties the separator to its form and parent only.
		return new Separator(form, parent);
	}

}
