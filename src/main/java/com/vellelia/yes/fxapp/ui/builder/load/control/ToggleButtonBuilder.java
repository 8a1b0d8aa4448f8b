/*
 * Builds a toggle button: create makes a plain ToggleButton for the form and parent, and build
 * takes the component the base builder returns and gives it the icon named in the metadata as its
 * graphic through BuilderUtil.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.ToggleButton;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaToggleButton;

public class ToggleButtonBuilder extends BaseComponentBuilder<ToggleButton, MetaToggleButton> {

	@Override
	public ToggleButton build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaToggleButton meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		ToggleButton button = super.build(builder, form, parent, meta, layout, hook);
		// BuilderUtil.setGraphic receives the icon name straight from the metadata, so turning
		// that name into an image is left to the helper.
		BuilderUtil.setGraphic(meta.getIcon(), button);
		return button;
	}

	@Override
	public ToggleButton create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaToggleButton meta, Object layout) throws Throwable {
		return new ToggleButton(form, parent);
	}
}
