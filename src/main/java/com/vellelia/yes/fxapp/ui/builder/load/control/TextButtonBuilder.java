/*
 * Builds a text field with a button and configures it from metadata. It sets a button handler
 * bound to the form, translated prompt text, case type, invalid characters, maximum length,
 * trimming and focus selection, and finally the form's shared value handler.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.TextButton;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.fxapp.ui.handle.TextButtonHandler;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;

public class TextButtonBuilder extends BaseComponentBuilder<TextButton, MetaTextButton> {

	@Override
	public TextButton build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaTextButton meta, Object layout, IComponentBuilderHook hook)
			throws Throwable {
		TextButton textButton = super.build(builder, form, parent, meta, layout, hook);
		// Each text button gets its own TextButtonHandler, while the value handler set below is
		// the form's shared one.
		textButton.setHandler(new TextButtonHandler(form));
		// Prompt text goes through translation under the "Prompt" group keyed by the component
		// key, as in the number and password editors.
		textButton.setPromptText(ViewI18NUtil.checkString(form, "Prompt", meta.getKey(), meta.getPromptText()));
		textButton.setCaseType(meta.getCaseType());
		textButton.setInvalidChars(meta.getInvalidChars());
		textButton.setMaxLength(meta.getMaxLength());
		textButton.setTrim(meta.trim());
		textButton.setSelectOnFocus(meta.selectOnFocus());
		
		textButton.setValueHandler(form.getUnitValueHandler());
		
		return textButton;
	}

	@Override
	public TextButton create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaTextButton meta, Object layout) throws Throwable {
		return new TextButton(form, parent);
	}

}
