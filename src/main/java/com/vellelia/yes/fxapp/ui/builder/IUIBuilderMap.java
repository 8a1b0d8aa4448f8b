package com.vellelia.yes.fxapp.ui.builder;

import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * Looks up the builder for a control type code.
 */
public interface IUIBuilderMap {
	public IComponentBuilder<BaseComponent, MetaComponent> getBuilder(Integer controlType);
}
