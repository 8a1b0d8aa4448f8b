/*
 * Builds PasswordEditor models from password editor metadata. newModel makes a bare editor for the
 * form and parent. load runs the inherited loading, then copies the leading icon, the embedded
 * text and the prompt text, and attaches the form's unit value handler.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.control.PasswordEditor;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaPasswordEditor;

public class PasswordEditorBuilder extends BaseComponentBuilder<PasswordEditor, MetaPasswordEditor>  {
	
	public PasswordEditor newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaPasswordEditor meta, Object layout) throws Throwable {		
		return new PasswordEditor(form, parent);
	}
	
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, PasswordEditor passwordeditor, MetaPasswordEditor meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, passwordeditor, meta, layout, hook);		
		
		passwordeditor.setPreIcon(meta.getPreIcon());
		passwordeditor.setEmbedText(meta.getEmbedText());
		// The handler is taken from the form rather than from the metadata, the same source the
		// number editor builder uses.
		passwordeditor.setValueHandler(form.getUnitValueHandler());
		passwordeditor.setPromptText(meta.getPromptText());
	}
}
