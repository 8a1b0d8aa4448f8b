/*
 * Configures a password editor after the base builder has produced it. It sets the form's shared
 * value handler, the prompt text run through translation, and two optional decorations. The
 * leading icon and the embedded text are switched on only when the metadata yields them; otherwise
 * their show flags are left as the editor has them.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.ImageUtil;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.PasswordEditor;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaPasswordEditor;

import javafx.scene.image.Image;

public class PasswordEditorBuilder extends BaseComponentBuilder<PasswordEditor, MetaPasswordEditor> {

	@Override
	public PasswordEditor build(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaPasswordEditor meta, Object layout, IComponentBuilderHook hook)
			throws Throwable {
		PasswordEditor passwordEditor = super.build(builder, form, parent, meta, layout, hook);
		passwordEditor.setValueHandler(form.getUnitValueHandler());
		passwordEditor.setPromptText(ViewI18NUtil.checkString(form, "Prompt", meta.getKey(), meta.getPromptText()));
		
		String preIcon = meta.getPreIcon();
		// The icon is shown only when ImageUtil returns a non-null image for the configured name.
		Image icon = ImageUtil.getImage(preIcon);
		if (icon != null) {
			passwordEditor.setShowPreIcon(true);
			passwordEditor.setPreIcon(icon);
		}
		
		// The embed text is looked up under the "Embed" group with the component key, and it is
		// shown only when the result is neither null nor empty.
		String embedText = ViewI18NUtil.checkString(form, "Embed", meta.getKey(), meta.getEmbedText());
		if (embedText != null && !embedText.isEmpty()) {
			passwordEditor.setShowEmbedText(true);
			passwordEditor.setEmbedText(embedText);
		}
		
		return passwordEditor;
	}

	@Override
	public PasswordEditor create(IRootComponentBuilder<BaseComponent, MetaComponent> builder, Form form, BaseComponent parent, MetaPasswordEditor meta, Object layout) throws Throwable {
		return new PasswordEditor(form, parent);
	}

}
