package com.vellelia.yes.fxapp.ui.builder;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * Turns one component meta into a JavaFX component under the given parent. The root builder and
 * the hook are passed down so that nested components are built the same way.
 */
public interface IComponentBuilder<M extends BaseComponent, T extends MetaComponent> {

	/**
	 * The hook may replace the builder lookup for nested components, so it must be handed on with
	 * every nested build.
	 */
	public M build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			T meta, Object layout, IComponentBuilderHook hook) throws Throwable;

}
