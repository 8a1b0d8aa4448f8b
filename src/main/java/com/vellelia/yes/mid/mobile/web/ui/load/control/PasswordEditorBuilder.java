/*
 * Builds a PasswordEditor model. newModel creates the bare control, and load layers the
 * password-specific settings (leading icon, embedded text, prompt text) on top of the base
 * component settings.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.control.PasswordEditor;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaPasswordEditor;

public class PasswordEditorBuilder extends BaseComponentBuilder<PasswordEditor, MetaPasswordEditor> {

	@Override
	public PasswordEditor newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaPasswordEditor meta, Object layout) throws Throwable {
		return new PasswordEditor(form, parent);
	}
	
	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, PasswordEditor passwordeditor,
			MetaPasswordEditor meta, Object layout, IModelBuilderHook hook) throws Throwable {
		// Base settings are applied first, so anything set below takes precedence over a value the
		// base load may have put on the same property.
		super.load(builder, form, parent, passwordeditor, meta, layout, hook);
		passwordeditor.setPreIcon(meta.getPreIcon());
		passwordeditor.setEmbedText(meta.getEmbedText());
		// The value handler is taken from the form, not from the editor's metadata.
		passwordeditor.setValueHandler(form.getUnitValueHandler());
		passwordeditor.setPromptText(meta.getPromptText());
	}
}
