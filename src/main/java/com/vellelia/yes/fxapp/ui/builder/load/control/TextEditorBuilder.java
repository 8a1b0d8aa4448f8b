/*
 * Configures a text editor component from its metadata after the base builder has produced it.
 * create supplies a bare TextEditor bound to the form and parent. build then attaches a
 * TextEditorHandler and the form's unit value handler, and copies the prompt, case type, invalid
 * characters, maximum length, hold-focus flag, icon, embedded text, select-on-focus and trim
 * settings onto the editor.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.ImageUtil;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.TextEditor;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.fxapp.ui.handle.TextEditorHandler;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;

import javafx.scene.image.Image;

public class TextEditorBuilder extends BaseComponentBuilder<TextEditor, MetaTextEditor> {

	@Override
	public TextEditor build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaTextEditor meta, Object layout, IComponentBuilderHook hook) throws Throwable {
		TextEditor textEditor = super.build(builder, form, parent, meta, layout, hook);
		textEditor.setHandler(new TextEditorHandler(form));

		textEditor.setValueHandler(form.getUnitValueHandler());

		textEditor.setPromptText(ViewI18NUtil.checkString(form, "Prompt", meta.getKey(), meta.getPromptText()));

		textEditor.setCaseType(meta.getCaseType());
		textEditor.setInvalidChars(meta.getInvalidChars());
		textEditor.setMaxLength(meta.getMaxLength());

		MetaTextEditorProperties properties = meta.getProperties();
		textEditor.setHoldFocus(properties.isHoldFocus());

		// The pre-icon is turned on only when ImageUtil resolves the configured name to an image;
		// a null image leaves the icon flags untouched.
		String preIcon = meta.getPreIcon();
		Image image = ImageUtil.getImage(preIcon);
		if (image != null) {
			textEditor.setShowIcon(true);
			textEditor.setPreIcon(image);
		}

		// The embedded text goes through the same ViewI18NUtil lookup as the prompt, under the
		// Embed category and the component key, and a null or empty result keeps embedded text
		// switched off.
		String embedText = ViewI18NUtil.checkString(form, "Embed", meta.getKey(), meta.getEmbedText());
		if (embedText != null && !embedText.isEmpty()) {
			textEditor.setShowEmbedText(true);
			textEditor.setEmbedText(embedText);
		}

		textEditor.setSelectOnFocus(meta.isSelectOnFocus());

		textEditor.setTrim(meta.isTrim());

		return textEditor;
	}

	@Override
	public TextEditor create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaTextEditor meta, Object layout) throws Throwable {
		return new TextEditor(form, parent);
	}
}
