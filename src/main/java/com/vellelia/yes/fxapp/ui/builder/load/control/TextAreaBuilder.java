/*
 * Builds a multi-line text editor, giving it the form's shared value handler and the maximum
 * length from its metadata.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.TextArea;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;

public class TextAreaBuilder extends BaseComponentBuilder<TextArea, MetaTextArea> {

	@Override
	public TextArea build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaTextArea meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		TextArea textArea = super.build(builder, form, parent, meta, layout, hook);
		// The value handler is the form's shared instance, as in most of the other editors here.
		textArea.setValueHandler(form.getUnitValueHandler());
		textArea.setMaxLength(meta.getMaxLength());
		return textArea;
	}

	@Override
	public TextArea create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaTextArea meta, Object layout) throws Throwable {
		// create binds the text area to its form and parent only.
		return new TextArea(form, parent);
	}

}
