package com.vellelia.yes.fxapp.ui.builder;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * Picks the builder for a component meta in place of the builder map, while a panel builds its
 * children.
 */
public interface IComponentBuilderHook {

	public IComponentBuilder<BaseComponent, MetaComponent> findBuilder(MetaComponent meta);

}
