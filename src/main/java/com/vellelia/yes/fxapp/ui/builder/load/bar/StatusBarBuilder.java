/*
 * Supplies the StatusBar instance for a MetaStatusBar. Only create is overridden, so the rest of
 * the build is the one inherited from BaseComponentBuilder.
 */
package com.vellelia.yes.fxapp.ui.builder.load.bar;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.bar.StatusBar;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.bar.MetaStatusBar;

/**
 * Builds a StatusBar with the base build.
 */
public class StatusBarBuilder extends BaseComponentBuilder<StatusBar, MetaStatusBar> {

	/**
	 * Returns a new StatusBar tied to the form and parent. The builder, meta and layout are not
	 * read here, so no meta property is applied in this method.
	 */
	@Override
	public StatusBar create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaStatusBar meta, Object layout) throws Throwable {
		return new StatusBar(form, parent);
	}
}
