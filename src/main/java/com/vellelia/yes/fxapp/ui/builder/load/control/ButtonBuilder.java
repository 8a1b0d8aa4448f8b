/*
 * Builds a button. create makes the bare control. build takes the result of the inherited build
 * and gives it a ButtonHandler bound to the form, the form's unit value handler, and an icon from
 * metadata.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.Button;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.fxapp.ui.handle.ButtonHandler;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;

public class ButtonBuilder extends BaseComponentBuilder<Button, MetaButton> {

	@Override
	public Button build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaButton meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		// The caller's hook is forwarded to the inherited build here.
		Button button = super.build(builder, form, parent, meta, layout, hook);

		// A new ButtonHandler is created for each button, and each one holds the same form.
		button.setHandler(new ButtonHandler(form));
		button.setValueHandler(form.getUnitValueHandler());
		// The icon is optional, because BuilderUtil sets a graphic only when an image is found for
		// the name.
		BuilderUtil.setGraphic(meta.getIcon(), button);
		
		return button;
	}

	@Override
	public Button create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent,
			MetaButton meta, Object layout) throws Throwable {
		
		return new Button(form, parent);
	}
}
